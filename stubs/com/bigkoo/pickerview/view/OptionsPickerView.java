// Stands in for Android-PickerView 4.x (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/** One wheel of options (their toString()); submit hands the chosen index to the listener. */
public class OptionsPickerView<T> extends BasePickerView {
    private List<T> mOptions;
    private int mSelected;
    private NumberPicker mWheel;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    public void setPicker(List<T> options) {
        mOptions = options;
    }

    public void setSelectOptions(int option1) {
        mSelected = option1;
    }

    @Override
    protected View createContent(Context context) {
        mWheel = new NumberPicker(context);
        mWheel.setWrapSelectorWheel(false);
        int n = mOptions == null ? 0 : mOptions.size();
        if (n > 0) {
            String[] labels = new String[n];
            for (int i = 0; i < n; i++) {
                // Labels use String.valueOf; the library shows getPickerViewText() for
                // IPickerViewData items.
                labels[i] = String.valueOf(mOptions.get(i));
            }
            mWheel.setMaxValue(n - 1);
            mWheel.setDisplayedValues(labels);
            mWheel.setValue(Math.max(0, Math.min(mSelected, n - 1)));
        }
        return mWheel;
    }

    @Override
    protected void returnData(View v) {
        mSelected = mWheel.getValue();
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(mSelected, 0, 0, v);
        }
    }
}
