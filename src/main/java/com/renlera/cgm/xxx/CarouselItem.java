package com.renlera.cgm.xxx;

/**
 * Developer banner page, keyed by device code; the code is also its title.
 */
public class CarouselItem {
    private final String mDeviceCode;

    public CarouselItem(String deviceCode) {
        mDeviceCode = deviceCode;
    }

    public String getDeviceCode() {
        return mDeviceCode;
    }

    public String getTitle() {
        return mDeviceCode;
    }
}
