/*
 * Lists CGM device controllers for choosing which device to export data from. Each row shows a
 * 1-based label plus the device name, and the formatted device code. A tap reports that row's
 * controller to a listener that can be set or replaced at any time.
 */
package com.renlera.cgm.module.user;

import android.content.Context;
import android.widget.TextView;

import com.renlera.cgm.R;
import com.renlera.cgm.base.BaseAdapter;
import com.renlera.cgm.base.BaseViewHolder;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;

/**
 * 设备导出数据
 */
public class ExportSelectDeviceAdapter extends BaseAdapter<CGMDeviceController> {

    /**
     * 构造
     *
     * @param context       上下文
     * @param itemLayoutRes 条目布局
     * @param data          数据
     */
    public ExportSelectDeviceAdapter(Context context, int itemLayoutRes, Object data) {
        super(context, itemLayoutRes, data);
    }

    @Override
    public void bind(BaseViewHolder holder, CGMDeviceController data, int position) {
        TextView itemTextNameTx = (TextView) holder.getView(R.id.item_device_name_tx);
        TextView itemTextCodeTx = (TextView) holder.getView(R.id.item_device_code_tx);

        // For a null item the text views are not updated, so a recycled row keeps whatever it
        // showed before.
        if (data != null) {
            itemTextNameTx.setText(getDeviceIndex(position) + "  " + data.getDeviceInfo().getName());
            itemTextCodeTx.setText(data.getDeviceInfo().getDeviceCodeFormat());
        }

        // The listener is looked up at click time, so one set after binding still gets clicks. A
        // null item is passed through as null.
        holder.itemView.setOnClickListener(v -> {
            if (onDeviceSelectListener != null) {
                onDeviceSelectListener.onDeviceSelected(data);
            }
        });
    }

    /**
     * Turns a position into a 1-based label: position 0 gives the device_index string followed by
     * 1, and position 2 gives it followed by 3.
     */
    private String getDeviceIndex(int position) {
        return getString(R.string.device_index) + (position + 1);
    }

    private OnDeviceSelectListener onDeviceSelectListener;

    public void setOnDeviceSelectListener(OnDeviceSelectListener onDeviceSelectListener) {
        this.onDeviceSelectListener = onDeviceSelectListener;
    }

    public interface OnDeviceSelectListener {
        void onDeviceSelected(CGMDeviceController deviceController);
    }
}
