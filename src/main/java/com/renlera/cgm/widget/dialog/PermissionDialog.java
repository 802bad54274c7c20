/*
 * Full-width dialog anchored to the top of the screen with no dim behind it. It shows an icon, a
 * title and a description, which the caller sets by resource id through setPermissionView.
 */
package com.renlera.cgm.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlera.cgm.R;

/**
 * 权限提示弹框
 */
public class PermissionDialog extends Dialog {

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mDesc;

    public PermissionDialog(Context context) {
        super(context);
        initView();
    }

    public PermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_permission);

        Window window = getWindow();
        // Set after setContentView on the dialog's window. The width fills the screen, the height
        // wraps the content, and a dim of 0 leaves the screen behind fully visible.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
        window.setDimAmount(0f);
        mIcon = findViewById(R.id.dialog_permission_icon);
        mTitle = findViewById(R.id.dialog_permission_title);
        mDesc = findViewById(R.id.dialog_permission_desc);
    }

    /**
     * Takes resource ids rather than strings. The views are bound in the constructor, so this can
     * be called at any time after that.
     */
    public void setPermissionView(int iconId, int titleId, int descId) {
        mIcon.setImageResource(iconId);
        mTitle.setText(titleId);
        mDesc.setText(descId);
    }

}
