/*
 * ArrayAdapter that draws each NetworkDevice as a row, with a title built from mobile and nickname
 * and a subtitle giving its time range. Tapping a row's image deletes that device. Deletion
 * removes it from the shared list and refreshes the rows. It also tells the home fragment when
 * that is showing network devices, and deletes the device and its data from the repositories by
 * id.
 */
package com.renlera.cgm.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.device.NetworkDevice;
import com.renlera.cgm.module.db.NetworkDataRepository;
import com.renlera.cgm.module.db.NetworkDeviceRepository;
import com.renlera.cgm.module.home.HomeFragmentV3;
import com.renlera.cgm.utils.ToastUtils;

import java.util.List;

public class ListNetworkDeviceDialogAdapter extends ArrayAdapter<NetworkDevice> {

    private int resourceId;

    /**
     * The same list object is handed to super, so removing from it changes what the adapter shows.
     * It must therefore be mutable.
     */
    private List<NetworkDevice> list;

    private HomeFragmentV3 fragment;

    public ListNetworkDeviceDialogAdapter(@NonNull Context context, int resource, @NonNull List<NetworkDevice> objects, HomeFragmentV3 fragment) {
        super(context, resource, objects);
        list = objects;
        resourceId = resource;
        this.fragment = fragment;

    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        NetworkDevice device = getItem(position);

        // A fresh row is inflated on every call and convertView is ignored, so each row's listener
        // is bound anew.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);

        TextView title = view.findViewById(R.id.network_device_item_title);
        TextView subtitle = view.findViewById(R.id.network_device_item_subtitle);
        ImageView image = view.findViewById(R.id.network_device_item_image);

        title.setText(getTitle(device));
        subtitle.setText(getSubtitle(device));
        image.setOnClickListener(v -> {

            // The position is captured at bind time. notifyDataSetChanged rebinds every visible
            // row, so positions match the list again after a removal.
            removeItem(position, device);

        });
        return view;

    }


    public void removeItem(int position, NetworkDevice item) {
        // Removing by index from the backing list shrinks the adapter's count before the refresh.
        list.remove(position);
        notifyDataSetChanged();
        // The home fragment is updated only while it is showing network devices; the repositories
        // are cleared either way.
        if (fragment.isNetworkDeviceShowing()) {
            fragment.removeNetworkDevice(item);
        }
        // The device record and its data are both deleted by the device's id.
        NetworkDeviceRepository.getInstance().removeNetworkDeviceById(item.getId());

        NetworkDataRepository.getInstance().removeNetworkData(item.getId());
        ToastUtils.showToastInSubThread(getContext().getString(R.string.result_remove_item));
    }

    private String getTitle(NetworkDevice item) {
        // With mobile "123" and nickname "nick" this gives "TANGDONG_123_nick". A null part is
        // concatenated as the text "null".
        return "TANGDONG_" + item.getMobile() + "_" + item.getNickname();
    }

    private String getSubtitle(NetworkDevice item) {
        // For example "start - end", using the device's formatted start and end times.
        String subtitle = item.getStartTimeFormat() + " - " + item.getEndTimeFormat();
        return subtitle;
    }


}
