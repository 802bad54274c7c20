/*
 * Collects a code typed into six EditText boxes and reads it back by joining their texts. All
 * boxes start unfocusable and share this view as their text, touch and key listener, and
 * selectFocusEdit is the only place that makes a box focusable and shows the keyboard for it.
 * Typing moves focus to the first empty box, and a touch does the same or picks the last box when
 * all are filled. Delete on an empty box steps back one box and clears it. mFocusEditIndex holds
 * the box last given focus and is what the backward step counts down from.
 */
package com.renlera.cgm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.renlera.cgm.R;

import java.util.ArrayList;
import java.util.List;

public class CodeInputEdit extends LinearLayout implements View.OnTouchListener, TextWatcher, View.OnKeyListener {

    private static final String TAG = "---CodeInputEdit";

    private Context mContext;
    private AppCompatEditText mInput;
    private int mInputType;

    /**
     * This holds the boxes in id order, code_edit_1 to code_edit_6, and every scan and getCode run
     * in this order.
     */
    private List<EditText> inputEditors = new ArrayList<>();
    /**
     * Set by afterTextChanged and onTouch when they focus a box, and decremented by onKey on
     * delete.
     */
    private int mFocusEditIndex = 0;

    public CodeInputEdit(Context context) {
        this(context, null);
    }

    public CodeInputEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeInputEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // ViewGroups skip onDraw by default, and clearing this flag lets the onDraw override run.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        View inflate = inflate(mContext, R.layout.widget_code_input, this);
        inputEditors.add((EditText) inflate.findViewById(R.id.code_edit_1));
        inputEditors.add((EditText) inflate.findViewById(R.id.code_edit_2));
        inputEditors.add((EditText) inflate.findViewById(R.id.code_edit_3));
        inputEditors.add((EditText) inflate.findViewById(R.id.code_edit_4));
        inputEditors.add((EditText) inflate.findViewById(R.id.code_edit_5));
        inputEditors.add((EditText) inflate.findViewById(R.id.code_edit_6));

        for (EditText editText : inputEditors) {
            editText.addTextChangedListener(this);
            editText.setOnTouchListener(this);
            editText.setOnKeyListener(this);
            // Starting unfocusable means a touch cannot place the cursor in an arbitrary box, and
            // focus comes only from selectFocusEdit.
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        Log.d(TAG, "beforeTextChanged(): charSequence = " + charSequence + ", i = " + i + ", i1 = " + i1 + ", i2 = " + i2);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        Log.d(TAG, "onTextChanged(): charSequence = " + charSequence + ", i = " + i + ", i1 = " + i1 + ", i2 = " + i2);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        Log.d(TAG, "afterTextChanged(): editable = " + editable.toString());
        // Changes that leave a box empty, such as the clear done by the delete handling, return
        // here so deleting does not push focus forward again.
        if (TextUtils.isEmpty(editable.toString())) {
            return;
        }
        // Example: after a character lands in box 1 (index 0) while the rest are empty, the scan
        // skips index 0 and focuses index 1. When all six are filled, no box is empty, so focus
        // and mFocusEditIndex stay as they were.
        for (int index = 0; index < inputEditors.size(); index++) {
            EditText editText = inputEditors.get(index);
            if (!TextUtils.isEmpty(editText.getText())) {
                continue;
            }
            mFocusEditIndex = index;
            selectFocusEdit(editText);
            break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Log.d(TAG, "onTouch(): view = " + view + ", motionEvent = " + motionEvent);
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Filled boxes are made unfocusable as the scan passes them, so the touch ends in the
        // first empty box. If all six are filled, the last box (index 5) is focused instead.
        for (int index = 0; index < inputEditors.size(); index++) {
            EditText editText = inputEditors.get(index);
            if (!TextUtils.isEmpty(editText.getText())) {
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);

                if (index == inputEditors.size() - 1) {
                    selectFocusEdit(editText);
                    mFocusEditIndex = index;
                }
                continue;
            }

            mFocusEditIndex = index;
            selectFocusEdit(editText);
            break;
        }
        // Returning false leaves the touched EditText free to handle the event itself.
        return false;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        Log.d(TAG, "onKey(): view = " + view + ", keyCode = " + keyCode + ", keyEvent = " + keyEvent);
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                Log.d(TAG, "onKey(): switch case: KEYCODE_DEL");
                EditText editText = (EditText) view;
                // A box that still has text is left to the default delete, which removes its
                // character. Only a delete on an already empty box moves back.
                if (!TextUtils.isEmpty(editText.getText())) {
                    return false;
                }

                // Example: with boxes 1 to 3 filled and focus on empty box 4 (index 3), delete
                // focuses box 3, clears it and makes box 4 unfocusable. At index 0 there is no
                // earlier box, so nothing moves.
                if (mFocusEditIndex > 0) {
                    mFocusEditIndex--;
                    EditText focusReset = inputEditors.get(mFocusEditIndex);
                    selectFocusEdit(focusReset);
                    // Clearing fires afterTextChanged with empty text, which returns early, so
                    // focus stays on this box.
                    focusReset.setText("");

                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                }
                return false;
        }

        return false;
    }

    private void selectFocusEdit(EditText selectItem) {
        selectItem.setFocusable(true);
        selectItem.setFocusableInTouchMode(true);
        selectItem.requestFocus();
        showInputMethod(selectItem);
    }

    public String getCode() {
        // Empty boxes add nothing, so a partial entry yields a shorter string, for example "123"
        // when only the first three boxes hold digits.
        StringBuffer sb = new StringBuffer();
        for (EditText editText : inputEditors) {
            sb.append(editText.getText());
        }
        return sb.toString();
    }

    public void showInputMethod(EditText editText) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
