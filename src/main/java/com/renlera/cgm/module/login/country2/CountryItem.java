package com.renlera.cgm.module.login.country2;

/**
 * A country of the country-code list: English and Chinese names, country code, area code
 * ("+86"), pinyin of the Chinese name, and whether it is the picked one.
 */
public class CountryItem {

    private String en;
    private String cn;
    private String country;
    private String area;
    private String pronunciation;
    private boolean selected;

    public CountryItem(String en, String cn, String country, String area, String pronunciation, boolean selected) {
        this.en = en;
        this.cn = cn;
        this.country = country;
        this.area = area;
        this.pronunciation = pronunciation;
        this.selected = selected;
    }

    public String getEn() {
        return en;
    }

    public String getCn() {
        return cn;
    }

    public String getArea() {
        return area;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public boolean getSelected() {
        return selected;
    }
}
