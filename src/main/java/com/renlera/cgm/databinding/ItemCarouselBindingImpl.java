/*
 * Builds the concrete binding for a layout whose views are looked up by id. A static table assigns
 * each id a slot, mapBindings fills a 13-slot array from the inflated root, and the private
 * constructor hands those slots to ItemCarouselBinding in its parameter order. A single dirty flag
 * tracks whether a rebind is pending. The constructor sets it through invalidateAll, and
 * executeBindings only clears it, since there are no variables or observed fields to push into the
 * views.
 */
package com.renlera.cgm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

public class ItemCarouselBindingImpl extends ItemCarouselBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root, so ids start at 1; the highest slot here, 12, is why the
        // array passed to mapBindings has 13 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress, 1);
        sViewsWithIds.put(R.id.iv_arraw, 2);
        sViewsWithIds.put(R.id.tv_state, 3);
        sViewsWithIds.put(R.id.lin_info, 4);
        sViewsWithIds.put(R.id.lin_unlink, 5);
        sViewsWithIds.put(R.id.iv_blue_icon, 6);
        sViewsWithIds.put(R.id.tv_blue, 7);
        sViewsWithIds.put(R.id.iv_sync, 8);
        sViewsWithIds.put(R.id.tv_sync, 9);
        sViewsWithIds.put(R.id.tv_init_tips, 10);
        sViewsWithIds.put(R.id.tv_update_time, 11);
        sViewsWithIds.put(R.id.tv_blood, 12);
    }
    // views
    @NonNull
    private final android.view.ViewGroup mboundView0;

    public ItemCarouselBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and puts the root into slot 0 and each view
        // whose id is in sViewsWithIds into that id's slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemCarouselBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: for example, slot 1
        // (progress) is the sixth view passed and slot 12 (tv_blood) is the seventh.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (com.renlera.cgm.widget.CircleProgress) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on it, so the root view
        // can lead back to its binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The field starts as all ones, but this call in the constructor replaces that with 0x1, so a
     * new binding reports pending work until executeBindings runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores nothing and returns true for any variable id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The superclass was given a local field count of 0, so no field is observed and there is
     * never a change to act on.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the flags; no view is written here, so the views keep whatever the inflated
     * layout or calling code sets.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
