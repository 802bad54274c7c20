/*
 * Binds the frag_home_v3 layout, where the LinearLayout at slot 1 includes a chart widget and an
 * event widget. The static include table and id table assign fourteen slots: 0 and 1 are untagged
 * containers, 2 and 3 are the child bindings, and 4 to 13 are id-bearing views. Both children are
 * registered as local fields 0 and 1. Their change callbacks set dirty bits 0x1 and 0x2, while 0x4
 * marks this binding's own pending state. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each pass the call on to both children, so the three bindings stay in step.
 */
package com.renlera.cgm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

public class FragHomeV3BindingImpl extends FragHomeV3Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size matches the fourteen-slot array; setIncludes places the two included layouts
        // inside slot 1 and stores their bindings in slots 2 and 3, in the same order as the names
        // and layout ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1, 
            new String[] {"widget_home_chart", "widget_home_event"},
            new int[] {2, 3},
            new int[] { com.renlera.cgm.R.layout.widget_home_chart,
                com.renlera.cgm.R.layout.widget_home_event});
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 13 follow the include slots, so the ids start after index 3.
        sViewsWithIds.put(R.id.home_app_bar, 4);
        sViewsWithIds.put(R.id.rel_top, 5);
        sViewsWithIds.put(R.id.iv_logo, 6);
        sViewsWithIds.put(R.id.app_api_tx, 7);
        sViewsWithIds.put(R.id.iv_msg, 8);
        sViewsWithIds.put(R.id.tv_tag, 9);
        sViewsWithIds.put(R.id.rel_state, 10);
        sViewsWithIds.put(R.id.home_fragment_recycler, 11);
        sViewsWithIds.put(R.id.home_fragment_indicator, 12);
        sViewsWithIds.put(R.id.home_fragment_carousel, 13);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragHomeV3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 covers the two containers, the two child bindings and the ten ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragHomeV3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves observer slots for the two child bindings, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (com.renlera.cgm.databinding.WidgetHomeEventBinding) bindings[3]
            , (com.youth.banner.Banner) bindings[13]
            , (me.relex.circleindicator.CircleIndicator2) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (com.renlera.cgm.widget.HomeCardView) bindings[10]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (com.renlera.cgm.databinding.WidgetHomeChartBinding) bindings[2]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The LinearLayout has no id and is reached only through its slot, being the parent of the
        // includes.
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Registers each child as a contained binding so its changes reach onFieldChange; this
        // must happen before invalidateAll so the children exist for delegation.
        setContainedBinding(this.homeEvent);
        setContainedBinding(this.viewContent);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 2, the binding's own bit; the child bits stay clear because the
                // children are invalidated directly.
                mDirtyFlags = 0x4L;
        }
        // Each child sets its own dirty state and requests its own rebind.
        viewContent.invalidateAll();
        homeEvent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The result is true if this binding or either child has work pending, checked in that
        // order.
        if (viewContent.hasPendingBindings()) {
            return true;
        }
        if (homeEvent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The layout declares no variables, yet every id reports as set and the value is ignored.
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to both children so all three bindings follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        viewContent.setLifecycleOwner(lifecycleOwner);
        homeEvent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is viewContent and 1 is homeEvent, set by the contained-binding
        // registration above.
        switch (localFieldId) {
            case 0 :
                return onChangeViewContent((com.renlera.cgm.databinding.WidgetHomeChartBinding) object, fieldId);
            case 1 :
                return onChangeHomeEvent((com.renlera.cgm.databinding.WidgetHomeEventBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewContent(com.renlera.cgm.databinding.WidgetHomeChartBinding ViewContent, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the child dirty; any other field id is ignored and returns
            // false.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeHomeEvent(com.renlera.cgm.databinding.WidgetHomeEventBinding HomeEvent, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Uses bit 0x2 for homeEvent, distinct from the chart's 0x1, so both can
                        // be pending at once.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets all three bits, then runs each child's pending bindings, chart first and
            // event second.
            mDirtyFlags = 0;
        }
        executeBindingsOn(viewContent);
        executeBindingsOn(homeEvent);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewContent
        flag 1 (0x2L): homeEvent
        flag 2 (0x4L): null
    flag mapping end*/
}
