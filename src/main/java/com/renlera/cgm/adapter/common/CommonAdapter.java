/*
 * Shows a list in a RecyclerView with one row layout for every item: onCreateViewHolder inflates
 * mLayoutId into a CommonViewHolder, onBindViewHolder passes that row's item and position to the
 * subclass's bindData, and getItemCount sizes the list from the list object the caller handed in.
 */
package com.renlera.cgm.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list of one row layout; subclasses fill each row in bindData. The list is held as given, so
 * changes to it show after updateData().
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    private final Context mContext;
    private final List<T> mData;
    private final int mLayoutId;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        mContext = context;
        mData = data;
        mLayoutId = layoutId;
    }

    public abstract void bindData(CommonViewHolder holder, T data, int position);

    public void updateData() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout's params are applied.
        return new CommonViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        bindData(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound.
        return mData == null ? 0 : mData.size();
    }
}
