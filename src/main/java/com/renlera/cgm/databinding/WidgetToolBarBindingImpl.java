/*
 * Concrete binding for widget_tool_bar. Its only expression is the title, which goes from setTitle
 * or setVariable into mTitle and reaches pageTitle in executeBindings. Dirty bits record why a
 * rebind is owed: setTitle ORs in bit 0 and invalidateAll assigns bit 1. executeBindings takes and
 * clears both bits under the lock before writing the text.
 */
package com.renlera.cgm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

public class WidgetToolBarBindingImpl extends WidgetToolBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only back and affirm need id lookups. Slot 0 is the root FrameLayout, and slot 1 is
        // pageTitle, which is found through its binding tag because it carries an expression.
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.affirm, 3);
    }

    public WidgetToolBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, pageTitle, back and affirm.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private WidgetToolBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            );
        // Clears the tags used to locate these views during mapping.
        this.pageTitle.setTag(null);
        this.userInfoBg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending bit 0 is dropped; the 0x3 mask in
                // executeBindings still matches bit 1, so the title is rewritten anyway.
                mDirtyFlags = 0x2L;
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
        // Id 1 is the title property, the same id setTitle passes to notifyPropertyChanged. A
        // non-String value throws ClassCastException here, and any other id returns false.
        if (1 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property 1 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String Title = mTitle;
        // Worked case: after construction the flags are 0x2, and setTitle("A") makes them 0x3.
        // Since 0x3 & 0x3 is non-zero, pageTitle receives "A" and the flags have already been
        // reset to 0.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pageTitle, Title);
        }
    }
    // bit 0: title changed, bit 1: full rebind pending
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
