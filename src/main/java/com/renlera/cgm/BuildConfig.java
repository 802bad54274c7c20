package com.renlera.cgm;

public final class BuildConfig {
    public static final String API_HOST = "https://api.vendor.example/";
    public static final String ID_WECHAT = "xxx";
    public static final String SECRET_WECHAT = "xxx";
    public static final String APPLICATION_ID = "com.renlera.cgm";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 158;
    public static final String VERSION_NAME = "1.4.31";
}
