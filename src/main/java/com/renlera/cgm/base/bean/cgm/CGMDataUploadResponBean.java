/*
 * Result of a data upload, holding a success list of Long values, a total count, and a pidOffset
 * that pairs a device id with an offset. DeviceOffset is a non-static inner class, so constructing
 * it in Java needs an enclosing instance.
 */
package com.renlera.cgm.base.bean.cgm;

import java.util.List;

public class CGMDataUploadResponBean {
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<Long> success;
    private DeviceOffset pidOffset;
    /**
     * 总条数
     */
    private int total;

    public CGMDataUploadResponBean() {
    }

    public void setSuccess(List<Long> success) {
        this.success = success;
    }

    public List<Long> getSuccess() {
        return success;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public DeviceOffset getPidOffset() {
        return pidOffset;
    }

    public void setPidOffset(DeviceOffset pidOffset) {
        this.pidOffset = pidOffset;
    }

    @Override
    public String toString() {
        // pidOffset is not included in this text.
        return "CGMDataUploadResponBean{" +
                "success=" + success +
                ", total=" + total +
                '}';
    }

    public class DeviceOffset {
        private int deviceId;
        private int offset;

        public DeviceOffset(int did, int offset) {
            this.deviceId = did;
            this.offset = offset;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int did) {
            this.deviceId = did;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }
}
