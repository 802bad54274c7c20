/*
 * Binds each SettingsBean to one settings row: icon and title always, an optional first message,
 * an optional second message that takes the place of the arrow, and a divider on every row except
 * the last.
 */
package com.renlera.cgm.module.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlera.cgm.R;
import com.renlera.cgm.base.BaseAdapter;
import com.renlera.cgm.base.BaseViewHolder;

public class UserSettingsAdapter extends BaseAdapter<SettingsBean> {
    public UserSettingsAdapter(Context context, int itemLayout, Object extras) {
        super(context, itemLayout, extras);
    }

    @Override
    public void bind(BaseViewHolder holder, SettingsBean object, int position) {
        // Every optional view is reset to its default before the bean's values are applied,
        // because recycled holders still carry the visibility set for an earlier row.
        ImageView iconImg = (ImageView) holder.getView(R.id.item_user_settings_icon_img);
        TextView titleTx = (TextView) holder.getView(R.id.item_user_settings_title_tx);
        iconImg.setImageResource(object.getIcon());
        titleTx.setText(object.getSettingTitle());

        ImageView arrowsImg = (ImageView) holder.getView(R.id.item_user_settings_arrows_img);
        TextView msg1 = (TextView) holder.getView(R.id.item_user_settings_msg1_tx);
        msg1.setVisibility(View.INVISIBLE);
        TextView msg2 = (TextView)  holder.getView(R.id.item_user_settings_msg2_tx);
        msg2.setVisibility(View.GONE);
        // Alpha 50 on the 0–255 scale draws the arrow faint.
        arrowsImg.setImageAlpha(50);
        arrowsImg.setVisibility(View.VISIBLE);

        if(!TextUtils.isEmpty(object.getMsg1())){
            msg1.setVisibility(View.VISIBLE);
            msg1.setText(object.getMsg1());
        }

        // With eight rows, positions 0–6 show the divider and position 7 hides it.
        if(position != getItemCount() - 1){
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.line).setVisibility(View.GONE);
        }

        // A non-empty msg2 hides the arrow, so such a row shows the text in its place.
        if(!TextUtils.isEmpty(object.getMsg2())){
            arrowsImg.setVisibility(View.GONE);
            msg2.setVisibility(View.VISIBLE);
            msg2.setText(object.getMsg2());
        }
    }
}
