package com.renlera.cgm.module.login.settings.adapter;

/**
 * One server route: its shown title, its API host and whether it is the picked one.
 */
public class RouteBean {

    private String title;
    private String route;
    private boolean selected;

    public RouteBean(String title, String route) {
        this.title = title;
        this.route = route;
    }

    public String getTitle() {
        return title;
    }

    public String getRoute() {
        return route;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
