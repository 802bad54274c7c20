/*
 * Connects the DialogAccountClosingBinding view fields, a title, a message, a cancel button and a
 * confirm button, to the inflated tree. No variables exist, so no view is written. mapBindings
 * gathers five slots: the root at 0 and the four views with ids at 1 to 4. A single dirty bit, set
 * by invalidateAll and cleared by executeBindings, determines what hasPendingBindings returns.
 */
package com.renlera.cgm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

public class DialogAccountClosingBindingImpl extends DialogAccountClosingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots are title 1, message 2, cancel button 3 and confirm button 4; slot 0 is the root,
        // giving 5 slots.
        sViewsWithIds.put(R.id.dialog_account_closing_title, 1);
        sViewsWithIds.put(R.id.dialog_account_closing_msg, 2);
        sViewsWithIds.put(R.id.dialog_account_closing_cancel_btn, 3);
        sViewsWithIds.put(R.id.dialog_account_closing_confirm_btn, 4);
    }
    // views
    @NonNull
    private final android.view.ViewGroup mboundView0;

    public DialogAccountClosingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogAccountClosingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in the superclass's order: cancel (3), confirm (4), message (2), title (1). Any
        // reordering of either list must keep these casts aligned.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single bit, so a first pass is scheduled right after construction.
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
        // Nothing is bound, so the pass only clears the bit and hasPendingBindings then returns
        // false.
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
