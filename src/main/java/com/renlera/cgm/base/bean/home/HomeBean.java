/*
 * An empty class with no fields or methods, so it carries no data.
 */
package com.renlera.cgm.base.bean.home;

public class HomeBean {
}
