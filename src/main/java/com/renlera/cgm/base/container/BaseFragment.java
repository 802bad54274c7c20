/*
 * Builds a fragment's view from a data-binding layout, then wires it up in onViewCreated in a
 * fixed order. The EventBus registration lives from onViewCreated to onDestroyView, the view model
 * is found from the class's first type argument and bound to the Rx lifecycle, and only then do
 * the subclass hooks run. OnCallback gives Resource handlers default toasts for network errors and
 * empty bodies for the rest.
 */
package com.renlera.cgm.base.container;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProviders;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.ToastUtils;
import com.renlera.cgm.utils.Tools;
import com.google.gson.JsonSyntaxException;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * Base page bound to a view model VM and a data-binding class VDB, in the same order as
 * BaseActivity: binding, EventBus, view model, processLogic, initView, setListener.
 */
public abstract class BaseFragment<VM extends BaseViewModel, VDB extends ViewDataBinding> extends RxFragment implements View.OnClickListener {
    protected VM mViewModel;
    protected VDB binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, getContentViewId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Using the view's lifecycle rather than the fragment's stops LiveData updates in the
        // layout once the view is destroyed, even while the fragment stays on the back stack.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // Registering here and unregistering in onDestroyView pairs with each view, so a
        // re-created view does not register twice, which EventBus rejects with an exception.
        EventBus.getDefault().register(this);
        createViewModel();
        // processLogic runs after the view model exists so a subclass can observe it there;
        // initView and setListener come after.
        processLogic(savedInstanceState);
        initView();
        setListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    protected abstract int getContentViewId();

    protected abstract void processLogic(Bundle savedInstanceState);

    protected void initView() {
    }

    protected abstract void setListener();

    /**
     * VM is the first type argument of the direct superclass, kept for this page.
     */
    private void createViewModel() {
        if (mViewModel == null) {
            Type type = getClass().getGenericSuperclass();
            Class modelCls = BaseViewModel.class;
            // If the direct superclass carries no type arguments, the plain BaseViewModel is used.
            if (type instanceof ParameterizedType)
                modelCls = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
            // ViewModelProviders.of(this) scopes the model to this fragment, so it survives
            // configuration changes.
            mViewModel = (VM) ViewModelProviders.of(this).get(modelCls);
        }
        // Set on every call, also when the model already exists, so requests are bound to the
        // current view's lifecycle.
        mViewModel.setObjectLifecycleTransformer(bindToLifecycle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EventBusBean messageEvent) {
    }

    /**
     * Same defaults as BaseActivity.OnCallback: network errors become toasts, the rest do nothing.
     */
    public abstract class OnCallback<T> implements Resource.OnHandleCallback<T> {

        @Override
        public void onError(Throwable throwable) {
            // The no-network check comes first, so offline failures show the network message
            // whatever the exception type; getString throws if the fragment is no longer attached.
            if (!NetWorkUtils.isNetworkConnected(getContext())) {
                ToastUtils.showToast(getString(R.string.result_network_error));
            } else if (throwable instanceof ConnectException) {
                ToastUtils.showToast(getString(R.string.result_server_error));
            } else if (throwable instanceof SocketTimeoutException) {
                ToastUtils.showToast(getString(R.string.result_server_timeout));
            } else if (throwable instanceof JsonSyntaxException) {
                ToastUtils.showToast(getString(R.string.result_prase_error));
            } else if (!Tools.isNullOrEmpty(ACache.get().getAsString("token_x")) && !(throwable instanceof SocketException)) {
                Log.e("-----http error ", throwable.toString());
                ToastUtils.showToast(getString(R.string.result_empty_error));
            }
        }

        @Override
        public void onFailure(int code, String message) {
        }

        @Override
        public void onLoading(String block) {
        }

        @Override
        public void onProgress(int progress, long total) {
        }

        @Override
        public void onFinally() {
        }

        @Override
        public void onOtherLogin(String message) {
        }
    }
}
