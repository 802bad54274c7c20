/*
 * Lists RouteBean rows with a selection indicator and single-choice behaviour. bind shows the
 * indicator for the selected bean and hides the divider under the last row. A row tap marks that
 * bean alone as selected, redraws the list and then reports the position and bean to the listener.
 */
package com.renlera.cgm.module.login.settings.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlera.cgm.R;
import com.renlera.cgm.base.BaseAdapter;
import com.renlera.cgm.base.BaseViewHolder;

public class RouteAdapter extends BaseAdapter<RouteBean> {

    private OnRouteItemClickListener onRouteItemClickListener;

    public RouteAdapter(Context context) {
        super(context, R.layout.item_route, null);
    }

    @Override
    public void bind(BaseViewHolder holder, RouteBean data, int position) {
        TextView rtLauguageTx = (TextView) holder.getView(R.id.item_route_tx);
        ImageView rtLauguageIndicatorImg = (ImageView) holder.getView(R.id.item_route_indicator_img);
        View view = holder.getView(R.id.item_gap);

        rtLauguageIndicatorImg.setVisibility(data.isSelected() ? View.VISIBLE : View.INVISIBLE);
        rtLauguageTx.setText(data.getTitle());
        // The divider is hidden only on the last row: with three routes, position 2 has no gap
        // below it.
        view.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        // The position and bean are captured at bind time; notifyDataSetChanged after each
        // selection rebinds every row, so the captured values are refreshed.
        holder.itemView.setOnClickListener(v -> {
            setSelectedLanguage(data);
            if (onRouteItemClickListener != null) {
                onRouteItemClickListener.onRouteItemClicked(position, data);
            }
        });
    }

    /**
     * Compares by reference, so only the exact instance passed in is selected; an equal but
     * different bean would leave every row unselected.
     */
    public void setSelectedLanguage(RouteBean languageType) {
        for (RouteBean lt : mDataList) {
            lt.setSelected(lt == languageType);
        }
        notifyDataSetChanged();
    }

    /**
     * A null listener is allowed, because bind checks it before calling.
     */
    public void setOnOnRouteItemClickListener(OnRouteItemClickListener onRouteItemClickListener) {
        this.onRouteItemClickListener = onRouteItemClickListener;
    }

    public interface OnRouteItemClickListener {
        void onRouteItemClicked(int position, RouteBean selectRoute);
    }
}
