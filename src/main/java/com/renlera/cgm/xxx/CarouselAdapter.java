/*
 * Banner adapter that keeps its own list of carousel items, keyed by device code. add, remove and
 * update find an entry through indexOf, change mList, and then hand the whole list to the banner
 * with setDatas. A shared EMPTY_ITEM placeholder fills the list once the last real item is
 * removed, and add drops it again. Each page shows its item's title in tv_blue.
 */
package com.renlera.cgm.xxx;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;
import com.renlera.cgm.utils.StringUtils;
import com.renlera.cgm.utils.ToastUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarouselAdapter extends BannerAdapter<CarouselItem, CarouselAdapter.BannerViewHolder> {
    private static final String TAG = "---" + CarouselAdapter.class.getSimpleName();

    class BannerViewHolder extends RecyclerView.ViewHolder  {
        TextView title;
        public BannerViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_blue);
        }
    }

    private Context mContext;
    private final List<CarouselItem> mList = new ArrayList<>(5);
    /**
     * One shared placeholder instance, so remove(EMPTY_ITEM) in add finds the same object that
     * remove inserted.
     */
    private static final CarouselItem EMPTY_ITEM = new CarouselItem("empty");
    public CarouselAdapter(Context context, List<CarouselItem> datas) {
        super(datas);
        mContext = context;
        mList.addAll(datas);
    }

    //更新数据
    public void add(CarouselItem newItem) {
        // Clears the placeholder first, so a real item never shows alongside it.
        mList.remove(EMPTY_ITEM);
        int index = indexOf(newItem.getDeviceCode());
        Log.d(TAG, "add(): index = " + index);
        // A code that already exists is rejected with a toast and the list stays unchanged.
        if (index == -1) {
            mList.add(newItem);
            setDatas(mList);
        } else {
            ToastUtils.show(newItem.getDeviceCode() + " have exists");
        }
    }

    public void remove(CarouselItem item) {
        int index = indexOf(item.getDeviceCode());
        Log.d(TAG, "remove(): index = " + index);

        if (index != -1) {
            mList.remove(index);
            // Keeps at least one page in the banner once the last real item is gone.
            if (mList.isEmpty()) {
                mList.add(EMPTY_ITEM);
            }
            setDatas(mList);
        }
    }

    public void update(CarouselItem oldItem, CarouselItem newItem) {
        int index = indexOf(oldItem.getDeviceCode());
        Log.d(TAG, "update(): index = " + index);
        if (index != -1) {
            // Replaces the item in place, so it keeps its position; the lookup uses the old item's
            // code, so the new item may carry a different code.
            mList.set(index, newItem);
            setDatas(mList);
            notifyItemChanged(index);
        }

    }

    public CarouselItem getByDeviceCode(String deviceCode) {
        int index = indexOf(deviceCode);
        Log.d(TAG, "getByDeviceCode(): index = " + index);

        if (index != -1) {
            return mList.get(index);
        }

        // No match, or an empty code, gives null.
        return null;
    }

    public void log() {
        for (CarouselItem item : mList) {
            Log.d(TAG, "log(): item.deviceCode = " + item.getDeviceCode());
        }
    }

    /**
     * Linear scan that returns the first position whose device code equals the argument; an empty
     * code, as StringUtils.isEmpty judges it, skips the scan and gives -1.
     */
    private int indexOf(String deviceCode) {
        if (!StringUtils.isEmpty(deviceCode)) {
            for (int i = 0; i < mList.size(); i++) {
                if (deviceCode.equals(mList.get(i).getDeviceCode())) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carousel, parent, false);
        return new BannerViewHolder(itemView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, CarouselItem data, int position, int size) {
        holder.title.setText(data.getTitle());
    }
}
