/*
 * Shows the user's event records in a paged RecyclerView, opens EventAct to add or edit an entry,
 * and keeps the list in step with EventBus messages that change, add or delete events. Pages come
 * from EventListViewModel.eventList(): the view model's page counter picks the page, checkPage
 * updates the paging flags from the total, and a scroll listener asks for the next page when the
 * last row shows. The same EventBus handler also raises device and glucose alarm dialogs with
 * vibration, but only while the screen is resumed. Repeat alarms are held back by timestamps
 * stored in ACache.
 */
package com.renlera.cgm.module.event;

import com.renlera.cgm.base.Constants;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;
import com.renlera.cgm.base.BaseViewHolder;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.ListDataBean;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.home.EventItemBean;
import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.base.container.BaseActivity;
import com.renlera.cgm.databinding.EventListActBinding;
import com.renlera.cgm.module.db.DeviceInfoRepository;
import com.renlera.cgm.module.event.adapter.EventAdapter;
import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Tools;
import com.renlera.cgm.widget.CGMDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 事件列表页面
 */
public class EventListAct extends BaseActivity<EventListViewModel, EventListActBinding> implements BaseViewHolder.OnItemClickListener<EventItemBean> {
    private String tips;  //提示
    private EventAdapter adapter;
    /**
     * Holds every page loaded so far, in order; it is cleared only when an add event restarts
     * loading from page 1.
     */
    private List<EventItemBean> mList = new ArrayList<>();//事件列表
    // 分页加载
    private boolean hasMore = false;
    private boolean mIsLoading = false;
    public boolean mIsFirstPage = true;
    /**
     * True only between onResume and onPause. Every alarm case tests it, so dialogs and vibration
     * appear only while this screen is in front.
     */
    private boolean isShow;
    /**
     * Last-shown alarm times in milliseconds. Each is reloaded from its ACache key just before the
     * comparison, so the stored value, not the field, decides throttling.
     */
    private long currentTipsH = 0;
    private long currentErro = 0;
    private long currentNoPower=0;//检测低功耗时间
    private long currentPowerOff=0;//检测仪器关机提示
    private String timeInterval;//间隔时间
    /**
     * Minutes between glucose alarms. This value is used when no interval is stored, and it is
     * restored if the stored interval parses to 0.
     */
    private int timeIntervalValue=10;//默认为10分钟
    float lowValueSet;
    float highValueSet;
    private DeviceInfo info;
    private long time_expire;//过期时间
    private boolean isHide;


    /**
     * Builds an explicit intent and copies any extras into it; null extras just start the screen
     * without data.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, EventListAct.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_event_list;
    }

    @Override
    protected void processLogic() {
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_home).init();
        initData();
    }

    @Override
    protected void setListener() {
        binding.back.setOnClickListener(this);
        binding.linDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.lin_delete:
                // Opens the editor in add mode with an empty string as its payload.
                EventAct.start(this, new Intent().putExtra("intent_type", Constants.EVENT_ADD).putExtra("intent_data", ""));
                break;
        }
    }

    private void initData() {
        binding.pageTitle.setText(R.string.record);
        // The adapter starts with no data; the first successful page fills it.
        adapter = new EventAdapter(getContext(), R.layout.item_event, null);
        adapter.setOnItemClickListener(this);
        binding.rvEvent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvEvent.setAdapter(adapter);
        // The scroll listener is attached before the first request, but it stays idle until
        // checkPage sets hasMore.
        setLoadMoreListener(binding.rvEvent);

        getEventList();
    }

    /**
     * Observes the LiveData returned for the view model's current page value. On success the
     * paging flags are updated first, then the rows are merged into mList and the adapter.
     */
    private void getEventList() {
        mViewModel.eventList().observe(this, (Resource<ListDataBean<EventItemBean>> data) -> data.handler(new OnCallback<ListDataBean<EventItemBean>>() {

            @Override
            public void onSuccess(ListDataBean<EventItemBean> data) {
                // This runs before the rows are merged, so hasMore and mIsFirstPage reflect the
                // page just received.
                checkPage(data.getTotal());

                mList.addAll(data.getList());
                // The adapter receives the whole accumulated list for the first page and only the
                // new page's rows, which it appends, for later pages.
                if (mViewModel.page == 1) {
                    adapter.refreshAdapter(mList, true);
                } else {
                    adapter.refreshAdapter(data.getList(), false);
                }
            }
        }));
    }


    @Override
    public void onItemClick(BaseViewHolder holder, int position, EventItemBean data, Object extraData) {
        // Opens the editor in edit mode, passing the event's type and the whole bean.
        EventAct.start(this, new Intent().putExtra("intent_type", Constants.EVENT_EDITE).putExtra("intent_data", data.getType()).putExtra("intent_RES", data));
    }


    @Override
    public void onItemLongClick(BaseViewHolder holder, int position, EventItemBean data, Object extraData) {

    }


    /**
     * 加载更多请求数据
     */
    private void onLoadMoreData() {
        // The page is raised before the request because eventList() reads page when it builds the
        // PageReq.
        mViewModel.page++;
        getEventList();
    }

    // 分页检查
    public void checkPage(int total) {
        mIsLoading = false;
        mIsFirstPage = mViewModel.page == 1;
        hasMore = total > mViewModel.page * mViewModel.pageSize;
    }


    // 加载更多
    protected void setLoadMoreListener(RecyclerView recycler) {
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This check runs only when more pages exist and no load is flagged as in
                // progress.
                if (hasMore && !mIsLoading) {
                    int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // The value is the index of the last adapter row.
                    int itemCount = recyclerView.getAdapter().getItemCount() - 1;
                    // Fires when the last visible position reaches the last row. Position 0 is
                    // excluded, so a list showing only its first row never triggers a load.
                    if (position > 0 && position >= itemCount) { // 滑到底部
                        hasMore = false;
                        onLoadMoreData();
                    }
                }
            }
        });
    }

    //事件监听
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EventBusBean eventBean) {
        super.onEventMain(eventBean);
        switch (eventBean.getType()) {
            case EventBusBean.EVENT_CHANGE_EVENT_DATA:
                // Finds the adapter row with the same id and updates its content and record time
                // in place, then redraws just that row.
                int position = 0;
                EventItemBean data = (EventItemBean) eventBean.getValue();
                Log.e("TAG", "onEventMain: --->" + data.getRecordTime() + "--->" + data.getContent().get(0) + "----->" + data.getContent().get(data.getContent().size() - 1));
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    if (Tools.equal(data.getId(), adapter.getDataList().get(i).getId())) {
                        position = i;
                        adapter.getDataList().get(i).setContent(data.getContent());
                        adapter.getDataList().get(i).setRecordTime(data.getRecordTime());
                        break;
                    }
                }
                adapter.notifyItemChanged(position);
                break;
            case EventBusBean.EVENT_ADD_EVENT_DATA:
                // Resets to page 1 and empties the accumulated list, so onSuccess takes the page
                // == 1 branch and the adapter gets a fresh list instead of duplicates.
                mViewModel.page = 1;
                mList.clear();
                getEventList();
                break;

            case EventBusBean.EVENT_DELETE_EVENT_DATA:
                // Removes the first adapter row whose id matches the deleted event, then redraws
                // the whole list.
                EventItemBean eventItemBean = (EventItemBean) eventBean.getValue();
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    if (Tools.equal(eventItemBean.getId(), adapter.getDataList().get(i).getId())) {
                        adapter.getDataList().remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case EventBusBean.EVENT_TYPE_OTHER_LOGIN:
                finish();
                // The event's value is used as the toast text; it is shown after finish() has been
                // requested.
                Toast.makeText(getContext(), (String) eventBean.getValue(), Toast.LENGTH_SHORT).show();
                break;
            case EventBusBean.EVENT_TYPE_ALARM_ABOVE_UPPER_LIMIT:
                // The high-glucose alarm needs the screen in front and the user's blood sugar
                // switch on.
                if (isShow && UserSettings.getInstance().getUserCenterConfig().getBloodSugarSwitch()) {
                    info = DeviceInfoRepository.getInstance().getDeviceInfoByCode(eventBean.getDevice().getDeviceCodeString());
                    long currentTimeMillis = NetWorkUtils.currentTimeMillis();
                    if (info != null) {
                        // The expiry time is stored in seconds and multiplied by 1000L into
                        // milliseconds. If the device has already expired, the method returns and
                        // no alarm shows. If the device code is unknown (info is null), the expiry
                        // check is skipped.
                        time_expire = info.getExpireAt() * 1000L;
                        long res = time_expire - currentTimeMillis;
                        if (res < 0) {
                            return;
                        }
                    }
                    // The high and low glucose alarms share the tip_time key, so either one shown
                    // suppresses both for the interval.
                    String tips_time = ACache.get().getAsString("tip_time");
                    if (!TextUtils.isEmpty(tips_time)) {
                        currentTipsH = Long.parseLong(tips_time);
                    }
                    timeInterval = ACache.get().getAsString("time_interval");
                    // With a stored interval of "5", the window is 5 × 60 × 1000 = 300000 ms. The
                    // alarm shows only if more than that has passed since tip_time, and it then
                    // records the current time.
                    if (!Tools.isNullOrEmpty(timeInterval))
                        timeIntervalValue = Integer.parseInt(timeInterval);
                    if (timeIntervalValue == 0)
                        timeIntervalValue = 10;
                    if (currentTimeMillis - currentTipsH > timeIntervalValue * 60 * 1000) {
                        ACache.get().put("tip_time", "" + currentTimeMillis);
                        CGMDialog dialog = new CGMDialog();
                        dialog.showDialog(getContext(), getResources().getText(R.string.dialog_hint_height_glucose_title).toString(), getResources().getText(R.string.dialog_hint_height_glucose_msg).toString());
                        // The dialog is registered with the dialog manager in addition to being
                        // shown.
                        getDialogManager().add(dialog);
                        Message msg = new Message();
                        msg.what = 14;
                        startVibrator(0);
                    }
                }
                break;
            case EventBusBean.EVENT_TYPE_ALARM_BELOW_LOWER_LIMIT:
                // Same flow as the high alarm, sharing its tip_time key and interval, but with the
                // low-glucose text and startVibrator(1).
                if (isShow && UserSettings.getInstance().getUserCenterConfig().getBloodSugarSwitch()) {
                    info = DeviceInfoRepository.getInstance().getDeviceInfoByCode(eventBean.getDevice().getDeviceCodeString());
                    long currentTimeMillis = NetWorkUtils.currentTimeMillis();
                    if (info != null) {
                        time_expire = info.getExpireAt() * 1000L;
                        long res = time_expire - currentTimeMillis;
                        if (res < 0) {
                            return;
                        }
                    }
                    String tips_time = ACache.get().getAsString("tip_time");
                    if (!TextUtils.isEmpty(tips_time)) {
                        currentTipsH = Long.parseLong(tips_time);
                    }
                    timeInterval = ACache.get().getAsString("time_interval");
                    if (!Tools.isNullOrEmpty(timeInterval))
                        timeIntervalValue = Integer.parseInt(timeInterval);
                    if (timeIntervalValue == 0)
                        timeIntervalValue = 10;
                    if (currentTimeMillis - currentTipsH > timeIntervalValue * 60 * 1000) {
                        ACache.get().put("tip_time", "" + currentTimeMillis);
                        CGMDialog dialog = new CGMDialog();
                        dialog.showDialog(getContext(), getResources().getText(R.string.dialog_hint_low_glucose_title).toString(), getResources().getText(R.string.dialog_hint_low_glucose_msg).toString());
                        getDialogManager().add(dialog);

                        Message msg = new Message();
                        msg.what = 13;
                        startVibrator(1);
                    }
                }
                break;
            case EventBusBean.EVENT_TYPE_ALARM_DEVICE_ERROR:
                // Device fault alarm: there is no blood sugar switch check. It uses its own key,
                // tip_error_time, and a fixed 10-minute window of 600000 ms.
                if (isShow) {
                    info = DeviceInfoRepository.getInstance().getDeviceInfoByCode(eventBean.getDevice().getDeviceCodeString());
                    long currentTimeMillis = NetWorkUtils.currentTimeMillis();
                    if (info != null) {
                        time_expire = info.getExpireAt() * 1000L;
                        long res = time_expire - currentTimeMillis;
                        if (res < 0) {
                            return;
                        }
                    }
                    String tips_time = ACache.get().getAsString("tip_error_time");
                    if (!TextUtils.isEmpty(tips_time)) {
                        currentErro = Long.parseLong(tips_time);
                    }
                    if (currentTimeMillis - currentErro > 10 * 60 * 1000) {
                        ACache.get().put("tip_error_time", "" + currentTimeMillis);
                        CGMDialog dialog = new CGMDialog();
                        // The message is prefixed with the device's title, looked up by device
                        // code.
                        dialog.showDialog(getContext(), getResources().getText(R.string.dialog_hint_device_fault_title).toString(), DeviceInfoRepository.getInstance().getDeviceTitle(getContext(), eventBean.getDevice().getDeviceCodeString()) + getResources().getText(R.string.dialog_hint_device_fault_msg).toString());
                        getDialogManager().add(dialog);
                        startVibrator(0);
                    }
                }
                break;
            case EventBusBean.EVENT_TYPE_ALARM_LOW_POWER:
                // Low-power alarm: same expiry check and fixed 10-minute window, throttled through
                // the tip_error_no_power key.
                if (isShow) {
                    info = DeviceInfoRepository.getInstance().getDeviceInfoByCode(eventBean.getDevice().getDeviceCodeString());
                    long currentTimeMillis = NetWorkUtils.currentTimeMillis();
                    if (info != null) {
                        time_expire = info.getExpireAt() * 1000L;
                        long res = time_expire - currentTimeMillis;
                        if (res < 0) {
                            return;
                        }
                    }
                    String tips_time = ACache.get().getAsString("tip_error_no_power");
                    if (!TextUtils.isEmpty(tips_time)) {
                        currentNoPower = Long.parseLong(tips_time);
                    }
                    if (currentTimeMillis - currentNoPower > 10 * 60 * 1000) {
                        ACache.get().put("tip_error_no_power", "" + currentTimeMillis);
                        CGMDialog dialog = new CGMDialog();
                        dialog.showDialog(getContext(), getResources().getText(R.string.dialog_hint_device_error_title).toString(), DeviceInfoRepository.getInstance().getDeviceTitle(getContext(), eventBean.getDevice().getDeviceCodeString()) + getResources().getText(R.string.dialog_hint_device_error_msg).toString());
                        getDialogManager().add(dialog);
                        startVibrator(0);
                    }
                }
                break;
            case EventBusBean.EVENT_TYPE_ALARM_DEVICE_POWER_OFF:
                // Power-off alarm: same expiry check and fixed 10-minute window, throttled through
                // the tip_error_power_off key.
                if (isShow) {
                    info = DeviceInfoRepository.getInstance().getDeviceInfoByCode(eventBean.getDevice().getDeviceCodeString());
                    long currentTimeMillis = NetWorkUtils.currentTimeMillis();
                    if (info != null) {
                        time_expire = info.getExpireAt() * 1000L;
                        long res = time_expire - currentTimeMillis;
                        if (res < 0) {
                            return;
                        }
                    }
                    String tips_time = ACache.get().getAsString("tip_error_power_off");
                    if (!TextUtils.isEmpty(tips_time)) {
                        currentPowerOff = Long.parseLong(tips_time);
                    }
                    if (currentTimeMillis - currentPowerOff > 10 * 60 * 1000) {
                        ACache.get().put("tip_error_power_off", "" + currentTimeMillis);
                        CGMDialog dialog = new CGMDialog();
                        dialog.showDialog(getContext(), getResources().getText(R.string.dialog_hint_device_fault_title).toString(), DeviceInfoRepository.getInstance().getDeviceTitle(getContext(), eventBean.getDevice().getDeviceCodeString()) + getResources().getText(R.string.dialog_hint_device_power_off_msg).toString());
                        getDialogManager().add(dialog);
                        startVibrator(0);
                    }
                }
                break;
            case 144:
                // There is no time window or expiry check here. The dialog shows only while the
                // "expire" cache entry is empty, and that entry is then set, so it does not show
                // again while the entry stays set.
                if (isShow) {
                    if (TextUtils.isEmpty(ACache.get().getAsString("expire"))) {
                        ACache.get().put("expire", "expire");
                        CGMDialog dialog = new CGMDialog();
                        dialog.showDialog(getContext(), getResources().getText(R.string.dialog_hint_device_become_title).toString(), String.format(getString(R.string.dialog_hint_device_become_msg), DeviceInfoRepository.getInstance().getDeviceTitle(getContext(), eventBean.getDevice().getDeviceCodeString())));
                        getDialogManager().add(dialog);
                        startVibrator(0);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This marks the screen as visible, which enables the alarm cases.
        isShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
    }
}
