package com.renlera.cgm.module.user.userinfo.head.adaper;

import android.view.View;

/**
 * 监听器
 */
public interface OnPosClickListener {

	/**
	 * 点击事件
	 *
	 * @param view view
	 * @param pos  索引
	 */
	void click(View view, int pos);
}
