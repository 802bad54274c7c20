/*
 * Holds the message tab's three fixed categories and merges server messages into them. Requests go
 * through the shared repository with tagged parameters. The latest-messages response can be saved
 * to MCache and read back as Gson JSON under one key. updateMessageCategorys changes the category
 * objects in place, so any holder of the list from getMessageCategorys sees the new values, and it
 * does nothing until that list has been filled.
 */
package com.renlera.cgm.module.home;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.ListDataBean;
import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.message.MessageBean;
import com.renlera.cgm.base.bean.message.ReqMessageBean;
import com.renlera.cgm.base.bean.message.ReqMessageCategoryBean;
import com.renlera.cgm.base.container.MessageBaseViewModel;
import com.renlera.cgm.base.container.RepositoryImpl;
import com.renlera.cgm.module.message.MessageCategoryData;
import com.renlera.cgm.utils.MCache;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MessageViewModel extends MessageBaseViewModel<RepositoryImpl> {

    /**
     * Filled lazily by getMessageCategorys; the same instance is handed out and updated in place.
     */
    private List<MessageCategoryData> messageCategorys = new ArrayList<>();
    private static final String KEY_MESSAGE_CACHE = "message_cache";

    public MessageViewModel(Application application) {
        super(application);
    }

    /**
     * 获取最新的消息
     */
    public LiveData<Resource<ReqMessageCategoryBean>> getNewMessage() {
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("getNewMessage");
        return getRepository().getNewMessage(builder);
    }

    /**
     * 获取消息列表
     */
    public LiveData<Resource<ListDataBean<MessageBean>>> getMessageList(String type, int page, int pageSize) {
        ReqMessageBean bean = new ReqMessageBean(type, page, pageSize);
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("getMessageList");
        return getRepository().messageList(bean, builder);
    }

    public List<MessageCategoryData> getMessageCategorys() {
        // Adds the three categories only when the list is empty, so repeated calls don't add them
        // twice; each one carries a title, an icon, empty-state text and the category key that is
        // matched against MessageBean.getCategory.
        if (Tools.isNullOrEmpty(messageCategorys)) {
            messageCategorys.add(new MessageCategoryData(R.string.message_type_glucose_notify, R.mipmap.ic_message_type_glucose_notify
                    , R.string.message_type_glucose_notify_empty, "glucose_warning"));
            messageCategorys.add(new MessageCategoryData(R.string.message_type_device_record, R.mipmap.ic_message_type_device_record
                    , R.string.message_type_device_record_empty, "device_record"));
            messageCategorys.add(new MessageCategoryData(R.string.message_type_finger_blood, R.mipmap.ic_message_type_finger_blood
                    , R.string.message_type_finger_blood_empty, "finger_blood"));
        }
        return messageCategorys;
    }

    private void resetMessageCategorys() {
        for (MessageCategoryData data : messageCategorys) {
            data.reset();
        }
    }

    public void updateMessageCategorys(List<MessageBean> messageBeans) {
        // If getMessageCategorys was never called, the list is empty and the update is skipped
        // entirely.
        if (!Tools.isNullOrEmpty(messageCategorys)) {
            // A null or empty message list resets every category.
            if (Tools.isNullOrEmpty(messageBeans)) {
                resetMessageCategorys();
                return;
            }
            for (MessageCategoryData data : messageCategorys) {

                // Categories with no matching bean keep their earlier values; matching beans are
                // applied in list order, so the last match decides.
                for (MessageBean bean : messageBeans) {
                    if (data.getCatetory().equals(bean.getCategory())) {
                        long newTime = NetWorkUtils.currentTimeMillis();
                        //血糖预警消息超过3小时后重置
                        if (bean.getCategory().equals("glucose_warning") && newTime - bean.getTime() > 10800000L)
                            data.reset();
                        else {
                            data.setDesc(bean.getDesc());
                            data.setContent(bean.getContent());
                            data.setTimestamp(bean.getTime());
                        }
                    }
                }
            }
        }
    }


    public void setMessageCache(ReqMessageCategoryBean result) {
        // Overwrites the single cached entry with the whole response serialized as JSON.
        MCache.get().put(KEY_MESSAGE_CACHE, new Gson().toJson(result));
    }

    public ReqMessageCategoryBean getMessageCache() {
        String cacheJson = MCache.get().getAsString(KEY_MESSAGE_CACHE);
        // Returns null when nothing is cached, and refreshMessage then leaves the list unchanged.
        if (Tools.isNullOrEmpty(cacheJson))
            return null;
        return new Gson().fromJson(cacheJson, ReqMessageCategoryBean.class);
    }
}
