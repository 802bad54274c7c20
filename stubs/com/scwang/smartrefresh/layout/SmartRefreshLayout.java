// Stand-in for SmartRefreshLayout 1.x SmartRefreshLayout (com.scwang.smartrefresh.layout), written from the app's
// calls: a layout around its content that asks for the next page when the content is scrolled to its end (or
// dragged up there). There is no pull-to-refresh: the app sets no refresh listener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = this::checkEnd;
    private final int mTouchSlop;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true, mLoading, mNoMoreData;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    /** Nothing to switch: this layout has no pull-to-refresh. */
    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /** Nothing to finish: this layout never starts a refresh. */
    @Override
    public RefreshLayout finishRefresh() {
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        return this;
    }

    /** Ends loading and asks for no further pages. */
    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        return this;
    }

    /** Calls the load-more listener unless disabled, already loading or out of data. */
    @Override
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mLoading || mNoMoreData || mLoadMoreListener == null) return false;
        mLoading = true;
        mLoadMoreListener.onLoadMore(this);
        return true;
    }

    private void checkEnd() {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) autoLoadMore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        super.onDetachedFromWindow();
    }

    /** An upward drag on content that cannot scroll further also loads more; the touch is not taken. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDownY - ev.getY() > mTouchSlop
                && getChildCount() > 0 && !getChildAt(0).canScrollVertically(1)) {
            autoLoadMore();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
