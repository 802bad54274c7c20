/*
 * Dialog listing the network devices stored for the logged-in user's mobile number. The list is
 * loaded once, in the constructor, into ListNetworkDeviceDialogAdapter, which handles deleting
 * rows. The add button opens AddNetworkDeviceDialog with the same context and fragment and closes
 * this one. Devices added later appear only in a newly built instance.
 */
package com.renlera.cgm.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.device.NetworkDevice;
import com.renlera.cgm.base.bean.login.UserInfoBean;
import com.renlera.cgm.module.db.NetworkDeviceRepository;
import com.renlera.cgm.module.home.HomeFragmentV3;
import com.renlera.cgm.utils.Settings;

import java.util.Collections;
import java.util.List;

public class ListNetworkDeviceDialog extends Dialog {

    private static final String TAG = "---ListNetworkDeviceDialog";

    private Context mContext;
    private Button mAddButton;

    private ListNetworkDeviceDialogAdapter mAdapter;

    /**
     * Handed to the adapter and to the add dialog. The adapter uses it to update the home screen
     * when a device is removed.
     */
    private HomeFragmentV3 fragment;


    public ListNetworkDeviceDialog(Context context, HomeFragmentV3 fragment) {
        this(context, fragment, R.style.AppBottomSheetDialogTheme);
    }

    public ListNetworkDeviceDialog(Context context, HomeFragmentV3 fragment, int themeResId) {
        super(context, themeResId);
        mContext = context;
        this.fragment = fragment;


        initView();
    }

    protected void initView() {
        setContentView(R.layout.dialog_list_network_device);

        mAddButton = findViewById(R.id.dialog_list_network_device_add);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves the layout to draw the dialog's visible
            // shape.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The result is used without a null check, so a logged-in user is required here.
        UserInfoBean userInfoBean = Settings.getUser();

        List<NetworkDevice> listDevice = NetworkDeviceRepository.getInstance().listAll(userInfoBean.getMobile());
        if (listDevice == null) {
            // An empty fallback list is immutable, but it produces no rows, so the adapter's
            // remove is never reached for it.
            listDevice = Collections.emptyList();
        }

        mAdapter = new ListNetworkDeviceDialogAdapter(getContext(), R.layout.item_network_device, listDevice, fragment);
        ListView listView = findViewById(R.id.dialog_list_network_device_list);
        // Row taps do nothing; deletion goes through the image listener the adapter sets on each
        // row.
        listView.setOnItemClickListener(null);
        listView.setAdapter(mAdapter);


        mAddButton.setOnClickListener(v -> {

            AddNetworkDeviceDialog addNetworkDeviceDialog = new AddNetworkDeviceDialog(mContext, fragment);
            addNetworkDeviceDialog.showDialog();
            // Dismissed right after the add dialog is shown, so only one of the two stays on
            // screen.
            dismiss();
        });

    }


    /**
     * Guards against calling show on a dialog that is already showing.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }


}
