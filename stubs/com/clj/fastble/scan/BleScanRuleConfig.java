// Stand-in for the fastble library (com.clj.fastble), which no registry serves: written from the app's calls.
package com.clj.fastble.scan;

public class BleScanRuleConfig {
    private String[] mDeviceNames;
    private boolean mFuzzy;
    private long mScanTimeOut = 10000;

    /** No names set: every device passes; else the name must equal (or, fuzzy, contain) one of them. */
    public boolean accepts(String name) {
        if (mDeviceNames == null || mDeviceNames.length == 0) return true;
        if (name == null) return false;
        for (String n : mDeviceNames) {
            if (mFuzzy ? name.contains(n) : name.equals(n)) return true;
        }
        return false;
    }

    /** 0 or less: scan until cancelled. */
    public long getScanTimeOut() {
        return mScanTimeOut;
    }

    public static class Builder {
        private final BleScanRuleConfig mConfig = new BleScanRuleConfig();

        public Builder setScanTimeOut(long timeOut) {
            mConfig.mScanTimeOut = timeOut;
            return this;
        }

        public Builder setDeviceName(boolean fuzzy, String... names) {
            mConfig.mFuzzy = fuzzy;
            mConfig.mDeviceNames = names;
            return this;
        }

        public BleScanRuleConfig build() {
            return mConfig;
        }
    }
}
