/*
 * Implements the act_document binding: it maps the inflated views into a three-slot array, links
 * the included toolbar binding as a child, and keeps a dirty-flag word that records what must be
 * pushed to the views. setTitle, invalidateAll and toolbar change callbacks set bits under a lock
 * and request a rebind. executeBindings later takes and clears those bits, forwards the title to
 * the toolbar binding when needed, then runs the toolbar's own pending bindings. The public
 * constructor does the view mapping before the private one reads the array.
 */
package com.renlera.cgm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.BR;
import com.renlera.cgm.R;

public class ActDocumentBindingImpl extends ActDocumentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root LinearLayout, slot 1 the included widget_tool_bar binding, slot 2 the
        // WebView; slot 0 is declared as the view holding that include.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"widget_tool_bar"},
            new int[] {1},
            new int[] {R.layout.widget_tool_bar});
        sViewsWithIds = new SparseIntArray();
        // Only the WebView is found by id, and it goes into slot 2.
        sViewsWithIds.put(R.id.web, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActDocumentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActDocumentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, id 0, which onFieldChange treats as the toolbar binding.
        super(bindingComponent, root, 1
            , (com.renlera.cgm.databinding.WidgetToolBarBinding) bindings[1]
            , (android.webkit.WebView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links toolBar as a child of this binding; the pending check and executeBindings below
        // also reach into it.
        setContainedBinding(this.toolBar);
        setRootTag(root);
        // Replaces the all-ones starting flag word with 0x4 and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit; the 0x6 mask in executeBindings includes it, so a
                // full invalidation pushes the title again.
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
        // Bindings are still pending when the toolbar has its own dirty state, even if this
        // binding's flags are zero.
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted, the same id setTitle announces; other ids return false and change
        // nothing. A non-String value throws ClassCastException at the cast.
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
            // Set under the same lock that executeBindings uses to read and clear flags, so a
            // change made during a bind is kept for the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that views inside the included toolbar use the same lifecycle owner.
        toolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolBar((com.renlera.cgm.databinding.WidgetToolBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBar(WidgetToolBarBinding ToolBar, int fieldId) {
        // Only a change reported as BR._all sets bit 0x1; any other field id returns false and
        // leaves the flags alone.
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
            // Read and clear happen as one locked step; bits set after this wait for the next
            // rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        // Example: after only setTitle the flags are 0x2, and 0x2 & 0x6 = 0x2, so the title is
        // pushed; after only a toolbar change, 0x1 & 0x6 = 0, so it is not resent. A null title is
        // passed on as null.
        if ((dirtyFlags & 0x6L) != 0) {
                this.toolBar.setTitle(title);
        }
        // Runs the toolbar's pending bindings inside this pass, after its title has been updated.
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
