/*
 * Binds one event row: the date from the first content slot, a background chosen by row position,
 * and a type-specific icon and text. The bean's content list is read by fixed slots, slot 1 being
 * the main value and a later slot an optional note. Only the main value is tinted with the deep
 * text color.
 */
package com.renlera.cgm.module.event.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlera.cgm.R;
import com.renlera.cgm.base.BaseAdapter;
import com.renlera.cgm.base.BaseViewHolder;
import com.renlera.cgm.base.bean.home.EventItemBean;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.Tools;

public class EventAdapter extends BaseAdapter<EventItemBean> {

    public EventAdapter(Context context, int layoutId, Object presenter) {
        super(context, layoutId, presenter);
    }

    @Override
    public void bind(BaseViewHolder holder, EventItemBean data, int pos) {
        // Slot 0 of every event's content list is the event time, so every type needs at least
        // that slot.
        holder.setText(R.id.tv_date, Tools.getTimes(data.getContent().get(0)));

        // Position 0 is checked first, so a single-row list gets the top background, not the
        // bottom one.
        if (pos == 0) {
            holder.getView(R.id.rel_content).setBackgroundResource(R.drawable.bg_item_event_top);
        } else if (pos == mDataList.size() - 1) {
            holder.getView(R.id.rel_content).setBackgroundResource(R.drawable.bg_item_event_bottom);
        } else {
            holder.getView(R.id.rel_content).setBackgroundResource(R.drawable.bg_item_event);
        }

        ImageView imageView = (ImageView) holder.getView(R.id.iv_type);
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        imageView.setVisibility(View.VISIBLE);
        SpannableString spannableString = null;//字体样式
        String name = "";
        String value;
        switch (data.getType()) {
            case "diet":
                imageView.setImageResource(R.mipmap.icon_meal);
                // The note in slot 2 is optional; when it is absent or empty, name stays empty and
                // only the value and padding are shown.
                if (data.getContent().size() > 2 && !Tools.isNullOrEmpty(data.getContent().get(2)))
                    name = data.getContent().get(2);
                spannableString = new SpannableString(data.getContent().get(1) + "    " + name);
                // The span covers only the slot 1 text, from index 0 to its length, so the note
                // after the four spaces keeps the default color.
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_deep_color)),
                        0, data.getContent().get(1).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
                break;
            case "medication":
                imageView.setImageResource(R.mipmap.icon_medicine);
                if (data.getContent().size() > 2 && !Tools.isNullOrEmpty(data.getContent().get(2)))
                    name = data.getContent().get(2);
                spannableString = new SpannableString(data.getContent().get(1) + "    " + name);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_deep_color)),
                        0, data.getContent().get(1).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
                break;

            case "sports":
                imageView.setImageResource(R.mipmap.icon_sport);
                // The sports value is a duration built from the start and end in slots 1 and 2, so
                // its note sits one slot later, in slot 3.
                value = Tools.getDateDiff(holder.itemView.getContext(),
                        data.getContent().get(1),
                        data.getContent().get(2));
                if (data.getContent().size() > 3 && !Tools.isNullOrEmpty(data.getContent().get(3)))
                    name = data.getContent().get(3);
                spannableString = new SpannableString(value + "    " + name);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_deep_color)),
                        0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
                break;
            case "insulin":
                imageView.setImageResource(R.mipmap.icon_injection);
                if (data.getContent().size() > 2 && !Tools.isNullOrEmpty(data.getContent().get(2)))
                    name = data.getContent().get(2);
                // Slot 1 is the injection time and slot 2 the dose (see EventAct), so the "U" follows the dose.
                spannableString = new SpannableString(data.getContent().get(1) + "    " + name + "U");
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_deep_color)),
                        0, data.getContent().get(1).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
                break;
            case "finger_report":
            case "finger_blood":
                // Both finger types share the same text layout and differ only in their icon.
                imageView.setImageResource(Tools.equal(data.getType(), "finger_report") ? R.mipmap.icon_finger_add : R.mipmap.icon_finger);
                if (Settings.isMmol()) {
                    // Slot 1 holds an mmol/L value; when the unit setting is mg/dL it is parsed as
                    // a float and converted before the unit is appended.
                    value = data.getContent().get(1) + "mmol/L";
                } else {
                    value = Tools.mmolToMgdl((Float.parseFloat(data.getContent().get(1)))) + "mg/dL";
                }
                if (data.getContent().size() > 2 && !Tools.isNullOrEmpty(data.getContent().get(2)))
                    name = data.getContent().get(2);
                spannableString = new SpannableString(value + "    " + name);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_deep_color)),
                        0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
                break;
            case "other":
                // Other events hide the icon and show slot 1 as plain text with no colored span.
                imageView.setVisibility(View.GONE);
                spannableString = new SpannableString((CharSequence) data.getContent().get(1));
                break;
            default:
                break;
        }

        // For a type not matched above, spannableString is still null, so the content text is
        // cleared instead of keeping a recycled row's old text.
        tvContent.setText(spannableString);
    }
}
