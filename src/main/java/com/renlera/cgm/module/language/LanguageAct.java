/*
 * Shows the app's languages in a list, records the user's pick and applies it when Save is tapped.
 * The list comes from LanguageViewModel and is drawn by LanguageAdapter. The adapter reports each
 * tap through onLanguageItemClicked, which stores the choice and selects the Save button only when
 * the choice differs from the saved language. onClick then saves the language, sets the locale and
 * restarts the task at the login or home screen.
 */
package com.renlera.cgm.module.language;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renlera.cgm.R;
import com.renlera.cgm.base.container.BaseActivity;
import com.renlera.cgm.databinding.ActLanguageBinding;
import com.renlera.cgm.module.home.HomeAct;
import com.renlera.cgm.module.language.adapter.LanguageAdapter;
import com.renlera.cgm.module.login.LoginAct;
import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.LocaleManager;
import com.renlera.cgm.utils.Settings;
import com.gyf.immersionbar.ImmersionBar;

public class LanguageAct extends BaseActivity<LanguageViewModel, ActLanguageBinding>
        implements LanguageAdapter.OnLanguageItemClickListener {

    /**
     * Stays null until the first row tap. Save only reads it while the button is selected, and
     * only that same tap callback selects the button.
     */
    private LanguageType mSelectLanguage;
    //----------------------------------------以上为变量---------------------------------------------//


    public static void start(Context context, Intent data) {
        Intent intent = new Intent();
        intent.setClass(context, LanguageAct.class);
        if (data != null) intent.putExtras(data);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_language;
    }

    @Override
    protected void initView() {
        super.initView();
        binding.setTitle(getString(R.string.language_title));
    }

    @Override
    protected void processLogic() {
        initLanguageAdapter();
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bg_home)
                .init();
        mImmersionBar.statusBarDarkFont(true, 0.5f).init();
        mImmersionBar.navigationBarColor(R.color.white);
        // The navigation bar colour set on the line above takes effect through this init call.
        mImmersionBar.navigationBarDarkIcon(true, 0.5f).init();
    }

    private void initLanguageAdapter() {
        binding.ryLauguage.setLayoutManager(new LinearLayoutManager(getContext()));
        LanguageAdapter languageAdapter = new LanguageAdapter(getContext());
        languageAdapter.refreshAdapter(mViewModel.getLanguageList(getContext()));
        languageAdapter.setOnLanguageItemClickListener(this);
        binding.ryLauguage.setAdapter(languageAdapter);
    }

    @Override
    protected void setListener() {
        binding.toolBar.back.setOnClickListener(this);
        binding.languageSaveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.language_save_btn) {
            // When the button is not selected, Save does nothing: either no row was tapped or the
            // tapped language equals the saved one.
            if (binding.languageSaveBtn.isSelected()) {
                //切换语言
                Settings.setLanguage(mSelectLanguage);
                LocaleManager.setLocale(getContext(), mSelectLanguage.getLocale());
                Intent i;
                // TextUtils.isEmpty treats a missing (null) and an empty token alike, so both go
                // to LoginAct.
                if (TextUtils.isEmpty(ACache.get().getAsString("token_x"))) {
                    i = new Intent(this, LoginAct.class);
                } else {
                    i = new Intent(this, HomeAct.class);
                }
                // CLEAR_TASK with NEW_TASK drops every activity in the task, so the next screen is
                // rebuilt under the new locale.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        }
    }

    @Override
    public void onLanguageItemClicked(int position, LanguageType selectLanguage) {
        LanguageType language = Settings.getLanguage();
        // Compares display-name resource ids. With ENGLISH saved, tapping ENGLISH deselects Save
        // and tapping FRENCH selects it. AUTO has its own id, so AUTO and SIMPLIFIED_CHINESE count
        // as different.
        binding.languageSaveBtn.setSelected(language.getLanguage() != selectLanguage.getLanguage());
        mSelectLanguage = selectLanguage;
    }
}
