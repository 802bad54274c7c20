/*
 * Binds each SoftwareInfoBean to a list row. A row shows its title and value text, an arrow only
 * when the row has no value, and an update marker. The marker, and a red " 立即更新" suffix after the
 * value, appear only on the row titled "软件版本", and only after showUpdateHint has set hasUpdate and
 * redrawn the list.
 */
package com.renlera.cgm.module.user.software.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlera.cgm.R;
import com.renlera.cgm.base.BaseAdapter;
import com.renlera.cgm.base.BaseViewHolder;
import com.renlera.cgm.utils.Tools;

/**
 *
 * 关于Adapter
 */
public class SoftwareInfoAdapter extends BaseAdapter<SoftwareInfoBean> {
    private boolean hasUpdate;

    public SoftwareInfoAdapter(Context mContext, int layoutId, Object data) {
        super(mContext, layoutId, data);
    }

    @Override
    public void bind(BaseViewHolder helper, SoftwareInfoBean softwareInfoBean, int position) {
        ImageView ivArrows = helper.getView(R.id.item_software_arrows_img);
        TextView tvTitle = helper.getView(R.id.item_software_title_tx);
        TextView tvMsg = helper.getView(R.id.item_software_msg_tx);
        View viewUptate = helper.getView(R.id.item_software_tips);
        tvTitle.setText(softwareInfoBean.getTitle());

        // Hidden on every bind because row views are recycled; without this reset, a reused view
        // could keep the marker from an earlier row.
        viewUptate.setVisibility(View.GONE);
        tvMsg.setText(softwareInfoBean.getMsg());
        // Rows that carry a value are plain information. Rows whose message is null or empty show
        // the arrow, marking them as rows that lead somewhere.
        ivArrows.setVisibility(Tools.isNullOrEmpty(softwareInfoBean.getMsg()) ? View.VISIBLE : View.GONE);

        // Compares against a fixed title text, so the update styling applies only when the
        // resource title matches it exactly.
        if (Tools.equal(softwareInfoBean.getTitle(), "软件版本")) {
            if (hasUpdate) {
                viewUptate.setVisibility(View.VISIBLE);
                SpannableString spanText = new SpannableString(" 立即更新");
                spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#D73949")), 0, spanText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // Appending after setText puts the colored span after the value, for example
                // "1.2.0(12) 立即更新".
                tvMsg.append(spanText);
            }
        }
    }

    /**
     * Sets the flag for the whole adapter and redraws every row, so the version row picks up the
     * update styling on its next bind.
     */
    public void showUpdateHint() {
        this.hasUpdate = true;
        notifyDataSetChanged();
    }
}
