/*
 * Holds app-wide values in static fields: server hosts, string keys, event type names, local
 * document URLs and integer codes. Most are final. A few, such as the alert time, hidden device
 * names, API host and text-view keys, are plain statics that any code can reassign at runtime.
 * Those act as process-wide shared state and reset to these initial values when the process
 * restarts.
 */
package com.renlera.cgm.base;

//用来存储常量
public class Constants {
    /**
     * Starts at 0 and is kept only in memory, not persisted by this class.
     */
    public static long DEVICE_LATEST_ALEART_TIME = 0;
    /**
     * Both stay empty strings until some code assigns them.
     */
    public static String HIDEDEVICE1="";
    public static String HIDEDEVICE2="";
    public static final String DEFAULT_SERVER = "https://server.example/";
    /**
     * Starts equal to DEFAULT_SERVER. Being non-final, it can be pointed at another host while
     * DEFAULT_SERVER keeps the initial address.
     */
    public static String API_HOST = DEFAULT_SERVER;
    /** Host of the third-party glucose server that HomeFragmentV3 asks for network devices' readings. */
    public static String GLUCOSE_DATA_HOST = "https://glucose-data.example/";
    /** Host of WeChat's web API, where wxapi.WXEntryActivity exchanges a sign-in code for the profile. */
    public static String WECHAT_API_HOST = "https://api.weixin.qq.com/";
    /**
     * These are lookup keys: changing a value means data already stored or sent under the old
     * string is no longer found.
     */
    public static final String INSTALL_PATH = "install_path";//存储apk路劲
    public static final String INIT_DATE = "init_date";
    public static final String FINGER_BLOOD = "blood";
    public static final String FINGER_BLOOD_TXT = "blood_txt";
    public static final String FINGER_BLOOD_PENULTIMATE = "penultimate";
    public static final String FINGER_BLOOD_PENULTIMATE_TXT = "penultimate_txt";
    public static final String CALIBRATION = "calibration";
    public static final String USER_ID = "user_id";
    public static final String HAS_DOWNLOAD = "has_download";//apk是否已经下载
    public static final String INTENT_DATA = "intent_data";//intent传值名
    public static final String INTENT_DATA_1 = "intent_data_1";//intent传值名第一个数据
    public static final String INTENT_DATA_2 = "intent_data_2";//intent传值名第二个数据
    public static final String INTENT_RES = "intent_RES";//intent传值名
    public static final String INTENT_DATE = "intent_date";
    public static final String INTENT_TYPE = "intent_type";
    public static final String PARAMETER_1 = "parameter1";
    public static final String PARAMETER_2 = "parameter2";
    public static final String REMIND = "remind";//事件提醒
    public static final String TIPS_TIME= "tip_time";
    public static final String TIPS_TIME_INTERVAL = "time_interval";//提醒间隔时间
    public static final String TIPS_EXPIRE = "expire";
    public static final String COEFFICIENT = "coefficient";
    public static final String TIPS_ERROR = "error";
    public static final String TIPS_ERROR_NO_POWER = "tip_error_no_power";
    public static final String TIPS_ERROR_TIME = "tip_error_time";
    public static final String TIPS_ERROR_POWER_OFF = "tip_error_power_off";
    public static final String TIPS_LOW_POWER = "low_power";
    public static final String USER_INFO = "user_info";
    public static final String USER_INFO_HEAD_URL_PREFIX = "user_info_head_url_prefix_";
    public static final String TOKEN = "Token";
    public static final String TOKEN_X = "token_x";
    public static final String LATEST_QUERY = "latest_query";
    public static final String SECO_LATEST_DATA = "seco_latest";
    /**
     * The stored names differ from the constant names, for example EVENT_MEAL is "diet" and
     * EVENT_EMPTY is "other", so comparisons must use the values.
     */
    public static final String EVENT_MEAL = "diet";
    public static final String EVENT_INSULIN = "insulin";
    public static final String EVENT_MEDICINE = "medication";
    public static final String EVENT_SPORT = "sports";
    public static final String EVENT_EMPTY = "other";
    public static final String EVENT_FINGER = "finger_blood";
    public static final String EVENT_REPORT = "finger_report";
    public static final String CURRENT_NA = "current_na";
    public static final String LAST_NA = "last_na";
    public static final String LAST_FINGER_TIME = "finger_time";
    public static final String FINGER_BLOOD_HISTORY = "history";
    /**
     * These three keys are non-final, unlike their neighbours, so they can be changed at runtime.
     */
    public static String KEY_TXT_VIEW_ACT_START = "start";
    public static String KEY_TXT_VIEW_ACT_END = "end";
    public static String KEY_TXT_VIEW_ACT_DEVICE_CODE = "device-code";
    public static final String HIGH_VALUE = "high";
    public static final String LOW_VALUE = "low";
    /**
     * A string that includes the percent sign, not a numeric fraction, so turning it into a number
     * means stripping "%" first.
     */
    public static final String SUM_FLOAT_TYPE = "30%";
    public static final String PHONE = "phone";
    /**
     * Six paths joined by commas in one string with no spaces, so a reader has to split it on
     * commas to test a single path.
     */
    public static final String UNTOKEN_PATH = "/api/common/sms-code,/api/login/phone-login,/api/login/oauth-login,/api/login/oauth-register,/document/service,/document/privacy";
    public static final String LOCAL_USER_AGREEMENT_URL = "file:///android_asset/user_agreement.html";
    public static final String LOCAL_PRIVACY_POLICY_URL = "file:///android_asset/privacy_policy.html";
    public static final int USER_AGREENMENT = 1;
    public static final int PRICACY_POLICY = 2;
    public static final int BEIAN = 3;
    /**
     * These codes reuse 0 and 1, and 1 is also USER_AGREENMENT, so values from the two groups
     * cannot be told apart if mixed.
     */
    public static final int EVENT_ADD = 0;
    public static final int EVENT_EDITE = 1;
    public static final String UPDATE_CANCEL = "update_cancel";
    public static final String UPDATE_CANCEL_VERSION = "update_cancel_version";
    public static final String UPDATE_TIME = "update_time";
    public static final String UPDATE_CODE = "update_code";
    /**
     * As a compile-time constant it is inlined into the classes that read it, so changing it means
     * recompiling them.
     */
    public static final int LOAD_PAGE_SIZE = 10;
    public static final int REQUEST_INSTALL_APP = 10000;//安装apk请求码



}
