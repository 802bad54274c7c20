package com.renlera.cgm.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Keeps a decimal input to at most integerDigits digits before the point and decimalDigits after
 * it, without leading zeros (".5" becomes "0.5"). With a range, a value above max becomes max,
 * and a value below min becomes min once all its decimals are typed.
 */
public class DecimalInputTextWatcher implements TextWatcher {

    private final int mIntegerDigits, mDecimalDigits;
    private final float mMin, mMax;

    public DecimalInputTextWatcher(EditText editText, int integerDigits, int decimalDigits) {
        this(editText, integerDigits, decimalDigits, 0f, Float.MAX_VALUE);
    }

    public DecimalInputTextWatcher(EditText editText, int integerDigits, int decimalDigits, float min, float max) {
        mIntegerDigits = integerDigits;
        mDecimalDigits = decimalDigits;
        mMin = min;
        mMax = max;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        String integer = dot < 0 ? text : text.substring(0, dot);
        while (integer.length() > 1 && integer.charAt(0) == '0') integer = integer.substring(1);
        if (integer.length() > mIntegerDigits) integer = integer.substring(0, mIntegerDigits);
        if (integer.isEmpty() && dot >= 0) integer = "0";
        String decimal = "";
        if (dot >= 0 && mDecimalDigits > 0) {
            decimal = text.substring(dot + 1).replace(".", "");
            decimal = "." + decimal.substring(0, Math.min(decimal.length(), mDecimalDigits));
        }
        String result = integer + decimal;
        try {
            float value = Float.parseFloat(result);
            if (value > mMax) {
                result = format(mMax);
            } else if (value < mMin && decimal.length() == mDecimalDigits + 1) {
                result = format(mMin);
            }
        } catch (NumberFormatException ignored) {
            // empty or not a number yet: left as typed
        }
        if (!result.equals(text)) {
            s.replace(0, s.length(), result);
        }
    }

    private String format(float value) {
        return new BigDecimal(Float.toString(value)).setScale(mDecimalDigits, RoundingMode.DOWN).toPlainString();
    }
}
