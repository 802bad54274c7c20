/*
 * Gson fills bindDevices from the JSON "list" array of DeviceInfo. If that key is absent, the
 * field stays null rather than becoming an empty list.
 */
package com.renlera.cgm.base.bean.device;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceListResponBean {

	@SerializedName("list")
	private List<DeviceInfo> bindDevices;

	public List<DeviceInfo> getBindDevices() {
		return bindDevices;
	}

	public void setBindDevices(
			List<DeviceInfo> bindDevices) {
		this.bindDevices = bindDevices;
	}
}
