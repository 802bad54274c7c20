/*
 * Binds message beans to item_message rows: the icon stamped on the bean by MessageAct, the
 * content text, and the time formatted by Tools.getMessageTime.
 */
package com.renlera.cgm.module.message.adapter;

import android.content.Context;

import com.renlera.cgm.R;
import com.renlera.cgm.base.BaseAdapter;
import com.renlera.cgm.base.BaseViewHolder;
import com.renlera.cgm.base.bean.message.MessageBean;
import com.renlera.cgm.utils.Tools;

public class MessageAdapter extends BaseAdapter<MessageBean> {

    public MessageAdapter(Context context) {
        // Starts with null data; the list is filled later through the base adapter when pages
        // arrive.
        super(context, R.layout.item_message, null);
    }

    @Override
    public void bind(BaseViewHolder holder, MessageBean data, int position) {
        holder.setImageResource(R.id.iv_icon, data.getIconResId());
        holder.setText(R.id.tv_content, data.getContent());
        holder.setText(R.id.tv_time, Tools.getMessageTime(data.getTime()));
    }
}
