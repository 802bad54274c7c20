/*
 * Hosts a data-export screen over act_pdf. start copies the caller's extras into an explicit
 * intent. initView styles the status bar, sets the export title and reads the Uri that callers
 * pass under PDF_URI_KEY. The toolbar back button returns through onBackPressed.
 */
package com.renlera.cgm.module.user.pdf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renlera.cgm.R;
import com.renlera.cgm.base.container.BaseActivity;
import com.renlera.cgm.databinding.ActPdfBinding;

public class PDFViewAct extends BaseActivity<PDFViewModel, ActPdfBinding> {

    /**
     * Callers must put a Parcelable Uri under this key, because it is read back with
     * getParcelableExtra.
     */
    public static final String PDF_URI_KEY = "pdf_path";

    public static void start(Context context, Intent intent) {
        Intent startIntent = new Intent();
        startIntent.setClass(context, PDFViewAct.class);
        if (intent != null) {
            startIntent.putExtras(intent);
        }
        context.startActivity(startIntent);
    }

    @Override
    protected void initView() {
        // super.initView runs first so that binding and mImmersionBar are in place before they are
        // used here.
        super.initView();
        mImmersionBar.fitsSystemWindows(true).
                statusBarColor(R.color.bg_home).
                init();
        binding.setTitle(getString(R.string.user_settings_data_export));
        initPDFView();
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        binding.toolBar.back.setOnClickListener(this);
    }

    private void initPDFView() {
        Uri uri = getIntent().getParcelableExtra(PDF_URI_KEY);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_pdf;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks from any view other than the back button are ignored.
        if (id != R.id.back) {
            return;
        }
        onBackPressed();
    }
}
