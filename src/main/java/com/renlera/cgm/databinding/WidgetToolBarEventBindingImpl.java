/*
 * Concrete binding for widget_tool_bar_event, built from a 5-slot view array; its only bound
 * expression is the title text. setTitle and setVariable(1, ...) store mTitle, set dirty bit 0 and
 * request a rebind, while invalidateAll sets bit 1 instead. executeBindings clears the flags under
 * the lock first, then writes mTitle into pageTitle whenever either bit was set.
 */
package com.renlera.cgm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

public class WidgetToolBarEventBindingImpl extends WidgetToolBarEventBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 4 are found by id; slot 0 holds the root FrameLayout and slot 1 holds
        // pageTitle, which is located by its binding tag.
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.lin_delete, 3);
        sViewsWithIds.put(R.id.affirm, 4);
    }

    public WidgetToolBarEventBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root, pageTitle, back, linDelete and affirm.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WidgetToolBarEventBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order differs from slot order: affirm is the first parameter but reads slot 4,
        // while linDelete reads slot 3.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            );
        this.pageTitle.setTag(null);
        this.userInfoBg.setTag(null);
        setRootTag(root);
        // Sets bit 1, so the first rebind copies mTitle, still null at this point, into pageTitle.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any variableId other than 1 is rejected with false; for id 1, a non-String value fails
        // the cast.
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
            // ORed so that a pending full-rebind bit is kept.
            mDirtyFlags |= 0x1L;
        }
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
            // The flags are copied and zeroed in one locked step, so a setTitle arriving after the
            // copy sets bit 0 again instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String Title = mTitle;
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs for bit 0, bit 1 or both; for example, dirtyFlags is 0x1 after setTitle alone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pageTitle, Title);
        }
    }
    // bit 0: title changed, bit 1: full rebind pending
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
