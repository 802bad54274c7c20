/*
 * Binds the frag_user layout, including a nested widget_user_info_bar binding inside the
 * ConstraintLayout. The view model set here is forwarded to the nested binding, which evaluates
 * any expressions. Two dirty bits drive this: 0x1 means the view model changed, and 0x2 means
 * everything is invalid. executeBindings reads and clears them, forwards the view model when
 * either bit is set, and then runs the nested binding's pending pass. Invalidation, pending checks
 * and lifecycle owner changes are all passed on to the nested binding.
 */
package com.renlera.cgm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlera.cgm.R;

public class FragUserBindingImpl extends FragUserBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten slots in all. setIncludes(1, ...) says the view in slot 1 holds the include tag
        // widget_user_info_bar, whose binding mapBindings stores in slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1, 
            new String[] {"widget_user_info_bar"},
            new int[] {2},
            new int[] {com.renlera.cgm.R.layout.widget_user_info_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with ids take slots 3 to 9, after the root (0), the ConstraintLayout (1) and the
        // nested binding (2).
        sViewsWithIds.put(R.id.user_head_img, 3);
        sViewsWithIds.put(R.id.user_name_tx, 4);
        sViewsWithIds.put(R.id.user_gender_img, 5);
        sViewsWithIds.put(R.id.user_info_edit_img, 6);
        sViewsWithIds.put(R.id.user_settings_layout, 7);
        sViewsWithIds.put(R.id.user_settings_ry, 8);
        sViewsWithIds.put(R.id.user_logout_tx, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * Nested binding for the included layout; it is never null because mapBindings fills slot 2
     * from the include.
     */
    @NonNull
    private final WidgetUserInfoBarBinding mboundView11;

    public FragUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 must match the IncludedLayouts size: the root, the ConstraintLayout, the nested
        // binding and seven id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order; for example, userGenderImg comes from
        // slot 5 and userHeadImg from slot 3.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (com.renlera.cgm.widget.CircleImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (WidgetUserInfoBarBinding) bindings[2];
        // Registers the nested binding as a child of this one, so it is handled together with this
        // binding.
        setContainedBinding(this.mboundView11);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; it makes the next executeBindings forward the
                // view model even if setViewModel was never called.
                mDirtyFlags = 0x2L;
        }
        // The nested binding has its own flags, so it must be invalidated separately or its
        // expressions would not be refreshed.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here, even when this binding's own
        // flags are clear.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the same property id that setViewModel notifies; any other id is rejected with
        // false.
        if (2 == variableId) {
            setViewModel((com.renlera.cgm.module.user.UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.renlera.cgm.module.user.UserViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets bit 0x1 with OR so an invalidate-all bit already set is kept.
            mDirtyFlags |= 0x1L;
        }
        // Announces the change under property id 2, then schedules the rebind that forwards the
        // value.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the nested binding uses the same lifecycle as this one.
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the lock. A setViewModel during the pass then sets
            // fresh bits for a later pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renlera.cgm.module.user.UserViewModel viewModel = mViewModel;
        // 0x3 combines both bits. After construction the flags are 0x2, so the current view model,
        // possibly null, is forwarded. After setViewModel they are 0x1, so the new value is
        // forwarded.
        if ((dirtyFlags & 0x3L) != 0) {
            mboundView11.setViewModel(viewModel);
        }
        // Runs the nested binding's pending pass within this pass, so it sees the view model
        // forwarded just above.
        executeBindingsOn(mboundView11);
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
