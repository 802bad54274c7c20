/*
 * Builds and sends the app's server requests, with each public method returning a fresh
 * MutableLiveData<Resource<T>> produced by the inherited observeGo or downLoadFile helpers from a
 * call obtained through getApiService(). Most methods first stamp a request bean with the current
 * token from Settings, a sign computed from one clock reading, and that same reading as
 * nowTimestamp, then serialize the bean with Gson into a UTF-8 JSON body. The agreement, privacy,
 * message marking, social login, phone binding, account closing, no-argument export, update check
 * and download calls send no stamped bean. File upload builds a multipart form instead of JSON,
 * and one download overload resumes from a byte offset through an HTTP Range header. The class
 * declares no mutable fields of its own, and the token is read from Settings again on every
 * stamped call.
 */
package com.renlera.cgm.base.container;

import androidx.lifecycle.MutableLiveData;

import com.renlera.cgm.base.bean.ListDataBean;
import com.renlera.cgm.base.bean.PageReq;
import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.UpdateBean;
import com.renlera.cgm.base.bean.cgm.CGMDataBean;
import com.renlera.cgm.base.bean.cgm.CGMDataUploadResponBean;
import com.renlera.cgm.base.bean.cgm.ServerCGMDataIntegrityBean;
import com.renlera.cgm.base.bean.cgm.ServerCGMDataIntegrityResponseBean;
import com.renlera.cgm.base.bean.connect.BindDeviceBean;
import com.renlera.cgm.base.bean.connect.BindDeviceResponseBean;
import com.renlera.cgm.base.bean.connect.ChangeAndBindDeviceBean;
import com.renlera.cgm.base.bean.device.DeviceListResponBean;
import com.renlera.cgm.base.bean.device.UnbindListRespBean;
import com.renlera.cgm.base.bean.device.UpdateBootTimeBean;
import com.renlera.cgm.base.bean.device.UpdateBootTimeRespBean;
import com.renlera.cgm.base.bean.devicemanager.DeviceUnbindBean;
import com.renlera.cgm.base.bean.export.ExportBean;
import com.renlera.cgm.base.bean.export.ExportRespBean;
import com.renlera.cgm.base.bean.file.FileUploadBean;
import com.renlera.cgm.base.bean.file.FileUploadResponseBean;
import com.renlera.cgm.base.bean.home.CGMDataQueryBean;
import com.renlera.cgm.base.bean.home.CalibrationModifyBean;
import com.renlera.cgm.base.bean.home.EventItemBean;
import com.renlera.cgm.base.bean.login.BindPhoneReq;
import com.renlera.cgm.base.bean.login.BioCooperativeReq;
import com.renlera.cgm.base.bean.login.BloodQureyReq;
import com.renlera.cgm.base.bean.login.LoginBean;
import com.renlera.cgm.base.bean.login.PhoneLoginReq;
import com.renlera.cgm.base.bean.login.SmsCodeBean;
import com.renlera.cgm.base.bean.login.SmsCodeReq;
import com.renlera.cgm.base.bean.login.UserInfoRespBean;
import com.renlera.cgm.base.bean.login.WechaLoginReq;
import com.renlera.cgm.base.bean.message.MessageBean;
import com.renlera.cgm.base.bean.message.MessageReportBean;
import com.renlera.cgm.base.bean.message.ReqMessageBean;
import com.renlera.cgm.base.bean.message.ReqMessageCategoryBean;
import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.base.bean.user.UserInfoResponseBean;
import com.renlera.cgm.module.user.UserBean;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.Tools;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 数据仓库（每次访问接口前，就处理数据，只想tlivedata）
 */

public class RepositoryImpl extends BaseModel {

    private static final String TAG = "---RepositoryImpl";


    /**
     * Stamps the caller's SmsCodeReq in place with token, sign and timestamp, serializes it, and
     * returns whatever observeGo returns for the captcha call; the passed bean keeps the new
     * values after this method returns.
     */
    public MutableLiveData<Resource<SmsCodeBean>> getCaptcha(SmsCodeReq data, ParamsBuilder paramsBuilder) {

        // One clock reading feeds both getSign and setNowTimestamp, so the timestamp sent is the
        // one the sign was computed from; reading the clock twice could let the two values differ.
        long now = NetWorkUtils.currentTimeMillis();
        // The token is looked up on each request rather than held in a field, so any change to the
        // stored token takes effect from the next call.
        String token = Settings.getToken();
        String sign = Settings.getSign(now);
        data.setToken(token);
        data.setSign(sign);
        data.setNowTimestamp(now);

        // A new LiveData per call means each caller receives only the result of its own request,
        // never that of an earlier one.
        MutableLiveData<Resource<SmsCodeBean>> liveData = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        // Serialization runs after the three setters, so token, sign and timestamp are part of the
        // JSON; moving this line above them would send the bean without those values.
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(data));
        // The API call, the empty LiveData and the caller's ParamsBuilder are handed to observeGo
        // from BaseModel, and its return value is passed straight back to the caller.
        return observeGo(getApiService().getCaptcha(body), liveData, paramsBuilder);

    }

    /**
     * Follows the same stamp, serialize and observeGo steps as getCaptcha, for the phone login
     * request; the result is typed as LoginBean.
     */
    public MutableLiveData<Resource<LoginBean>> login(PhoneLoginReq data, ParamsBuilder paramsBuilder) {
        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);

        data.setToken(token);
        data.setSign(sign);
        data.setNowTimestamp(now);

        MutableLiveData<Resource<LoginBean>> liveData = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(data));
        return observeGo(getApiService().login(body), liveData, paramsBuilder);
    }

    /**
     * Sends no body and no token, sign or timestamp; only the ParamsBuilder goes along with the
     * call, and the result is a plain string.
     */
    public MutableLiveData<Resource<String>> getAgreenment(ParamsBuilder paramsBuilder) {
        MutableLiveData<Resource<String>> data = new MutableLiveData<>();
        return observeGo(getApiService().getAgreenment(), data, paramsBuilder);
    }

    /**
     * Like getAgreenment, a request without a body, whose string result arrives through the
     * returned LiveData.
     */
    public MutableLiveData<Resource<String>> getPrivacy(ParamsBuilder paramsBuilder) {
        MutableLiveData<Resource<String>> data = new MutableLiveData<>();
        return observeGo(getApiService().getPrivacy(), data, paramsBuilder);
    }

    /**
     * Stamps the caller's MessageReportBean with token, sign and the shared timestamp before
     * serializing it; the response payload is typed only as Object.
     */
    public MutableLiveData<Resource<Object>> reportMessage(MessageReportBean messageReportBean, ParamsBuilder paramsBuilder) {
        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);

        messageReportBean.setToken(token);
        messageReportBean.setSign(sign);
        messageReportBean.setNowTimestamp(now);


        MutableLiveData<Resource<Object>> data = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(messageReportBean));
        return observeGo(getApiService().reportMessage(body), data, paramsBuilder);
    }

    public MutableLiveData<Resource<ReqMessageCategoryBean>> getNewMessage(ParamsBuilder paramsBuilder) {
        // BioCooperativeReq serves here only as a carrier for the three stamped fields; nothing
        // else is set on it, so the body's content beyond those fields depends on the bean's own
        // defaults.
        BioCooperativeReq req= new BioCooperativeReq();

        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);
        req.setToken(token);
        req.setSign(sign);
        req.setNowTimestamp(now);

        MutableLiveData<Resource<ReqMessageCategoryBean>> data = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(req));
        return observeGo(getApiService().getNewMessage(body), data, paramsBuilder);
    }

    /**
     * Same bare stamped request as getNewMessage, sent to the settings endpoint; the server's
     * answer is parsed as UserSettings, the type uploadSettings sends back.
     */
    public MutableLiveData<Resource<UserSettings>> getSetting(ParamsBuilder paramsBuilder) {
        BioCooperativeReq req= new BioCooperativeReq();

        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);
        req.setToken(token);
        req.setSign(sign);
        req.setNowTimestamp(now);

        MutableLiveData<Resource<UserSettings>> data = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(req));
        return observeGo(getApiService().getSettings(body), data, paramsBuilder);
    }

    /**
     * Another bare stamped request; the reply is parsed into UserInfoRespBean, which is a
     * different type from the UserInfoResponseBean returned by uploadUserInfo.
     */
    public MutableLiveData<Resource<UserInfoRespBean>> getUserInfo(ParamsBuilder paramsBuilder) {
        BioCooperativeReq req= new BioCooperativeReq();

        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);
        req.setToken(token);
        req.setSign(sign);
        req.setNowTimestamp(now);

        MutableLiveData<Resource<UserInfoRespBean>> data = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(req));
        return observeGo(getApiService().getUserInfo(body), data, paramsBuilder);
    }

    /**
     * The caller's ReqMessageBean supplies the query and is stamped in place before being sent;
     * the reply is a ListDataBean of MessageBean items.
     */
    public MutableLiveData<Resource<ListDataBean<MessageBean>>> messageList(ReqMessageBean data, ParamsBuilder paramsBuilder) {


        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);

        data.setToken(token);
        data.setSign(sign);
        data.setNowTimestamp(now);

        MutableLiveData<Resource<ListDataBean<MessageBean>>> mutableLiveData = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(data));
        return observeGo(getApiService().getMessageList(body), mutableLiveData, paramsBuilder);
    }

    /**
     * The id is the API call's only argument; no bean is built and no token, sign or timestamp is
     * added here.
     */
    public MutableLiveData<Resource<String>> markMessage(String id, ParamsBuilder paramsBuilder) {

        MutableLiveData<Resource<String>> data = new MutableLiveData<>();
        return observeGo(getApiService().markMessage(id), data, paramsBuilder);
    }

    /**
     * Copies the ten profile arguments one-to-one onto a WechaLoginReq and posts it as JSON
     * without a token, sign or timestamp; Gson's default settings leave null fields out of the
     * output, so a null argument means that key is absent.
     */
    public MutableLiveData<Resource<LoginBean>> wechatLogin(String unionId,
                                                            String oauthType,
                                                            String openId,
                                                            String gender,
                                                            String nickname,
                                                            String head,
                                                            String birthday,
                                                            String country,
                                                            String province,
                                                            String city,
                                                            ParamsBuilder paramsBuilder) {


        MutableLiveData<Resource<LoginBean>> data = new MutableLiveData<>();

        WechaLoginReq req = new WechaLoginReq();
        req.setUnionId(unionId);
        req.setOauthType(oauthType);
        req.setOpenId(openId);
        req.setGender(gender);
        req.setNickname(nickname);
        req.setHead(head);
        req.setBirthday(birthday);
        req.setCountry(country);
        req.setProvince(province);
        req.setCity(city);

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(req));
        return observeGo(getApiService().wechatLogin(body), data, paramsBuilder);
    }

    /**
     * The authcode argument is stored as the request's oauthId; like wechatLogin, this request
     * carries no token, sign or timestamp, and its reply is also a LoginBean.
     */
    public MutableLiveData<Resource<LoginBean>> bindPhone(String mobile, String code, String authcode, ParamsBuilder paramsBuilder) {
        MutableLiveData<Resource<LoginBean>> data = new MutableLiveData<>();
        BindPhoneReq bindPhoneReq = new BindPhoneReq();
        bindPhoneReq.setMobile(mobile);
        bindPhoneReq.setCode(code);
        bindPhoneReq.setOauthId(authcode);
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(bindPhoneReq));
        return observeGo(getApiService().bindPhone(body), data, paramsBuilder);
    }

    /**
     * Stamps the caller's BloodQureyReq and sends it to the query endpoint; the result is parsed
     * as CGMDataQueryBean.
     */
    public MutableLiveData<Resource<CGMDataQueryBean>> query(BloodQureyReq data,
                                                             ParamsBuilder paramsBuilder) {


        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);
        data.setToken(token);
        data.setSign(sign);
        data.setNowTimestamp(now);

        MutableLiveData<Resource<CGMDataQueryBean>> mutableLiveData = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(data));
        return observeGo(getApiService().query(body), mutableLiveData, paramsBuilder);
    }

    /**
     * Stamps the caller's CGMDataBean in place and posts it as JSON; the server's reply is parsed
     * into CGMDataUploadResponBean.
     */
    public MutableLiveData<Resource<CGMDataUploadResponBean>> uploadCGMData(CGMDataBean data,
                                                                            ParamsBuilder paramsBuilder) {


        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);
        data.setToken(token);
        data.setSign(sign);
        data.setNowTimestamp(now);

        MutableLiveData<Resource<CGMDataUploadResponBean>> liveData = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(data));
        return observeGo(getApiService().uploadCGMData(body), liveData, paramsBuilder);
    }

    /**
     * Sends a stamped ServerCGMDataIntegrityBean to the integrity check call and returns the
     * LiveData that observeGo yields for its ServerCGMDataIntegrityResponseBean result.
     */
    public MutableLiveData<Resource<ServerCGMDataIntegrityResponseBean>> checkServerIntegrity(ServerCGMDataIntegrityBean data,
                                                                                               ParamsBuilder paramsBuilder) {


        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);
        data.setToken(token);
        data.setSign(sign);
        data.setNowTimestamp(now);

        MutableLiveData<Resource<ServerCGMDataIntegrityResponseBean>> liveData = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(data));
        return observeGo(getApiService().checkServerIntegrity(body), liveData, paramsBuilder);
    }




    /**
     * Despite its name, the deviceListBean parameter is an UpdateBootTimeBean; it is stamped and
     * sent through the API method named UpdateBootTimeBean.
     */
    public MutableLiveData<Resource<UpdateBootTimeRespBean>> updateBootTime(UpdateBootTimeBean deviceListBean, ParamsBuilder paramsBuilder) {
        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);

        deviceListBean.setToken(token);
        deviceListBean.setSign(sign);
        deviceListBean.setNowTimestamp(now);


        MutableLiveData<Resource<UpdateBootTimeRespBean>> data = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(deviceListBean));
        return observeGo(getApiService().UpdateBootTimeBean(body), data, paramsBuilder);

    }

    /**
     * Stamps the caller's BindDeviceBean and posts it; the reply type BindDeviceResponseBean
     * differs from the DeviceListResponBean returned by changeAndBindDevice.
     */
    public MutableLiveData<Resource<BindDeviceResponseBean>> bindCGMDevice(BindDeviceBean bindDeviceBean, ParamsBuilder paramsBuilder) {
        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);

        bindDeviceBean.setToken(token);
        bindDeviceBean.setSign(sign);
        bindDeviceBean.setNowTimestamp(now);


        MutableLiveData<Resource<BindDeviceResponseBean>> data = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(bindDeviceBean));
        return observeGo(getApiService().bindCGMDevice(body), data, paramsBuilder);
    }

    /**
     * Stamps the ChangeAndBindDeviceBean and posts it; the reply has the same type as
     * currentBindCGMDevice, so a caller can handle both with the same observer type.
     */
    public MutableLiveData<Resource<DeviceListResponBean>> changeAndBindDevice(ChangeAndBindDeviceBean changeAndBindDeviceBean,
                                                                               ParamsBuilder paramsBuilder) {
        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);

        changeAndBindDeviceBean.setToken(token);
        changeAndBindDeviceBean.setSign(sign);
        changeAndBindDeviceBean.setNowTimestamp(now);


        MutableLiveData<Resource<DeviceListResponBean>> data = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(changeAndBindDeviceBean));
        return observeGo(getApiService().changeAndBindDevice(body), data, paramsBuilder);
    }

    /**
     * Bare stamped request whose only fields are token, sign and timestamp; the reply is a
     * DeviceListResponBean.
     */
    public MutableLiveData<Resource<DeviceListResponBean>> currentBindCGMDevice(ParamsBuilder paramsBuilder) {

        BioCooperativeReq req = new BioCooperativeReq();

        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);

        req.setToken(token);
        req.setSign(sign);
        req.setNowTimestamp(now);

        MutableLiveData<Resource<DeviceListResponBean>> data = new MutableLiveData<>();

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(req));
        return observeGo(getApiService().currentBindCGMDevice(body), data, paramsBuilder);
    }

    /**
     * Same bare stamped request as currentBindCGMDevice, aimed at the unbind list call and parsed
     * into UnbindListRespBean.
     */
    public MutableLiveData<Resource<UnbindListRespBean>> getUnbindList(ParamsBuilder paramsBuilder) {
        BioCooperativeReq req = new BioCooperativeReq();

        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);

        req.setToken(token);
        req.setSign(sign);
        req.setNowTimestamp(now);

        MutableLiveData<Resource<UnbindListRespBean>> data = new MutableLiveData<>();

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(req));
        return observeGo(getApiService().getUnbindList(body), data, paramsBuilder);
    }

    /**
     * Stamps the caller's DeviceUnbindBean in place and sends it; the reply is typed only as
     * Object, so callers can rely on the Resource wrapper but not on a typed payload.
     */
    public MutableLiveData<Resource<Object>> unbindCGMDevice(DeviceUnbindBean deviceUnbindBean, ParamsBuilder paramsBuilder) {

        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);

        deviceUnbindBean.setToken(token);
        deviceUnbindBean.setSign(sign);
        deviceUnbindBean.setNowTimestamp(now);


        MutableLiveData<Resource<Object>> data = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(deviceUnbindBean));
        return observeGo(getApiService().unbindCGMDevice(body), data, paramsBuilder);
    }

    /**
     * The UserBean from the user module is stamped and serialized whole, so every field Gson sees
     * on it goes into the JSON body.
     */
    public MutableLiveData<Resource<UserInfoResponseBean>> uploadUserInfo(UserBean userBean,
                                                                          ParamsBuilder paramsBuilder) {

        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);
        userBean.setToken(token);
        userBean.setSign(sign);
        userBean.setNowTimestamp(now);

        MutableLiveData<Resource<UserInfoResponseBean>> liveData = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(userBean));
        return observeGo(getApiService().uploadUserInfo(body), liveData, paramsBuilder);
    }

    /**
     * No body and no stamped fields are sent; the reply is typed only as Object.
     */
    public MutableLiveData<Resource<Object>> accountClose(ParamsBuilder paramsBuilder) {

        MutableLiveData<Resource<Object>> data = new MutableLiveData<>();
        return observeGo(getApiService().accountClose(), data, paramsBuilder);
    }

    /**
     * Counterpart of getSetting: the caller's UserSettings is stamped in place and posted, and the
     * reply is typed only as Object.
     */
    public MutableLiveData<Resource<Object>> uploadSettings(UserSettings userSettings, ParamsBuilder paramsBuilder) {

        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);
        userSettings.setToken(token);
        userSettings.setSign(sign);
        userSettings.setNowTimestamp(now);

        MutableLiveData<Resource<Object>> liveData = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(userSettings));
        return observeGo(getApiService().uploadSettings(body), liveData, paramsBuilder);
    }

    /**
     * Overload with a body: the caller's ExportBean is stamped and sent as JSON to
     * exportData(body).
     */
    public MutableLiveData<Resource<ExportRespBean>> exportData(ExportBean exportBean, ParamsBuilder paramsBuilder) {

        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);
        exportBean.setToken(token);
        exportBean.setSign(sign);
        exportBean.setNowTimestamp(now);

        MutableLiveData<Resource<ExportRespBean>> liveData = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(exportBean));
        return observeGo(getApiService().exportData(body), liveData, paramsBuilder);
    }

    /**
     * Overload without a body: calls the API's no-argument exportData, so no token, sign or
     * timestamp is added, while the reply type stays ExportRespBean.
     */
    public MutableLiveData<Resource<ExportRespBean>> exportData(ParamsBuilder paramsBuilder) {

        MutableLiveData<Resource<ExportRespBean>> liveData = new MutableLiveData<>();
        return observeGo(getApiService().exportData(), liveData, paramsBuilder);
    }

    /**
     * Unlike the other stamped calls, the request here is a multipart form built from the bean's
     * getters rather than a Gson serialization of the bean.
     */
    public MutableLiveData<Resource<FileUploadResponseBean>> upLoadFile(FileUploadBean fileUploadBean, ParamsBuilder paramsBuilder) {

        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);
        fileUploadBean.setToken(token);
        fileUploadBean.setSign(sign);
        fileUploadBean.setNowTimestamp(now);

        MutableLiveData<Resource<FileUploadResponseBean>> liveData = new MutableLiveData<>();

        // The file is sent as raw octet-stream bytes; getFile() must return a non-null File,
        // because its name is also read for the form part.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), fileUploadBean.getFile());
        // The file, group and source_code parts are added on every call; the form type makes each
        // part go out as form-data.
        MultipartBody.Builder fileBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileUploadBean.getFile().getName(), requestBody)
                .addFormDataPart("group", fileUploadBean.getGroup())
                .addFormDataPart("source_code", fileUploadBean.getSource_code());

        // Each optional part is added only when its value is non-null, so a missing drive, mime,
        // source_key or md5 is left out of the form entirely.
        if (fileUploadBean.getDrive() != null) {
            fileBuilder.addFormDataPart("drive", fileUploadBean.getDrive());
        }
        if (fileUploadBean.getMime() != null) {
            fileBuilder.addFormDataPart("mime", fileUploadBean.getMime());
        }
        if (fileUploadBean.getSource_key() != null) {
            fileBuilder.addFormDataPart("source_key", fileUploadBean.getSource_key());
        }
        if (fileUploadBean.getMd5() != null) {
            fileBuilder.addFormDataPart("md5", fileUploadBean.getMd5());
        }

        // The retry count is set to zero on the caller's own ParamsBuilder, so this method needs a
        // non-null builder and leaves it changed for any later reuse.
        paramsBuilder.setRetryCount(0);
        return observeGo(getApiService().upLoadFile(fileBuilder.build()), liveData, paramsBuilder);
    }

    /**
     * The three event calls stamp and serialize the same EventItemBean type and differ only in the
     * API method; the reply is parsed as an EventItemBean too.
     */
    public MutableLiveData<Resource<EventItemBean>> addEvent(EventItemBean itemBean,
                                                             ParamsBuilder paramsBuilder) {

        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);
        itemBean.setToken(token);
        itemBean.setSign(sign);
        itemBean.setNowTimestamp(now);

        MutableLiveData<Resource<EventItemBean>> liveData = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(itemBean));
        return observeGo(getApiService().addEvent(body), liveData, paramsBuilder);
    }

    /**
     * Same steps as addEvent, sent to updateEvent; the caller's bean is modified in place by the
     * stamping before it is serialized.
     */
    public MutableLiveData<Resource<EventItemBean>> updateEvent(EventItemBean itemBean,
                                                                ParamsBuilder paramsBuilder) {

        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);
        itemBean.setToken(token);
        itemBean.setSign(sign);
        itemBean.setNowTimestamp(now);

        MutableLiveData<Resource<EventItemBean>> liveData = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(itemBean));
        return observeGo(getApiService().updateEvent(body), liveData, paramsBuilder);
    }

    /**
     * Same steps as addEvent, sent to deleteEvent; the whole bean is serialized and sent in the
     * body.
     */
    public MutableLiveData<Resource<EventItemBean>> deleteEvent(EventItemBean itemBean,
                                                                ParamsBuilder paramsBuilder) {

        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);
        itemBean.setToken(token);
        itemBean.setSign(sign);
        itemBean.setNowTimestamp(now);

        MutableLiveData<Resource<EventItemBean>> liveData = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(itemBean));
        return observeGo(getApiService().deleteEvent(body), liveData, paramsBuilder);
    }

    /**
     * Stamps the caller's CalibrationModifyBean and posts it; the reply is typed only as Object.
     */
    public MutableLiveData<Resource<Object>> calibrationModify(CalibrationModifyBean calibrationModifyBean,
                                                               ParamsBuilder paramsBuilder) {

        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);
        calibrationModifyBean.setToken(token);
        calibrationModifyBean.setSign(sign);
        calibrationModifyBean.setNowTimestamp(now);

        MutableLiveData<Resource<Object>> liveData = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(calibrationModifyBean));
        return observeGo(getApiService().calibrationModify(body), liveData, paramsBuilder);
    }

    /**
     * The caller's PageReq is stamped and sent, and the reply is a ListDataBean of EventItemBean,
     * the same item type the event add, update and delete calls use.
     */
    public MutableLiveData<Resource<ListDataBean<EventItemBean>>> eventList(PageReq pageReq, ParamsBuilder paramsBuilder) {
        long now = NetWorkUtils.currentTimeMillis();
        String token = Settings.getToken();
        String sign = Settings.getSign(now);
        pageReq.setToken(token);
        pageReq.setSign(sign);
        pageReq.setNowTimestamp(now);

        MutableLiveData<Resource<ListDataBean<EventItemBean>>> liveData = new MutableLiveData<>();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(pageReq));
        return observeGo(getApiService().eventList(body), liveData, paramsBuilder);
    }


    /**
     * Passes the fixed package name and the value of Tools.getVersionCode() as the call's two
     * arguments; no token or sign is involved.
     */
    public MutableLiveData<Resource<UpdateBean>> checkUpdate(ParamsBuilder paramsBuilder) {

        MutableLiveData<Resource<UpdateBean>> data = new MutableLiveData<>();
        return observeGo(getApiService().checkUpdate("com.renlera.cgm", Tools.getVersionCode()), data, paramsBuilder);
    }

    /**
     * Full download: no ParamsBuilder is taken, and the call goes to downLoadFile along with the
     * directory and file name to save under.
     */
    public MutableLiveData<Resource<File>> downFile(String saveDirectory, String saveFileName, String targetUrl) {

        MutableLiveData<Resource<File>> data = new MutableLiveData<>();
        return downLoadFile(getApiService().downloadFile(targetUrl), data, saveDirectory, saveFileName);
    }

    /**
     * Resuming download: same as the full download but asking the server to start at
     * continueLoadIndex.
     */
    public MutableLiveData<Resource<File>> downFile(String saveDirectory, String saveFileName, long continueLoadIndex, String targetUrl) {
        // Builds an HTTP Range value that is open at its end: a continueLoadIndex of 1024 gives
        // "bytes=1024-", asking for every byte from offset 1024 to the end, and an index of 0 asks
        // for the whole resource.
        String rang = "bytes=" + continueLoadIndex + "-";
        MutableLiveData<Resource<File>> data = new MutableLiveData<>();
        // The same offset is also passed to downLoadFile, so that helper has the start position
        // along with the response it is asked to save.
        return downLoadFile(getApiService().downloadFile(targetUrl, rang), data, saveDirectory, saveFileName, continueLoadIndex);
    }
}
