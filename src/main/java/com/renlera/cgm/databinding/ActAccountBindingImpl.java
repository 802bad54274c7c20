/*
 * Concrete binding for act_account. It maps the inflated views into five slots, wires the included
 * tool bar as an observed child binding, and tracks pending work in a bitmask. Setting the title
 * or invalidating sets flags and requests a rebind. executeBindings then takes the flags, pushes
 * the title into the tool bar when needed and runs the tool bar's own bindings. Changes to the
 * tool bar binding itself are reported through onFieldChange as local field 0.
 */
package com.renlera.cgm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlera.cgm.BR;
import com.renlera.cgm.R;

public class ActAccountBindingImpl extends ActAccountBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 is the root ConstraintLayout, 1 the included widget_tool_bar, and 2 to 4
        // the views listed below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"widget_tool_bar"},
            new int[] {1},
            new int[] {com.renlera.cgm.R.layout.widget_tool_bar});
        // Maps view ids to slots, which the private constructor reads: item layout is 2, phone
        // text 3, close button 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.account_item_layout, 2);
        sViewsWithIds.put(R.id.account_phone_tx, 3);
        sViewsWithIds.put(R.id.account_close_btn, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a five-entry array according to sIncludes
        // and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: the tool bar binding, which arrives at onFieldChange as id
        // 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.renlera.cgm.databinding.WidgetToolBarBinding) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the tool bar as a child, so the rebind, pending-binding and lifecycle calls
        // below reach it.
        setContainedBinding(this.toolBar);
        setRootTag(root);
        // Flags the whole binding dirty, so the first executeBindings pushes the title even while
        // it is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces, rather than ORs, the initial all-ones mask with 0x4, the flag that
                // forces every expression to be re-evaluated.
                mDirtyFlags = 0x4L;
        }
        toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A dirty nested tool bar also counts, even when this binding's own flags are clear.
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the same property id that setTitle reports through notifyPropertyChanged; any
        // other id is ignored and returns false.
        if (1 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // The flag is set under the lock so a concurrent executeBindings either sees the new
            // title or is followed by another rebind.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolBar((com.renlera.cgm.databinding.WidgetToolBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBar(com.renlera.cgm.databinding.WidgetToolBarBinding ToolBar, int fieldId) {
        // Only a whole-object change of the tool bar marks flag 0x1; property-specific changes
        // return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags atomically, so a change made during execution sets them
            // again and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        // 0x6 covers the title (0x2) and full invalidation (0x4). After construction the flags are
        // 0x4, and 0x4 & 0x6 = 4, so the title is set. A tool-bar-only change gives 0x1 & 0x6 = 0,
        // which skips setTitle but still reaches executeBindingsOn.
        if ((dirtyFlags & 0x6L) != 0) {
                    this.toolBar.setTitle(title);
        }
        // Runs the tool bar's pending bindings after this binding's own, so a title passed just
        // above takes effect in the same pass.
        executeBindingsOn(toolBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBar
        flag 1 (0x2L): title
        flag 2 (0x4L): null
    flag mapping end*/
}
