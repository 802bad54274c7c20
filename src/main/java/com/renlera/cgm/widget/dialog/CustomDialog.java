/*
 * Shows a one-field numeric input dialog whose title, hint and checks depend on an integer type
 * passed in the arguments bundle. onCreateDialog inflates the layout and sets up types 3, 4 and 5.
 * On confirm it checks the text for that type and passes it to the parent fragment, which must
 * implement DialogInputListener. The static show builds the dialog the same way, then sets the
 * title and hint for types 1 to 4 and swaps both button handlers for the caller's. For type 5 it
 * keeps the last accepted time in ACache under "finger_time" to enforce a five-minute gap between
 * entries.
 */
package com.renlera.cgm.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.renlera.cgm.R;
import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Tools;
import com.renlera.cgm.widget.DecimalInputTextWatcher;

/**
 * 输入信息通用dialog（转换系数、校准值、参数、指血）
 */

public class CustomDialog extends DialogFragment {


    /**
     * Inflated content view. It is assigned in onCreateDialog, so it stays null until the dialog
     * has been created. The static show depends on that having happened.
     */
    private View mView;

    /**
     * Time of the last accepted finger-blood entry, loaded from the cache only for type 5. It
     * stays 0 when nothing is cached, so any current time above five minutes passes the interval
     * check.
     */
    private long lastTime = 0;//上一次添加指血的时间



    /**
     * The type goes into the arguments bundle rather than a field, so it survives re-creation of
     * the fragment. onCreateDialog reads it back from there.
     */
    public static CustomDialog newInstance(int type) {
        CustomDialog dialog = new CustomDialog();
        Bundle args = new Bundle();
        args.putInt("type",type);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Copy of the type, read later by the confirm handler.
     */
    private int mType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // 获取Bundle中的前面传递过来的类型
        Bundle bundle = getArguments();
        // getInt yields 0 when the key is absent. Types 0, 1 and 2 get no title or hint in this
        // method.
        int type = bundle.getInt("type");

        mView = getActivity().getLayoutInflater()
                .inflate(R.layout.dia_edit, null);
        mType = type;

        // The hint row is hidden by default and made visible only for type 5.
        mView.findViewById(R.id.tv_hind).setVisibility(View.GONE);

        if(type == 3){
            ((TextView)mView.findViewById(R.id.tv_title)).setText("参数1");
            ((EditText)mView.findViewById(R.id.et_pwd)).setHint("请输入参数1");

        }else if(type == 4){
            ((TextView)mView.findViewById(R.id.tv_title)).setText("参数2");
            ((EditText)mView.findViewById(R.id.et_pwd)).setHint("请输入参数2");

        }else if(type == 5){

            String fingerIn = ACache.get().getAsString("finger_time");
            if(!TextUtils.isEmpty(fingerIn)){
                // parseLong throws NumberFormatException if the cached text is not a whole number.
                lastTime = Long.parseLong(fingerIn);
            }
            mView.findViewById(R.id.tv_hind).setVisibility(View.VISIBLE);
            ((TextView)mView.findViewById(R.id.tv_title)).setText("添加指血");
            ((EditText)mView.findViewById(R.id.et_pwd)).setHint("请输入指血值");
        }

        EditText editText = mView.findViewById(R.id.et_pwd);
        // The watcher is attached here once, so both the built-in confirm handler and a
        // caller-supplied one read text after it has run.
        editText.addTextChangedListener(new DecimalInputTextWatcher(editText,8,4));

        mView.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the keyboard first means it closes even when a check below returns early.
                hidInputView();
                String content = ((TextView)mView.findViewById(R.id.et_pwd)).getText().toString();
                if(mType == 5){
                    // The empty check comes first because substring(0,1) would throw on an empty
                    // string.
                    if(TextUtils.isEmpty(content) || ".".equals(content.substring(0,1))){
                        Toast.makeText(getActivity(),"指血数据必须大于0",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A lone minus sign is rejected before it can reach parseFloat.
                    if(Tools.equal(content,"-")){
                        Toast.makeText(getActivity(),"指血数据必须大于0",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The length guard keeps substring(0,2) in range for one-character input.
                    if(content.length() > 1 && "-.".equals(content.substring(0,2))){
                        Toast.makeText(getActivity(),"输入正确的指血数据值",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    float current = Float.parseFloat(content);
                    // Values from 0 to 25 inclusive pass. For example "25" is accepted, "25.1" is
                    // rejected by the next check, and "-3" is rejected here.
                    if(current < 0){
                        Toast.makeText(getActivity(),"指血数据必须大于0",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(current > 25){
                        Toast.makeText(getActivity(),"指血数据不能大于25",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //两次指血事件至少5分钟
                    long currentTime = NetWorkUtils.currentTimeMillis();
                    // 1000 * 60 * 5 = 300000 ms, and the gap must be strictly greater. With
                    // lastTime 1000000 and currentTime 1300000 the gap is 300000, so the entry is
                    // rejected. On success only the cache is updated; the next dialog reloads the
                    // value from there.
                    if((currentTime - lastTime) > 1000 * 60 * 5){
                        ACache.get().put("finger_time",currentTime + "");

                    }else{
                        Toast.makeText(getActivity(),"指血数据至少间隔5分钟",Toast.LENGTH_SHORT).show();
                        dismiss();
                        return;
                    }

                }else if(mType == 3 || mType == 4){
                    // Types 3 and 4 get format checks only, with no range limit.
                    if(TextUtils.isEmpty(content)){
                        Toast.makeText(getActivity(),"输入数据不能为空",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(Tools.equal(content,"-")){
                        Toast.makeText(getActivity(),"输入正确的参数值",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(".".equals(content.substring(0,1))){
                        Toast.makeText(getActivity(),"输入数据不能是.开头",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(content.length() > 1 && "-.".equals(content.substring(0,2))){
                        Toast.makeText(getActivity(),"输入正确的参数值",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(Tools.equal(content,"-")){
                        Toast.makeText(getActivity(),"输入数据不能是单个符号",Toast.LENGTH_SHORT).show();
                        return;
                    }

                }

                // The parent fragment must implement DialogInputListener, or this cast throws.
                // Types other than 3, 4 and 5 reach this point unchecked, including with empty
                // text.
                DialogInputListener listener = (DialogInputListener) getParentFragment();
                listener.onInputComplete(content);
                dismiss();
            }
        });

        mView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidInputView();
                dismiss();
            }
        });
        builder.setView(mView);
        final AlertDialog alertDialog = builder.create();
        Window dialogWindow = alertDialog.getWindow();
        // The dialog is centred with a very light dim behind it. Touching outside does not close
        // it, so only the two buttons dismiss it.
        dialogWindow.getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.dimAmount = 0.05f;
        dialogWindow.setAttributes(lp);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * Uses the input field's window token, and is called by both built-in button handlers before
     * dismissing.
     */
    private void hidInputView(){
        EditText editText = mView.findViewById(R.id.et_pwd);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static CustomDialog show(FragmentManager fManager,int type,View.OnClickListener sureClickLister,View.OnClickListener cancelClickListener){
        CustomDialog dialog = newInstance(type);
        dialog.show(fManager,"inputDialog");
        // Forces the show transaction to run now, so onCreateDialog has set mView before the lines
        // below use it.
        fManager.executePendingTransactions();
        if(type == 1){
            ((TextView)dialog.mView.findViewById(R.id.tv_title)).setText("转换系数");
            ((EditText)dialog.mView.findViewById(R.id.et_pwd)).setHint("请输入转换系数");
        }else if(type == 2){
            ((TextView)dialog.mView.findViewById(R.id.tv_title)).setText("校准值");
            ((EditText)dialog.mView.findViewById(R.id.et_pwd)).setHint("请输入校准值");
        }else if(type == 3){
            ((TextView)dialog.mView.findViewById(R.id.tv_title)).setText("参数1");
            ((EditText)dialog.mView.findViewById(R.id.et_pwd)).setHint("请输入参数1");
        }else if(type == 4){
            ((TextView)dialog.mView.findViewById(R.id.tv_title)).setText("参数2");
            ((EditText)dialog.mView.findViewById(R.id.et_pwd)).setHint("请输参数2");
        }

        // These replace the built-in handlers. The type checks, the parent callback and the
        // finger-blood interval then no longer run, and the caller's listeners must dismiss the
        // dialog themselves.
        dialog.mView.findViewById(R.id.btn_sure).setOnClickListener(sureClickLister);
        dialog.mView.findViewById(R.id.btn_cancel).setOnClickListener(cancelClickListener);
        return dialog;
    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for whichever view has focus, if any, before the normal dismiss
        // handling.
        View v = getDialog().getWindow() != null ? getDialog().getWindow().getCurrentFocus() : null;
        if (v != null && imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onDismiss(dialog);
    }

    /**
     * Implemented by the parent fragment, which receives the entered text after the type's checks
     * have passed.
     */
    public interface DialogInputListener {
        void onInputComplete(String text);
    }
}
