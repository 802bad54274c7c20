/*
 * Feeds a banner carousel with one card per CGM device. It keeps its own list of carousel items
 * keyed by device code, plus a list of the view holders it has bound. On bind, a card pulls the
 * latest reading from CGMDataRepository, the hardware state from the device's controller, the
 * trend from the fragment and the Bluetooth state from CGMDeviceManager, then draws glucose first
 * and state second. Later updates arrive through updateAllGlucose and updateAllState, which find
 * holders by device code rather than by position. When the last device is removed, a placeholder
 * item keeps the banner at one page, and getListSize and isListEmpty count that lone placeholder
 * as zero devices.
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

import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.cgm.CGMBluetoothState;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceManager;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceState;
import com.renlera.cgm.module.db.CGMDataRepository;
import com.renlera.cgm.module.home.CarouselItem;
import com.renlera.cgm.module.home.HomeFragmentV3;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.StringUtils;
import com.renlera.cgm.utils.Tools;
import com.renlera.cgm.widget.CircleProgress;
import com.renlera.cgm.widget.HomeCardView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CarouselAdapter extends BannerAdapter<CarouselItem, CarouselAdapter.CarouselViewHolder> {

    private static final String TAG = "---" + CarouselAdapter.class.getSimpleName();
    /**
     * The adapter's own copy of the items, edited by add, addAll and removeAll and then handed to
     * the library through setDatas; onBindView reads its item from here by position, not from the
     * data argument.
     */
    private List<CarouselItem> mList = new ArrayList<>(5);
    /**
     * One entry is appended on every onBindView call; the update methods match entries by the
     * holder's current device code, and removeAll drops every entry carrying the removed code.
     */
    private final List<CarouselViewHolder> mHolderList = new ArrayList<>(5);
    private final HomeFragmentV3 mFragment;
    /**
     * Placeholder shown when no device is listed; add and addAll remove it with
     * List.remove(Object), while getListSize and isListEmpty compare it by identity.
     */
    private static final CarouselItem EMPTY_CAROUSEL_ITEM = CarouselItem.getEmptyItem();

    /**
     * Sentinel for a device with no stored reading; updateGlucose compares against it by identity
     * to blank the trend, gauge and update time before its remaining steps run.
     */
    public static final CGMData EMPTY_DATA = new CGMData("empty", -1, 0, 0, 0, true);

    public CarouselAdapter(HomeFragmentV3 fragment, List<CarouselItem> list) {
        // The library receives the caller's list itself, while mList gets its own ArrayList
        // holding the same elements, so later edits to mList reach the banner only through
        // setDatas.
        super(list);
        mFragment = fragment;
        mList.addAll(list);
    }

    @Override
    public CarouselViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carousel, parent, false);
        Log.d(TAG, "onCreateViewHolder(): view = " + view);
        return new CarouselViewHolder(view, mFragment);
    }

    @Override
    public void onBindView(CarouselViewHolder holder, CarouselItem data, int position, int size) {
        Log.d(TAG, "onBindView(): holder = " + holder + ", data = " + data);
        Log.d(TAG, "onBindView(): position = " + position + ", size = " + size);
        // A null item returns before the holder is given a device code or added to mHolderList, so
        // later updateAll calls cannot reach that card.
        CarouselItem item = mList.get(position);
        if (item == null) return;
        holder.setDeviceCode(item.getDeviceCode());
        holder.setOnCardViewClickListener(mFragment);

        // Stays READING when no controller exists for this code, so a card for a device without a
        // controller is drawn in the data-syncing state.
        CGMDeviceState deviceState = CGMDeviceState.CGM_STATE_READING;
        CGMData cgmData = CGMDataRepository.getInstance().getLatestDataByCode(item.getDeviceCode());
        CGMDeviceController controller = CGMDeviceManager.getInstance().getCGMDeviceController(item.getDeviceCode());
        if (controller != null) {
            deviceState = controller.getCGMState();
            Log.d(TAG, "onBindView(): controller.deviceState = " + Tools.getDeviceState(deviceState)
                    + ", carouselItem.deviceState = " + Tools.getDeviceState(data.getDeviceState()));
        }
        if (cgmData == null) {
            // Substituting the sentinel lets updateGlucose take its no-data branch instead of
            // handling null here.
            cgmData = EMPTY_DATA;
        }
        // 数据趋势
        HomeCardView.GLUCOSE_TREND trend = mFragment.calcuGlucoseTrend(item.getDeviceCode());
        // 蓝牙状态
        CGMBluetoothState bluetoothState = CGMDeviceManager.getBluetoothState(item.getDeviceCode());

        // Glucose is drawn before state because updateState rewrites the tips text and visibility.
        // Reversing the calls would let updateGlucose's values win.
        holder.updateGlucose(data.getDeviceInfo(), trend, cgmData);
        holder.updateState(data.getDeviceInfo(), bluetoothState, deviceState);
        // Appended without a duplicate check, so a holder bound several times is listed several
        // times; the update methods then call it once per entry.
        mHolderList.add(holder);
    }

    /**
     * Linear search returning the first item whose device code equals the argument, or -1 when the
     * code is null, empty or absent; removeAll and the update methods rely on that -1 to bail out.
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
     * Same search over bound holders, using the code each holder was last given in onBindView.
     */
    private int indexOfHolder(String deviceCode) {
        if (!StringUtils.isEmpty(deviceCode)) {
            for (int i = 0; i < mHolderList.size(); i++) {
                if (deviceCode.equals(mHolderList.get(i).getDeviceCode())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void add(CarouselItem item) {
        // The placeholder is removed before the duplicate check; when the code is already listed,
        // nothing is added and setDatas is not called.
        boolean remove = mList.remove(EMPTY_CAROUSEL_ITEM);
        int index = indexOf(item.getDeviceCode());
        Log.d(TAG, "add(): index = " + index + ", if (1) = " + (index == -1)
                + ", remove = " + remove);
        if (index == -1) {
            mList.add(item);
            setDatas(mList);
        }
    }

    public void addAll(List<CarouselItem> list) {
        // An empty argument returns before the placeholder is touched, so an empty carousel keeps
        // its placeholder.
        if (list.isEmpty()) return;
        mList.remove(EMPTY_CAROUSEL_ITEM);
        int index = -1;
        // indexOf searches mList, which already holds items added earlier in this loop, so
        // duplicates inside the argument are skipped too: list [A, A, B] on mList [A] adds only B.
        for (int i = 0; i < list.size(); i++) {
            CarouselItem item = list.get(i);
            index = indexOf(item.getDeviceCode());
            if (index == -1) {
                mList.add(item);
            }
        }
        // Called even when nothing new was added, so the placeholder removal above is still handed
        // to the banner.
        setDatas(mList);
    }

    public void removeAll(String deviceCode) {
        if (StringUtils.isEmpty(deviceCode)) return;
        int index = indexOf(deviceCode);
        Log.d(TAG, "remove(): index = " + index + ", if (1) = " + (index != -1));
        if (index != -1) {
            // Only the first item with this code is removed, since indexOf stops at the first
            // match.
            mList.remove(index);
            Log.d(TAG, "remove(): , if (2) = " + mList.isEmpty());
            if (mList.isEmpty()) {
                // Re-adding the placeholder keeps one page in the banner; getListSize then reports
                // 0.
                mList.add(EMPTY_CAROUSEL_ITEM);
            }
            setDatas(mList);
            // Rebuilt as a filtered copy, so every holder entry with the removed code goes,
            // including repeated entries for one holder.
            List<CarouselViewHolder> list = new ArrayList<>(mHolderList.size());
            mHolderList.forEach(viewHolder -> {
                if (!deviceCode.equals(viewHolder.deviceCode)) {
                    list.add(viewHolder);
                }
            });
            mHolderList.clear();
            mHolderList.addAll(list);
        }
    }


    /**
     * 更新 Glucose 一组 View。如果设备没有连接（没有绑定）则不会更新 View
     *
     * @param deviceCode 设备 ID
     * @param trend      血糖趋势
     * @param cgmData   动态数据
     */
    public void updateAllGlucose(String deviceCode, HomeCardView.GLUCOSE_TREND trend, CGMData cgmData) {
        int index = indexOf(deviceCode);
        int holderIndex = indexOfHolder(deviceCode);
        // Both an item (for its DeviceInfo) and at least one bound holder must exist; a null or
        // empty code gives -1 here, so the lambda below never calls equals on null.
        if (index < 0 || holderIndex < 0) return;
        CarouselItem carouselItem = mList.get(index);
        mHolderList.forEach(viewHolder -> {
            if (deviceCode.equals(viewHolder.deviceCode)) {
                viewHolder.updateGlucose(carouselItem.getDeviceInfo(), trend, cgmData);
            }
        });
    }


    /**
     * 更新 State 一组 View。如果设备没有连接（ 没有绑定 ）则不会更新 View
     *
     * @param deviceCode  扫描到的蓝牙 ID
     * @param deviceState CGM 硬件的状态
     */
    public void updateAllState(String deviceCode, CGMDeviceState deviceState) {
        // The Bluetooth state is read before the lookups so the log below shows it even when the
        // method then returns early.
        CGMBluetoothState bluetoothState = CGMDeviceManager.getBluetoothState(deviceCode);

        int index = indexOf(deviceCode);
        int holderIndex = indexOfHolder(deviceCode);
        Log.d(TAG, "updateState(): deviceCode = " + deviceCode
                + ", bluetoothState = " + Tools.getBluetoothState(bluetoothState)
                + ", deviceState = " + Tools.getDeviceState(deviceState));
        Log.d(TAG, "updateState(): index = " + index + ", holderIndex = " + holderIndex);
        if (index < 0 || holderIndex < 0) return;
        CarouselItem carouselItem = mList.get(index);
        mHolderList.forEach(viewHolder -> {
            if (deviceCode.equals(viewHolder.deviceCode)) {
                viewHolder.updateState(carouselItem.getDeviceInfo(), bluetoothState, deviceState);
            }
        });

    }

    public int getListSize() {
        // A single entry counts as 0 only when it is the placeholder object itself; for example
        // [placeholder] gives 0, [A] gives 1, and [A, B] gives 2.
        if (mList.size() == 1) {
            if (mList.get(0) == EMPTY_CAROUSEL_ITEM) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return mList.size();
        }
    }

    public boolean isListEmpty() {
        if (mList.size() == 1) {
            // True for an empty list or a list holding only the placeholder; any real item, or two
            // or more entries, gives false.
            return mList.get(0) == EMPTY_CAROUSEL_ITEM;
        } else {
            return mList.isEmpty();
        }
    }


    public void log() {
        Log.d(TAG, "log(): mList.size = " + mList.size()
                + ", holderList.size = " + mHolderList.size());
        mList.forEach(item -> Log.d(TAG, "log(): mList[i] = " + item));
        mHolderList.forEach(holder -> Log.d(TAG, "log(): mHolderList[i] = " + holder.deviceCode));
    }

    /**
     * Card for one device. The constructor caches the child views and wires their clicks,
     * updateGlucose and updateState redraw them, and mRotateAnimation doubles as the flag that the
     * sync icon is spinning.
     */
    static class CarouselViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private static final String TAG = "---" + CarouselAdapter.class.getSimpleName() + "." + CarouselViewHolder.class.getSimpleName();

        /**
         * Set by onBindView; used to match holders in the adapter's updates and for the BIOE check
         * in updateGlucose.
         */
        private String deviceCode;
        private CircleProgress mProgress;
        private ImageView mGlucoseTrendIcon;
        private TextView mGlucoseTrend;
        private TextView mUpdateTime;
        private TextView mInitTips;
        private View mBindView;
        private View mUnBindView;
        private ImageView mSyncIcon;
        private TextView mBluetoothStatus;
        private ImageView mBluetoothIcon;
        private TextView mBluetoothName;
        private TextView mBloodButton;

        private Context mContext;
        private HomeFragmentV3 fragment;
        /**
         * Non-null exactly while the sync icon's rotation is running; startSyncAnim and
         * stopSyncAnim keep that pairing.
         */
        private Animation mRotateAnimation;
        /**
         * When this is null, each click handler falls back to calling the fragment directly.
         */
        private HomeCardView.OnCardViewClickListener onCardViewClickListener;

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public HomeCardView.OnCardViewClickListener getOnCardViewClickListener() {
            return onCardViewClickListener;
        }

        public void setOnCardViewClickListener(HomeCardView.OnCardViewClickListener onCardViewClickListener) {
            this.onCardViewClickListener = onCardViewClickListener;
        }

        public CarouselViewHolder(View itemView, HomeFragmentV3 fragment) {
            super(itemView);
            mContext = itemView.getContext();
            this.fragment = fragment;
            // Glucose
            mProgress = itemView.findViewById(R.id.progress);
            mGlucoseTrendIcon = itemView.findViewById(R.id.iv_arraw);
            mGlucoseTrend = itemView.findViewById(R.id.tv_state);
            // State
            mBindView = itemView.findViewById(R.id.lin_info);
            mUnBindView = itemView.findViewById(R.id.lin_unlink);
            mBluetoothIcon = itemView.findViewById(R.id.iv_blue_icon);
            mBluetoothName = itemView.findViewById(R.id.tv_blue);
            mSyncIcon = itemView.findViewById(R.id.iv_sync);
            mBluetoothStatus = itemView.findViewById(R.id.tv_sync);
            mInitTips = itemView.findViewById(R.id.tv_init_tips);
            mUpdateTime = itemView.findViewById(R.id.tv_update_time);
            mBloodButton = itemView.findViewById(R.id.tv_blood);

            // 设置点击事件
            mBindView.setOnClickListener(this);
            mUnBindView.setOnClickListener(this);
            mBluetoothIcon.setOnClickListener(this);
            mBluetoothName.setOnClickListener(this);
            mBloodButton.setOnClickListener(this);

        }

        /**
         * 更新展示血糖数据的一组控件
         *
         * @param deviceInfo 设备信息
         * @param trend      血糖数据变化趋势
         * @param cgmData    CGM 动态数据
         */
        public void updateGlucose(DeviceInfo deviceInfo, HomeCardView.GLUCOSE_TREND trend, CGMData cgmData) {
            float value = 0;
            // The steps below still run for the sentinel, so the update time and wait tip written
            // afterwards replace this branch's text.
            if (cgmData == EMPTY_DATA) {
                mGlucoseTrendIcon.setVisibility(View.GONE);
                mGlucoseTrend.setVisibility(View.GONE);
                mProgress.setValue(0);
                mUpdateTime.setText(mContext.getString(R.string.update_null));
            }


            // 判断是否过期、过热
            long now = NetWorkUtils.currentTimeMillis();
            // curr is now in minutes. overHeat holds while no more than 60 minutes have passed
            // since getUseAtMin: used at minute 1000, now 1060 gives 60 and true; now 1061 gives
            // false.
            boolean expired = (now >= deviceInfo.getExpireAtMs());
            long curr = now / 1000 / 60;
            boolean overHeat = (int) (curr - deviceInfo.getUseAtMin()) <= 60;

            boolean abnormal = expired || overHeat;

            // When abnormal, the gauge's limits, maximum and unit are left as they were, and value
            // stays 0 below.
            if (abnormal) {
                mGlucoseTrendIcon.setVisibility(View.GONE);
                mGlucoseTrend.setVisibility(View.GONE);
            } else {
                // Limits are stored in mmol/L and converted when the user's unit is mg/dL; the
                // gauge tops out at 25 mmol/L or its converted value.
                mProgress.setHighValueSet(Settings.isMmol() ? Settings.getGlucoseSuperiorLimit() : Tools.mmolToMgdl(Settings.getGlucoseSuperiorLimit()));
                mProgress.setLowValueSet(Settings.isMmol() ? Settings.getGlucoseLowerLimit() : Tools.mmolToMgdl(Settings.getGlucoseLowerLimit()));
                mProgress.setMaxValue(Settings.isMmol() ? 25.0f : Tools.mmolToMgdl(25.0f));
                mProgress.setUnit(Settings.getGlucoseUnit());
                // TREND_UNKNOW hides both views; the switch has no case for it, so the icon keeps
                // its previous rotation and text while hidden.
                mGlucoseTrendIcon.setVisibility(trend != HomeCardView.GLUCOSE_TREND.TREND_UNKNOW ? View.VISIBLE : View.GONE);
                mGlucoseTrend.setVisibility(trend != HomeCardView.GLUCOSE_TREND.TREND_UNKNOW ? View.VISIBLE : View.GONE);

                // Each step of trend is 45 degrees of rotation: fast up -135, slow up -90, steady
                // -45, slow down 0, fast down 45.
                switch (trend) {
                    case TREND_UP:
                        mGlucoseTrendIcon.setRotation(-135);
                        mGlucoseTrend.setText(R.string.up_fast);
                        break;
                    case TREND_SLOW_UP:
                        mGlucoseTrendIcon.setRotation(-90);
                        mGlucoseTrend.setText(R.string.up_normal);
                        break;
                    case TREND_NOROM:
                        mGlucoseTrendIcon.setRotation(-45);
                        mGlucoseTrend.setText(R.string.normal);
                        break;
                    case TREND_SLOW_DOWN:
                        mGlucoseTrendIcon.setRotation(0);
                        mGlucoseTrend.setText(R.string.down_normal);
                        break;
                    case TREND_DOWN:
                        mGlucoseTrendIcon.setRotation(45);
                        mGlucoseTrend.setText(R.string.down_fast);
                        break;
                }
            }

            // 最后一个数据
            if (!abnormal) {
                // BIOE devices use the formatted values; others use getMmolN or getMgdlFormat.
                if (Tools.isBIOE(deviceCode)) {
                    // getTimeSeries is in minutes, compared with now in minutes; a reading is
                    // shown only if under 30 minutes old: now 1000 and series 975 gives 25 and
                    // shows, series 970 gives 30 and is skipped.
                    if (cgmData != null
                            && !cgmData.isDuringInitialize()
                            && (TimeUnit.MILLISECONDS.toMinutes(now) - cgmData.getTimeSeries() < 30)) {
                        // BIOE devices use the formatted mmol value; mg/dL uses getMgdlFormat for
                        // both device kinds.
                        value = Settings.isMmol() ? cgmData.getMmolNFormat() : cgmData.getMgdlFormat();
                    }
                } else {
                    if (cgmData != null
                            && !cgmData.isDuringInitialize()
                            && (TimeUnit.MILLISECONDS.toMinutes(now) - cgmData.getTimeSeries() < 30)) {
                        value = Settings.isMmol() ? cgmData.getMmolN() : cgmData.getMgdlFormat();
                    }
                }
            }
            // Value is 0 whenever the card is abnormal or the reading is missing, initializing or
            // stale, so the gauge shows 0 rather than an old reading.
            mProgress.setValue(value);


            // 更新时间
            mUpdateTime.setText(cgmData == null
                    || cgmData.isDuringInitialize()
                    || (TimeUnit.MILLISECONDS.toMinutes(now) - cgmData.getTimeSeries() >= 30) ?
                    mContext.getString(R.string.update_null) :
                    (mContext.getString(R.string.update_time) + Tools.getDateMDHM(
                            TimeUnit.MINUTES.toMillis(cgmData.getTimeSeries()))));
            // 等待时间
            String value1 = "";
            // Wait time is 61 minus minutes since getUseAtMin, capped at 60: 0 or 1 minute in
            // gives 60, 10 minutes in gives 51. Only the text is set here; setStateViewByCGMState
            // decides visibility.
            if (cgmData != null && cgmData.isDuringInitialize()) {
                long minute = Math.min(61 - (curr - deviceInfo.getUseAtMin()), 60);
                value1 = mContext.getString(R.string.wait) + minute + mContext.getString(R.string.min);
            }
            mInitTips.setText(value1);

        }


        /**
         * 更新展示 State 的一组控件。
         *
         * @param deviceInfo 设备信息
         * @param state      蓝牙的连接状态
         * @param deviceState  CGM 硬件的状态
         */
        public void updateState(DeviceInfo deviceInfo, CGMBluetoothState state, CGMDeviceState deviceState) {
            Log.d(TAG, "updateState(): bluetoothState = " + Tools.getBluetoothState(state)
                    + ", deviceState = " + Tools.getDeviceState(deviceState)
                    + ", deviceInfo = " + deviceInfo);
            // 初始化界面

            if (deviceInfo == null || !deviceInfo.isBinding()) {
                // A null DeviceInfo is treated as unbound, which also keeps the two state helpers
                // below from receiving null.
                setStateViewByModel(HomeCardView.DISPLAY_MODEL.UNBIND);

            } else {
                setStateViewByModel(HomeCardView.DISPLAY_MODEL.BIND);
                // 更新 设备状态
                setStateViewByCGMState(deviceInfo, deviceState);
                // 更新 蓝牙状态
                setStateViewByBluetoothState(deviceInfo, state);
            }
        }

        /**
         * 设置展示 Card 的 View
         *
         * @param modelEnum 展示模型：绑定 或 未绑定
         */
        private void setStateViewByModel(HomeCardView.DISPLAY_MODEL modelEnum) {
            mUnBindView.setVisibility(modelEnum == HomeCardView.DISPLAY_MODEL.UNBIND ? View.VISIBLE : View.GONE);
            mBindView.setVisibility(modelEnum == HomeCardView.DISPLAY_MODEL.UNBIND ? View.GONE : View.VISIBLE);
        }

        /**
         * 根据 CGM State 设置 Card View state 相关
         */
        private void setStateViewByCGMState(DeviceInfo deviceInfo, CGMDeviceState state) {
            // The wait tip is visible only during initialization; the update time is shown in
            // every other state.
            mInitTips.setVisibility(state == CGMDeviceState.CGM_STATE_INITIALIZING ? View.VISIBLE : View.GONE);
            long now = NetWorkUtils.currentTimeMillis();
            if (state != CGMDeviceState.CGM_STATE_INITIALIZING) {
                // Outside initialization the update time shows what updateGlucose wrote.
                mUpdateTime.setVisibility(View.VISIBLE);
            } else {
                mUpdateTime.setVisibility(View.GONE);
                // Falls back to 60 minutes when no DeviceInfo is given; otherwise the same capped
                // 61-minus-elapsed formula as updateGlucose.
                long value1 = 60;
                if (deviceInfo != null) {
                    long curr = now / 1000 / 60;
                    long minute = Math.min(61 - (curr - deviceInfo.getUseAtMin()), 60);
                    value1 = minute;

                }
                String value = mContext.getString(R.string.wait) + value1 + mContext.getString(R.string.min);
                mInitTips.setText(value);
            }

            // The sync icon is visible only while reading, matching the animation started at the
            // end of this method.
            mSyncIcon.setVisibility(state == CGMDeviceState.CGM_STATE_READING ? View.VISIBLE : View.GONE);

            // States without a case keep the status text from the previous call.
            switch (state) {
                case CGM_STATE_INITIALIZING:
                    // 等待设备初始化（激活）
                    mBluetoothStatus.setText(R.string.device_init_ing);
                    break;
                case CGM_STATE_READING:
                    // 等待设备数据传输
                    mBluetoothStatus.setText(R.string.data_sysn);
                    break;
                case CGM_STATE_WORKING:
                    // 正常工作持续佩戴提示
                    String time = deviceInfo.getBootAt() == 0 ? "" : Tools.getTimeRemaining(deviceInfo.getExpireAtMs(), mContext);
                    mBluetoothStatus.setText(time);
                    break;
                case CGM_STATE_EXPIRED:
                    // 设备过期提示
                    mBluetoothStatus.setText(R.string.use_more_14);

                    SpannableString spannableString = new SpannableString(mContext.getString(R.string.change_device));
                    ClickableSpan clickableSpan = new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            // 点击下方文字
                            if (onCardViewClickListener != null) {
                                onCardViewClickListener.onChangeDeviceClicked();
                            } else {
                                fragment.onChangeDeviceClicked();
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getColor(R.color.text_high));
                            ds.setUnderlineText(true);
                        }
                    };

                    // The span covers the whole string, so any part of the appended text triggers
                    // the click handler.
                    spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mBluetoothStatus.append(spannableString);
                    // Without LinkMovementMethod the TextView does not deliver touches to the
                    // ClickableSpan, and the link would not respond.
                    mBluetoothStatus.setMovementMethod(LinkMovementMethod.getInstance());

                    break;
            }

            // startSyncAnim and stopSyncAnim are no-ops when already in the requested state, so
            // repeated updates do not restart the spin.
            if (state == CGMDeviceState.CGM_STATE_READING) {
                startSyncAnim();
            } else {
                stopSyncAnim();
            }
        }

        /**
         * 根据 蓝牙 State 设置 Card View state 相关
         *
         * @param state 蓝牙的状态
         */
        private void setStateViewByBluetoothState(DeviceInfo deviceInfo, CGMBluetoothState state) {

            mBluetoothIcon.setImageResource(state == CGMBluetoothState.BLUETOOTH_STATE_CONNECTED ?
                    R.mipmap.ic_bluetooth_connected : R.mipmap.ic_bluetooth_disconnected);

            // A stored alias wins; otherwise the uppercased device name is used, shortened for
            // BECGM names to BIOE_ plus its last six characters, e.g. BECGM12345678 becomes
            // BIOE_345678.
            String deviceAlias = Settings.getDeviceAlias(deviceInfo.getDeviceCode());
            String name = deviceInfo.getName().toUpperCase();
            if (TextUtils.isEmpty(deviceAlias))
            {
                if (name.startsWith("BECGM")) {
                    deviceAlias = "BIOE_" + name.substring(name.length() - 6);
                } else {
                    deviceAlias = name;
                }
            }
            mBluetoothName.setText(deviceAlias.toUpperCase());
            mBluetoothName.setTextColor(state == CGMBluetoothState.BLUETOOTH_STATE_CONNECTED ?
                    mContext.getColor(R.color.cgm_name_tx_connected) :
                    mContext.getColor(R.color.cgm_name_tx_disconnected));

            // Runs after the device-state step, so when disconnected it replaces that step's texts
            // and visibility and restarts the spin even if the device state had stopped it.
            if (state != CGMBluetoothState.BLUETOOTH_STATE_CONNECTED) {
                startSyncAnim();
                mInitTips.setVisibility(View.GONE);
                mUpdateTime.setVisibility(View.GONE);
                mSyncIcon.setVisibility(View.VISIBLE);
                mBluetoothStatus.setText(R.string.device_connecting);
            }
        }

        private void startSyncAnim() {
            // Returns early while an animation is held so a second call does not load and start
            // another one.
            if (mRotateAnimation != null) return;
            mRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
            mSyncIcon.startAnimation(mRotateAnimation);
        }

        private void stopSyncAnim() {
            // Clearing the field after stopping lets the next startSyncAnim load a fresh
            // animation.
            if (null == mRotateAnimation) return;
            mSyncIcon.clearAnimation();
            mRotateAnimation = null;
        }

        @Override
        public void onClick(View v) {
            // Clicks on the Bluetooth name and icon share one branch; the unbound view, Bluetooth
            // name/icon and blood button each go to the listener set in onBindView, or to the
            // fragment before any bind.
            switch (v.getId()) {
                // 点击蓝牙Icon和名字
                case R.id.tv_blue:
                case R.id.iv_blue_icon:
                    if (onCardViewClickListener != null) {
                        onCardViewClickListener.onDeviceClicked();
                    } else {
                        fragment.onDeviceClicked();
                    }
                    break;
                case R.id.lin_unlink:
                    if(onCardViewClickListener != null)
                    {
                        onCardViewClickListener.onAddDeviceClicked();
                    }else {
                        fragment.onAddDeviceClicked();
                    }
                    break;
                case R.id.tv_blood:
                    if (onCardViewClickListener != null) {
                        onCardViewClickListener.onBloodButtonClicked();
                    } else {
                        fragment.onBloodButtonClicked();
                    }
                    break;
            }
        }
    }
}
