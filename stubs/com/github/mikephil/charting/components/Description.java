// Stand-in for MPAndroidChart's components.Description (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.components;

/** A text drawn in the lower right corner of the chart's content. */
public class Description extends ComponentBase {
    private String mText = "Description Label";

    public Description() {
        mTextSize = 8f;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
