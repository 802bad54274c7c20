/*
 * Wraps one inflated row, looks up child views by id on each call, and turns clicks and long
 * clicks on the whole row into calls on an OnCommonItemEventListener.
 */
package com.renlera.cgm.adapter.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a CommonAdapter: finds its views by id and reports clicks on the row.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    public CommonViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setCommonClickListener(OnCommonItemEventListener listener) {
        // getAdapterPosition is read at click time rather than at bind time, so it follows rows
        // that have moved; during a layout change it can be RecyclerView.NO_POSITION.
        itemView.setOnClickListener(v -> listener.onItemClick(v, getAdapterPosition()));
        itemView.setOnLongClickListener(v -> {
            // The long click passes the row view's id, not the view, and returning true consumes
            // it so no plain click follows.
            listener.onItemLongClick(v.getId(), getAdapterPosition());
            return true;
        });
    }

    public interface OnCommonItemEventListener {
        void onItemClick(View v, int position);

        void onItemLongClick(int itemId, int position);
    }
}
