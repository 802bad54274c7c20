/*
 * Builds a scrollable tab row from a list of category beans, one tab with a custom title view per
 * bean, and reports the bean of each selected tab to a listener. setCategoryList rebuilds the tabs
 * through initView, stores the listener and schedules a redraw 100 ms later. Each tab position
 * indexes straight into the stored list, so the tabs and the list have to stay the same length.
 */
package com.renlera.cgm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.home.CategoryItemBean;
import com.renlera.cgm.utils.Tools;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class CustomTabLayout extends TabLayout implements TabLayout.OnTabSelectedListener {

    private List<CategoryItemBean> mList;

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView(Context context, List<CategoryItemBean> list) {
        mList = list;
        setTabMode(TabLayout.MODE_SCROLLABLE);

        // Old tabs and all selection listeners are cleared first, so repeated calls neither stack
        // tabs nor register this listener twice.
        removeAllTabs();
        clearOnTabSelectedListeners();

        // With a null or empty list the tab row stays empty and no selection listener is added.
        if (Tools.isNullOrEmpty(mList)) {
            return;
        }

        for (int index = 0; index < mList.size(); index++) {
            CategoryItemBean itemBean = mList.get(index);
            Tab tab = this.newTab();
            // The tab is added before its view is set, so getTabAt(index) finds it. Since the tabs
            // were cleared and are added in list order, three beans give tabs at positions 0, 1
            // and 2.
            addTab(tab);

            View view = LayoutInflater.from(context).inflate(R.layout.view_tab_category, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) view.findViewById(R.id.page_title)).setText(itemBean.getName());
            this.getTabAt(index).setCustomView(view);
        }

        // The listener is registered only after every tab exists, so any selection made while the
        // tabs were being added is not reported.
        addOnTabSelectedListener(this);
    }

    private OnClickItemListener mListener;
    public void setCategoryList(List<CategoryItemBean> list, OnClickItemListener listener) {
        // initView runs before the new listener is stored, and selections made during the rebuild
        // never reach it.
        initView(getContext(), list);
        mListener = listener;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, 100);
    }

    @Override
    public void onTabSelected(Tab tab) {
        if (!Tools.isNullOrEmpty(mList)) {
            // The tab position is used as the index into mList, so tab 2 reports the third bean.
            CategoryItemBean itemBean = mList.get(tab.getPosition());
            mListener.onSelected(itemBean);
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {
    }

    @Override
    public void onTabReselected(Tab tab) {
    }

    public interface OnClickItemListener {
        void onSelected(CategoryItemBean itemBean);
    }
}
