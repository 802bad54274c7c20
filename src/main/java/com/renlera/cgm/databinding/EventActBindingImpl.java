/*
 * Fills the fields of EventActBinding from an inflated act_add_event tree whose root is a
 * RelativeLayout. The constructor has the library walk the tree once into a 32-slot array keyed by
 * sViewsWithIds. It then hands the slots to the superclass in its parameter order, tags the root
 * and requests a first rebind. No variables or observed fields exist, so invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear mDirtyFlags under the instance
 * lock.
 */
package com.renlera.cgm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

public class EventActBindingImpl extends EventActBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Always null: no included layouts are mapped.
        sIncludes = null;
        // Slot numbers follow each id's place in this table, not how the views are grouped:
        // tv_parameter3 gets 23 and lin_parameter3 gets 24. The casts below must therefore be
        // matched by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_info_bg, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.page_title, 3);
        sViewsWithIds.put(R.id.lin_delete, 4);
        sViewsWithIds.put(R.id.affirm, 5);
        sViewsWithIds.put(R.id.content, 6);
        sViewsWithIds.put(R.id.iv_icon_type, 7);
        sViewsWithIds.put(R.id.tv_type, 8);
        sViewsWithIds.put(R.id.iv_more, 9);
        sViewsWithIds.put(R.id.line1, 10);
        sViewsWithIds.put(R.id.lin_date, 11);
        sViewsWithIds.put(R.id.tv_date_name, 12);
        sViewsWithIds.put(R.id.tv_date, 13);
        sViewsWithIds.put(R.id.tv_select, 14);
        sViewsWithIds.put(R.id.line2, 15);
        sViewsWithIds.put(R.id.lin_parameter1, 16);
        sViewsWithIds.put(R.id.parameter1_name, 17);
        sViewsWithIds.put(R.id.tv_parameter1, 18);
        sViewsWithIds.put(R.id.line3, 19);
        sViewsWithIds.put(R.id.lin_parameter2, 20);
        sViewsWithIds.put(R.id.parameter2_name, 21);
        sViewsWithIds.put(R.id.tv_parameter2, 22);
        sViewsWithIds.put(R.id.tv_parameter3, 23);
        sViewsWithIds.put(R.id.lin_parameter3, 24);
        sViewsWithIds.put(R.id.parameter3_name, 25);
        sViewsWithIds.put(R.id.calibartion_switch, 26);
        sViewsWithIds.put(R.id.line4, 27);
        sViewsWithIds.put(R.id.lin_remark, 28);
        sViewsWithIds.put(R.id.et_remark, 29);
        sViewsWithIds.put(R.id.tv_remark_num, 30);
        sViewsWithIds.put(R.id.btn_save, 31);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public EventActBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the highest slot, 31, plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private EventActBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields. Argument order differs from slot order: the first view
        // passed is affirm from slot 5, and the last is user_info_bg from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[31]
            , (android.widget.Switch) bindings[26]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.EditText) bindings[29]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[28]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[27]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.EditText) bindings[22]
            , (android.widget.EditText) bindings[23]
            , (android.widget.TextView) bindings[30]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.FrameLayout) bindings[1]
            );
        // Slot 0 is the root itself; its plain tag is cleared after mapping has read it, and
        // setRootTag then attaches this binding to root.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // By now the field initializer has set all 64 dirty bits; this narrows them to 0x1 and
        // schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit suffices, as no variable or field needs a bit of its own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial all-ones value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field exists, so nothing here triggers a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to the views; clearing the flags is the whole rebind and ends the
            // pending state until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
