/*
 * Gson-mapped device record whose @SerializedName tags map the JSON keys btName, btMac,
 * bindTimeMill, kbUpdateTimeMill and offset to the fields name, mac, bindTime, paramSetTime and
 * posOffset. sync merges another instance into this one, keeping the larger position, and keeping
 * the existing name when the incoming name is empty. Identity rests on deviceCode alone in equals
 * and hashCode, so deviceCode must be non-null before either is used.
 */
package com.renlera.cgm.base.bean.device;

import com.renlera.cgm.utils.DateUtils;
import com.renlera.cgm.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
	private String deviceCode;
	private int deviceId;
	@SerializedName("btName")
	private String name;
	@SerializedName("btMac")
	private String mac;

	private long useAt;
	@SerializedName("bindTimeMill")
	private long bindTime;
	private long unBindTime;
	private long expireAt;
	private long bootAt;
	@SerializedName("kbUpdateTimeMill")
	private long paramSetTime;

	private String batchNum;
	private float biasVoltage;
	private float convNum;
	private float verifyVal;
	private float paramsC;

	private int position;
	@SerializedName("offset")
	private int posOffset;
	private String status;

	/**
	 * sync never writes dbPosition, suppPosition or isInit, so they keep this instance's values
	 * when another record is merged in.
	 */
	private long dbPosition;
	private long suppPosition;
	private boolean isInit = false;

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}


	/**
	 * Puts an underscore before the last six characters. For example, "AB12345678" (10 chars)
	 * gives split 4 and returns "AB12_345678". A code of exactly six characters gets a leading
	 * underscore, a shorter code returns "", and a null deviceCode throws NullPointerException.
	 */
	public String getDeviceCodeFormat() {
		if (deviceCode.length() < 6) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		int split = deviceCode.length() - 6;
		sb.append(deviceCode.substring(0, split)).append("_").append(deviceCode.substring(split));
		return sb.toString();
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * True only when status is "enabled". Because equals is called on the constant, a null status
	 * gives false, and so does any status other than the two values setBinding writes.
	 */
	public boolean isBinding() {
		return "enabled".equals(getStatus());
	}

	public void setBinding(boolean bind) {
		setStatus(bind ? "enabled" : "disabled");
	}

	public long getUseAt() {
		return useAt;
	}

	public void setUseAt(long useAt) {
		this.useAt = useAt;
	}


	/**
	 * Divides by 1000 and then by 60 with integer truncation. For example, useAt 7,290,000 gives
	 * 7290 and then 121.
	 */
	public long getUseAtMin() {
		return useAt / 1000 / 60;
	}

	public long getBindTime() {
		return bindTime;
	}

	public void setBindTime(long bindTime) {
		this.bindTime = bindTime;
	}

	public long getUnBindTime() {
		return unBindTime;
	}

	public void setUnBindTime(long unBindTime) {
		this.unBindTime = unBindTime;
	}

	public long getExpireAt() {
		return expireAt;
	}

	/**
	 * Scales by 1000 with no overflow check, the same factor toString applies before formatting
	 * expireAt. For example, 1,700 becomes 1,700,000.
	 */
	public long getExpireAtMs() {
		return expireAt * 1000;
	}

	public void setExpireAt(long expireAt) {
		this.expireAt = expireAt;
	}

	public long getBootAt() {
		return bootAt;
	}

	/**
	 * Divides only by 60, not by 1000 as getUseAtMin does. For example, bootAt 3,630 gives 60.
	 */
	public long getBootAtMin() {
		return bootAt / 60;
	}

	public void setBootAt(long bootAt) {
		this.bootAt = bootAt;
	}

	public String getBatchNum() {
		return batchNum;
	}

	public void setBatchNum(String batchNum) {
		this.batchNum = batchNum;
	}


	public float getBiasVoltage() {
		return biasVoltage;
	}

	public void setBiasVoltage(float biasVoltage) {
		this.biasVoltage = biasVoltage;
	}

	public float getConvNum() {
		return convNum;
	}

	public void setConvNum(float convNum) {
		this.convNum = convNum;
	}

	public float getVerifyVal() {
		return verifyVal;
	}

	public void setVerifyVal(float verifyVal) {
		this.verifyVal = verifyVal;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosOffset() {
		return posOffset;
	}

	public void setPosOffset(int posOffset) {
		this.posOffset = posOffset;
	}

	public long getDbPosition() {
		return dbPosition;
	}

	public void setDbPosition(long dbPosition) {
		this.dbPosition = dbPosition;
	}

	public long getSuppPosition() {
		return suppPosition;
	}

	public void setSuppPosition(long suppPosition) {
		this.suppPosition = suppPosition;
	}

	public float getParamsC() {
		return paramsC;
	}

	public void setParamsC(float paramsC) {
		this.paramsC = paramsC;
	}

	public boolean isInit() {
		return isInit;
	}

	public void setInit(boolean init) {
		isInit = init;
	}

	public void sync(DeviceInfo info) {
		this.setDeviceCode(info.getDeviceCode());
		this.setDeviceId(info.getDeviceId());
		// When StringUtils.isEmpty reports the incoming name empty, the current name is kept
		// instead of being cleared.
		if (!StringUtils.isEmpty(info.getName())) {
			this.setName(info.getName().toUpperCase()); //统一大写处理
		}
		this.setMac(info.getMac());
		this.setBatchNum(info.getBatchNum());
		this.setUseAt(info.getUseAt());
		this.setBindTime(info.getBindTime());
		this.setUnBindTime(info.getUnBindTime());
		this.setExpireAt(info.getExpireAt());
		this.setBootAt(info.getBootAt());
		this.setBiasVoltage(info.getBiasVoltage());
		this.setConvNum(info.getConvNum());
		this.setVerifyVal(info.getVerifyVal());
		this.setParamsC(info.getParamsC());
		// Position only moves forward. If this record holds 40 and info holds 25, the result stays
		// 40; if info holds 55, it becomes 55.
		this.setPosition(Math.max(info.getPosition(), this.getPosition()));
		this.setPosOffset(info.getPosOffset());
		this.setStatus(info.getStatus());
		this.setParamSetTime(info.getParamSetTime());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		DeviceInfo that = (DeviceInfo) o;
		// Two records are equal when their device codes match, whatever their ids or other fields.
		// A null deviceCode here throws NullPointerException, and hashCode must keep using the
		// same field so hash-based collections stay consistent.
		return this.getDeviceCode().equals(that.getDeviceCode());
	}

	@Override
	public int hashCode() {
		// Changing deviceCode, for example through sync, after the object is in a HashSet or is a
		// HashMap key changes this hash, and the entry can then no longer be found.
		return this.getDeviceCode().hashCode();
	}

	@Override
	public String toString() {
		// unBindTime and the position fields are printed raw, while each formatted time is
		// followed by its raw value in parentheses.
		return "DeviceInfo{" +
				"deviceCode='" + deviceCode + '\'' +
				", deviceId=" + deviceId +
				", name='" + name + '\'' +
				", mac='" + mac + '\'' +
				", useAt=" + DateUtils.timestamp2datetime(useAt) + "(" + useAt + ")"+
				", bindTime=" + DateUtils.timestamp2datetime(bindTime) + "(" + bindTime + ")"+
				", unBindTime=" + unBindTime +
				", expireAt=" + DateUtils.timestamp2datetime(expireAt*1000L) + "(" + expireAt + ")"+
				", bootAt=" + DateUtils.timestamp2datetime(bootAt*1000L) + "(" + bootAt + ")"+
				", paramSetAt=" + DateUtils.timestamp2datetime(paramSetTime) + "(" + paramSetTime+")"+
				", batchNum='" + batchNum + '\'' +
				", biasVoltage=" + biasVoltage +
				", convNum=" + convNum +
				", verifyVal=" + verifyVal +
				", position=" + position +
				", posOffset=" + posOffset +
				", status='" + status + '\'' +
				", dbPosition=" + dbPosition +
				", suppPosition=" + suppPosition +
				", paramsC=" + paramsC +
				", isInit=" + isInit +
				'}';
	}

	public long getParamSetTime() {
		return paramSetTime;
	}

	public void setParamSetTime(long paramSetTime) {
		this.paramSetTime = paramSetTime;
	}
}
