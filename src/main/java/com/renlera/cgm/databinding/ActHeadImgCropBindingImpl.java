/*
 * Implements the act_head_img_crop binding: the public constructor maps three views into slots,
 * the private one assigns them and links the included toolbar as a child binding. A dirty-flag
 * word, changed only under a lock, records whether the title, the toolbar or everything needs
 * rebinding. setTitle and invalidateAll set bits and request a rebind; executeBindings snapshots
 * and clears them, pushes the title into the toolbar binding when needed, then runs the toolbar's
 * bindings. The crop view itself is never written by the binding.
 */
package com.renlera.cgm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.BR;
import com.renlera.cgm.R;

public class ActHeadImgCropBindingImpl extends ActHeadImgCropBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: the root LinearLayout at 0 holds the widget_tool_bar include at 1, and the
        // crop view is at 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"widget_tool_bar"},
            new int[] {1},
            new int[] {R.layout.widget_tool_bar});
        sViewsWithIds = new SparseIntArray();
        // The crop view is found by its id, cropImageView, and stored in slot 2.
        sViewsWithIds.put(R.id.cropImageView, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActHeadImgCropBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActHeadImgCropBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, matching the single case handled in onFieldChange.
        super(bindingComponent, root, 1
            , (com.theartofdev.edmodo.cropper.CropImageView) bindings[2]
            , (com.renlera.cgm.databinding.WidgetToolBarBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Required so the toolbar's state is driven through this binding.
        setContainedBinding(this.toolBar);
        setRootTag(root);
        // Sets the flags to 0x4 in place of their all-ones start and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means full invalidation; it is inside the 0x6 mask, so the title is
                // resent on the next pass.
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
        // Pending when the toolbar is dirty, even if this binding's own flags are zero.
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Recognizes only id 1, the id notifyPropertyChanged uses in setTitle; other ids return
        // false.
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
            // Set under the lock so that executeBindings' read and clear cannot miss it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on to the included toolbar so both use the same lifecycle.
        toolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the toolbar binding; unmatched ids return false.
                return onChangeToolBar((com.renlera.cgm.databinding.WidgetToolBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBar(WidgetToolBarBinding ToolBar, int fieldId) {
        // Only BR._all sets bit 0x1; the title is not resent for that bit alone, because 0x1 & 0x6
        // = 0.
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
            // The snapshot and the reset happen together under the lock, so later changes stay
            // pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        // Example: flags 0x3 (toolbar and title) give 0x3 & 0x6 = 0x2, so the title is pushed.
        if ((dirtyFlags & 0x6L) != 0) {
                this.toolBar.setTitle(title);
        }
        // Runs the toolbar's pending bindings after its title may have changed.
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
