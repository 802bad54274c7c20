/*
 * Shows one row per message category with its icon, title, latest-message time and a description,
 * and reports row taps to a registered listener. setData refills the held list in place and
 * refreshes every row, while getItemCount reports no rows for a null or empty list, so binding
 * never reads a missing list.
 */
package com.renlera.cgm.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;
import com.renlera.cgm.module.message.MessageCategoryData;
import com.renlera.cgm.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class MessageTypeAdapter extends RecyclerView.Adapter<MessageTypeAdapter.ViewHodler> {
    private final static String TAG = "---MessageTypeAdapter";
    /**
     * May be null until setData runs; getItemCount then returns 0, so onBindViewHolder never reads
     * it in that state.
     */
    private List<MessageCategoryData> mTypeData;
    private OnMessageTypeClickListener listener;

    public MessageTypeAdapter(List<MessageCategoryData> data) {
        mTypeData = data;
    }

    /**
     * The incoming items are copied before clear(), so passing the list already held keeps them. A list given
     * to the constructor is held by reference and is emptied and refilled here.
     */
    public void setData(List<MessageCategoryData> data) {
        if (mTypeData == null) {
            mTypeData = new ArrayList<>();
        }
        List<MessageCategoryData> items = new ArrayList<>(data);
        mTypeData.clear();
        mTypeData.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = R.layout.item_message_type;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHodler holder, int position) {
        MessageCategoryData category = mTypeData.get(position);
        Log.d(TAG, "onBindViewHolder(): category = " + category);
        holder.icon.setImageResource(category.getIconResId());
        holder.title.setText(category.getTitleResId());
        // A timestamp of 0 hides the time with INVISIBLE rather than GONE, so the view keeps its
        // layout space and the neighbouring text does not shift; the text is still set either way.
        holder.time.setVisibility(category.getTimestamp() == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.time.setText(Tools.getMessageTime(category.getTimestamp()));
        // Null or empty content falls back to the category's hint string resource, so a category
        // without messages shows its hint text.
        holder.desc.setText(TextUtils.isEmpty(category.getContent()) ? holder.getString(category.getHintResId()) : category.getContent());
        // The listener field is read at click time, so one set after binding still receives taps;
        // with none set, taps are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null)
                listener.onMessageTypeClicked(category);
        });
    }

    @Override
    public int getItemCount() {
        if (Tools.isNullOrEmpty(mTypeData)) {
            return 0;
        } else {
            return mTypeData.size();
        }
    }

    public void setMessageTypeClickListener(OnMessageTypeClickListener listener) {
        this.listener = listener;
    }

    public interface OnMessageTypeClickListener {
        void onMessageTypeClicked(MessageCategoryData c);
        void onMoreMessageClicked();
    }

    /**
     * Caches the row's context so getString can resolve the hint resource during binding.
     */
    public static final class ViewHodler extends RecyclerView.ViewHolder {
        private Context context;
        private ImageView icon;
        private TextView title;
        private TextView time;
        private TextView desc;

        public ViewHodler(View itemView) {
            super(itemView);
            context = itemView.getContext();
            icon = itemView.findViewById(R.id.item_message_type_icon);
            title = itemView.findViewById(R.id.item_message_type_title_tx);
            time = itemView.findViewById(R.id.item_message_type_time_tx);
            desc = itemView.findViewById(R.id.item_message_type_desc_tx);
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
