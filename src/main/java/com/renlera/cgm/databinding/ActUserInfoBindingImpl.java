/*
 * Connects the user-info editing layout to a UserInfoEditorViewModel and a title string. Setters
 * store the new value, set a bit in mDirtyFlags and request a rebind. executeBindings then reads
 * and clears those bits and pushes the user's age, birthday, height, name, nickname and weight
 * into the views, and the title into the included toolbar. Edits travel back through four
 * InverseBindingListener fields, which write the typed text into the UserInfoBean held by the view
 * model's user LiveData. Invalidation, pending state, lifecycle owner and execution are all
 * forwarded to the toolbar binding.
 */
package com.renlera.cgm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlera.cgm.BR;
import com.renlera.cgm.R;

public class ActUserInfoBindingImpl extends ActUserInfoBinding  {

    /**
     * Declares the widget_tool_bar layout included inside the view at slot 1. Its binding object
     * lands in slot 8 of the 14-slot bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that carry ids but no binding expressions, so mapBindings can still place them
     * in the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 14 is the total slot count. It must match the 14 given to mapBindings and cover the
        // highest slot used, which is 13.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1, 
            new String[] {"widget_tool_bar"},
            new int[] {8},
            new int[] {R.layout.widget_tool_bar});
        // Slots 9 to 13 hold these id-only views. The constructor casts them to the head image,
        // the two info layouts, the gender text and the save button.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.user_settings_head_img, 9);
        sViewsWithIds.put(R.id.layout_info, 10);
        sViewsWithIds.put(R.id.layout_info2, 11);
        sViewsWithIds.put(R.id.user_settings_gender_tx, 12);
        sViewsWithIds.put(R.id.user_settings_save_btn, 13);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * The root NestedScrollView (slot 0) and this ConstraintLayout (slot 1) are kept privately.
     * They are used only so their tags can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public ActUserInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns one Object per slot. The private
        // constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActUserInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields. Id 0 is viewModel.user and id 1 is the
        // toolbar, the same ids onFieldChange switches on. The casted slots must follow the
        // superclass constructor's parameter order.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (com.renlera.cgm.databinding.WidgetToolBarBinding) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (com.renlera.cgm.widget.CircleImageView) bindings[9]
            , (android.widget.EditText) bindings[3]
            , (com.renlera.cgm.widget.WordEdittext) bindings[5]
            , (com.renlera.cgm.widget.WordEdittext) bindings[2]
            , (android.widget.Button) bindings[13]
            , (android.widget.EditText) bindings[4]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clearing the tags removes the markers mapBindings used to find these views, so those
        // markers do not stay on the views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Registers the included toolbar binding as a child of this binding.
        setContainedBinding(this.toolBar);
        this.userSettingsAgeTx.setTag(null);
        this.userSettingsBirthdayTx.setTag(null);
        this.userSettingsHeightEdit.setTag(null);
        this.userSettingsNameEdit.setTag(null);
        this.userSettingsNicknameEdit.setTag(null);
        this.userSettingsWidgetEdit.setTag(null);
        // Attaches this binding to the root view, so it can later be looked up from that view.
        setRootTag(root);
        // The mDirtyFlags field starts as all ones, and invalidateAll narrows it to 0x10. Because
        // 0x10 is inside every mask executeBindings tests, the first pass sets every view and
        // installs the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is flag 4, the "everything" bit. For example, 0x10 & 0x19 and 0x10 & 0x14
                // are both non-zero, so both the user block and the title block run, as well as
                // the watcher block.
                mDirtyFlags = 0x10L;
        }
        // The toolbar is invalidated as well, so its own values are re-applied on the next pass.
        toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means this binding still has work to do. Only when none is set does the
            // check fall through to the toolbar.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Id 1 sets the title and id 2 sets the view model. Any other id returns false, telling the
     * caller this layout has no such variable. A value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setTitle((String) variable);
        }
        else if (2 == variableId) {
            setViewModel((com.renlera.cgm.module.user.userinfo.UserInfoEditorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        // The field is stored before the bit is set, so a pass triggered by that bit always sees
        // the new title.
        this.mTitle = Title;
        synchronized(this) {
            // Flag 2 is the title. It is picked up by the 0x14 mask in executeBindings.
            mDirtyFlags |= 0x4L;
        }
        // Tells anything observing this binding that property 1, the title, changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.renlera.cgm.module.user.userinfo.UserInfoEditorViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 3 is the view model. It falls inside the 0x19 mask, so a new view model causes
            // the user LiveData to be re-read and re-registered.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The toolbar binding is given the same owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        toolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId says which observed object changed. Id 0, the user LiveData, maps to flag
        // 0x1 and id 1, the toolbar, maps to flag 0x2. Any other id returns false and causes no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUser((androidx.lifecycle.MutableLiveData<com.renlera.cgm.base.bean.login.UserInfoBean>) object, fieldId);
            case 1 :
                return onChangeToolBar((com.renlera.cgm.databinding.WidgetToolBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelUser(androidx.lifecycle.MutableLiveData<com.renlera.cgm.base.bean.login.UserInfoBean> ViewModelUser, int fieldId) {
        // Only a whole-object change (BR._all) marks the user dirty. Any other fieldId returns
        // false, so no rebind is requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Flag 0 is the user value. It is inside the 0x19 mask, so the next pass
                    // re-reads every user field.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolBar(com.renlera.cgm.databinding.WidgetToolBarBinding ToolBar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // No mask in executeBindings includes 0x2. The bit still makes
                    // hasPendingBindings report true until the next pass clears it.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside one lock. A setter that runs during this pass
        // sets fresh bits for the next pass instead of having them wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The title and view model are read once into locals, so the whole pass uses one
        // consistent pair.
        java.lang.String title = mTitle;
        com.renlera.cgm.module.user.userinfo.UserInfoEditorViewModel viewModel = mViewModel;
        com.renlera.cgm.base.bean.login.UserInfoBean viewModelUserGetValue = null;
        // These defaults are what the views show when the view model, its user LiveData or the
        // LiveData's value is null. In that case age becomes String.valueOf(0), which is "0", and
        // every text field gets null.
        int viewModelUserGetValueAge = 0;
        java.lang.String viewModelUserGetValueNickname = null;
        java.lang.String stringValueOfViewModelUserGetValueAge = null;
        java.lang.String viewModelUserGetValueName = null;
        java.lang.String viewModelUserGetValueHeightStr = null;
        java.lang.String viewModelUserGetValueBirthday = null;
        androidx.lifecycle.MutableLiveData<com.renlera.cgm.base.bean.login.UserInfoBean> viewModelUser = null;
        java.lang.String viewModelUserGetValueWeightStr = null;

        // 0x19 is user (0x1), view model (0x8) and the initial bit (0x10). A change to any of
        // these needs the user chain read again.
        if ((dirtyFlags & 0x19L) != 0) {



                if (viewModel != null) {
                    // read viewModel.user
                    viewModelUser = viewModel.getUser();
                }
                // Registers the current user LiveData as local field 0, so its changes reach
                // onChangeViewModelUser. This runs even when viewModelUser is null.
                updateLiveDataRegistration(0, viewModelUser);


                if (viewModelUser != null) {
                    // read viewModel.user.getValue()
                    viewModelUserGetValue = viewModelUser.getValue();
                }


                if (viewModelUserGetValue != null) {
                    // read viewModel.user.getValue().age
                    viewModelUserGetValueAge = viewModelUserGetValue.getAge();
                    // read viewModel.user.getValue().nickname
                    viewModelUserGetValueNickname = viewModelUserGetValue.getNickname();
                    // read viewModel.user.getValue().name
                    viewModelUserGetValueName = viewModelUserGetValue.getName();
                    // read viewModel.user.getValue().heightStr
                    viewModelUserGetValueHeightStr = viewModelUserGetValue.getHeightStr();
                    // read viewModel.user.getValue().birthday
                    viewModelUserGetValueBirthday = viewModelUserGetValue.getBirthday();
                    // read viewModel.user.getValue().weightStr
                    viewModelUserGetValueWeightStr = viewModelUserGetValue.getWeightStr();
                }


                // read String.valueOf(viewModel.user.getValue().age)
                stringValueOfViewModelUserGetValueAge = java.lang.String.valueOf(viewModelUserGetValueAge);
        }
        // 0x14 is title (0x4) plus the initial bit (0x10).
        if ((dirtyFlags & 0x14L) != 0) {

            // The title is shown through the included toolbar binding's own setter, not through a
            // view in this layout.
            this.toolBar.setTitle(title);
        }
        // This uses the same mask as the read block, so views are written only in a pass where the
        // values were actually computed.
        if ((dirtyFlags & 0x19L) != 0) {

            // TextViewBindingAdapter.setText leaves a view alone when the new text equals its
            // current text. That stops the inverse listeners from feeding the same value back and
            // forth.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userSettingsAgeTx, stringValueOfViewModelUserGetValueAge);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userSettingsBirthdayTx, viewModelUserGetValueBirthday);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userSettingsHeightEdit, viewModelUserGetValueHeightStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userSettingsNameEdit, viewModelUserGetValueName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userSettingsNicknameEdit, viewModelUserGetValueNickname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userSettingsWidgetEdit, viewModelUserGetValueWeightStr);
        }
        // The watchers are installed only when 0x10 is set, which only invalidateAll does. The
        // listener fields never change, so one install is enough.
        if ((dirtyFlags & 0x10L) != 0) {

            // Only the fifth argument, the inverse listener, is non-null. Each keystroke therefore
            // triggers onChange of the matching listener field.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.userSettingsHeightEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, userSettingsHeightEditandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.userSettingsNameEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, userSettingsNameEditandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.userSettingsNicknameEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, userSettingsNicknameEditandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.userSettingsWidgetEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, userSettingsWidgetEditandroidTextAttrChanged);
        }
        // The toolbar's pending bindings run after this binding's own views are set.
        executeBindingsOn(toolBar);
    }
    /**
     * Reads the height field's text and stores it through setHeightStr on the current
     * UserInfoBean. It does nothing if the view model, its user LiveData or the LiveData's value
     * is null. It never calls setValue on the LiveData.
     */
    private androidx.databinding.InverseBindingListener userSettingsHeightEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.user.heightStr
            //         is viewModel.user.setHeightStr((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userSettingsHeightEdit);
            // viewModel
            com.renlera.cgm.module.user.userinfo.UserInfoEditorViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.user
            androidx.lifecycle.MutableLiveData<com.renlera.cgm.base.bean.login.UserInfoBean> viewModelUser = null;
            // viewModel.user.getValue()
            com.renlera.cgm.base.bean.login.UserInfoBean viewModelUserGetValue = null;



            // This null chain mirrors the one in executeBindings, so an edit made before a view
            // model is set is simply dropped.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelUser = viewModel.getUser();

                if (viewModelUser != null) {
                    viewModelUserGetValue = viewModelUser.getValue();

                    if (viewModelUserGetValue != null) {
                        // read viewModel.user.getValue().setHeightStr(callbackArg_0)
                        viewModelUserGetValue.setHeightStr(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Does the same for the name field, which writes into setName. Each step of the view model →
     * user → value chain is null-checked before the write.
     */
    private androidx.databinding.InverseBindingListener userSettingsNameEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.user.name
            //         is viewModel.user.setName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userSettingsNameEdit);
            // viewModel.user
            androidx.lifecycle.MutableLiveData<com.renlera.cgm.base.bean.login.UserInfoBean> viewModelUser = null;
            // viewModel
            com.renlera.cgm.module.user.userinfo.UserInfoEditorViewModel viewModel = mViewModel;
            // viewModel.user != null
            boolean viewModelUserJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.user.getValue()
            com.renlera.cgm.base.bean.login.UserInfoBean viewModelUserGetValue = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelUser = viewModel.getUser();

                viewModelUserJavaLangObjectNull = (viewModelUser) != (null);
                if (viewModelUserJavaLangObjectNull) {


                    viewModelUserGetValue = viewModelUser.getValue();

                    if (viewModelUserGetValue != null) {
                        // read viewModel.user.getValue().setName(callbackArg_0)
                        viewModelUserGetValue.setName(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Does the same for the nickname field, which writes into setNickname on the current
     * UserInfoBean.
     */
    private androidx.databinding.InverseBindingListener userSettingsNicknameEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.user.nickname
            //         is viewModel.user.setNickname((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userSettingsNicknameEdit);
            // viewModel
            com.renlera.cgm.module.user.userinfo.UserInfoEditorViewModel viewModel = mViewModel;
            // viewModel.user
            androidx.lifecycle.MutableLiveData<com.renlera.cgm.base.bean.login.UserInfoBean> viewModelUser = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.user.getValue()
            com.renlera.cgm.base.bean.login.UserInfoBean viewModelUserGetValue = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelUser = viewModel.getUser();

                if (viewModelUser != null) {
                    viewModelUserGetValue = viewModelUser.getValue();

                    if (viewModelUserGetValue != null) {
                        // read viewModel.user.getValue().setNickname(callbackArg_0)
                        viewModelUserGetValue.setNickname(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * userSettingsWidgetEdit is the view bound to weightStr. Its text is written back through
     * setWeightStr under the same null checks.
     */
    private androidx.databinding.InverseBindingListener userSettingsWidgetEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.user.weightStr
            //         is viewModel.user.setWeightStr((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userSettingsWidgetEdit);
            // viewModel
            com.renlera.cgm.module.user.userinfo.UserInfoEditorViewModel viewModel = mViewModel;
            // viewModel.user
            androidx.lifecycle.MutableLiveData<com.renlera.cgm.base.bean.login.UserInfoBean> viewModelUser = null;
            // viewModel.user.getValue()
            com.renlera.cgm.base.bean.login.UserInfoBean viewModelUserGetValue = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelUser = viewModel.getUser();

                if (viewModelUser != null) {
                    viewModelUserGetValue = viewModelUser.getValue();

                    if (viewModelUserGetValue != null) {
                        // read viewModel.user.getValue().setWeightStr(callbackArg_0)
                        viewModelUserGetValue.setWeightStr(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.user
        flag 1 (0x2L): toolBar
        flag 2 (0x4L): title
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
