package com.renlera.cgm.module.login.country2;

/**
 * The index letter of a group of countries.
 */
public class CountryGroup {

    private String name;

    public CountryGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
