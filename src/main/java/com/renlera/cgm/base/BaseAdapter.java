/*
 * A generic RecyclerView adapter that keeps its items in its own list, inflates every row from the
 * single layout given at construction, and leaves filling each row to the subclass's bind. Data
 * comes in through the refreshAdapter overloads, which replace or append items and fire the
 * matching notify calls. onBindViewHolder then fetches the item by position, wires the row's click
 * listeners and calls bind. The type object passed to the constructor is handed back with every
 * click, so one listener can serve several adapters.
 */
package com.renlera.cgm.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

// 万能适配器
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected int mItemLayoutRes;
    /**
     * Starts empty and is never reassigned. getDataList returns this same object, so edits made
     * through it skip the notify calls.
     */
    protected List<T> mDataList;
    protected LayoutInflater mLayoutInflater;
    protected Object mType;//类型，点击时回传给监听器
    private BaseViewHolder.OnItemClickListener<T> mOnItemClickListener;
    private BaseViewHolder.OnItemViewClickListener<T> mOnItemViewClickListener;
    /**
     * Only the binding of the most recently created row, overwritten on each onCreateViewHolder; a
     * specific row's binding is on its BaseViewHolder.
     */
    public ViewDataBinding binding;

    public BaseAdapter(Context context, int itemLayoutRes,Object type) {
        mContext = context;
        mItemLayoutRes = itemLayoutRes;
        mType = type;
        mDataList = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(context);
    }
    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemViewClickListener(BaseViewHolder.OnItemViewClickListener<T> onItemViewClickListener) {
        mOnItemViewClickListener = onItemViewClickListener;
    }

    //首页时替换数据，否则追加到末尾
    public void refreshAdapter(List<T> dataList,boolean isFirst) {
        // isFirst replaces everything. Otherwise the old size is read before addAll: with 10 rows
        // and 10 new items, positions 10 to 19 are reported inserted. dataList must not be null in
        // either branch.
        if (isFirst) {
            mDataList.clear();
            mDataList.addAll(dataList);
            notifyDataSetChanged();
        }else {
            int size = mDataList.size();
            mDataList.addAll(dataList);
            notifyItemRangeInserted(size, dataList.size());
        }
    }

    //显示所有的数据，不论几页
    public void refreshAdapter(List<T> dataList){
        // A null list leaves the current rows untouched, while an empty list clears them.
        if (dataList == null) {
            return;
        }
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mDataList.remove(position);
        notifyItemRemoved(position);
        // Later rows are rebound so that their click listeners, which capture position at bind
        // time, get the shifted positions.
        notifyItemRangeChanged(position, mDataList.size());
    }

    public void clearAdaper() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public boolean isNonEmpty() {
        return !mDataList.isEmpty();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void refreshAdapter(int position) {
        // Only redraws the row; the caller must change the item in the list first.
        notifyItemChanged(position);
    }

    public T getItemDataByPosition(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return mDataList.get(position);
    }

    public Context getContext() {
        return mContext;
    }

    public String getString(int resId) {
        return mContext.getString(resId);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        binding = DataBindingUtil.inflate(mLayoutInflater, mItemLayoutRes, viewGroup, false);
        // When DataBindingUtil gives no binding, the layout is inflated plainly and the holder's
        // binding stays null.
        View itemView = binding != null ? binding.getRoot() : mLayoutInflater.inflate(mItemLayoutRes, viewGroup, false);
        BaseViewHolder ret = new BaseViewHolder(itemView);
        ret.binding = binding;
        return ret;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        T itemData = mDataList.get(position);
        // Click wiring runs before bind, so a subclass can replace these listeners on itemView
        // inside bind.
        setOnItemClickListener(viewHolder, itemData, position);
        bind(viewHolder, itemData, position);
    }

    public abstract void bind(BaseViewHolder viewHolder, T itemData, int position);

    protected void setOnItemClickListener(final BaseViewHolder viewHolder, final T itemData, final int position) {
        // Context 自身实现了监听接口时优先使用它
        if (mContext instanceof BaseViewHolder.OnItemClickListener) {
            // A Context implementing the interface overrides any listener set through the setter,
            // and this happens again on every bind.
            mOnItemClickListener = (BaseViewHolder.OnItemClickListener<T>) mContext;
        }

        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(viewHolder, position, itemData,mType);
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(viewHolder, position, itemData,mType);
                    // Returning true consumes the long press, so the plain click does not also
                    // fire.
                    return true;
                }
            });

        }
    }

    /**
     * Not called by this class; a subclass calls it from bind for a child view, which is handed
     * back to the listener so clicks can be told apart by view.
     */
    protected void setOnItemViewClickListener(final BaseViewHolder viewHolder, View itemView, final T itemData, final int position) {
        // Context 自身实现了监听接口时优先使用它
        if (mContext instanceof BaseViewHolder.OnItemViewClickListener) {
            mOnItemViewClickListener = (BaseViewHolder.OnItemViewClickListener<T>) mContext;
        }

        if (mOnItemViewClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemViewClickListener.onItemViewClick(viewHolder, itemView, position, itemData,mType);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemViewClickListener.onItemViewLongClick(viewHolder, itemView, position, itemData,mType);
                    return true;
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


}
