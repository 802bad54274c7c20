/*
 * Bottom sheet that lists CGM device controllers through ExportSelectDeviceAdapter so the user can
 * pick one to export. setDevice fills the list, and setOnDeviceSelectListener passes the selection
 * callback on to the adapter. Both rely on initView, which the constructor runs.
 */
package com.renlera.cgm.widget.dialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.user.ExportSelectDeviceAdapter;
import com.renlera.cgm.utils.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class ExportBottomSheetDialog extends BottomSheetDialog {

    private RecyclerView mListView;

    private ExportSelectDeviceAdapter mExportSelectDeviceAdapter;

    public ExportBottomSheetDialog(Context context) {
        this(context, R.style.AppBottomSheetDialogTheme);
    }

    public ExportBottomSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected void initView() {
        setContentView(R.layout.dialog_export_sheet);
        mListView = findViewById(R.id.bottom_sheet_list);
        // The adapter starts with no data, so rows appear only after setDevice.
        mExportSelectDeviceAdapter = new ExportSelectDeviceAdapter(getContext(), R.layout.item_export_data_device, null);
        mListView.setAdapter(mExportSelectDeviceAdapter);
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setDevice(List<CGMDeviceController> items) {
        // A null list shows a toast and leaves the adapter's previous contents in place. An empty
        // list is still passed through.
        if (items == null) {
            ToastUtils.showToast(getContext().getString(R.string.export_data_no_device));
            return;
        }
        mExportSelectDeviceAdapter.refreshAdapter(items);
    }

    public void setOnDeviceSelectListener(ExportSelectDeviceAdapter.OnDeviceSelectListener listener) {
        // Only forwarded; the dialog keeps no reference to the listener.
        mExportSelectDeviceAdapter.setOnDeviceSelectListener(listener);
    }


}
