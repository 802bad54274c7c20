/*
 * Lets the user pick a server route and, once they confirm, resets the app onto that route and
 * sends them back to login. The list rows come from RouteViewModel with the stored route marked,
 * and RouteAdapter reports each tap. A tap arms the save button only if it differs from the stored
 * route, and stores the position in mSelectIndex. The save button then opens a confirm dialog,
 * whose listener wipes local data, keeps the language, saves mSelectIndex as the route, resets
 * network and log state, and opens LoginAct. The screen reuses the language screen's layout and
 * binding.
 */
package com.renlera.cgm.module.login.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renlera.cgm.R;
import com.renlera.cgm.base.container.BaseActivity;
import com.renlera.cgm.databinding.ActLanguageBinding;
import com.renlera.cgm.module.login.LoginAct;
import com.renlera.cgm.module.login.settings.adapter.RouteAdapter;
import com.renlera.cgm.module.login.settings.adapter.RouteBean;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.widget.dialog.ConfirmDialog;

public class RouteAct extends BaseActivity<RouteViewModel, ActLanguageBinding> implements RouteAdapter.OnRouteItemClickListener {

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, RouteAct.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    private ConfirmDialog mConfirmDialog;
    /**
     * Position of the row tapped last, written by onRouteItemClicked and read only by the confirm
     * listener, which saves it as the route index.
     */
    private int mSelectIndex;

    @Override
    protected void initView() {
        super.initView();
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.bg_home)
                .init();
        binding.setTitle(getString(R.string.login_settings_route_title));
        initRouteAdapter();
        initConfirmDialog();
    }

    private void initRouteAdapter() {
        binding.ryLauguage.setLayoutManager(new LinearLayoutManager(getContext()));
        RouteAdapter adapter = new RouteAdapter(getContext());
        // The rows arrive with the stored route already flagged as selected, so its indicator
        // shows when the screen opens.
        adapter.refreshAdapter(mViewModel.getRouteList(getContext()));
        adapter.setOnOnRouteItemClickListener(this);
        binding.ryLauguage.setAdapter(adapter);
    }

    private void initConfirmDialog() {
        mConfirmDialog = new ConfirmDialog(getContext());
        mConfirmDialog.setOnConfirmListener(() -> {
            // The order matters. The language is read before cleanAppData and written back after
            // it, so it is carried over the wipe. The route index is saved after the wipe so it
            // isn't cleared. cleanAppCache follows the save, so the API host and Retrofit reset
            // run with the new index already in Settings.
            mViewModel.getLanguageType();
            mViewModel.cleanAppData(getContext());
            mViewModel.setLanguageType();
            Settings.setRouteIndex(mSelectIndex);
            mViewModel.cleanAppCache();
            LoginAct.start(getContext(), null);
        });
    }

    private void showConfirmDialog() {
        mConfirmDialog.showDialog(getResources().getString(R.string.dialog_hint_route_title), getResources().getString(R.string.dialog_hint_route_msg));
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        binding.toolBar.back.setOnClickListener(this);
        binding.languageSaveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.language_save_btn) {
            // The button is selected only after a tap on a route other than the stored one, so
            // re-choosing the current route never opens the dialog.
            if (binding.languageSaveBtn.isSelected()) {
                showConfirmDialog();
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_language;
    }

    @Override
    public void onRouteItemClicked(int position, RouteBean selectRoute) {
        // Example: with stored index 0, a tap on row 0 deselects the save button, while a tap on
        // row 1 selects it and sets mSelectIndex to 1.
        int index = Settings.getRouteIndex();
        binding.languageSaveBtn.setSelected(index != position);
        mSelectIndex = position;
    }
}
