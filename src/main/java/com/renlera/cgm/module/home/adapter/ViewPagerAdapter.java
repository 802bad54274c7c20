/*
 * Drives a RecyclerView pager of device cards from a list of CarouselItem entries keyed by device
 * code, with a shared placeholder item standing in when no device is present. add, addAll and
 * remove keep that list unique by device code and send matching notify calls. They drop the
 * placeholder before inserting and put it back when the last device goes. Binding only tags a
 * holder with its device code and records it; readings and connection states arrive later through
 * updateGlucose and updateState, which find the holder now showing that code and pass the values
 * to it. Each holder maps them onto its views and routes clicks to the card listener, or to the
 * fragment when no listener is set.
 */
package com.renlera.cgm.module.home.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.cgm.CGMBluetoothState;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceState;
import com.renlera.cgm.module.home.CarouselItem;
import com.renlera.cgm.module.home.HomeFragmentV3;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.StringUtils;
import com.renlera.cgm.utils.Tools;
import com.renlera.cgm.widget.CircleProgress;
import com.renlera.cgm.widget.HomeCardView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.ViewPagerViewHolder> {

    private static final String TAG = "---" + ViewPagerAdapter.class.getSimpleName();

    /**
     * Shared placeholder entry: remove() inserts it when the last device goes, and add and addAll
     * take it out before inserting real devices.
     */
    private static final CarouselItem EMPTY_ITEM = CarouselItem.getEmptyItem();

    /**
     * Cards in pager order; indexes in this list are the adapter positions used in every notify
     * call.
     */
    private List<CarouselItem> mList;
    /**
     * Every distinct holder instance that has been bound, in first-bind order. Entries are only
     * added, so a holder recycled to another position stays listed and indexOfHolder has to
     * re-check it.
     */
    private List<ViewPagerViewHolder> mHolderList;
    private HomeFragmentV3 mFragment;

    public ViewPagerAdapter(List<CarouselItem> list, HomeFragmentV3 fragment) {
        // The adapter works on its own copy, so later changes to the caller's list do not reach it
        // without a notify.
        mList = new ArrayList<>(7);
        mHolderList = new ArrayList<>(7);
        this.mFragment = fragment;
        mList.addAll(list);
    }

    @NonNull
    @Override
    public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager, parent, false);
        Log.d(TAG, "onCreateViewHolder(): view = " + view);
        return new ViewPagerViewHolder(view, mFragment);
    }

    @Override
    public void onBindViewHolder(ViewPagerViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder(): holder = " + holder);
        CarouselItem item = mList.get(position);
        // Only the device code is bound here. The card's readings arrive afterwards through
        // updateGlucose and updateState, so a freshly bound card keeps whatever its views last
        // held until those are called.
        holder.setDeviceCode(item.getDeviceCode());
        Log.d(TAG, "onBindViewHolder(): controller = " + item.getDeviceCode() + ", !contains = " + !mHolderList.contains(holder) + ", mHolderList.size = " + mHolderList.size());
        // contains() keeps a rebound holder from being listed twice. The listener needs setting
        // only on that first bind because it is the same fragment every time.
        if (!mHolderList.contains(holder)) {
            holder.setOnCardViewClickListener(mFragment);
            mHolderList.add(holder);
            Log.d(TAG, "onBindViewHolder(): mList.size = " + mList.size() + ", mHolderList.size = " + mHolderList.size());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Linear search by device code. An empty or null code returns -1 at once, so add and addAll
     * treat such an item as new every time.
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

    /**
     * A holder counts only if its stored code matches, it still has a valid adapter position, and
     * the list item at that position carries the same code. Example: a holder first bound to code
     * A and later rebound to B now stores B and is skipped for A, so an update for A is not
     * painted onto a card showing another device.
     */
    private int indexOfHolder(String deviceCode) {
        if (!StringUtils.isEmpty(deviceCode)) {
            for (int i = 0; i < mHolderList.size(); i++) {
                ViewPagerViewHolder holder = mHolderList.get(i);
                int pos = holder.getAdapterPosition();
                if (deviceCode.equals(holder.getDeviceCode()) && pos != RecyclerView.NO_POSITION
                        && pos < mList.size() && deviceCode.equals(mList.get(pos).getDeviceCode())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void add(CarouselItem item) {
        // The placeholder's position is read before removal so notifyItemRemoved reports the right
        // slot. With no placeholder, remove returns false and nothing is sent.
        int emptyIndex = mList.indexOf(EMPTY_ITEM);
        boolean remove = mList.remove(EMPTY_ITEM);
        if (remove) {
            notifyItemRemoved(emptyIndex);
        }
        int index = indexOf(item.getDeviceCode());
        Log.d(TAG, "add(): index = " + index + ", if (1) = " + (index == -1) + ", remove = " + remove);
        // A device code already listed is ignored; a new item is appended and reported at the last
        // position.
        if (index == -1) {
            mList.add(item);
            notifyItemInserted(mList.size() - 1);
        }
    }

    public void addAll(List<CarouselItem> list) {
        // An empty input leaves the placeholder in place and sends no notification.
        if (!list.isEmpty()) {
            int emptyIndex = mList.indexOf(EMPTY_ITEM);
            if (mList.remove(EMPTY_ITEM)) {
                notifyItemRemoved(emptyIndex);
            }
            // New items are appended together at the end, so one range insert covers them.
            // Example: 2 cards present, 3 offered and one of them already listed, so change = 2,
            // the size becomes 4, and the range starts at 4 - 2 = 2 with count 2.
            int change = 0;
            for (int i = 0, idx; i < list.size(); i++) {
                CarouselItem item = list.get(i);
                // indexOf searches mList, which already holds items appended earlier in this loop,
                // so a code repeated inside the incoming list is added only once.
                idx = indexOf(item.getDeviceCode());
                Log.d(TAG, "addAll(): index = " + idx + ", if (1) = " + (idx == -1));
                if (idx == -1) {
                    mList.add(item);
                    change ++;
                }
            }
            if (change != 0) {
                notifyItemRangeInserted(mList.size() - change, change);
            }
        }
    }

    public void remove(String deviceCode) {
        if (!StringUtils.isEmpty(deviceCode)) {
            int index = indexOf(deviceCode);
            Log.d(TAG, "remove(): index = " + index + ", if (1) = " + (index != -1));
            if (index != -1) {
                // index is an int, so this removes by position, not by object.
                mList.remove(index);
                notifyItemRemoved(index);
                Log.d(TAG, "remove(): , if (2) = " + mList.isEmpty());
                // Removing the last device puts the placeholder back at position 0, so the pager
                // keeps one page.
                if (mList.isEmpty()) {
                    mList.add(EMPTY_ITEM);
                    notifyItemInserted(0);
                }
            }
        }
    }

    public void updateGlucose(String deviceCode, HomeCardView.GLUCOSE_TREND glucoseTrend, CGMData cgmData) {
        int index = indexOf(deviceCode);
        int holderIndex = indexOfHolder(deviceCode);
        Log.d(TAG, "updateGlucose(): deviceCode = " + deviceCode + ", trend = " + glucoseTrend + ", data = " + cgmData);
        Log.d(TAG, "updateGlucose(): index = " + index + ", holderIndex = " + holderIndex);
        // Both lookups must succeed: the item supplies the DeviceInfo and the holder supplies the
        // views. If the device is unknown or its card is not bound now, the update is dropped, not
        // queued.
        if (index < 0 || holderIndex < 0) {
            return;
        }
        CarouselItem item = mList.get(index);
        mHolderList.get(holderIndex).updateGlucose(item.getDeviceInfo(), glucoseTrend, cgmData);
    }

    public void updateState(String deviceCode, CGMBluetoothState bluetoothState, CGMDeviceState deviceState) {
        int index = indexOf(deviceCode);
        int holderIndex = indexOfHolder(deviceCode);
        Log.d(TAG, "updateState(): deviceCode = " + deviceCode + ", bluetoothState = " + bluetoothState + ", deviceState = " + deviceState);
        Log.d(TAG, "updateState(): index = " + index + ", holderIndex = " + holderIndex);
        // Same guard as updateGlucose. onBindViewHolder does not replay a dropped state when the
        // card binds later.
        if (index < 0 || holderIndex < 0) {
            return;
        }
        CarouselItem item = mList.get(index);
        mHolderList.get(holderIndex).updateState(item.getDeviceInfo(), bluetoothState, deviceState);
    }

    /**
     * Counts real devices: a lone placeholder gives 0, a lone real item gives 1, and any other
     * list gives its raw size. The placeholder check uses identity with the shared EMPTY_ITEM
     * instance.
     */
    public int getListSize() {
        if (mList.size() == 1) {
            CarouselItem item = mList.get(0);
            if (item == EMPTY_ITEM) {
                return 0;
            }
            return 1;
        } else {
            return mList.size();
        }
    }

    /**
     * True for a lone placeholder or for a list with no entries at all.
     */
    public boolean isListEmpty() {
        if (mList.size() == 1) {
            CarouselItem item = mList.get(0);
            return item == EMPTY_ITEM;
        } else {
            return mList.isEmpty();
        }
    }

    /**
     * Debug dump of both lists; holders are printed by the device code of their last bind.
     */
    public void log() {
        Log.d(TAG, "log(): mList.size = " + mList.size() + ", holderList.size = " + mHolderList.size());
        mList.forEach(item -> Log.d(TAG, "log(): mList[i] = " + item));
        mHolderList.forEach(holder -> Log.d(TAG, "log(): mHolderList[i] = " + holder.deviceCode));
    }

    public boolean isChecked(String deviceCode) {
        return true;
    }

    /**
     * Card view for one device. It holds the views, the rotate animation of the sync icon, and the
     * device code of its last bind, which the adapter matches against incoming updates.
     */
    static class ViewPagerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private static final String TAG = "---" + ViewPagerAdapter.class.getSimpleName() + "." + ViewPagerViewHolder.class.getSimpleName();

        private Context mContext;

        private CircleProgress mProgress;
        private ImageView mGlucoseTrendIcon;
        private TextView mGlucoseTrend;
        private View mBindView, mUnBindView;

        private ImageView mBluetoothIcon;
        private TextView mBluetoothName;
        private ImageView mSyncIcon;
        private TextView mBluetoothStatus, mInitTips, mUpdateTime;

        private Animation mRotateAnimation;

        private String deviceCode;
        private HomeFragmentV3 fragment;

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        /**
         * Preferred target for card clicks; when it is null, clicks fall back to the fragment
         * passed to the constructor.
         */
        private HomeCardView.OnCardViewClickListener onCardViewClickListener;

        public HomeCardView.OnCardViewClickListener getOnCardViewClickListener() {
            return onCardViewClickListener;
        }

        public void setOnCardViewClickListener(HomeCardView.OnCardViewClickListener onCardViewClickListener) {
            this.onCardViewClickListener = onCardViewClickListener;
        }

        public ViewPagerViewHolder(@NonNull View itemView, HomeFragmentV3 fragment) {
            super(itemView);
            mContext = itemView.getContext();
            this.fragment = fragment;

            mProgress = itemView.findViewById(R.id.progress);
            mGlucoseTrendIcon = itemView.findViewById(R.id.iv_arraw);
            mGlucoseTrend = itemView.findViewById(R.id.tv_state);

            mBindView = itemView.findViewById(R.id.lin_info);
            mUnBindView = itemView.findViewById(R.id.lin_unlink);

            mBluetoothIcon = itemView.findViewById(R.id.iv_blue_icon);
            mBluetoothName = itemView.findViewById(R.id.tv_blue);
            mSyncIcon = itemView.findViewById(R.id.iv_sync);
            mBluetoothStatus = itemView.findViewById(R.id.tv_sync);

            mInitTips = itemView.findViewById(R.id.tv_init_tips);
            mUpdateTime = itemView.findViewById(R.id.tv_update_time);

            // All four views share onClick, which dispatches on the view id.
            mBindView.setOnClickListener(ViewPagerViewHolder.this);
            mUnBindView.setOnClickListener(ViewPagerViewHolder.this);
            mBluetoothIcon.setOnClickListener(ViewPagerViewHolder.this);
            mBluetoothName.setOnClickListener(ViewPagerViewHolder.this);
        }

        public void updateGlucose(DeviceInfo deviceInfo, HomeCardView.GLUCOSE_TREND glucoseTrend, CGMData cgmData) {
            /* 设备时间大于设备至期 */
            long deviceTime = NetWorkUtils.currentTimeMillis();
            // deviceInfo is dereferenced here, so callers must pass a non-null one.
            boolean deviceExpired = deviceTime >= deviceInfo.getExpireAtMs();
            /* 当前时间与激活时间差不超过 1 小时 */
            long minutes = deviceTime / 1000L / 60L;
            // getUseAtMin is compared in whole minutes since the epoch. Example: use at minute
            // 1000 and now minute 1045 gives min = 45, which is within 60, so the card hides its
            // data.
            int min = (int) (minutes - deviceInfo.getUseAtMin());
            boolean wait1hurs = min <= 60;
            /* 只要其中一个条件为 true，就不显示数据*/
            boolean visible = deviceExpired || wait1hurs;

            // visible is true when the reading must be hidden, either because the device expired
            // or because it is within its first 60 minutes. In that case the trend views go away
            // and electricityNa stays 0.
            float electricityNa = 0;
            if (visible) {
                mGlucoseTrendIcon.setVisibility(View.GONE);
                mGlucoseTrend.setVisibility(View.GONE);
            } else {
                // The limits come from settings in mmol/L and are converted when the display unit
                // is mg/dL. The scale maximum of 25 is converted the same way.
                mProgress.setHighValueSet(Settings.isMmol() ? Settings.getGlucoseSuperiorLimit() : Tools.mmolToMgdl(Settings.getGlucoseSuperiorLimit()));
                mProgress.setLowValueSet(Settings.isMmol() ? Settings.getGlucoseLowerLimit() : Tools.mmolToMgdl(Settings.getGlucoseLowerLimit()));
                mProgress.setMaxValue(Settings.isMmol() ? 25f : Tools.mmolToMgdl(25f));
                mProgress.setUnit(Settings.getGlucoseUnit());

                Log.d(TAG, "updateGlucose(): trend = " + glucoseTrend + ", data = " + cgmData);
                // TREND_UNKNOW hides both the arrow and the label. It has no case in the switch
                // below, so the arrow keeps its previous rotation while hidden.
                mGlucoseTrendIcon.setVisibility(glucoseTrend != HomeCardView.GLUCOSE_TREND.TREND_UNKNOW ? View.VISIBLE : View.GONE);
                mGlucoseTrend.setVisibility(glucoseTrend != HomeCardView.GLUCOSE_TREND.TREND_UNKNOW ? View.VISIBLE : View.GONE);
                // Each trend turns the same arrow icon to a fixed angle, in 45-degree steps, and
                // sets the matching label.
                switch (glucoseTrend) {
                    case TREND_UP:
                        mGlucoseTrendIcon.setRotation(-135f);
                        mGlucoseTrend.setText(R.string.up_fast);
                        break;
                    case TREND_SLOW_UP:
                        mGlucoseTrendIcon.setRotation(-90f);
                        mGlucoseTrend.setText(R.string.up_normal);
                        break;
                    case TREND_NOROM:
                        mGlucoseTrendIcon.setRotation(-45f);
                        mGlucoseTrend.setText(R.string.normal);
                        break;
                    case TREND_SLOW_DOWN:
                        mGlucoseTrendIcon.setRotation(0f);
                        mGlucoseTrend.setText(R.string.down_normal);
                        break;
                    case TREND_DOWN:
                        mGlucoseTrendIcon.setRotation(45f);
                        mGlucoseTrend.setText(R.string.down_fast);
                        break;
                }
            }
            Log.d(TAG, "updateGlucose(): isMmol = " + Settings.isMmol() + ", getMmolFormat = " + (cgmData == null ? null : (Settings.isMmol() ? cgmData.getMmolFormat() : cgmData.getMgdlFormat())));
            boolean if1 = cgmData != null;
            boolean if2 = cgmData != null && !cgmData.isDuringInitialize();
            // getTimeSeries is in minutes since the epoch, like the converted device time.
            // Example: now minute 500 and a sample at minute 480 give 20, under 30, so the sample
            // is fresh; a sample at minute 470 gives 30, so it is stale.
            boolean if3 = cgmData != null && (TimeUnit.MILLISECONDS.toMinutes(deviceTime) - cgmData.getTimeSeries()) < 30L;
            Log.d(TAG, "updateGlucose(): if (1) = " + if1 + ", if (2) = " + if2 + ", if (3) = " + if3);
            if (!visible) { // 没有失效
                // BIOE devices show the formatted value in the current unit. Other devices show
                // getMmol in mmol mode and getElectricityNa otherwise. If any of the three checks
                // fails, the ring is set to 0.
                if (Tools.isBIOE(deviceCode)) {
                    if (if1 && if2 && if3) {
                        electricityNa = Settings.isMmol() ? cgmData.getMmolFormat() : cgmData.getMgdlFormat();
                    }
                } else {
                    if (if1 && if2 && if3) {
                        electricityNa = Settings.isMmol() ? cgmData.getMmol() : cgmData.getElectricityNa();
                    }
                }
            }
            mProgress.setValue(electricityNa);
            String str = "";
            // This is the inverse of the three checks above. With no data, data still
            // initializing, or a sample 30 or more minutes old, the card shows the no-update text
            // instead of a timestamp.
            if (cgmData == null || cgmData.isDuringInitialize() || (TimeUnit.MILLISECONDS.toMinutes(deviceTime) - cgmData.getTimeSeries()) >= 30L) {
                mUpdateTime.setText(mContext.getString(R.string.update_null));
            } else {
                // The minute stamp is converted back to milliseconds for the date formatter.
                String mdhm = Tools.getDateMDHM(TimeUnit.MINUTES.toMillis(cgmData.getTimeSeries()));
                mUpdateTime.setText(mContext.getString(R.string.update_time) + mdhm);
            }
            // While the device is initializing, a countdown in minutes is built. Otherwise str
            // stays empty and clears the tips text.
            if (cgmData != null && cgmData.isDuringInitialize()) {
                String temp;
                if (Tools.isBIOE(deviceCode)) {
                    // BIOE devices count down from the activation time, so min = 20 gives 41.
                    // Other devices count from the sample index, so index 15 gives 45.
                    temp = (deviceInfo != null ? (61L - min) : 60) + "";
                } else {
                    temp = (60L - cgmData.getIndex()) + "";
                }
                str = mContext.getString(R.string.wait) + temp + mContext.getString(R.string.min);
            }
            mInitTips.setText(str);
        }

        public void updateState(DeviceInfo deviceInfo, CGMBluetoothState bluetoothState, CGMDeviceState deviceState) {
            Log.d(TAG, "updateState(): if(1) = " + (deviceInfo == null) + ", if(2) = " + (deviceInfo != null && !deviceInfo.isBinding()));
            // A missing or unbound device shows only the unbind layout and skips all state text.
            if (deviceInfo == null || !deviceInfo.isBinding()) {
                setStateViewByModel(HomeCardView.DISPLAY_MODEL.UNBIND);
            } else {
                setStateViewByModel(HomeCardView.DISPLAY_MODEL.BIND);

                // Order matters. The Bluetooth step runs last, and when not connected it overrides
                // the tips, update time, sync icon and status text set from the device state.
                setStateViewByCGMState(deviceInfo, deviceState);
                setStateViewByBluetoothState(deviceInfo, bluetoothState);
            }
        }

        /* 设置 绑定或解绑时的状态展示 */
        private void setStateViewByModel(HomeCardView.DISPLAY_MODEL model) {
            mUnBindView.setVisibility(model == HomeCardView.DISPLAY_MODEL.UNBIND ? View.VISIBLE : View.GONE);
            mBindView.setVisibility(model == HomeCardView.DISPLAY_MODEL.UNBIND ? View.GONE : View.VISIBLE);
        }

        /* 根据 CGM 设备的状态设置状态文案，如初始化中、读取数据、工作中或已过期 */
        private void setStateViewByCGMState(DeviceInfo deviceInfo, CGMDeviceState deviceState) {
            // The wait tips and the update time are shown alternately: tips only while
            // initializing, otherwise the time updateGlucose wrote.
            mInitTips.setVisibility(deviceState == CGMDeviceState.CGM_STATE_INITIALIZING ? View.VISIBLE : View.GONE);
            Log.d(TAG, "setStateViewByCGMState(): if (1) = " + (deviceState != CGMDeviceState.CGM_STATE_INITIALIZING));
            if (deviceState != CGMDeviceState.CGM_STATE_INITIALIZING) {
                mUpdateTime.setVisibility(View.VISIBLE);
            } else {
                mUpdateTime.setVisibility(View.GONE);
            }
            Log.d(TAG, "setStateViewByCGMState(): condition = " + (deviceState == CGMDeviceState.CGM_STATE_READING));
            mSyncIcon.setVisibility(deviceState == CGMDeviceState.CGM_STATE_READING ? View.VISIBLE : View.GONE);
            // In WORKING, a boot time of 0 clears the status. Otherwise the status shows the time
            // remaining until getExpireAtMs.
            switch (deviceState) {
                case CGM_STATE_INITIALIZING:
                    mBluetoothStatus.setText(R.string.device_init_ing);
                    break;
                case CGM_STATE_READING:
                    mBluetoothStatus.setText(R.string.data_sysn);
                    break;
                case CGM_STATE_WORKING:
                    boolean condition2 = deviceInfo.getBootAt() == 0;
                    Log.d(TAG, "setStateViewByCGMState(): condition2 = " + condition2);
                    mBluetoothStatus.setText(deviceInfo.getBootAt() == 0 ? "" : Tools.getTimeRemaining(deviceInfo.getExpireAtMs(), mContext));
                    break;
                case CGM_STATE_EXPIRED:
                    mBluetoothStatus.setText(R.string.use_more_14);

                    // The change-device link is appended after the expired text.
                    // LinkMovementMethod is needed so the span receives taps, which go to the
                    // listener or else the fragment.
                    SpannableString changeDevice = new SpannableString(mContext.getString(R.string.change_device));
                    changeDevice.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(@NonNull View widget) {
                            if (onCardViewClickListener != null) {
                                onCardViewClickListener.onChangeDeviceClicked();
                            } else {
                                fragment.onChangeDeviceClicked();
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            // Draws the link in the highlight color, underlined.
                            ds.setColor(mContext.getColor(R.color.text_high));
                            ds.setUnderlineText(true);
                        }

                    }, 0, changeDevice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mBluetoothStatus.append(changeDevice);
                    mBluetoothStatus.setMovementMethod(LinkMovementMethod.getInstance());
                    break;
            }
            // Only READING keeps the sync icon spinning here; a disconnected Bluetooth state
            // restarts the spin afterwards in setStateViewByBluetoothState.
            if (deviceState == CGMDeviceState.CGM_STATE_READING) {
                startSyncAnim();
            } else {
                stopSyncAnim();
            }
        }

        /* 根据蓝牙状态，设置状态文案，如，蓝牙连接中或者蓝牙连接成功 */
        private void setStateViewByBluetoothState(DeviceInfo deviceInfo, CGMBluetoothState bluetoothState) {
            mBluetoothIcon.setImageResource(bluetoothState == CGMBluetoothState.BLUETOOTH_STATE_CONNECTED ?
                    R.mipmap.ic_bluetooth_connected : R.mipmap.ic_bluetooth_disconnected);
            /* 别名处理 */
            String alias = Settings.getDeviceAlias(deviceInfo.getDeviceCode());
            // Upper-casing first makes the BECGM prefix check ignore case.
            String deviceName = deviceInfo.getName().toUpperCase();
            if (TextUtils.isEmpty(alias)) {
                // Without a saved alias, a name starting with BECGM becomes BIOE_ plus its last
                // six characters, so BECGM12345678 becomes BIOE_345678. Any other name is shown as
                // is.
                if (deviceName.startsWith("BECGM")) {
                    alias = "BIOE_" + deviceName.substring(deviceName.length() -6);
                } else {
                    alias = deviceName;
                }
            }
            mBluetoothName.setText(alias.toUpperCase());
            /* 蓝牙是否连接成功，用来设置主标题和动画 */
            mBluetoothName.setTextColor(bluetoothState == CGMBluetoothState.BLUETOOTH_STATE_CONNECTED ?
                    mContext.getColor(R.color.cgm_name_tx_connected) : mContext.getColor(R.color.cgm_name_tx_disconnected));
            // Any state other than CONNECTED shows the connecting text with the spinning sync icon
            // and hides both the tips and the update time.
            if (bluetoothState != CGMBluetoothState.BLUETOOTH_STATE_CONNECTED) {
                startSyncAnim();
                /* 重置默认监听的文本 */
                mInitTips.setVisibility(View.GONE);
                mUpdateTime.setVisibility(View.GONE);
                mSyncIcon.setVisibility(View.VISIBLE);
                mBluetoothStatus.setText(R.string.device_connecting);
            }
        }

        private void startSyncAnim() {
            // The field guards against restarting a rotation that is already running. stopSyncAnim
            // clears the field, so the next start loads a fresh animation.
            if (mRotateAnimation != null) {
                return;
            }
            mRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
            mSyncIcon.startAnimation(mRotateAnimation);
        }

        private void stopSyncAnim() {
            if (mRotateAnimation == null) {
                return;
            }
            mSyncIcon.clearAnimation();
            mRotateAnimation = null;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Dispatch by view id: the unbind area asks to add a device, and the Bluetooth icon or
            // name opens the device. The listener takes precedence over the fragment when it is
            // set.
            switch (id) {
                case R.id.lin_unlink:
                    if (onCardViewClickListener != null) {
                        onCardViewClickListener.onAddDeviceClicked();
                    } else {
                        fragment.onAddDeviceClicked();
                    }
                    break;
                case R.id.iv_blue_icon:
                case R.id.tv_blue:
                    if (onCardViewClickListener != null) {
                        onCardViewClickListener.onDeviceClicked();
                    } else {
                        fragment.onDeviceClicked();
                    }
                    break;
            }
        }
    }

}
