/*
 * Shows the message tab's category list. When the view is set up, it binds an adapter to the view
 * model's category list and fills it from the cached server response. Each time the fragment
 * starts or becomes visible again, it asks for the newest messages, caches a successful result and
 * updates the categories in place before notifying the adapter. Tapping a category opens the
 * message screen with that category passed as an extra.
 */
package com.renlera.cgm.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.message.ReqMessageCategoryBean;
import com.renlera.cgm.base.container.BaseFragment;
import com.renlera.cgm.databinding.FragMessageBinding;
import com.renlera.cgm.module.home.adapter.MessageTypeAdapter;
import com.renlera.cgm.module.message.MessageAct;
import com.renlera.cgm.module.message.MessageCategoryData;

public class MessageFragment extends BaseFragment<MessageViewModel, FragMessageBinding> implements MessageTypeAdapter.OnMessageTypeClickListener {

    private MessageTypeAdapter mTypeAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.frag_message;
    }

    @Override
    protected void initView() {
        super.initView();
        // The adapter is created first so that the cached data shown next can notify it.
        initMessageTypeAdapter();
        showMessageCache();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onStart() {
        super.onStart();
        refreshData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }

    private void refreshData() {
        // The observer is tied to the view lifecycle owner, so it stops when the view is
        // destroyed; only a successful result reaches the code below.
        mViewModel.getNewMessage().observe(getViewLifecycleOwner(), reqMessageCategoryBeanResource ->
                reqMessageCategoryBeanResource.handler(new OnCallback<ReqMessageCategoryBean>() {
                    @Override
                    public void onSuccess(ReqMessageCategoryBean data) {
                        // The response is cached before it is displayed, so showMessageCache can
                        // show it the next time the view is created.
                        mViewModel.setMessageCache(data);
                        refreshMessage(data);
                    }
                })
        );
    }

    private void initMessageTypeAdapter() {
        // The adapter is given the view model's own list instance, which updateMessageCategorys
        // changes in place before notifyDataSetChanged.
        mTypeAdapter = new MessageTypeAdapter(mViewModel.getMessageCategorys());
        mTypeAdapter.setMessageTypeClickListener(this);
        binding.messageTypeRy.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.messageTypeRy.setAdapter(mTypeAdapter);
    }

    private void showMessageCache() {
        ReqMessageCategoryBean result = mViewModel.getMessageCache();
        refreshMessage(result);
    }

    private void refreshMessage(ReqMessageCategoryBean result) {
        // A null result, such as an empty cache, leaves the list as it is.
        if (result != null) {
            mViewModel.updateMessageCategorys(result.getCategorys());
            if (mTypeAdapter != null)
                mTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessageTypeClicked(MessageCategoryData data) {
        // The clicked category travels to the message screen under the extra key
        // "key_message_category".
        MessageAct.start(getContext(), new Intent().putExtra("key_message_category", data));
    }

    @Override
    public void onMoreMessageClicked() {

    }
}
