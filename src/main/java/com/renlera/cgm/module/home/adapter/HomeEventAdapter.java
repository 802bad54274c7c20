/*
 * Lists home-screen events, capped at ten event rows plus a trailing "more" row, or a single
 * placeholder row when there are no events. getItemCount and getItemViewType share the PAGE_SZIE
 * cap to decide the row count and which of three layouts each position uses, and onBindViewHolder
 * wires taps to the registered listener, event rows passing their item. Each EventItemBean carries
 * its data as a list of strings, index 0 being the time, which setEventView formats into one line
 * whose leading value is drawn in the deep event colour.
 */
package com.renlera.cgm.module.home.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.home.EventItemBean;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class HomeEventAdapter extends RecyclerView.Adapter<HomeEventAdapter.ViewHodler> {

    /**
     * At most this many events are shown; the position equal to this value is the "more" row.
     */
    private final static int PAGE_SZIE = 10;
    private static final int VIEW_TYPE_NODATA = 0;
    private static final int VIEW_EVENT_DATA = 1;
    private static final int VIEW_MOER = 2;
    /**
     * May be null; getItemCount and getItemViewType treat null the same as an empty list.
     */
    private List<EventItemBean> mEventData;
    private OnEventClickListener listener;

    public HomeEventAdapter(List<EventItemBean> data) {
        mEventData = data;
    }

    /**
     * The incoming items are copied before clear(), so passing the list already held keeps them. A
     * list given to the constructor is held by reference and is changed here as well.
     */
    public void setData(List<EventItemBean> data) {
        if (mEventData == null) {
            mEventData = new ArrayList<>();
        }
        List<EventItemBean> items = new ArrayList<>(data);
        mEventData.clear();
        mEventData.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns the three constants below, so layoutId is always replaced
        // before inflating.
        int layoutId = 0;
        switch (viewType) {
            case VIEW_TYPE_NODATA:
                layoutId = R.layout.item_event_empty;
                break;
            case VIEW_EVENT_DATA:
                layoutId = R.layout.item_event;
                break;
            case VIEW_MOER:
                layoutId = R.layout.item_event_more;
                break;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHodler holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_EVENT_DATA:
                // Event rows only occur below PAGE_SZIE and below the list size, so this index is
                // always within the list.
                EventItemBean event = mEventData.get(position);
                // The listener field is read at click time, so a listener set after binding still
                // receives taps; with none set, taps are ignored.
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null)
                        listener.onEventClicked(event);
                });
                setEventView(holder, event);
                break;
            case VIEW_MOER:
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null)
                        listener.onMoreEventCLicked();
                });
                break;
            case VIEW_TYPE_NODATA:
                break;
        }
    }

    private void setEventView(ViewHodler hodler, EventItemBean item) {
        // Index 0 of the content list is always read as the event time, so every event needs at
        // least one entry.
        hodler.time.setText(Tools.getTimes(item.getContent().get(0)));
        // Only "other" hides the icon; an unlisted type keeps it visible without setting a new
        // image, so it shows whatever the reused holder last had.
        hodler.icon.setVisibility(item.getType().equals("other") ? View.GONE : View.VISIBLE);
        SpannableString content = null;
        switch (item.getType()) {
            case "insulin":
                hodler.icon.setImageResource(item.getIconResId());
                // Insulin line is the main value from index 1, four spaces, the optional dose from
                // index 2, then "U", with only the main value coloured. Example: content [t,
                // "Rapid", "6"] gives "Rapid    6U" with the first five characters coloured; with
                // no dose it reads "Rapid    U".
                String u = item.getContent().size() > 2 && !Tools.isNullOrEmpty(item.getContent().get(2)) ? item.getContent().get(2) : "";
                String insulinContent = item.getContent().get(1) + "    " + u + "U";
                content = new SpannableString(insulinContent);
                content.setSpan(new ForegroundColorSpan(hodler.getColor(R.color.event_deep)), 0, item.getContent().get(1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case "sports":
                hodler.icon.setImageResource(item.getIconResId());
                // Sports line starts with the duration text built from indexes 1 and 2, which is
                // the coloured part, followed by the remark from index 3 when present.
                String sportsTime = Tools.getDateDiff(hodler.getContext(), item.getContent().get(1), item.getContent().get(2));
                String sportsRemark = item.getContent().size() > 3 && !Tools.isNullOrEmpty(item.getContent().get(3)) ? item.getContent().get(3) : "";
                String sportsContent = sportsTime + "    " + sportsRemark;
                content = new SpannableString(sportsContent);
                content.setSpan(new ForegroundColorSpan(hodler.getColor(R.color.event_deep)), 0, sportsTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case "finger_report":
            case "finger_blood":
                hodler.icon.setImageResource(item.getIconResId());
                String glucose;
                if (item.getContent().size() >= 5) {// values already stored per unit
                    glucose = Settings.isMmol() ? item.getContent().get(3) : item.getContent().get(4);
                } else {// convert the stored value to the selected unit
                    // Float.valueOf throws NumberFormatException when index 1 is not a number.
                    float glucoV = Float.valueOf(item.getContent().get(1));
                    glucose = String.valueOf(Settings.isMmol() ? glucoV : Tools.mmolToMgdl(glucoV));
                }
                // The unit string is joined to the value before the span length is taken, so
                // number and unit are coloured together; the remark then comes from index 2.
                String glucoseContent = glucose + hodler.getString(Settings.isMmol() ? R.string.glucose_unit_mmol : R.string.glucose_unit_mgdl);
                String glucoseRemark = item.getContent().size() > 2 && !Tools.isNullOrEmpty(item.getContent().get(2)) ? item.getContent().get(2) : "";
                String fullContent = glucoseContent + "    " + glucoseRemark;
                content = new SpannableString(fullContent);
                content.setSpan(new ForegroundColorSpan(hodler.getColor(R.color.event_deep)), 0, glucoseContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case "diet":
                hodler.icon.setImageResource(item.getIconResId());
                // Diet and medication use the insulin layout without a unit: coloured main value
                // from index 1, then the optional remark from index 2.
                String dietRemark = item.getContent().size() > 2 && !Tools.isNullOrEmpty(item.getContent().get(2)) ? item.getContent().get(2) : "";
                String dietContent = item.getContent().get(1) + "    " + dietRemark;
                content = new SpannableString(dietContent);
                content.setSpan(new ForegroundColorSpan(hodler.getColor(R.color.event_deep)), 0, item.getContent().get(1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case "medication":
                hodler.icon.setImageResource(item.getIconResId());
                String medicationRemark = item.getContent().size() > 2 && !Tools.isNullOrEmpty(item.getContent().get(2)) ? item.getContent().get(2) : "";
                String medicationContent = item.getContent().get(1) + "    " + medicationRemark;
                content = new SpannableString(medicationContent);
                content.setSpan(new ForegroundColorSpan(hodler.getColor(R.color.event_deep)), 0, item.getContent().get(1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case "other":
                // "other" shows index 1 alone, with no coloured span.
                content = new SpannableString(item.getContent().get(1));
                break;
        }
        // For a type not listed above content stays null, and the text view receives null.
        hodler.content.setText(content);
    }

    @Override
    public int getItemCount() {
        // Example: 15 events give 11 rows, positions 0 to 9 events and position 10 the "more" row;
        // exactly 10 events also give 11; 4 events give 4 rows and no "more" row.
        if (Tools.isNullOrEmpty(mEventData)) {
            return 1;//还是给他1，不然会看不到“没有数据”
        } else {
            if (mEventData.size() < PAGE_SZIE) {
                return mEventData.size();
            } else {
                return PAGE_SZIE + 1;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null or empty data maps to the placeholder, which getItemCount places at position 0
        // only.
        if (Tools.isNullOrEmpty(mEventData)) {
            return VIEW_TYPE_NODATA;
        } else {
            if (position < PAGE_SZIE) {
                return VIEW_EVENT_DATA;
            } else {
                return VIEW_MOER;
            }
        }
    }

    public void setEventClickListener(OnEventClickListener listener) {
        this.listener = listener;
    }

    /**
     * Tap callbacks: one for an event row with its item, one for the "more" row.
     */
    public interface OnEventClickListener {
        void onMoreEventCLicked();

        void onEventClicked(EventItemBean event);
    }

    /**
     * Caches the row's context so setEventView can resolve colours and strings from the holder
     * alone.
     */
    public static final class ViewHodler extends RecyclerView.ViewHolder {
        private Context context;
        private TextView time;
        private ImageView icon;
        private TextView content;

        public ViewHodler(View itemView) {
            super(itemView);
            context = itemView.getContext();
            time = itemView.findViewById(R.id.tv_date);
            icon = itemView.findViewById(R.id.iv_type);
            content = itemView.findViewById(R.id.tv_content);
        }

        public Context getContext() {
            return context;
        }

        public int getColor(int colorRes) {
            return context.getResources().getColor(colorRes);
        }

        public String getString(int stringRes) {
            return context.getResources().getString(stringRes);
        }
    }
}
