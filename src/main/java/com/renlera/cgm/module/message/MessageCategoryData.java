/*
 * Describes one message category, meaning its title, icon and hint resource IDs and its type
 * string, plus the latest message's description, content and timestamp. It is sent between
 * components as a Parcelable, as MessageAct does through an Intent extra. The fields are written
 * and read in one fixed order: three ints, then three strings, then a long. writeToParcel,
 * readFromParcel and the Parcel constructor must keep that order in step.
 */
package com.renlera.cgm.module.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Des:消息分类
 */
public class MessageCategoryData implements Parcelable {
    // 分类标题
    private int titleResId;
    // 分类图标
    private int iconResId;
    // 分类提示文字
    private int hintResId;
    // 消息类型
    private String catetory;

    /**
     * The message fields are left unset here: null strings and a timestamp of 0.
     */
    public MessageCategoryData(int titleResId, int iconResId, int hintResId, String catetory) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.hintResId = hintResId;
        this.catetory = catetory;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getHintResId() {
        return hintResId;
    }

    public void setHintResId(int hintResId) {
        this.hintResId = hintResId;
    }

    /**
     * This type string is the category value MessageAct sends in its message list request.
     */
    public String getCatetory() {
        return catetory;
    }

    public void setCatetory(String catetory) {
        this.catetory = catetory;
    }

    // 消息描述
    private String desc;
    // 消息内容
    private String content;
    // 消息发送的时间
    private long timestamp;

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    // 清空消息描述、内容和时间
    public void reset() {
        this.desc = "";
        this.content = "";
        this.timestamp = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.titleResId);
        dest.writeInt(this.iconResId);
        dest.writeInt(this.hintResId);
        dest.writeString(this.catetory);
        dest.writeString(this.desc);
        dest.writeString(this.content);
        dest.writeLong(this.timestamp);
    }

    /**
     * Refills an existing instance in the same order as writeToParcel, matching the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel source) {
        this.titleResId = source.readInt();
        this.iconResId = source.readInt();
        this.hintResId = source.readInt();
        this.catetory = source.readString();
        this.desc = source.readString();
        this.content = source.readString();
        this.timestamp = source.readLong();
    }

    /**
     * The framework uses this when unparcelling, for example in getParcelableExtra in MessageAct.
     */
    public static final Creator<MessageCategoryData> CREATOR = new Creator<MessageCategoryData>() {
        @Override
        public MessageCategoryData createFromParcel(Parcel source) {
            return new MessageCategoryData(source);
        }

        @Override
        public MessageCategoryData[] newArray(int size) {
            return new MessageCategoryData[size];
        }
    };

    /**
     * Must read fields in exactly the order writeToParcel writes them, or values land in the wrong
     * fields.
     */
    protected MessageCategoryData(Parcel in) {
        this.titleResId = in.readInt();
        this.iconResId = in.readInt();
        this.hintResId = in.readInt();
        this.catetory = in.readString();
        this.desc = in.readString();
        this.content = in.readString();
        this.timestamp = in.readLong();
    }

    @Override
    public String toString() {
        return "MessageCategoryData{" +
                "titleResId=" + titleResId +
                ", iconResId=" + iconResId +
                ", hintResId=" + hintResId +
                ", catetory='" + catetory + '\'' +
                ", desc='" + desc + '\'' +
                ", content='" + content + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
