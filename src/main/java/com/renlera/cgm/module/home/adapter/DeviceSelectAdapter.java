/*
 * Shows one button per device item, tinted with the item's own colour while checked and with a
 * neutral colour otherwise. Tapping a button flips the checked flag on the shared item object and
 * then asks the owning fragment to switch device, so the fragment can read the new state back
 * through isChecked. The item list changes only through add, addAll and remove, which skip device
 * codes already present and send the matching insert or remove notification. Bound holders are
 * also recorded by device code, and log() reads that record.
 */
package com.renlera.cgm.module.home.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;
import com.renlera.cgm.module.home.DeviceSelectItem;
import com.renlera.cgm.module.home.HomeFragmentV3;
import com.renlera.cgm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelectAdapter extends RecyclerView.Adapter<DeviceSelectAdapter.DeviceSelectViewHolder> {

    private static final String TAG = "---DeviceSelectAdapter";
    private final HomeFragmentV3 mFragment;
    /**
     * The adapter's own list: the constructor copies the entries in, so later changes to the
     * caller's list do not affect the rows, but the item objects are shared and their checked
     * flags are changed in place.
     */
    private final List<DeviceSelectItem> mList = new ArrayList<>(5);
    /**
     * Holders recorded at bind time, at most one per device code, read only by log().
     */
    private final List<DeviceSelectViewHolder> mHolderList = new ArrayList<>(5);

    public DeviceSelectAdapter(HomeFragmentV3 fragment, List<DeviceSelectItem> list) {
        mFragment = fragment;
        mList.addAll(list);
    }

    @NonNull
    @Override
    public DeviceSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_select, parent, false);
        return new DeviceSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceSelectViewHolder holder, int position) {
        DeviceSelectItem item = mList.get(position);
        Log.d(TAG, "onBindViewHolder(): holder = " + holder + ", item = " + item + ", position = " + position);
        // A null item leaves the holder exactly as its previous binding left it.
        if (item != null) {

            holder.deviceCode = item.getDeviceCode();
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse, and this runs even for unchecked items, so every item needs a parsable
            // colour.
            ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(item.getColor()));
            boolean inputChecked = item.isChecked();
            holder.button.setSelected(inputChecked);
            holder.button.setBackgroundTintList(inputChecked ? colorStateList
                    : ContextCompat.getColorStateList(mFragment.getContext(), R.color.indicator_unselected));
            holder.button.setText(item.getNickname());

            // The listener reads item.isChecked() at click time rather than the bound value, so
            // repeated taps keep toggling; each button toggles on its own, so several devices can
            // be checked at once.
            holder.button.setOnClickListener(v -> {

                if (item.isChecked()) {
                    ColorStateList cs = ContextCompat.getColorStateList(mFragment.getContext(), R.color.indicator_unselected);
                    holder.button.setSelected(false);
                    holder.button.setBackgroundTintList(cs);
                    item.setChecked(false);

                } else {
                    ColorStateList cs = ColorStateList.valueOf(Color.parseColor(item.getColor()));
                    holder.button.setSelected(true);
                    holder.button.setBackgroundTintList(cs);
                    item.setChecked(true);
                }
                // Called after the flag is written, so the fragment sees the new checked state.
                mFragment.switchDevice();

                log();

            });
            // Matches on deviceCode, which was just overwritten above, so a recycled holder
            // already in the list is found under its new code and not added twice.
            if (indexOfHolder(item.getDeviceCode()) < 0) {
                mHolderList.add(holder);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Linear search by device code; an empty code never matches and yields -1, so add appends an
     * item with an empty code every time it is called.
     */
    private int indexOf(String deviceCode) {
        if (!StringUtils.isEmpty(deviceCode)) {
            for (int i=0; i<mList.size(); i++) {
                if (deviceCode.equals(mList.get(i).getDeviceCode())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int indexOfHolder(String deviceCode) {
        if (!StringUtils.isEmpty(deviceCode)) {
            for (int i=0; i<mHolderList.size(); i++) {
                if (deviceCode.equals(mHolderList.get(i).deviceCode)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void add(DeviceSelectItem item) {
        // Only a code not yet present is appended, and the notification uses the new last
        // position, e.g. 3 items held gives notifyItemInserted(3).
        int index = indexOf(item.getDeviceCode());
        Log.d(TAG, "add(): index = " + index + ", if (1) = " + (index < 0));
        if (index < 0) {
            mList.add(item);
            notifyItemInserted(mList.size() - 1);
        }
    }

    /**
     * Each incoming item is checked against mList after earlier appends, so a code repeated inside
     * the incoming list is added once. Example: 3 items held, 4 incoming with one already present,
     * gives 3 appended and notifyItemRangeInserted(3, 3).
     */
    public void addAll(List<DeviceSelectItem> list) {
        if (!list.isEmpty()) {
            int count = 0;
            for (int i=0; i<list.size(); i++) {
                DeviceSelectItem item = list.get(i);
                if (indexOf(item.getDeviceCode()) < 0) {
                    mList.add(item);
                    count ++;
                }
            }
            if (count != 0) {
                notifyItemRangeInserted(mList.size() - count, count);
            }
        }
    }

    /**
     * Removes the first item with this code and notifies its old position; an empty or unknown
     * code changes nothing.
     */
    public void remove(String deviceCode) {
        if (!StringUtils.isEmpty(deviceCode)) {
            int index = indexOf(deviceCode);
            if (index >= 0) {
                mList.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Returns false both for an unchecked device and for a code that is empty or not in the list.
     */
    public boolean isChecked(String deviceCode) {
        if (!StringUtils.isEmpty(deviceCode)) {
            int index = indexOf(deviceCode);
            if (index >= 0) {
                return mList.get(index).isChecked();
            }
        }
        return false;
    }

    public int getListSize() {
        return mList.size();
    }

    public boolean isListEmpty() {
        return mList.isEmpty();
    }

    static class DeviceSelectViewHolder extends RecyclerView.ViewHolder {
        /**
         * Overwritten on every bind, so it names the device the holder currently shows.
         */
        String deviceCode;
        AppCompatButton button;

        public DeviceSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.btn_device_select_item);
        }
    }

    public void log() {
        Log.d(TAG, "log(): mList.size = " + mList.size() + ", mHolderList = " + mHolderList.size());
        mList.forEach(item -> Log.d(TAG, "log(): mList[i] = " + item));
        mHolderList.forEach(holder -> Log.d(TAG, "log(): mHolderList[i] = " + holder.button));
    }

}
