package com.renlera.cgm.base.bean.login;

/**
 * Answer of the code request; the app reads nothing from it.
 */
public class SmsCodeBean {
}
