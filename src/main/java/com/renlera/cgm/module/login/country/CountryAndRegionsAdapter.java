/*
 * Binds one CountryAndRegions per row, showing its resolved name and plus-prefixed dialling code.
 */
package com.renlera.cgm.module.login.country;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renlera.cgm.R;
import com.renlera.cgm.base.BaseAdapter;
import com.renlera.cgm.base.BaseViewHolder;

public class CountryAndRegionsAdapter extends BaseAdapter<CountryAndRegions> {
    public CountryAndRegionsAdapter(Context context, int itemLayoutId, Object tag) {
        super(context, itemLayoutId, tag);
    }

    @Override
    public void bind(BaseViewHolder holder, CountryAndRegions itemData, int position) {
        TextView nameTx = (TextView) holder.getView(R.id.item_country_name_tx);
        TextView phoneTx = (TextView) holder.getView(R.id.item_country_phone_tx);
        View gap = holder.getView(R.id.item_country_gap);

        nameTx.setText(getString(itemData.nameResId));
        // The plus sign is prepended here, so a resource value of 1 displays as +1.
        phoneTx.setText("+" + getString(itemData.phoneNumResId));

        // Hides the divider only on the last row. With three items, position 2 gets INVISIBLE,
        // which keeps its space but draws nothing.
        gap.setVisibility(position == getItemCount()-1 ? View.INVISIBLE : View.VISIBLE);
    }
}
