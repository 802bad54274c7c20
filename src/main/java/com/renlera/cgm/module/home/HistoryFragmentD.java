/*
 * Lists CGM readings in a RecyclerView and shows the Bluetooth device status above it.
 * onCreateView inflates the binding and attaches a CGMBaseViewModel scoped to the host activity,
 * so other fragments of that activity get the same instance. On every onStart, initData builds a
 * fresh HistoryAdapter over mList and sets the status label from the last device controller.
 */
package com.renlera.cgm.module.home;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.renlera.cgm.R;
import com.renlera.cgm.databinding.HistoryFragmentDBinding;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.home.adapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragmentD extends Fragment implements View.OnClickListener {

    private View mRootView;
    private HistoryFragmentDBinding mBinding;
    private CGMBaseViewModel mViewModel;
    private List<CGMData> mList = new ArrayList<>();
    private HistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned root view
        // itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.frag_history_d, null, false);
        mRootView = mBinding.getRoot();
        mViewModel = ViewModelProviders.of(getActivity()).get(CGMBaseViewModel.class);
        mBinding.setViewModel(mViewModel);
        mBinding.setLifecycleOwner(this);
        return mRootView;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    private void initData() {
        // A new adapter is made on each start and fed from mList.
        adapter = new HistoryAdapter(getContext(), R.layout.item_history, null);
        adapter.refreshAdapter(mList, true);
        mBinding.rvHistory.setAdapter(adapter);

        // When connected, the label shows the device name in the connected colour and clears
        // strike-through by masking the flag out; otherwise it shows a connect prompt in the
        // disconnected colour with strike-through added.
        if (mViewModel.isConnected(mViewModel.getLastDeviceController())){
            mBinding.tvBlue.setText(mBinding.getViewModel().getDeviceName(mViewModel.getLastDeviceController()));
            mBinding.tvBlue.setTextColor(getResources().getColor(R.color.cgm_name_tx_connected));
            mBinding.tvBlue.setPaintFlags(mBinding.tvBlue.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            mBinding.tvBlue.setText("请链接蓝牙");
            mBinding.tvBlue.setTextColor(getResources().getColor(R.color.cgm_name_tx_disconnected));
            mBinding.tvBlue.setPaintFlags(mBinding.tvBlue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
