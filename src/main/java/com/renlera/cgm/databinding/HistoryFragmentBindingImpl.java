/*
 * Binds the history fragment layout: it finds fourteen id-tagged views once and passes them to the
 * superclass in that class's field order. The static table fixes each id's array slot. The private
 * constructor then reads those slots out of order, so that each argument lines up with the
 * matching superclass parameter. A dirty flag shared by invalidateAll, hasPendingBindings and
 * executeBindings, guarded by the object lock, records whether a rebind is due. No expressions are
 * bound.
 */
package com.renlera.cgm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

public class HistoryFragmentBindingImpl extends HistoryFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids are listed in layout order starting at slot 1. For example, iv_all is 1, fl_days is
        // 3 and iv_glyce_full is 14.
        sViewsWithIds.put(R.id.iv_all, 1);
        sViewsWithIds.put(R.id.tv_all, 2);
        sViewsWithIds.put(R.id.fl_days, 3);
        sViewsWithIds.put(R.id.lin_avg, 4);
        sViewsWithIds.put(R.id.tv_avg_value, 5);
        sViewsWithIds.put(R.id.lin_estimate, 6);
        sViewsWithIds.put(R.id.tv_estimate_percent, 7);
        sViewsWithIds.put(R.id.lin_time, 8);
        sViewsWithIds.put(R.id.lin_coefficient, 9);
        sViewsWithIds.put(R.id.tv_coefficient, 10);
        sViewsWithIds.put(R.id.tv_agp_title, 11);
        sViewsWithIds.put(R.id.iv_agp_full, 12);
        sViewsWithIds.put(R.id.tv_glyce_title, 13);
        sViewsWithIds.put(R.id.iv_glyce_full, 14);
    }
    // views
    @NonNull
    private final android.view.ViewGroup mboundView0;

    public HistoryFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 15 is the root slot plus fourteen ids. The highest index read, 14, must stay
        // below this size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private HistoryFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass's alphabetical parameters, not the slot numbers.
        // That is why the first is bindings[3] (fl_days), then 12 (iv_agp_full), 1 (iv_all) and 14
        // (iv_glyce_full).
        super(bindingComponent, root, 0
            , (android.view.ViewGroup) bindings[3]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[14]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        // The root's tag is cleared, and setRootTag then stores this binding on it for later
        // lookup from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single flag in the mapping, so setting it marks the whole binding
                // stale before requestRebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The read shares the object lock with the two writers of mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to evaluate, so a rebind amounts to resetting the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
