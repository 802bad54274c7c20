/*
 * Returns a new list on each call, holding a single route with a label from resources and a fixed
 * base URL. Selection flags set on one list do not carry into later calls.
 */
package com.renlera.cgm.module.login.settings.adapter;

import android.content.Context;

import com.renlera.cgm.R;

import java.util.ArrayList;
import java.util.List;

public class RouteData {

    public static List<RouteBean> getRouteList(Context context) {
        List<RouteBean> languages = new ArrayList<>();
        languages.add(new RouteBean(context.getString(R.string.login_settings_route_line1), "https://cgm.example/"));
        return languages;
    }
}
