/*
 * Shows the settings list reachable before login and routes its taps to the language and route
 * screens. initView tints the status bar, sets the title and fills a UserSettingsAdapter with the
 * rows built by LoginSettings. The activity listens to its own rows, so onItemClick picks the next
 * screen from the row position. The toolbar back button goes through onClick to onBackPressed.
 */
package com.renlera.cgm.module.login.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renlera.cgm.R;
import com.renlera.cgm.base.BaseViewHolder;
import com.renlera.cgm.base.container.BaseActivity;
import com.renlera.cgm.base.container.EmptyViewModel;
import com.renlera.cgm.databinding.ActLoginSettingsBinding;
import com.renlera.cgm.module.language.LanguageAct;
import com.renlera.cgm.module.login.settings.adapter.LoginSettings;
import com.renlera.cgm.module.user.UserSettingsAdapter;
import com.renlera.cgm.utils.Tools;

public class LoginSettingsAct extends BaseActivity<EmptyViewModel, ActLoginSettingsBinding>
        implements BaseViewHolder.OnItemClickListener{

    private UserSettingsAdapter settingsAdapter;

    /**
     * Builds an explicit intent for this screen; extras are copied only when given, so callers may
     * pass null.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, LoginSettingsAct.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        // fitsSystemWindows keeps the layout below the status bar, which is tinted with the home
        // background colour.
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.bg_home)
                .init();
        binding.setTitle(getString(R.string.home_tab_settings));
        initSettings();
    }

    private void initSettings(){
        // The adapter starts with no data; the rows come from the refreshAdapter call below, once
        // the list view has its layout manager and adapter.
        settingsAdapter = new UserSettingsAdapter(getContext(),R.layout.item_user_settings,null);
        settingsAdapter.setOnItemClickListener(this);
        binding.rvSettings.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvSettings.setAdapter(settingsAdapter);

        //refresh data
        settingsAdapter.refreshAdapter(new LoginSettings(getContext()).getSettings());
    }

    /**
     * Nothing is loaded here, because the rows are built in initView.
     */
    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        binding.toolBar.back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; clicks from any other view are ignored.
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();
        }
    }


    @Override
    protected int getContentViewId() {
        return R.layout.act_login_settings;
    }

    /**
     * Row order follows R.array.login_settings: position 0 is the language row and position 1 the
     * route row.
     */
    @Override
    public void onItemClick(BaseViewHolder baseViewHolder, int position, Object data, Object data1) {
        // isFastClick stops a quick double tap from opening a screen twice.
        if (position == 0 && !Tools.isFastClick()) { // Language settings
            LanguageAct.start(getContext(), null);
        } else if (position == 1 && !Tools.isFastClick()) { // Route settings
            // The position is tested before isFastClick, so each tap calls isFastClick at most
            // once, whichever row it hits; positions other than 0 and 1 do nothing.
            RouteAct.start(getContext(), null);
        }


    }

    /**
     * Long presses on rows are ignored.
     */
    @Override
    public void onItemLongClick(BaseViewHolder baseViewHolder, int i, Object o, Object o1) {

    }
}
