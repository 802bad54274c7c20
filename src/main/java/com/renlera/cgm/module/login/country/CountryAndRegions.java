/*
 * Enumerates the selectable countries, each carrying three string resource ids: display name,
 * short form and dialling code. getCountryAndRegionsList lazily builds one shared list in display
 * order, and callers index it by position.
 */
package com.renlera.cgm.module.login.country;

import com.renlera.cgm.R;

import java.util.ArrayList;
import java.util.List;

public enum CountryAndRegions {
    CHINA(R.string.countries_and_regions_china,R.string.countries_and_regions_short_china,R.string.countries_and_regions_phone_china),

    CANDAN(R.string.countries_and_regions_canada,R.string.countries_and_regions_short_canada,R.string.countries_and_regions_phone_canada),

    UNITED_STATES(R.string.countries_and_regions_united_states,R.string.countries_and_regions_short_united_states,R.string.countries_and_regions_phone_united_states);

    // 国家或地区
    public final int nameResId;
    // 国家或地区简写
    public final int  shortNameResId;
    // 国家或地区手机区号
    public final int phoneNumResId;

    CountryAndRegions(int nameResId, int shortNameResId, int phoneNumResId) {
        this.nameResId = nameResId;
        this.shortNameResId = shortNameResId;
        this.phoneNumResId = phoneNumResId;
    }

    /**
     * Filled on the first call to getCountryAndRegionsList and reused afterwards, so positions
     * stay the same between calls.
     */
    public static List<CountryAndRegions> COUNTRY_AND_REGIONS_LIST;

    /**
     * Order here is Canada, China, United States, not declaration order. The dialog maps a clicked
     * row position back into this list, so the adapter data and this order must stay the same.
     */
    public static List<CountryAndRegions> getCountryAndRegionsList() {
        if (COUNTRY_AND_REGIONS_LIST == null) {
            COUNTRY_AND_REGIONS_LIST = new ArrayList<>();
            COUNTRY_AND_REGIONS_LIST.add(CANDAN);
            COUNTRY_AND_REGIONS_LIST.add(CHINA);
            COUNTRY_AND_REGIONS_LIST.add(UNITED_STATES);
        }
        return COUNTRY_AND_REGIONS_LIST;
    }
}
