/*
 * Implements the user info bar binding: it locates the thirteen views, then keeps four value texts
 * in step with the user held in UserViewModel's user LiveData. Changes arrive through setViewModel
 * (bit 0x2), LiveData updates reported by onFieldChange (bit 0x1) or invalidateAll (0x4). Each of
 * these sets a bit in mDirtyFlags and asks for a rebind. executeBindings later takes and clears
 * those bits, re-reads viewModel.user, re-registers it for observation, and writes the age, BMI,
 * height and weight strings into their TextViews. After construction, mDirtyFlags is read and
 * written only inside synchronized(this) blocks.
 */
package com.renlera.cgm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlera.cgm.R;

public class WidgetUserInfoBarBindingImpl extends WidgetUserInfoBarBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs to slots in the 13-entry bindings array, so the eight title and unit
        // TextViews are found by ID; for example, user_age_title lands in slot 7. Slots 0–4
        // (userInfoBg and the four value texts) are not listed, so mapBindings locates them by the
        // binding tags the layout gives them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.user_widget_title, 5);
        sViewsWithIds.put(R.id.user_height_title, 6);
        sViewsWithIds.put(R.id.user_age_title, 7);
        sViewsWithIds.put(R.id.user_bmi_title, 8);
        sViewsWithIds.put(R.id.user_widget_unit, 9);
        sViewsWithIds.put(R.id.user_height_unit, 10);
        sViewsWithIds.put(R.id.user_age_unit, 11);
        sViewsWithIds.put(R.id.user_bmi_unit, 12);
    }

    public WidgetUserInfoBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks root once to fill all 13 slots, then hands the array to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private WidgetUserInfoBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot into its field following the ID table above: bindings[7] becomes
        // userAgeTitle and bindings[9] becomes userWidgetUnit. The 1 reserves a single observable
        // slot, the one used for viewModel.user.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags on the five views that had no ID entry, now that mapping has used them.
        // setRootTag then marks root so the library can find this binding from the root view.
        this.userAgeValueTx.setTag(null);
        this.userBmiValueTx.setTag(null);
        this.userHeightValueTx.setTag(null);
        this.userInfoBg.setTag(null);
        this.userWidgetValueTx.setTag(null);
        setRootTag(root);
        // Forces a first full bind, so the value texts are filled even if no view model is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; the 0x7 mask in executeBindings treats bit 0x4 the same
                // as a change of viewModel or of its user.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is still waiting for executeBindings, which zeroes the field at
            // its start.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than 2 returns false, telling the caller that this layout has no such
        // variable; the object is then ignored.
        boolean variableSet = true;
        // 2: viewModel variable id
        if (2 == variableId) {
            setViewModel((com.renlera.cgm.module.user.UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.renlera.cgm.module.user.UserViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks the model itself as changed. notifyPropertyChanged(2) then tells
            // listeners that the viewModel property changed, and requestRebind schedules
            // executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, registered in executeBindings for
                // viewModel.user. Any other slot returns false and causes no rebind.
                return onChangeViewModelUser((androidx.lifecycle.MutableLiveData<com.renlera.cgm.base.bean.login.UserInfoBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelUser(androidx.lifecycle.MutableLiveData<com.renlera.cgm.base.bean.login.UserInfoBean> ViewModelUser, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Only fieldId 0 sets bit 0x1, and returning true tells the base class
                        // that a rebind is needed. Other field ids return false.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and clears the flags under the lock, so a change arriving during
            // this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelUserHeightStr = null;
        int viewModelUserAge = 0;
        java.lang.String viewModelUserAgeJavaLangString = null;
        java.lang.String viewModelUserBmiStr = null;
        java.lang.String viewModelUserWeightStr = null;
        com.renlera.cgm.module.user.UserViewModel viewModel = mViewModel;
        com.renlera.cgm.base.bean.login.UserInfoBean viewModelUserGetValue = null;
        androidx.lifecycle.MutableLiveData<com.renlera.cgm.base.bean.login.UserInfoBean> viewModelUser = null;

        // Any of the three bits recomputes every value; there is no narrower path for a change to
        // the user alone.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.user
                    viewModelUser = viewModel.getUser();
                }
                // Runs even when viewModelUser is null, so slot 0 always follows the current
                // model's LiveData: swapping or clearing the model moves or drops the observation.
                // LiveData is only observed while the binding has a lifecycle owner.
                updateLiveDataRegistration(0, viewModelUser);


                if (viewModelUser != null) {
                    // read viewModel.user.getValue()
                    viewModelUserGetValue = viewModelUser.getValue();
                }


                // With no model, no LiveData or no user value, the strings stay null and age stays
                // 0, so a missing user shows the age text as "0".
                if (viewModelUserGetValue != null) {
                    // read viewModel.user.getValue().heightStr
                    viewModelUserHeightStr = viewModelUserGetValue.getHeightStr();
                    // read viewModel.user.getValue().age
                    viewModelUserAge = viewModelUserGetValue.getAge();
                    // read viewModel.user.getValue().bmiStr
                    viewModelUserBmiStr = viewModelUserGetValue.getBmiStr();
                    // read viewModel.user.getValue().weightStr
                    viewModelUserWeightStr = viewModelUserGetValue.getWeightStr();
                }


                // read String.valueOf(viewModel.user.getValue().age)
                viewModelUserAgeJavaLangString = java.lang.String.valueOf(viewModelUserAge);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Every pass rewrites all four value texts. The weight string goes to
            // userWidgetValueTx.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userAgeValueTx, viewModelUserAgeJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userBmiValueTx, viewModelUserBmiStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userHeightValueTx, viewModelUserHeightStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userWidgetValueTx, viewModelUserWeightStr);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        inFlag 0 (0x1L): viewModel.user
        inFlag 1 (0x2L): viewModel
        flag mapping end*/
}
