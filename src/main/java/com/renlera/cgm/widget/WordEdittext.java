/*
 * An edit field that, when the maxWordLength attribute is set, accepts only letters, digits,
 * underscore, hyphen and the middle dot. It also caps the text by a weighted length in which
 * characters from U+4E00 to U+9FA5 count two and all others count one. A TextWatcher keeps mCount
 * at the weighted length of the current text. The length filter uses that count, minus the weight
 * of the range being replaced, to work out how much of each insertion still fits. Without the
 * attribute no filters are installed and only the counter runs. Autofill is disabled for the view
 * and its descendants.
 */
package com.renlera.cgm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

import com.renlera.cgm.R;

public class WordEdittext extends AppCompatEditText {

    /**
     * Weighted length limit; -1, the default when the attribute is missing, means no filters are
     * set.
     */
    private int maxWordLength;
    /**
     * Updated in onTextChanged, so while a filter runs it still holds the weight of the text
     * before the pending edit.
     */
    private int mCount;
    public WordEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public WordEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        if (attrs!=null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WordEdittext, 0, 0);
            // Index 0 is the first attribute of the WordEdittext styleable array; the default is
            // -1 when it is absent.
            maxWordLength = typedArray.getInteger(0, -1);
            typedArray.recycle();
        }
        // This must come after the attribute is read, because setFilter decides from maxWordLength
        // whether to install filters.
        setFilter();
    }

    /**
     * limit input
     */
    private void limitInput() {
        // Applies the same character check as setFilter, plus a plain limit of 10 chars that
        // ignores the Chinese double weight.
        this.setFilters(new InputFilter[]{new InputFilter() { // 限制字符类型
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for(int index = start; index < end; index++) {
                    if (!Character.isLetterOrDigit(source.charAt(index))
                            && !Character.toString(source.charAt(index)).equals("_")
                            && !Character.toString(source.charAt(index)).equals("-")
                            && !Character.toString(source.charAt(index)).equals("·")) {
                        // A single bad character rejects the whole insertion; pasting "ab c"
                        // inserts nothing because of the space.
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(10)});
    }

    private void setFilter() {
        InputFilter inputFilter = new InputFilter() { // 限制字符类型
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for(int index = start; index < end; index++) {
                    if (!Character.isLetterOrDigit(source.charAt(index))
                            && !Character.toString(source.charAt(index)).equals("_")
                            && !Character.toString(source.charAt(index)).equals("-")
                            && !Character.toString(source.charAt(index)).equals("·")) {
                        return "";
                    }
                }
                return source;
            }
        };
        InputFilter inputFilter1 = new InputFilter() { // 限制字数，中文算两个
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (mCount > maxWordLength) {
                    return null;
                }
                int count = 0;
                int i = 0;
                // base is the weight of the text once the replaced range is removed; for "ab中"
                // (weight 4) with 中 being replaced, base is 2.
                int base = mCount - getWordCount(dest.subSequence(dstart, dend));
                // i counts the source chars that still fit. With max 5, base 2 and input "中文x": 中
                // gives 4, which fits, so i is 1; 文 gives 6, so only "中" is kept.
                for(int index = start; index < end; index++) {
                    char c = source.charAt(index);
                    if (c >= '\u4e00' && c <= '\u9fa5') { // 中文
                        count += 2;
                        if (base+count>maxWordLength) {
                            return source.subSequence(start, i+start); // 超出长度时把多余的去掉
                        } else {
                            i++;
                        }
                    } else {
                        count += 1;
                        if (base+count>maxWordLength) {
                            return source.subSequence(start, i + start);
                        } else {
                            i++;
                        }
                    }
                }
                // Returning null keeps the whole insertion unchanged.
                return null;
            }
        };
        if (maxWordLength!=-1) {
            // The character filter runs first, so the length filter only weighs text that passed
            // it, or an empty string.
            this.setFilters(new InputFilter[]{inputFilter, inputFilter1});
        }

        // 统计当前字数
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("---beforeTextChanged", s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The weight is recomputed over the whole text on every change, not adjusted by
                // the delta.
                mCount = getWordCount(s);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Weighs each UTF-16 char on its own, so characters outside the range, including surrogate
     * pairs, count one per unit: "a中" weighs 3.
     */
    private  int getWordCount(CharSequence s)
    {
        int length = 0;
        for(int index = 0; index < s.length(); index++) {
            char c = s.charAt(index);
            if (c >= '\u4e00' && c <= '\u9fa5') { // 中文
                length += 2;
            }else {
                length += 1;
            }
        }
        return length;
    }

    /**
     * 判断是否是中文字符
     */
    private boolean isChineseCharacter(char c) {
        // A wider test than the range used for weighting: it also accepts compatibility and
        // extension ideographs, CJK punctuation, full-width forms and general punctuation.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION);
    }

}
