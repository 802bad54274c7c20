/*
 * Integer codes used as message identifiers; ScanUtils sends decode_succeeded and restart_preview
 * to its decode handler.
 */
package com.zxing.constants;

public interface DecodeContants {
	
	/**
	 * 定义很多常量
	 */
	int drag_handle = 1;
	int click_remove = 2;

	int decode = 3;
	int decode_failed = 4;
	int decode_succeeded = 5;

	int launch_product_query = 6;
	int quit = 7;
	int restart_preview = 8;
	int return_scan_result = 9;

}
