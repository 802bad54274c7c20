/*
 * Non-cancelable dialog that shows a loading layout with an upload percentage, updated through
 * showProgress.
 */
package com.renlera.cgm.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.renlera.cgm.R;

public class ProgressDialog extends Dialog {

    private Activity mContext;
    private View mView;
    private TextView tv_progress;

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The context must be an Activity; any other Context throws ClassCastException on this
        // cast.
        this.mContext = (Activity) context;
        initView();
    }

    private void initView() {
        mView = mContext.getLayoutInflater().inflate(R.layout.dialog_loading, null);
        tv_progress = mView.findViewById(R.id.message);
        setContentView(mView);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Wraps its content and barely dims the screen behind it.
        params.dimAmount = 0.05f;
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.Date_Style); // 添加动画
        // Neither outside touches nor the back key dismiss it, so callers must dismiss it
        // themselves.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * 显示进度
     * @param pos 进度百分比
     */
    public void showProgress(int pos){
        // Skips the update when the layout has no message view; pos is shown as given, without
        // clamping.
        if(tv_progress != null){
            tv_progress.setText("上传进度"+pos+"%");
        }
    }
}
