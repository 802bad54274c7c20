/*
 * Binds LanguageType constants to rows showing the name, a selection indicator and a divider. A
 * tap moves the selection flag to the tapped constant across the whole list, redraws every row,
 * and then calls the listener with the position and constant. The flags shown at first are the
 * ones LanguageViewModel set, so the saved language is marked initially.
 */
package com.renlera.cgm.module.language.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlera.cgm.R;
import com.renlera.cgm.base.BaseAdapter;
import com.renlera.cgm.base.BaseViewHolder;
import com.renlera.cgm.module.language.LanguageType;

public class LanguageAdapter extends BaseAdapter<LanguageType> {

    private OnLanguageItemClickListener onLanguageItemClickListener;

    public LanguageAdapter(Context context) {
        // Starts with no data; LanguageAct fills it through refreshAdapter.
        super(context, R.layout.item_language, null);
    }

    @Override
    public void bind(BaseViewHolder viewHolder, LanguageType itemData, int position) {
        TextView languageTxTv = (TextView) viewHolder.getView(R.id.item_language_tx);
        ImageView indicatorImg = (ImageView) viewHolder.getView(R.id.item_language_indicator_img);
        View gapView = viewHolder.getView(R.id.item_gap);
        indicatorImg.setVisibility(itemData.isSelected() ? View.VISIBLE : View.INVISIBLE);
        languageTxTv.setText(itemData.getLanguage());
        // Hides the gap under the last row only; with seven items, position 6 hides it.
        gapView.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        viewHolder.itemView.setOnClickListener(v -> {
            setSelectedLanguage(itemData);
            if (onLanguageItemClickListener != null) {
                // Passes the position captured when the row was bound.
                onLanguageItemClickListener.onLanguageItemClicked(position, itemData);
            }
        });
    }

    public void setSelectedLanguage(LanguageType selectedLanguage) {
        for (LanguageType item : mDataList) {
            // Identity comparison suffices because each language is a single enum instance.
            item.setSelected(item == selectedLanguage);
        }
        notifyDataSetChanged();
    }

    public void setOnLanguageItemClickListener(OnLanguageItemClickListener onLanguageItemClickListener) {
        this.onLanguageItemClickListener = onLanguageItemClickListener;
    }

    public interface OnLanguageItemClickListener {
        void onLanguageItemClicked(int position, LanguageType selectLanguage);
    }
}
