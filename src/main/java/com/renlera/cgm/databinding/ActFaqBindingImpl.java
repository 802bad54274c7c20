/*
 * Implements the act_faq binding: it maps six views into slots, links the included toolbar
 * binding, and tracks pending work in a dirty-flag word. Only the title reaches the views through
 * binding; the EditText and FrameLayouts are handed out as references and never written here.
 * setTitle and invalidateAll set bits under a lock and request a rebind; executeBindings takes and
 * clears the bits, sends the title to the toolbar binding when the title or invalidate-all bit is
 * set, and then runs the toolbar's own bindings. The public constructor maps the views before the
 * private constructor reads them.
 */
package com.renlera.cgm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.BR;
import com.renlera.cgm.R;

public class ActFaqBindingImpl extends ActFaqBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots: the root ConstraintLayout at 0, the toolbar include at 1, the EditText at 2
        // and the three FrameLayouts at 3 to 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"widget_tool_bar"},
            new int[] {1},
            new int[] {R.layout.widget_tool_bar});
        sViewsWithIds = new SparseIntArray();
        // These ids decide the slot of each view; changing them here without changing the casts
        // below would hand the wrong view to a field.
        sViewsWithIds.put(R.id.faq_edit, 2);
        sViewsWithIds.put(R.id.faq_add_img_first, 3);
        sViewsWithIds.put(R.id.faq_add_img_second, 4);
        sViewsWithIds.put(R.id.faq_add_img_third, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActFaqBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActFaqBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are taken out of index order to fit the parent parameters: 3, 4 and 5 become the
        // first, second and third image slots, 2 the EditText and 1 the toolbar.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.EditText) bindings[2]
            , (com.renlera.cgm.databinding.WidgetToolBarBinding) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes toolBar a child of this binding, which its invalidation, pending check and
        // execution below depend on.
        setContainedBinding(this.toolBar);
        setRootTag(root);
        // Overwrites the all-ones starting flags with 0x4 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 remains after this, and the toolbar is invalidated separately on
                // the next line.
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
        // Reports pending work when the included toolbar is dirty, even if this binding is not.
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 goes to setTitle and any other id returns false; a value that is not a String fails
        // at the cast.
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
            // The title bit is set inside the lock that executeBindings uses, so it cannot be lost
            // between read and clear.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar gets the same owner, so its observers follow the same lifecycle.
        toolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the toolbar binding; any other id falls through to false.
                return onChangeToolBar((com.renlera.cgm.databinding.WidgetToolBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBar(WidgetToolBarBinding ToolBar, int fieldId) {
        // Marks bit 0x1 only for BR._all; that bit is outside the 0x6 mask, so it alone never
        // resends the title.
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
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing under the lock lets new changes made during this bind start the
            // next dirty set.
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        // Example: after invalidateAll the flags are 0x4, and 0x4 & 0x6 = 0x4, so the current
        // title, possibly null, is pushed.
        if ((dirtyFlags & 0x6L) != 0) {
                this.toolBar.setTitle(title);
        }
        // The toolbar's own pending bindings run here, after its title is set.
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
