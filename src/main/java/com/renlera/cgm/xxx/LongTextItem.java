package com.renlera.cgm.xxx;

/**
 * One text row under a LongTextGroup.
 */
public class LongTextItem {
    private final String mContent;

    public LongTextItem(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
