/*
 * A message that pairs an integer event code with an optional Bluetooth device and an optional
 * untyped payload, using the public int constants below as the known codes. Each constructor sets
 * only the fields it takes, so the rest stay null, and nothing checks that type is one of the
 * constants. Receivers read getType first to decide whether getDevice or getValue carries anything
 * and what to cast the value to. All fields stay mutable through setters, so one instance held in
 * several places shows any later change to every holder.
 */
package com.renlera.cgm.base.bean;

import com.renlera.cgm.module.connect.bean.CGMBleDevice;

import java.io.Serializable;

/**
 * No two of the constants share a value, though they are not declared in numeric order. The codes
 * fall in loose groups (4–32, 100–110, 121–125, 140–146, 200–201, 210–215) with gaps such as 101.
 */
public class EventBusBean implements Serializable {
    /**
     * Event code; any int is accepted, and the constants below only name known codes.
     */
    private int type;
    /**
     * Left null by the constructors that take only a type, or a type and a value.
     */
    private CGMBleDevice device;
    /**
     * Declared as Object, so its runtime type depends on the event and the receiver must cast it;
     * it is null when the constructor used does not take a value.
     */
    private Object value;

    /**
     * 微信登录成功
     */
    public static final int EVENT_WECHAT_LOGIN = 6;

    /**
     * 绑定手机号码结果
     */
    public static final int EVENT_BIND_PHONE = 7;

    /**
     * 开始读取离线数据
     */
    public static final int EVENT_TYPE_READ_HISTORY_START = 8;

    /**
     * 读取离线数据完成
     */
    public static final int EVENT_TYPE_READ_HISTORY_FINISH = 9;

    /**
     * 读取离线数据进度
     */
    public static final int EVENT_TYPE_READ_HISTORY_PROGRESS = 10;

    /**
     * mqtt上传成功
     */
    public static final int EVENT_TYPE_MQTT_UPLOAD_SUCCESS = 11;

    /**
     * 修改头像
     */
    public static final int EVENT_TYPE_CHANGE_HEAD_IMAGE = 12;

    /**
     * 低血糖
     */
    public static final int EVENT_TYPE_HYPOGLYCEMIA = 13;

    /**
     * 高血糖
     */
    public static final int EVENT_TYPE_HYPERGLYCEMIA = 14;

    /**
     * 低电压
     */
    public static final int EVENT_TYPE_LOW_POWER = 15;

    /**
     * 传感器故障
     */
    public static final int EVENT_TYPE_SENSOR_FAULT = 16;

    /**
     * 传感器到期
     */
    public static final int EVENT_TYPE_EXPIRY = 17;

    /**
     * 重新登录
     */
    public static final int EVENT_TYPE_RELOGIN = 18;

    /**
     * 微信登录错误
     */
    public static final int EVENT_WECHAT_LOGIN_ERROR = 19;

    /**
     * 通知刷新在线数据
     */
    public static final int EVENT_REFRESH_ONLINE_DATA = 20;

    /**
     * 事件刷新
     */
    public static final int EVENT_REFRESH_EVENT_DATA = 21;

    /**
     * 事件修改刷新
     */
    public static final int EVENT_CHANGE_EVENT_DATA = 22;

    /**
     * 事件删除刷新
     */
    public static final int EVENT_DELETE_EVENT_DATA = 23;

    /**
     * 事件新增刷新
     */
    public static final int EVENT_ADD_EVENT_DATA = 24;

    /**
     * 分享PDF
     */
    public static final int EVENT_SHARE_PDF = 25;

    /**
     * 更新设备到期日
     */
    public static final int EVENT_UPDATE_DEVICE_EXPIRE_TIME = 26;

    /**
     * 刷新设备
     */
    public static final int EVENT_REFRESH_DEVICE = 27;

    /**
     * 刷新chart
     */
    public static final int EVENT_REFRESH_CHART = 28;

    /**
     * 蓝牙连接成功
     */
    public static final int EVENT_TYPE_BLUETOOTH_CONNECTED = 100;

    /**
     * These two Bluetooth-named codes are 4 and 5, outside the 100–110 Bluetooth block, so a
     * receiver must match exact constants rather than test a numeric range.
     */
    public static final int EVENT_TYPE_BLUETOOTH_REQUESTCREATE = 4;
    public static final int EVENT_TYPE_WRITE = 5;

    /**
     * 蓝牙连接中
     */
    public static final int EVENT_TYPE_BLUETOOTH_CONNECTING = 102;

    /**
     * 蓝牙连接失败
     */
    public static final int EVENT_TYPE_BLUETOOTH_CONNECT_FAIL = 103;

    /**
     * 蓝牙连接断开
     */
    public static final int EVENT_TYPE_BLUETOOTH_DISCONNECTED = 104;

    /**
     * 蓝牙扫描
     */
    public static final int EVENT_TYPE_BLUETOOTH_SCAN = 105;

    /**
     * 蓝牙扫描完毕
     */
    public static final int EVENT_TYPE_BLUETOOTH_SCAN_FINISH = 106;

    /**
     * 终止连接
     */
    public static final int EVENT_TYPE_ABORT_CONNECT_BLUETOOTH_DEVICE = 108;


    /**
     * 当蓝牙未打开时
     */
    public static final int EVENT_TYPE_BLUETOOTH_ADAPTER_OFF = 109;
    /**
     * 当蓝牙打开时
     */
    public static final int EVENT_TYPE_BLUETOOTH_ADAPTER_ON = 110;

    /**
     * 需要连接蓝牙
     */
    public static final int EVENT_TYPE_CONNECT_BLUETOOTH_DEVICE = 107;


    /**
     * CGM
     */
    /**
     * cgm 正在初始化
     */
    public static final int EVENT_TYPE_CGM_DEVICE_INIT = 121;

    /**
     * 当前血糖
     */
    public static final int EVENT_TYPE_CGM_CURRENT_GLUCOSE = 122;

    /**
     * 获取设备历史数据
     */
    public static final int EVENT_TYPE_CGM_HISTORTY_GLUCOSE = 123;

    /**
     * 获取当前设备信息
     */
    public static final int EVENT_TYPE_CGM_DEVICE_INFO = 124;

    /**
     * 当前设备正在工作
     */
    public static final int EVENT_TYPE_CGM_WORKING = 125;


    /**
     * 推送的异常
     */
    /**
     * 高血糖预警
     */
    public static final int EVENT_TYPE_ALARM_ABOVE_UPPER_LIMIT = 140;
    /**
     * 低血糖预警
     */
    public static final int EVENT_TYPE_ALARM_BELOW_LOWER_LIMIT = 141;
    /**
     * 设备故障
     */
    public static final int EVENT_TYPE_ALARM_DEVICE_ERROR = 142;
    /**
     * 电压过低
     */
    public static final int EVENT_TYPE_ALARM_LOW_POWER = 143;
    /**
     * 超过最大时间未取数据
     */
    public static final int EVENT_TYPE_ALARM_DEVICE_OUT_OF_DATA = 144;
    /**
     * 设备连接超时/手机关闭蓝牙
     */
    public static final int EVENT_TYPE_ALARM_DEVICE_POWER_OFF = 145;
    /**
     * 设备初始化失败
     */
    public static final int EVENT_TYPE_ALARM_DEVICE_INIT_FAIL = 146;

    /**
     * 其他事件
     */
    /**
     * 检查数据完整性
     */
    public static final int EVENT_TYPE_CHECK_SERVER_INTEGRITY = 30;
    /**
     * 矫正传感器时间差
     */
    public static final int EVENT_TYPE_CHECK_TIME_DIFF = 31;

    /**
     * 清除蓝牙缓存
     */
    public static final int EVENT_TYPE_CLEAR_BT_CACHE = 32;

    /**
     * 初始化结束
     */
    public static final int EVENT_TYPE_INIT_SUCCESS = 29;

    /**
     * 应用切换到前台/后台
     */
    public static final int EVENT_TYPE_APP_TO_FOREGROUND = 200;
    /**
     * Shares the foreground/background doc comment above; foreground is 200 and background is 201.
     */
    public static final int EVENT_TYPE_APP_TO_BACKGROUND = 201;


    /**
     * 设备绑定成功
     */
    public static final int EVENT_TYPE_DEVICE_BIND_SUCCESS = 211;
    /**
     * 定位服务状态变化
     */
    public static final int EVENT_TYPE_LOCATION_PROVIDERS_CHANGED = 210;
    /**
     * 定位服务开启
     */
    public static final int EVENT_TYPE_LOCATION_ENABLE = 215;
    /**
     * 定位服务关闭
     */
    public static final int EVENT_TYPE_LOCATION_DISENABLE = 212;
    /**
     * 账号解绑
     */
    public static final int EVENT_TYPE_DEVICE_UNBIND = 213;

    /**
     * 214 sits between 213 and 215, which are the unbind and location codes, so the 210–215 range
     * mixes unrelated events.
     */
    public static final int EVENT_TYPE_OTHER_LOGIN = 214;


    /**
     * Full constructor; device and value may be passed as null, since neither is checked.
     */
    public EventBusBean(int type, CGMBleDevice device, Object value) {
        this.type = type;
        this.device = device;
        this.value = value;
    }

    /**
     * Leaves device null, for events that carry only a payload.
     */
    public EventBusBean(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Leaves value null, for events about a device with no payload.
     */
    public EventBusBean(int type, CGMBleDevice device) {
        this.type = type;
        this.device = device;
    }

    /**
     * Both device and value stay null; only the code is carried.
     */
    public EventBusBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Changing type on an instance that is already held elsewhere changes how every holder will
     * read value.
     */
    public void setType(int type) {
        this.type = type;
    }

    public CGMBleDevice getDevice() {
        return device;
    }

    public void setDevice(CGMBleDevice device) {
        this.device = device;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
