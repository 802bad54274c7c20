/*
 * Shows a strip of index letters and keeps one highlighted, tied to the ExpandableListView of
 * country groups. Letter index doubles as group position: tapping letter n selects group n, and
 * getLetter and updateLetter map a group position back to a letter, so the letters must line up
 * one to one with the groups. selectedIndex is the only selection state, and it changes through
 * updateSelected, which refreshes just the old and new rows.
 */
package com.renlera.cgm.module.login.country2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;
import com.renlera.cgm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryLetterAdapter extends RecyclerView.Adapter<CountryLetterAdapter.CountryLetterViewHolder> {

    private Context mContext;

    private List<String> letters;

    private int selectedIndex = 0;

    private ExpandableListView mListView;

    public CountryLetterAdapter(Context context,boolean isCn,ExpandableListView listView) {
        mContext = context;
        letters = new ArrayList<>();
        String[] tempLetters = null;
        if (isCn) {
            // Depending on the Java version, split("") can yield an empty leading string, which
            // the loop below drops. The first set has 21 letters, the second 25.
            tempLetters = "ABCDEFGHJKLMNPRSTWXYZ".split("");
        }else {
            tempLetters = "ABCDEFGHIJKLMNOPQRSTUVWYZ".split("");
        }
        for (String tempLetter : tempLetters) {
            if (!StringUtils.isEmpty(tempLetter)) {
                letters.add(tempLetter);
            }
        }
        mListView = listView;
    }

    /**
     * An out-of-range position, such as -1 or 21 when 21 letters exist, returns the caller's
     * currentLetter instead of throwing.
     */
    public String getLetter(int groupPosition, String currentLetter) {
        if (groupPosition < 0 || groupPosition >= letters.size()) {
            return currentLetter;
        }
        return letters.get(groupPosition);
    }

    public void updateLetter(int groupPosition, String currentLetter) {
        // Skips work when the highlighted letter already equals currentLetter ignoring case, or
        // when the position has no letter. For example, with B highlighted and currentLetter "b",
        // nothing changes.
        if (letters.get(selectedIndex).equalsIgnoreCase(currentLetter) || groupPosition < 0 || groupPosition >= letters.size()) {
            return;
        }
        // The new highlight comes from groupPosition, not from currentLetter.
        updateSelected(selectedIndex,groupPosition);
    }

    @Override
    public CountryLetterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_letter_item, parent, false);
        return new CountryLetterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryLetterViewHolder holder, int position) {
        holder.letter.setText(letters.get(position));
        if (position == selectedIndex) {
            // Selected rows get white text on the rounded background. Other rows must get their
            // colour and a transparent background set explicitly, because bound views are
            // recycled.
            holder.letter.setTextColor(0xffffffff);
            holder.letter.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_background));
        }else {
            holder.letter.setTextColor(mContext.getResources().getColor(R.color.country_letter_font));
            holder.letter.setBackgroundColor(0);
        }

        // The position is read at click time with getAdapterPosition instead of being captured
        // from position, so it stays right if rows move after binding.
        holder.letter.setOnClickListener(v-> {
            // 更改选中状态
            updateSelected(selectedIndex,holder.getAdapterPosition());
            // 实现页面滚动
            mListView.setSelectedGroup(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return letters.size();
    }

    static class CountryLetterViewHolder extends RecyclerView.ViewHolder {
        TextView letter;

        CountryLetterViewHolder(View itemView) {
            super(itemView);
            this.letter = itemView.findViewById(R.id.tv_letter);
        }
    }

    /**
     * Both rows are restyled by onBindViewHolder, now or when they are next shown.
     */
    private void updateSelected(int before, int after) {
        // Stores the new index before notifying, so both rebinds see it. If before equals after,
        // the same row is simply refreshed twice.
        selectedIndex = after;
        notifyItemChanged(before);
        notifyItemChanged(after);
    }
}
