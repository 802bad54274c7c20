/*
 * Carries a user event both as a signed request body and as a Parcelable passed between screens:
 * the Parcel constructor reads id, type, content and recordTime in the same order writeToParcel
 * writes them, and CREATOR rebuilds the object from a Parcel. Only these four fields are parceled,
 * so the inherited token, sign and nowTimestamp are null after a round trip. getIconResId maps
 * type to a drawable.
 */
package com.renlera.cgm.base.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.login.BioCooperativeReq;

import java.util.List;

/**
 * A user event (meal, insulin, sport, finger blood...). type is one of the Constants.EVENT_*
 * keys; content holds the time first, then the values of that type; recordTime is
 * "yyyy-MM-dd HH:mm:ss".
 */
public class EventItemBean extends BioCooperativeReq implements Parcelable {

    private Integer id;
    private String type;
    private List<String> content;
    private String recordTime;

    public EventItemBean() {
    }

    protected EventItemBean(Parcel in) {
        // writeValue and readValue keep a null id as null, which writeInt and readInt could not.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        type = in.readString();
        // Pairs with writeStringList; a null list written comes back null.
        content = in.createStringArrayList();
        recordTime = in.readString();
    }

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * The icon of the type; 0 for "other".
     */
    public int getIconResId() {
        // A switch on a null String throws NullPointerException, so null returns first.
        if (type == null) {
            return 0;
        }
        switch (type) {
            case "diet":
                return R.mipmap.icon_meal;
            case "insulin":
                return R.mipmap.icon_injection;
            case "medication":
                return R.mipmap.icon_medicine;
            case "sports":
                return R.mipmap.icon_sport;
            case "finger_blood":
                return R.mipmap.icon_finger;
            case "finger_report":
                return R.mipmap.icon_finger_add;
            // Any key not listed, including "other", gets 0.
            default:
                return 0;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(type);
        dest.writeStringList(content);
        dest.writeString(recordTime);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so 0.
        return 0;
    }

    public static final Creator<EventItemBean> CREATOR = new Creator<EventItemBean>() {
        @Override
        public EventItemBean createFromParcel(Parcel in) {
            return new EventItemBean(in);
        }

        @Override
        public EventItemBean[] newArray(int size) {
            return new EventItemBean[size];
        }
    };
}
