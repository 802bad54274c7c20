/*
 * Profile fields of the user that can only be set from outside this class. No getters are declared
 * here. Fields never set stay null, or 0 for height and weight.
 */
package com.renlera.cgm.module.user;

import com.renlera.cgm.base.bean.login.BioCooperativeReq;

/**
 * The editable part of the user's profile, sent to save it.
 */
public class UserBean extends BioCooperativeReq {

    private String name;
    private String nickname;
    /**
     * float primitives, so an unset height or weight reads as 0 rather than as absent.
     */
    private float height;
    private float weight;
    private String gender;
    private String birthday;
    private String head;

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
