/*
 * A ViewHolder that finds child views by id, caches each lookup, and builds setters for text,
 * images, background alpha and visibility on top of that lookup. It also carries the row's data
 * binding, set by BaseAdapter, and declares the two listener interfaces the adapter calls with the
 * holder, position, item and type object.
 */
package com.renlera.cgm.base;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Created lazily by the first getView, then reused for the holder's lifetime.
     */
    private SparseArray<View> mViewSparseArray;
    public ViewDataBinding binding;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V getView(int viewId) {
        if (mViewSparseArray == null) {
            mViewSparseArray = new SparseArray<>();
        }

        View ret = mViewSparseArray.get(viewId);
        if (ret == null) {
            ret = itemView.findViewById(viewId);
            mViewSparseArray.put(viewId, ret);
        }

        // The cast is unchecked, so asking for the wrong view type throws ClassCastException at
        // the caller's assignment; a missing id is cached as null and searched again next time.
        return (V) ret;
    }

    /**
     * The int is taken as a string resource id, not a number to display.
     */
    public void setText(int viewId, int text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }
    public void setText(int viewId, String  text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }

    public void setBackgroundAlpha(int viewId, int alpha) {
        View view = getView(viewId);
        // mutate keeps the alpha change from affecting other views sharing the drawable. The view
        // needs a background, and alpha runs from 0 to 255.
        view.getBackground().mutate().setAlpha(alpha);
    }

    public int getColor(int id) {
        return itemView.getResources().getColor(id);
    }

    public void setVisibility(int viewId,boolean isShow) {
        if (isShow) {
            getView(viewId).setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the view from layout, unlike INVISIBLE.
            getView(viewId).setVisibility(View.GONE);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(BaseViewHolder viewHolder, int position, T itemData,Object type);
        void onItemLongClick(BaseViewHolder viewHolder, int position, T itemData,Object type);
    }

    public interface OnItemViewClickListener<T> {
        void onItemViewClick(BaseViewHolder viewHolder, View view, int position, T itemData,Object type);
        void onItemViewLongClick(BaseViewHolder viewHolder, View view, int position, T itemData,Object type);
    }

}
