/*
 * Shows the software information screen: a vertical list of title and value rows, plus a
 * record-code link. initView styles the status bar and builds the list, taking the rows from
 * SoftwareInfo and drawing them with SoftwareInfoAdapter. setListener routes the back button and
 * the record code to onClick. Row taps arrive in onItemClick, where rows 2 and 3 open DocumentAct,
 * and the "intent_type" extra picks which document it shows.
 */
package com.renlera.cgm.module.user.software;

import com.renlera.cgm.base.Constants;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renlera.cgm.R;
import com.renlera.cgm.base.BaseViewHolder;
import com.renlera.cgm.base.container.BaseActivity;
import com.renlera.cgm.databinding.ActSoftwareInfoBinding;
import com.renlera.cgm.module.login.DocumentAct;
import com.renlera.cgm.module.user.software.adapter.SoftwareInfo;
import com.renlera.cgm.module.user.software.adapter.SoftwareInfoAdapter;
import com.renlera.cgm.module.user.software.adapter.SoftwareInfoBean;
import com.renlera.cgm.utils.Tools;

import java.util.List;

/**
 *关于Act
 */
public class SoftwareInfoAct extends BaseActivity<SoftwareViewModel, ActSoftwareInfoBinding>
        implements BaseViewHolder.OnItemClickListener {

    private SoftwareInfoAdapter softwareInfoAdapter;
    private boolean hasUpdate;

    /**
     * Builds an explicit intent for this screen and copies every extra from the given intent into
     * it; a null intent starts the screen with no extras.
     */
    public static void start(Context context, Intent intent) {

        Intent intent1 = new Intent();

        intent1.setClass(context, SoftwareInfoAct.class);

        if (intent != null) {
            intent1.putExtras(intent);
        }
        context.startActivity(intent1);

    }


    @Override
    protected int getContentViewId() {
        return R.layout.act_software_info;
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void initView() {
        super.initView();
        // Makes the layout fit the system windows and colors the status bar with bg_home before
        // the list is built.
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_home).init();

        initSoftwareInfoAdapter();
        binding.setTitle(getString(R.string.user_settings_software_info));
    }

    @Override
    protected void setListener() {
        binding.toolBar.back.setOnClickListener(this);
        binding.softworeRecordCode.setOnClickListener(this);
    }

    private void initSoftwareInfoAdapter() {

        // The adapter is created with no data; its rows arrive through refreshAdapter below, after
        // the layout manager and the adapter have been attached to the RecyclerView.
        softwareInfoAdapter = new SoftwareInfoAdapter(this, R.layout.item_software, null);

        softwareInfoAdapter.setOnItemClickListener(this);
        binding.rvInfo.setLayoutManager(new LinearLayoutManager(this));
        binding.rvInfo.setAdapter(softwareInfoAdapter);

        // SoftwareInfo reads the row titles from resources when it is built, and getData pairs
        // each title with its value.
        SoftwareInfo softwareInfo = new SoftwareInfo(getContext());
        List<SoftwareInfoBean> data = softwareInfo.getData();
        softwareInfoAdapter.refreshAdapter(data);
    }


    @Override
    public void onClick(View view) {
        // The activity itself is the click listener for both views registered in setListener, so
        // their view ids select the action here.
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.softwore_record_code:
                jumpToWeb();
                break;

        }
    }


    @Override
    public void onItemClick(BaseViewHolder baseViewHolder, int position, Object itemData, Object type) {
        // The position is the row index in the list returned by SoftwareInfo.getData, so the order
        // of the software_info array decides which row opens which document. Row 1 only calls
        // Tools.isFastClick and opens nothing. Rows 2 and 3 open DocumentAct unless isFastClick
        // returns true.
        switch (position) {
            case 1:
                Tools.isFastClick();
                break;
            case 2:

                if (!Tools.isFastClick()) {
                    Intent intent = new Intent();
                    intent.putExtra("intent_type", Constants.USER_AGREENMENT);
                    DocumentAct.start(this, intent);
                }
                break;
            case 3:
                if (!Tools.isFastClick()) {
                    Intent intent = new Intent();
                    intent.putExtra("intent_type", Constants.PRICACY_POLICY);
                    DocumentAct.start(this, intent);
                }
                break;
        }
    }

    @Override
    public void onItemLongClick(BaseViewHolder baseViewHolder, int position, Object itemData, Object type) {

    }


    private void jumpToWeb() {
        // Opens DocumentAct with the BEIAN type, passed under the same "intent_type" key that the
        // list rows use.
        DocumentAct.start(getContext(), new Intent().putExtra("intent_type", Constants.BEIAN));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


}
