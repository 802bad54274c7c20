/*
 * Builds the frag_home_x binding by finding every view once and handing them to the superclass
 * constructor. A static table gives each view id a fixed slot, mapBindings fills an array by
 * walking the view tree, and the constructor casts each slot to its field type. The layout has no
 * expressions or observed fields. Dirty-flag handling therefore only marks and clears a single
 * bit, and executeBindings has no views to update.
 */
package com.renlera.cgm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlera.cgm.R;

public class FragHomeXBindingImpl extends FragHomeXBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because the layout has no include tags to bind as nested bindings.
        sIncludes = null;
        // Slots run from 1 to 37; slot 0 is kept for the root view, which has no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rel_top, 1);
        sViewsWithIds.put(R.id.iv_msg, 2);
        sViewsWithIds.put(R.id.tv_tag, 3);
        sViewsWithIds.put(R.id.rel_state, 4);
        sViewsWithIds.put(R.id.progress, 5);
        sViewsWithIds.put(R.id.lin_state, 6);
        sViewsWithIds.put(R.id.iv_arraw, 7);
        sViewsWithIds.put(R.id.tv_state, 8);
        sViewsWithIds.put(R.id.lin_info, 9);
        sViewsWithIds.put(R.id.iv_blue_icon, 10);
        sViewsWithIds.put(R.id.tv_blue, 11);
        sViewsWithIds.put(R.id.tv_off, 12);
        sViewsWithIds.put(R.id.iv_sync, 13);
        sViewsWithIds.put(R.id.tv_sync, 14);
        sViewsWithIds.put(R.id.tv_init_tips, 15);
        sViewsWithIds.put(R.id.tv_update_time, 16);
        sViewsWithIds.put(R.id.lin_unlink, 17);
        sViewsWithIds.put(R.id.view_content, 18);
        sViewsWithIds.put(R.id.iv_full, 19);
        sViewsWithIds.put(R.id.unit1, 20);
        sViewsWithIds.put(R.id.background, 21);
        sViewsWithIds.put(R.id.line, 22);
        sViewsWithIds.put(R.id.tv_zoom, 23);
        sViewsWithIds.put(R.id.tv_max_title, 24);
        sViewsWithIds.put(R.id.tv_max_value, 25);
        sViewsWithIds.put(R.id.tv_max_un, 26);
        sViewsWithIds.put(R.id.tv_min_title, 27);
        sViewsWithIds.put(R.id.tv_min_value, 28);
        sViewsWithIds.put(R.id.tv_min_un, 29);
        sViewsWithIds.put(R.id.tv_time_title, 30);
        sViewsWithIds.put(R.id.tv_time_value, 31);
        sViewsWithIds.put(R.id.tv_time_un, 32);
        sViewsWithIds.put(R.id.linLines, 33);
        sViewsWithIds.put(R.id.tv_device_1, 34);
        sViewsWithIds.put(R.id.tv_device_2, 35);
        sViewsWithIds.put(R.id.iv_event_add, 36);
        sViewsWithIds.put(R.id.events, 37);
    }
    /**
     * Root of the layout, taken from slot 0; it is a NestedScrollView, so the whole screen scrolls
     * as one.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragHomeXBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 38 is the array size: the root in slot 0 plus the 37 id slots, so the highest slot, 37,
        // is in range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private FragHomeXBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order; for example, the first
        // parameter, background, comes from slot 21, and events from slot 37.
        super(bindingComponent, root, 0
            , (com.renlera.cgm.widget.LineBackgroundViewX) bindings[21]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[36]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[17]
            , (com.github.mikephil.charting.charts.LineChart) bindings[22]
            , (com.renlera.cgm.widget.CircleProgress) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[18]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the layout tag that mapBindings used to recognise the root, leaving the view's
        // tag unset.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later DataBindingUtil lookup on that view
        // returns this object.
        setRootTag(root);
        // Marks the binding dirty in the constructor so the first rebind pass runs executeBindings
        // once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit this class uses; any nonzero value means a pass is
                // pending.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no field change ever schedules a rebind, so this always reports
        // false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions to evaluate, so clearing the flags is the whole pass; afterwards
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set, but the constructor's invalidateAll runs after this initializer
     * and narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
