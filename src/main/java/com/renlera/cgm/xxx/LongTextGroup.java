package com.renlera.cgm.xxx;

/**
 * Group title of the developer screen's expandable list.
 */
public class LongTextGroup {
    private final String mContent;

    public LongTextGroup(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
