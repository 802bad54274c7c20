/*
 * A batch of glucose readings sent together with token, sign and nowTimestamp values, where each
 * reading is an inner Data object. Gson's @SerializedName maps deviceId to "did" and dataTime to
 * "time" in JSON. Data is a non-static inner class, so creating one in Java code needs an
 * enclosing CGMDataBean instance, as in bean.new Data(...).
 */
package com.renlera.cgm.base.bean.cgm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CGMDataBean {
    /**
     * Null until setData is called; the no-arg constructor initialises nothing.
     */
    private List<Data> data;
    private String token;
    private String sign;
    /**
     * Boxed Long, so it can be null and must be checked before unboxing to long.
     */
    private Long nowTimestamp;

    public CGMDataBean() {
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints only the data list; token, sign and nowTimestamp are left out.
        return "CGMDataBean{data=" + data + '}';
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Long getNowTimestamp() {
        return nowTimestamp;
    }

    public void setNowTimestamp(Long nowTimestamp) {
        this.nowTimestamp = nowTimestamp;
    }

    public class Data {
        private int pid;
        private int pos;
        private int offset;
        /**
         * did
         */
        @SerializedName("did")
        private int deviceId;
        /**
         * 电池电压
         */
        private int battery;

        /**
         * Has no getter or setter; it is set only by the nine-argument constructor and stays 0
         * otherwise.
         */
        private int temp;
        /**
         * 传感器原始值
         */
        private float sensor;

        /**
         * 葡萄糖浓度值
         */
        private float glucose;

        /**
         * 数据生成时间戳
         */
        @SerializedName("time")
        private long dataTime;

        /**
         * Argument order differs from field order: raw goes to sensor, convert goes to glucose,
         * and temp comes before time. For example, Data(1, 30, 120.5f, 6.2f, 25, t, 7, 3, 0) gives
         * pid 1, battery 30, sensor 120.5, glucose 6.2, temp 25, dataTime t, deviceId 7, pos 3 and
         * offset 0.
         */
        public Data(int pid, int battery, float raw, float convert, int temp, long time, int deviceId, int pos,
                int offset) {
            this.pid = pid;
            this.sensor = raw;
            this.glucose = convert;
            this.temp = temp;
            this.deviceId = deviceId;
            this.dataTime = time;
            this.battery = battery;
            this.pos = pos;
            this.offset = offset;
        }

        /**
         * Same argument order as the other constructor but without temp, so temp keeps its default
         * 0.
         */
        public Data(int pId, int battery, float raw, float convert, long time, int deviceId, int pos, int offset) {
            this.pid = pId;
            this.battery = battery;
            this.sensor = raw;
            this.glucose = convert;
            this.dataTime = time;
            this.deviceId = deviceId;
            this.pos = pos;
            this.offset = offset;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int did) {
            this.deviceId = did;
        }

        public int getBattery() {
            return battery;
        }

        public void setBattery(int battery) {
            this.battery = battery;
        }

        public float getSensor() {
            return sensor;
        }

        public void setSensor(float raw) {
            this.sensor = raw;
        }

        public float getGlucose() {
            return glucose;
        }

        public void setGlucose(float convert) {
            this.glucose = convert;
        }


        public long getDataTime() {
            return dataTime;
        }

        public void setDataTime(long dataTime) {
            this.dataTime = dataTime;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        @Override
        public String toString() {
            // Leaves temp out of the text, so logs show every field except temp.
            StringBuilder sb = new StringBuilder();
            sb.append("Data{");
            sb.append("deviceId=").append(deviceId);
            sb.append(", battery=").append(battery);
            sb.append(", sensor=").append(sensor);
            sb.append(", glucose=").append(glucose);
            sb.append(", dataTime=").append(dataTime);
            sb.append(", pid=").append(pid);
            sb.append(", pos=").append(pos);
            sb.append(", offset=").append(offset);
            sb.append('}');
            return sb.toString();
        }
    }
}
