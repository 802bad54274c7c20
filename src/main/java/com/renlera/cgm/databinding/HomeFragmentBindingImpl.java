/*
 * Supplies the concrete binding for frag_home. A static table maps each view id to a slot index,
 * and mapBindings walks the inflated tree once to fill a 46-entry array. The private constructor
 * then casts each slot into the matching superclass field. Slot 0 holds the root NestedScrollView,
 * which has no entry in the table. A long of dirty flags tracks pending work: the constructor
 * calls invalidateAll, which sets a flag and requests a rebind. executeBindings only clears the
 * flags and writes no view property; setViewModel stores the model without scheduling a rebind.
 */
package com.renlera.cgm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

public class HomeFragmentBindingImpl extends HomeFragmentBinding {

    /**
     * Null, so mapBindings creates no nested bindings for included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each R.id to its slot in the bindings array, using indices 1 through 45, each once. The
     * constructor reads the same indices, so adding a view means changing this table, the casts
     * below and the array size together.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rel_top, 1);
        sViewsWithIds.put(R.id.iv_logo, 2);
        sViewsWithIds.put(R.id.iv_msg, 3);
        sViewsWithIds.put(R.id.tv_tag, 4);
        sViewsWithIds.put(R.id.rel_state, 5);
        sViewsWithIds.put(R.id.progress, 6);
        sViewsWithIds.put(R.id.lin_state, 7);
        sViewsWithIds.put(R.id.iv_arraw, 8);
        sViewsWithIds.put(R.id.tv_state, 9);
        sViewsWithIds.put(R.id.lin_info, 10);
        sViewsWithIds.put(R.id.iv_blue_icon, 11);
        sViewsWithIds.put(R.id.tv_blue, 12);
        sViewsWithIds.put(R.id.tv_off, 13);
        sViewsWithIds.put(R.id.iv_sync, 14);
        sViewsWithIds.put(R.id.tv_sync, 15);
        sViewsWithIds.put(R.id.tv_init_tips, 16);
        sViewsWithIds.put(R.id.tv_update_time, 17);
        sViewsWithIds.put(R.id.lin_unlink, 18);
        sViewsWithIds.put(R.id.view_content, 19);
        sViewsWithIds.put(R.id.tv_data_type, 20);
        sViewsWithIds.put(R.id.iv_full, 21);
        sViewsWithIds.put(R.id.v_indicator, 22);
        sViewsWithIds.put(R.id.tv_three, 23);
        sViewsWithIds.put(R.id.tv_six, 24);
        sViewsWithIds.put(R.id.tv_twelve, 25);
        sViewsWithIds.put(R.id.tv_twenty_four, 26);
        sViewsWithIds.put(R.id.unit1, 27);
        sViewsWithIds.put(R.id.event_marker, 28);
        sViewsWithIds.put(R.id.background, 29);
        sViewsWithIds.put(R.id.line, 30);
        sViewsWithIds.put(R.id.tv_zoom, 31);
        sViewsWithIds.put(R.id.tv_max_title, 32);
        sViewsWithIds.put(R.id.tv_min_title, 33);
        sViewsWithIds.put(R.id.tv_time_title, 34);
        sViewsWithIds.put(R.id.tv_max_value, 35);
        sViewsWithIds.put(R.id.tv_max_un, 36);
        sViewsWithIds.put(R.id.tv_min_value, 37);
        sViewsWithIds.put(R.id.tv_min_un, 38);
        sViewsWithIds.put(R.id.tv_time_value, 39);
        sViewsWithIds.put(R.id.tv_time_un, 40);
        sViewsWithIds.put(R.id.linLines, 41);
        sViewsWithIds.put(R.id.tv_device_1, 42);
        sViewsWithIds.put(R.id.tv_device_2, 43);
        sViewsWithIds.put(R.id.iv_event_add, 44);
        sViewsWithIds.put(R.id.events, 45);
    }
    /**
     * The root of the tree, kept privately only so its tag can be cleared; it has no public field.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public HomeFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 46 is the array size: slot 0 for the root plus the 45 ids above, so every index put into
        // sViewsWithIds must stay below it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    /**
     * Private so callers go through the public constructor, which builds the bindings array first.
     * Each cast must match the real type of the view found under that id, or construction throws
     * ClassCastException.
     */
    private HomeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed local fields, which agrees with onFieldChange never reporting a
        // change.
        super(bindingComponent, root, 0
            , (com.renlera.cgm.widget.LineBackgroundViewX) bindings[29]
            , (com.evvodor.cgmchart.widget.EventMarkerView) bindings[28]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[44]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[18]
            , (com.github.mikephil.charting.charts.LineChart) bindings[30]
            , (com.renlera.cgm.widget.CircleProgress) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[27]
            , (android.view.View) bindings[22]
            , (android.widget.LinearLayout) bindings[19]
            );
        // bindings[0] is the root that mapBindings stores without an id lookup.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root's tag first; setRootTag then stores this binding on the root view, where
        // later binding lookups for that view read it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind pass, so executeBindings runs
        // once after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flag writes and reads are synchronized on the binding, so an invalidate from another
        // thread cannot interleave with executeBindings clearing the flags.
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // resets the flags to 0.
                mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only zero counts as settled. The field starts with every bit set, so the binding is
            // pending from construction until the first executeBindings.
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
            setViewModel((com.renlera.cgm.module.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model only: no flag is set and no rebind is requested, so the views do not change
     * when a new model arrives.
     */
    public void setViewModel(@Nullable com.renlera.cgm.module.home.HomeViewModel ViewModel) {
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
