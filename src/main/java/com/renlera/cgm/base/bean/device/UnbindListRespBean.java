/*
 * Gson fills unbindDevices from the JSON "list" array. The getter and setter spell the name
 * UnBind, which does not matter to Gson because it binds by field.
 */
package com.renlera.cgm.base.bean.device;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnbindListRespBean {
	@SerializedName("list")
	private List<UnbindListBean> unbindDevices;

	public List<UnbindListBean> getUnBindDevices() {
		return unbindDevices;
	}

	public void setUnBindDevices(List<UnbindListBean> unbindDevices) {
		this.unbindDevices = unbindDevices;
	}

}
