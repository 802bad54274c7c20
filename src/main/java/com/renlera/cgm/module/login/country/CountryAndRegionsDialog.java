/*
 * Shows the country list in a bottom sheet and reports the user's choice through
 * CountryDialogListener. onCreateView inflates the binding. onViewCreated then wires the close
 * button and fills a RecyclerView adapter from the shared CountryAndRegions list. A row click
 * dismisses the sheet and passes the plus-prefixed dialling code of the item at that position,
 * while onStart and onDismiss forward show and close events. The listener is optional and must be
 * set with setCountryDialogListener before the events it should receive.
 */
package com.renlera.cgm.module.login.country;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.renlera.cgm.R;
import com.renlera.cgm.base.BaseViewHolder;
import com.renlera.cgm.databinding.DialogCountryBinding;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CountryAndRegionsDialog extends BottomSheetDialogFragment implements View.OnClickListener, BaseViewHolder.OnItemClickListener {
    private DialogCountryBinding mBinding;

    private CountryDialogListener mCountryDialogListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and not attached, so the root is returned for the framework to
        // place in the dialog.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_country,null,false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Both calls use mBinding, which exists only after onCreateView, so they run here rather
        // than in onCreate.
        initCountryAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置样式
        setStyle(DialogFragment.STYLE_NO_FRAME,R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mCountryDialogListener != null) {
            mCountryDialogListener.onShow();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both the close button and a row click lead here through dismiss, so the listener gets
        // onDismiss on either path.
        if (mCountryDialogListener != null) {
            mCountryDialogListener.onDismiss();
        }
    }

    private void initView() {
        mBinding.dialogCountryDismissImg.setOnClickListener(this);
    }

    private void initCountryAdapter() {
        if (mBinding.dialogCountryRy != null) {
            CountryAndRegionsAdapter adapter = new CountryAndRegionsAdapter(getContext(), R.layout.item_country, null);
            // 设置布局管理器
            mBinding.dialogCountryRy.setLayoutManager(new LinearLayoutManager(getContext()));
            // 设置adapter
            mBinding.dialogCountryRy.setAdapter(adapter);
            // 设置Item点击事件
            adapter.setOnItemClickListener(this);
            // 设置数据
            adapter.refreshAdapter(CountryAndRegions.getCountryAndRegionsList());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 关闭按钮
            case R.id.dialog_country_dismiss_img:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(BaseViewHolder holder, int position, Object itemData, Object tag) {
        // Dismisses first, so the listener is notified while the sheet is already closing.
        dismiss();
        if (mCountryDialogListener != null) {
            // The item is looked up by position in the shared list, not through itemData. This
            // relies on the adapter showing that list in the same order: position 0 gives the
            // Canada entry's code.
            mCountryDialogListener.onItemClick("+" + getString(CountryAndRegions.getCountryAndRegionsList().get(position).phoneNumResId));
        }
    }

    @Override
    public void onItemLongClick(BaseViewHolder holder, int position, Object itemData, Object tag) {

    }

    /**
     * Holds at most one listener. A later call replaces the earlier one, and null turns all
     * callbacks off.
     */
    public void setCountryDialogListener(CountryDialogListener countryDialogListener) {
        mCountryDialogListener = countryDialogListener;
    }

    public interface CountryDialogListener {
        // 对话框展示
        void onShow();
        // 对话框关闭
        void onDismiss();
        // 某一条点击回调，参数为带"+"的手机区号
        void onItemClick(String phoneCode);
    }
}
