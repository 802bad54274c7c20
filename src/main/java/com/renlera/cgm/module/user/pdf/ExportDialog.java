/*
 * Presents the result of an export in a dialog built from dialog_export, with a read-only but
 * selectable link field and buttons for open, share and copy. Open and share dismiss the dialog
 * before notifying the registered listener. Copy notifies the listener, puts the current link text
 * on the clipboard and leaves the dialog open. The share button appears only when LocaleManager
 * reports a Chinese locale, and callers can attach a File whose content URI getPDFFileUri builds
 * through FileProvider.
 */
package com.renlera.cgm.module.user.pdf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.renlera.cgm.MainApplication;
import com.renlera.cgm.R;
import com.renlera.cgm.utils.LocaleManager;
import com.renlera.cgm.utils.ToastUtils;

import java.io.File;

public class ExportDialog extends AlertDialog {

    /**
     * The listener is read when a button is tapped, so it may be set after the dialog is built.
     */
    private OnExportDialogClickListener onExportDialogClickListener;

    private EditText mPDFUrlText;

    /**
     * Held only for callers; none of the dialog's own buttons read it.
     */
    private File mPDFFile;

    public ExportDialog(Context context) {
        super(context);
        initDialog(context);
    }

    public ExportDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    protected ExportDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDialog(context);
    }

    /**
     * Every constructor calls this, so the view exists before show and the setters below work at
     * any time. setView adds 80 px of spacing on the left and right sides.
     */
    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_export, null);
        setView(view, 80, 0, 80, 0);
        // The window background is made transparent so only the layout's own background is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mPDFUrlText = view.findViewById(R.id.export_url_edit);
        // Removing the key listener stops editing, while setTextIsSelectable still lets the user
        // select the link by hand.
        mPDFUrlText.setKeyListener(null);
        mPDFUrlText.setTextIsSelectable(true);
        view.findViewById(R.id.dialog_back).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.export_open_view).setOnClickListener(view1 -> {
            dismiss();
            if (onExportDialogClickListener != null) {
                onExportDialogClickListener.onOpenClicked();
            }
        });

        if (LocaleManager.isChinese(getContext())) {
            view.findViewById(R.id.export_share_view).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.export_share_view).setVisibility(View.GONE);
        }

        // The listener is attached even when the view is hidden, but a GONE view gets no taps.
        view.findViewById(R.id.export_share_view).setOnClickListener(view12 -> {
            dismiss();
            if (onExportDialogClickListener != null) {
                onExportDialogClickListener.onShareClicked();
            }
        });

        // The listener is told first, and the text copied is whatever the field holds at the
        // moment of the tap.
        view.findViewById(R.id.export_copy_btn).setOnClickListener(v -> {
            if (onExportDialogClickListener != null) {
                onExportDialogClickListener.onCopyClicked();
            }
            if (mPDFUrlText != null) {
                String copyText = mPDFUrlText.getText().toString();
                copyToClipboard(copyText);
            }
        });
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable, nothing is copied and no toast is shown.
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(null, text);
            clipboard.setPrimaryClip(clip);
            ToastUtils.showToast(getContext().getString(R.string.copied_to_clipboard));
        }
    }

    public void setPDFFile(File file) {
        mPDFFile = file;
    }

    public File getPDFFile() {
        return mPDFFile;
    }

    public Uri getPDFFileUri() {
        if (mPDFFile == null) {
            return null;
        } else {
            // The authority is the package name plus .fileProvider and has to match a FileProvider
            // declared with that authority. getUriForFile throws IllegalArgumentException for a
            // file outside that provider's configured paths.
            return FileProvider.getUriForFile(
                    MainApplication.getContext(),
                    MainApplication.getContext().getPackageName() + ".fileProvider",
                    mPDFFile);
        }
    }

    public void setPDFDownloadUrlText(String url) {
        if (mPDFUrlText != null) {
            mPDFUrlText.setText(url);
        }
    }

    public String getPDFDownloadUrl() {
        if (mPDFUrlText == null) {
            return null;
        } else {
            return mPDFUrlText.getText().toString();
        }
    }

    public void setOnExportDialogClickListener(OnExportDialogClickListener onExportDialogClickListener) {
        this.onExportDialogClickListener = onExportDialogClickListener;
    }

    public interface OnExportDialogClickListener {
        void onOpenClicked();

        void onShareClicked();

        void onCopyClicked();
    }
}
