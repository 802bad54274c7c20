/*
 * Supplies the concrete binding for frag_home_d. A static id-to-slot table lets mapBindings fill a
 * 31-entry array in one walk of the inflated tree, with slot 0 for the root ScrollView. The
 * private constructor casts each slot into the superclass field that shares its index. Dirty flags
 * follow one cycle: the constructor's invalidateAll sets them and requests a rebind, and
 * executeBindings clears them without touching any view. setViewModel keeps the model and nothing
 * more.
 */
package com.renlera.cgm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

public class HomeFragmentDBindingImpl extends HomeFragmentDBinding {

    /**
     * Null, so no included layout gets its own nested binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Assigns slots 1 through 30, one per id. The constructor's casts read these same slots, so
     * the table, the casts and the array size of 31 must change together.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rel_top, 1);
        sViewsWithIds.put(R.id.iv_msg, 2);
        sViewsWithIds.put(R.id.tv_version, 3);
        sViewsWithIds.put(R.id.rel_state, 4);
        sViewsWithIds.put(R.id.lin_unlink, 5);
        sViewsWithIds.put(R.id.rel_link, 6);
        sViewsWithIds.put(R.id.lin_name, 7);
        sViewsWithIds.put(R.id.tv_blue, 8);
        sViewsWithIds.put(R.id.tv_change, 9);
        sViewsWithIds.put(R.id.lin_line, 10);
        sViewsWithIds.put(R.id.iv_full, 11);
        sViewsWithIds.put(R.id.tv_date, 12);
        sViewsWithIds.put(R.id.tv_six, 13);
        sViewsWithIds.put(R.id.tv_twelve, 14);
        sViewsWithIds.put(R.id.tv_twenty_four, 15);
        sViewsWithIds.put(R.id.tv_mm, 16);
        sViewsWithIds.put(R.id.tv_na, 17);
        sViewsWithIds.put(R.id.tv_sampling, 18);
        sViewsWithIds.put(R.id.lin_edit1, 19);
        sViewsWithIds.put(R.id.lin_edit_coefficient, 20);
        sViewsWithIds.put(R.id.tv_coefficient, 21);
        sViewsWithIds.put(R.id.lin_edit_calibration, 22);
        sViewsWithIds.put(R.id.tv_calibration, 23);
        sViewsWithIds.put(R.id.lin_edit, 24);
        sViewsWithIds.put(R.id.lin_edit_parameter1, 25);
        sViewsWithIds.put(R.id.tv_parameter1, 26);
        sViewsWithIds.put(R.id.lin_edit_parameter2, 27);
        sViewsWithIds.put(R.id.tv_parameter2, 28);
        sViewsWithIds.put(R.id.tv_finger, 29);
        sViewsWithIds.put(R.id.lin_finger, 30);
    }
    /**
     * Here the root is a ScrollView, kept privately so its tag can be cleared.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public HomeFragmentDBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 covers slot 0 for the root plus the 30 ids in sViewsWithIds; every index in the table
        // must stay below it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the type of the view found under that slot's id, or construction fails
     * with ClassCastException.
     */
    private HomeFragmentDBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, consistent with onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's tag so setRootTag can store this binding on it for later lookups.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first rebind pass, so executeBindings runs once after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Synchronized so setting the flags here cannot interleave with executeBindings clearing
        // them on another thread.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending whenever any bit is set; the field starts with every bit set, so a new
            // binding stays pending until its first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((com.renlera.cgm.module.home.CGMBaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Keeps the reference without setting a flag or requesting a rebind, so the views are not
     * refreshed by this call.
     */
    public void setViewModel(@Nullable com.renlera.cgm.module.home.CGMBaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
