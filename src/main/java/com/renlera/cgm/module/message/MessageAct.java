/*
 * Shows a paged list of messages for one message category chosen by the caller. start() forwards
 * the caller's extras, processLogic() reads the category Parcelable from them and requests the
 * first page, and onLoadMore() requests later pages. Each page comes back through the view model
 * as observable data; the beans are stamped with the category's icon and passed to the base page
 * class through onDataCallback. The base class does the paging work through the refresh layout,
 * empty view, recycler view and adapter returned by the getters at the end.
 */
package com.renlera.cgm.module.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;
import com.renlera.cgm.base.BaseAdapter;
import com.renlera.cgm.base.bean.ListDataBean;
import com.renlera.cgm.base.bean.message.MessageBean;
import com.renlera.cgm.base.container.BasePageAct;
import com.renlera.cgm.databinding.ActMessageBinding;
import com.renlera.cgm.module.home.MessageViewModel;
import com.renlera.cgm.module.message.adapter.MessageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Des:展示当前账户下不同类型的信息
 */
public class MessageAct extends BasePageAct<MessageViewModel, ActMessageBinding> {
    private MessageAdapter mMessageAdapter;
    // 消息类型，通过Intent传入
    private MessageCategoryData mCategory;

    public static final String KEY_MESSAGE_CATEGORY = "key_message_category";

    /**
     * Copies every extra from data into a fresh Intent aimed at this activity, so the caller
     * should put the MessageCategoryData under KEY_MESSAGE_CATEGORY. A null data opens the screen
     * with no category, and then no messages are loaded.
     */
    public static void start(Context context, Intent data) {
        Intent intent = new Intent(context, MessageAct.class);

        if (data != null) {
            intent.putExtras(data);
        }

        context.startActivity(intent);
    }

    @Override
    protected void processLogic() {
        //设置状态栏颜色
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.bg_home)
                .init();

        // The category must be read before the first request, because getMessages() returns early
        // while mCategory is null.
        initCategory();
        getMessages(getFirstPage());
    }

    @Override
    protected void initView() {
        super.initView();

        initTitle();
        initMessageAdapter();
    }

    /**
     * Unparcels the object through MessageCategoryData.CREATOR and gives null if the extra is
     * missing.
     */
    private void initCategory() {
        mCategory = getIntent().getParcelableExtra(KEY_MESSAGE_CATEGORY);
    }

    /**
     * Sets the toolbar title only when mCategory has already been read, and leaves the toolbar
     * unchanged otherwise.
     */
    private void initTitle() {
        if (mCategory != null) {
            binding.toolBar.setTitle(getString(mCategory.getTitleResId()));
        }
    }

    private void initMessageAdapter() {
        mMessageAdapter = new MessageAdapter(getContext());

        binding.rvMessage.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvMessage.setAdapter(mMessageAdapter);
    }

    /**
     * Fetches one page for the current category, or does nothing when no category was supplied.
     */
    private void getMessages(int page) {
        if (mCategory == null) {
            return;
        }

        mViewModel.getMessageList(mCategory.getCatetory(), page, getPageSize()).observe(this, response -> {
            response.handler(new OnCallback<ListDataBean<MessageBean>>() {
                        @Override
                        public void onSuccess(ListDataBean<MessageBean> data) {
                            // MessageAdapter shows the icon stored on each bean, so every bean
                            // gets the category's icon before the list reaches the adapter.
                            for (MessageBean bean : data.getList()) {
                                bean.setIconResId(mCategory.getIconResId());
                            }
                            onDataCallback(data.getList());
                        }
            });
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        binding.toolBar.back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back button is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getMessages(getPage());
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return binding.smartRefreshLayout;
    }

    @Override
    public View getEmptyDataView() {
        return binding.emptyLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return binding.rvMessage;
    }

    @Override
    public BaseAdapter getAdapter() {
        return this.mMessageAdapter;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_message;
    }

}
