/*
 * Concrete binding for widget_home_chart. One pass over the inflated tree fills a 29-slot array
 * with the root and the 28 views that carry ids, and the constructor hands those slots to the
 * parent's fields. The layout binds no variables or expressions, so setVariable stores nothing,
 * onFieldChange never asks for a rebind, and executeBindings only clears the dirty flags.
 * invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under the binding's own
 * lock, so a rebind request stays visible until executeBindings consumes it.
 */
package com.renlera.cgm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

public class WidgetHomeChartBindingImpl extends WidgetHomeChartBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 belongs to the layout's root, so
     * the ids start at 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Example: R.id.tv_chart_title maps to 1, and the private constructor casts bindings[1] to
        // the TextView passed as tvChartTitle.
        sViewsWithIds.put(R.id.tv_chart_title, 1);
        sViewsWithIds.put(R.id.iv_switch, 2);
        sViewsWithIds.put(R.id.add_network_device, 3);
        sViewsWithIds.put(R.id.show_network_device, 4);
        sViewsWithIds.put(R.id.list_network_info, 5);
        sViewsWithIds.put(R.id.indicator_layout, 6);
        sViewsWithIds.put(R.id.v_indicator, 7);
        sViewsWithIds.put(R.id.tv_three, 8);
        sViewsWithIds.put(R.id.tv_six, 9);
        sViewsWithIds.put(R.id.tv_twelve, 10);
        sViewsWithIds.put(R.id.tv_twenty_four, 11);
        sViewsWithIds.put(R.id.tv_all_view, 12);
        sViewsWithIds.put(R.id.event_marker, 13);
        sViewsWithIds.put(R.id.unit1, 14);
        sViewsWithIds.put(R.id.line, 15);
        sViewsWithIds.put(R.id.tv_zoom, 16);
        sViewsWithIds.put(R.id.range_layout, 17);
        sViewsWithIds.put(R.id.tv_max_title, 18);
        sViewsWithIds.put(R.id.tv_min_title, 19);
        sViewsWithIds.put(R.id.tv_time_title, 20);
        sViewsWithIds.put(R.id.tv_max_value, 21);
        sViewsWithIds.put(R.id.tv_max_un, 22);
        sViewsWithIds.put(R.id.tv_min_value, 23);
        sViewsWithIds.put(R.id.tv_min_un, 24);
        sViewsWithIds.put(R.id.tv_time_value, 25);
        sViewsWithIds.put(R.id.tv_time_un, 26);
        sViewsWithIds.put(R.id.linLines, 27);
        sViewsWithIds.put(R.id.rv_device_select_list, 28);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public WidgetHomeChartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the slot count: index 0 for the root plus indexes 1 to 28 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private WidgetHomeChartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order.
        // addNetworkDevice comes first but reads slot 3, and vIndicator comes last from slot 7. A
        // slot changed in sViewsWithIds has to be changed in this list too.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (com.evvodor.cgmchart.widget.EventMarkerView) bindings[13]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[27]
            , (com.github.mikephil.charting.charts.LineChart) bindings[15]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[28]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root view's plain tag; setRootTag then stores this binding on root so it can
        // be looked up from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with bit 0 only and schedules the
        // first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules the pending bindings for later instead of running
        // executeBindings now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed; reading under the lock keeps the 64-bit
            // value consistent with concurrent writers.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId without storing anything, because the layout declares
        // no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind; clearing the flags is what makes hasPendingBindings return
            // false again.
            mDirtyFlags = 0;
        }
    }
    // bit 0: full rebind pending
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
