/*
 * Connects the day layout, whose root is a ScrollView, to the typed view fields of
 * DayFragmentBinding. The constructor has the data binding library walk the inflated tree once,
 * filling an array by the slots in sViewsWithIds, and then passes each slot to the superclass. The
 * layout declares no variables or observed fields, so the rebind cycle only tracks mDirtyFlags.
 * invalidateAll sets the flags, executeBindings clears them and hasPendingBindings reads them,
 * each under the instance lock.
 */
package com.renlera.cgm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

public class DayFragmentBindingImpl extends DayFragmentBinding {

    /**
     * Always null: no included layouts take part in the mapping.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each view id its slot in the array mapBindings returns; slot 0 is reserved for the
        // root, so the ids use 1 to 27.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rel_top, 1);
        sViewsWithIds.put(R.id.iv_yest, 2);
        sViewsWithIds.put(R.id.tv_date, 3);
        sViewsWithIds.put(R.id.iv_after, 4);
        sViewsWithIds.put(R.id.tv_week, 5);
        sViewsWithIds.put(R.id.tv_month, 6);
        sViewsWithIds.put(R.id.lin_calen, 7);
        sViewsWithIds.put(R.id.rel_des, 8);
        sViewsWithIds.put(R.id.tv_overview, 9);
        sViewsWithIds.put(R.id.lin_avg, 10);
        sViewsWithIds.put(R.id.tv_avg_value, 11);
        sViewsWithIds.put(R.id.lin_time, 12);
        sViewsWithIds.put(R.id.tv_time_percent, 13);
        sViewsWithIds.put(R.id.lin_max, 14);
        sViewsWithIds.put(R.id.tv_max_value, 15);
        sViewsWithIds.put(R.id.lin_line, 16);
        sViewsWithIds.put(R.id.iv_full, 17);
        sViewsWithIds.put(R.id.rel_diff, 18);
        sViewsWithIds.put(R.id.tv_glyce_diff, 19);
        sViewsWithIds.put(R.id.lin_glyce_devia, 20);
        sViewsWithIds.put(R.id.tv_glyce_devia, 21);
        sViewsWithIds.put(R.id.lin_glyce_avg_diff, 22);
        sViewsWithIds.put(R.id.tv_glyce_avg_diff, 23);
        sViewsWithIds.put(R.id.lin_glyce_diff_devia, 24);
        sViewsWithIds.put(R.id.tv_glyce_diff_devia, 25);
        sViewsWithIds.put(R.id.lin_coefficient, 26);
        sViewsWithIds.put(R.id.tv_coefficient, 27);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public DayFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 28 is the highest slot, 27, plus the root's slot 0; a smaller size would leave
        // mapped views without a place.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private DayFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 says no observable fields are tracked. Arguments follow the alphabetical order of
        // the view ids, not their slot numbers, so each cast must match its id: iv_after from slot
        // 4 comes first, and rel_top from slot 1 is fifteenth.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 is the root itself; its plain tag is cleared once mapBindings has read it, and
        // setRootTag then attaches this binding to root.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already set all 64 dirty bits; this replaces them with 0x1 and
        // requests the first rebind.
        invalidateAll();
    }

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
            // Any nonzero value, the initial all-ones value included, means a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as set, and the value is not stored.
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
            // No view receives a value, so clearing the flags is the whole rebind;
            // hasPendingBindings then returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
