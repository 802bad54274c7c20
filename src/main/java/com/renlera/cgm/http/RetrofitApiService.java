/*
 * Declares the app's server endpoints as Retrofit methods. Each method returns an RxJava
 * Observable, and with Retrofit's RxJava adapter the request is not sent until something
 * subscribes. Most endpoints POST a caller-built RequestBody labelled as UTF-8 JSON and get back a
 * ResponModel wrapping the payload type named in the signature. The exceptions are the two
 * document GETs, markMessage (which sends its argument as a form field, e.g. id=42), the update
 * check with query parameters, and two download methods that return raw streamed bodies.
 * unbindCGMDevice(), accountClose() and exportData() take no arguments, so they carry no request
 * data of their own.
 */
package com.renlera.cgm.http;

import com.renlera.cgm.base.bean.ListDataBean;
import com.renlera.cgm.base.bean.ResponModel;
import com.renlera.cgm.base.bean.UpdateBean;
import com.renlera.cgm.base.bean.cgm.CGMDataUploadResponBean;
import com.renlera.cgm.base.bean.cgm.ServerCGMDataIntegrityResponseBean;
import com.renlera.cgm.base.bean.connect.BindDeviceResponseBean;
import com.renlera.cgm.base.bean.device.DeviceListResponBean;
import com.renlera.cgm.base.bean.device.UnbindListRespBean;
import com.renlera.cgm.base.bean.device.UpdateBootTimeRespBean;
import com.renlera.cgm.base.bean.export.ExportRespBean;
import com.renlera.cgm.base.bean.file.FileUploadResponseBean;
import com.renlera.cgm.base.bean.home.CGMDataQueryBean;
import com.renlera.cgm.base.bean.home.EventItemBean;
import com.renlera.cgm.base.bean.login.LoginBean;
import com.renlera.cgm.base.bean.login.SmsCodeBean;
import com.renlera.cgm.base.bean.login.UserInfoRespBean;
import com.renlera.cgm.base.bean.message.MessageBean;
import com.renlera.cgm.base.bean.message.ReqMessageCategoryBean;
import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.base.bean.user.UserInfoResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit resolves paths against the base URL. A path starting with "/", such as
 * "/api/user/info", replaces any path on the base URL, while one without it, such as
 * "api/common/sms-code" or the message endpoints, is appended to that path; the two groups share a
 * prefix only when the base URL has no path. Overloads pick the endpoint by argument:
 * unbindCGMDevice() posts to /api/device/unbinding and unbindCGMDevice(json) to
 * /api/device/unbinding/v2. exportData() and exportData(json) split between /api/blood/pdf and
 * /api/blood/pdf/v2 in the same way.
 */
public interface RetrofitApiService {

    /**
     * 获取短信验证码
     */
    @POST("api/common/sms-code")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<SmsCodeBean>> getCaptcha(@Body RequestBody json);

    /**
     * 账号登录
     */
    @POST("api/login/phone-login")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<LoginBean>> login(@Body RequestBody json);

    /**
     * 第三方登录
     */
    @POST("api/login/oauth-login")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<LoginBean>> wechatLogin(@Body RequestBody json);

    /**
     * 第三方登录后手机号注册
     */
    @POST("api/login/oauth-register")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<LoginBean>> bindPhone(@Body RequestBody json);

    /**
     * 获取服务协议
     */
    @GET("/document/service")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<String>> getAgreenment();

    /**
     * 获取隐私政策
     */
    @GET("/document/privacy")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<String>> getPrivacy();

    /**
     * 获取用户信息
     */
    @POST("/api/user/info")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<UserInfoRespBean>> getUserInfo(@Body RequestBody json);

    /**
     * 用户信息上传
     */
    @POST("/api/user/update")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<UserInfoResponseBean>> uploadUserInfo(@Body RequestBody json);

    /**
     * 上报启动时间
     */
    @POST("/api/device/boot-at")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<UpdateBootTimeRespBean>> UpdateBootTimeBean(@Body RequestBody json);

    /**
     * 搜索设备绑定设备
     */
    @POST("/api/device/add")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<BindDeviceResponseBean>> bindCGMDevice(@Body RequestBody json);

    /**
     * 解绑设备
     */
    @POST("/api/device/unbinding")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<Object>> unbindCGMDevice();

    /**
     * 解绑设备
     */
    @POST("/api/device/unbinding/v2")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<Object>> unbindCGMDevice(@Body RequestBody json);

    /**
     * 注销
     */
    @POST("/api/user/account-cancel")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<Object>> accountClose();

    /**
     * 获取解绑设备列表
     */
    @POST("/api/device/unbind/list")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<UnbindListRespBean>> getUnbindList(@Body RequestBody json);

    /**
     * 上传CGM数据
     */
    @POST("/api/blood/write/v2")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<CGMDataUploadResponBean>> uploadCGMData(@Body RequestBody json);

    /**
     * 检测服务器数据完整性
     */
    @POST("/api/blood/check-integrity")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<ServerCGMDataIntegrityResponseBean>> checkServerIntegrity(@Body RequestBody json);

    /**
     * 当前绑定设备
     */
    @POST("/api/device/using/list")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<DeviceListResponBean>> currentBindCGMDevice(@Body RequestBody json);

    /**
     * 校准接口
     */
    @POST("/api/device/params-modify")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<Object>> calibrationModify(@Body RequestBody json);

    /**
     * 查询数据
     */
    @POST("/api/blood/query/v2")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<CGMDataQueryBean>> query(@Body RequestBody aesBody);

    /**
     * 更换并绑定设备
     */
    @POST("/api/device/add/v2")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<DeviceListResponBean>> changeAndBindDevice(@Body RequestBody json);

    /**
     * 获取设置信息
     */
    @POST("/api/user/settings")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<UserSettings>> getSettings(@Body RequestBody json);

    /**
     * 保存设置信息
     */
    @POST("/api/user/save-settings")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<Object>> uploadSettings(@Body RequestBody json);

    /**
     * 数据导出
     */
    @POST("/api/blood/pdf")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<ExportRespBean>> exportData();

    /**
     * 数据导出
     */
    @POST("/api/blood/pdf/v2")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<ExportRespBean>> exportData(@Body RequestBody json);

    /**
     * 添加事件
     */
    @POST("/api/event/add")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<EventItemBean>> addEvent(@Body RequestBody json);

    /**
     * 查询事件列表
     */
    @POST("/api/event/list")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<ListDataBean<EventItemBean>>> eventList(@Body RequestBody json);

    /**
     * 修改事件
     */
    @POST("/api/event/update")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<EventItemBean>> updateEvent(@Body RequestBody json);

    /**
     * 删除事件
     */
    @POST("/api/event/delete")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<EventItemBean>> deleteEvent(@Body RequestBody json);

    /**
     * 获取消息中心中的消息列表
     */
    @POST("api/message/list")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<ListDataBean<MessageBean>>> getMessageList(@Body RequestBody json);

    /**
     * 按类别获取消息
     */
    @POST("api/message/list-by-category")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<ReqMessageCategoryBean>> getNewMessage(@Body RequestBody json);

    /**
     * 标记消息
     */
    @POST("api/message/mark")
    @FormUrlEncoded
    Observable<ResponModel<String>> markMessage(@Field("id")String id);

    /**
     * 举报反馈
     */
    @POST("api/message/report")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<ResponModel<Object>> reportMessage(@Body RequestBody json);


    /**
     * Takes the whole upload as one caller-built RequestBody under the JSON header rather than as
     * multipart parts, so any file content must already be packed into that body.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/api/file/index")
    Observable<ResponModel<FileUploadResponseBean>> upLoadFile(@Body RequestBody body);

    /**
     * Both values become URL query parameters: checkUpdate("pkg", 12) requests
     * /api/app/check?package=pkg&versionNo=12, with the int sent as its decimal text. This is the
     * only endpoint here that passes data in the query string.
     */
    @GET("/api/app/check")
    Observable<ResponModel<UpdateBean>> checkUpdate(@Query("package") String packageName,
                                                    @Query("versionNo") int versionNo);
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * Sends start verbatim as the RANGE header, which HTTP treats as Range because header names
     * are case-insensitive. The caller must format it; for example, "bytes=1024-" resumes after
     * the first 1024 bytes (bytes 0–1023). A server that honours the range answers with status 206
     * and only the requested part.
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url, @Header("RANGE") String start);

}
