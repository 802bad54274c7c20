/*
 * Binds each CGMData row by showing its timestamp as month, day and time, and its coefficient as
 * text.
 */
package com.renlera.cgm.module.home.adapter;

import android.content.Context;

import com.renlera.cgm.R;
import com.renlera.cgm.base.BaseAdapter;
import com.renlera.cgm.base.BaseViewHolder;
import com.renlera.cgm.module.bluetooth.bean.CGMData;

import java.text.SimpleDateFormat;

public class HistoryAdapter extends BaseAdapter<CGMData> {

    public HistoryAdapter(Context context, int layoutId, Object listener) {
        super(context, layoutId, listener);
    }

    @Override
    public void bind(BaseViewHolder holder, CGMData data, int position) {
        String format = "yyyy-MM-dd HH:mm";
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String constdate = formatter.format(data.getTimestamp());
        // The "yyyy-MM-dd HH:mm" pattern puts the four-digit year and its dash in the first five
        // characters, so substring(5) leaves "MM-dd HH:mm".
        if (constdate.length() > 5) {
            holder.setText(R.id.date, constdate.substring(5, constdate.length()));
        }

        holder.setText(R.id.value, data.getCoefficient() + "");
    }

}
