/*
 * Holds the user's profile as sent by the server and as cached. Height and weight are also exposed
 * as text: getHeightStr and getWeightStr go through toText, the setters through toNumber, so 0
 * both means not set and shows as an empty string. BMI and age are computed on each read from the
 * stored fields, not stored.
 */
package com.renlera.cgm.base.bean.login;

import java.util.Calendar;

/**
 * The logged-in user, as the server sends it and as it is cached under "user_info". Height in
 * cm, weight in kg, birthday as yyyy-MM-dd, gender "man" or "woman", head the id of the uploaded
 * picture.
 */
public class UserInfoBean {

    private int id;
    private String mobile;
    private String email;
    private String nickname;
    private String name;
    private String gender;
    private float height;
    private float weight;
    private String birthday;
    private String head;
    private String headUrl;

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * "" when not set.
     */
    public String getGender() {
        // A null gender reads as "", so callers can compare it without a null check.
        return gender == null ? "" : gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public float getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }

    public String getHeightStr() {
        return toText(height);
    }

    public void setHeightStr(String heightStr) {
        // Empty or unparsable text stores 0, the same as not set.
        height = toNumber(heightStr);
    }

    public String getWeightStr() {
        return toText(weight);
    }

    public void setWeightStr(String weightStr) {
        weight = toNumber(weightStr);
    }

    /**
     * Weight over height squared, one decimal; "" until both are set.
     */
    public String getBmiStr() {
        if (height == 0 || weight == 0) {
            return "";
        }
        // Example: 170 cm and 65 kg give m = 1.7, 65 / 2.89 = 22.49, shown as "22.5"; Locale.US
        // keeps a dot as the decimal mark.
        float m = height / 100f;
        return String.format(java.util.Locale.US, "%.1f", weight / (m * m));
    }

    /**
     * Full years since the birthday; 0 without one.
     */
    public int getAge() {
        // The birthday must split on "-" into at least three parts; fewer give 0, and parts that
        // are not numbers throw and give 0 below.
        String[] parts = birthday == null ? new String[0] : birthday.split("-");
        if (parts.length < 3) {
            return 0;
        }
        try {
            Calendar now = Calendar.getInstance();
            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2]);
            int age = now.get(Calendar.YEAR) - Integer.parseInt(parts[0]);
            int nowMonth = now.get(Calendar.MONTH) + 1;
            // A year is taken off while this year's birthday is still ahead: for month 6, day 15,
            // checked on month 6, day 10, the plain year difference drops by one.
            if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            // A birthday in the future would give a negative age, so it is clamped to 0.
            return Math.max(age, 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    private static String toText(float value) {
        if (value == 0) {
            return "";
        }
        // Whole values drop the ".0": 170f gives "170", 65.5f gives "65.5".
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    private static float toNumber(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
