/*
 * Adds page-by-page loading to BaseActivity around a refresh layout, list, adapter and empty view
 * that the subclass supplies. A result list goes to onDataCallback, which picks the empty,
 * last-page or more-pages path. Each path stops the refresh spinners, switches visibility between
 * list and empty view, and hands the rows to the adapter together with isFirstPage. The page
 * counter starts at 1, advances only after a full page, and is reset through getFirstPage before a
 * fresh load.
 */
package com.renlera.cgm.base.container;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.base.BaseAdapter;
import com.renlera.cgm.utils.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

/**
 * 基座Activity
 */
public abstract class BasePageAct<VM extends BaseViewModel, VDB extends ViewDataBinding> extends BaseActivity<VM, VDB>  implements OnLoadMoreListener {
    /**
     * Page number for the next request; a result of pageSize 15 rows is the signal that more data
     * may follow.
     */
    private int page = 1, pageSize = 15;


    public abstract SmartRefreshLayout getRefreshLayout();

    public abstract RecyclerView getRecyclerView();

    public abstract BaseAdapter getAdapter();

    public abstract View getEmptyDataView();


    @Override
    protected void setListener() {
        // Subclasses overriding setListener must call super to keep load-more working.
        if (getRefreshLayout() != null)
            getRefreshLayout().setOnLoadMoreListener(this);
    }


    public void onLoadFinishWithNoData() {
        if (getRefreshLayout() != null){
            getRefreshLayout().finishRefresh();
            getRefreshLayout().finishLoadMore();
            // Both refresh and load-more are switched off, so the empty state stays until a
            // subclass turns them back on.
            getRefreshLayout().setEnableRefresh(false);
            getRefreshLayout().setEnableLoadMore(false);
        }
        if (getEmptyDataView() != null)
            getEmptyDataView().setVisibility(View.VISIBLE);

        if (getRecyclerView() != null)
            getRecyclerView().setVisibility(View.GONE);
    }

    public void onLoadFinishWithNoMoreData(List datas) {
        if (getRefreshLayout() != null) {
            getRefreshLayout().finishRefresh();
            getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
        if (getEmptyDataView() != null)
            getEmptyDataView().setVisibility(View.GONE);
        if (getRecyclerView() != null)
            getRecyclerView().setVisibility(View.VISIBLE);
        // The counter does not advance on this path, since no further page is expected.
        if (getAdapter() != null)
            getAdapter().refreshAdapter(datas, isFirstPage());
    }

    public void onLoadFinishWithMoreData(List datas) {
        if (getRefreshLayout() != null) {
            getRefreshLayout().finishRefresh();
            getRefreshLayout().finishLoadMore();
        }
        if (getEmptyDataView() != null)
            getEmptyDataView().setVisibility(View.GONE);
        if (getRecyclerView() != null)
            getRecyclerView().setVisibility(View.VISIBLE);
        // Rows reach the adapter before setNextPage, so isFirstPage is still true for the rows of
        // page 1.
        if (getAdapter() != null)
            getAdapter().refreshAdapter(datas, isFirstPage());
        setNextPage();
    }

    public int getFirstPage() {
        // Resets as a side effect, so calling it while building a refresh request also makes the
        // next result count as the first page.
        page = 1;
        return page;
    }

    public int getPage() {
        return page;
    }

    public void setNextPage() {
        page++;
    }

    public boolean isFirstPage() {
        return page == 1;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * With page size 15, no items on the first page gives the empty view, 7 items marks the last page, and 15 items
     * expects more.
     */
    public void onDataCallback(List datas) {
        if (Tools.isNullOrEmpty(datas)) {
            // An empty later page does not show the empty view; the rows already loaded stay and
            // load-more simply ends.
            if (isFirstPage())
                onLoadFinishWithNoData();
            else if (getRefreshLayout() != null)
                getRefreshLayout().finishLoadMoreWithNoMoreData();
        } else if (datas.size() < getPageSize()) {
            onLoadFinishWithNoMoreData(datas);
        } else {
            onLoadFinishWithMoreData(datas);
        }
    }


}
