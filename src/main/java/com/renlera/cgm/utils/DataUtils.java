/*
 * Turns CGM and blood glucose beans into two-column chart rows and holds small number, text and
 * date helpers. The array fillers write row i from list item i, so the target needs at least as
 * many rows as the list.
 */
package com.renlera.cgm.utils;

import com.renlera.cgm.base.bean.home.BloodItemBean;
import com.renlera.cgm.module.bluetooth.bean.CGMData;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class DataUtils {

	/**
	 * CGM数据转换
	 */
	public static void changeData(Object[][] shitData, List<CGMData> list, int type) {
		//数据转换
		for (int i = 0; i < list.size(); i++) {
			shitData[i] = new Object[2];
			// The timestamp is shifted by 28800000 ms (eight hours). Column 1 holds mmol for type
			// 0, electricity for type 1 and ADC for type 2, and stays null for any other type; the
			// single-item overload returns 0 for those.
			shitData[i][0] = list.get(i).getTimestamp() + 28800000L;
			if (type == 0) {
				shitData[i][1] = list.get(i).getMmol();
			} else if (type == 1) {
				shitData[i][1] = list.get(i).getElectricityNa();
			} else if (type == 2) {
				shitData[i][1] = list.get(i).getAdc();
			}
		}
	}
	
	public static float changeData(CGMData cgmData, int type) {
		if (type == 0) {
			return cgmData.getMmol();
		} else if (type == 1) {
			return cgmData.getElectricityNa();
		} else if (type == 2) {
			return cgmData.getAdc();
		}
		
		return 0;
	}
	
	/**
	 * 血糖数据转换
	 */
	public static void changeData(Object[][] shitData, List<BloodItemBean> list) {
		//数据转换
		for (int i = 0; i < list.size(); i++) {
			shitData[i] = new Object[2];
			shitData[i][0] = list.get(i).getDataTime();
			shitData[i][1] = list.get(i).getGlucose();
		}
	}

	/**
	 * 血糖每日对应点个数
	 *
	 * @param list 血糖对象
	 * @return 点个数
	 */
	public static List<Integer> daySize(List<BloodItemBean> list, List<String> dateStr) {

		List<Integer> listSize = new ArrayList<>();
		int size = 0;
		String currentTime = "";
		for (int i = 0; i < list.size(); i++) {
			// Only consecutive items with the same date are grouped, so a date that comes back
			// later starts a new group. For example, dates A, A, B build [0, 2, 1], and dropping
			// the leading 0 gives [2, 1] with dateStr [A, B].
			if (!currentTime.equals(Tools.getDateAll(list.get(i).getDataTime()))) {
				currentTime = Tools.getDateAll(list.get(i).getDataTime());
				dateStr.add(currentTime);
				listSize.add(size);
				size = 0;
			}
			size++;
			if (i == list.size() - 1) {
				listSize.add(size);
			}
		}
		List<Integer> result = new ArrayList<>();
		// The leading 0 is dropped here. With an empty list nothing was added, and subList(1, 0)
		// throws.
		result.addAll(listSize.subList(1, listSize.size()));
		return result;
	}

	/**
	 * 时间戳转时间样式 dateToLong 方法名
	 *
	 * @param time 时间戳
	 * @return String 返回值
	 */
	private static String dateToLong(long time) {
		SimpleDateFormat sdfT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdfT.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		String times = sdfT.format(new Date(time));
		if (times.length() > 17)
			return times.substring(11, 17);
		return times;
	}

	/**
	 * 时间转时间戳
	 * stringToLong
	 *
	 * @param time 时间
	 * @return 时间戳
	 */
	private static long stringToLong(String time) {
		String timeStr = "2023" + "-" + time;
		//2-时间转时间戳
		SimpleDateFormat sdfT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sdfT.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date dt2 = null;
		try {
			dt2 = sdfT.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dt2.getTime();
	}

	/**
	 * 血糖数据转换
	 */
	public static void changeDataAGP(Object[][] shitData, List<BloodItemBean> list) {
		//数据转换
		for (int i = 0; i < list.size(); i++) {
			shitData[i] = new Object[2];
			shitData[i][0] = list.get(i).getDataTime();
			// Maps glucose to ln(glucose) × 1.509 - 6.605, e.g. 10 gives about -3.13.
			shitData[i][1] = Math.log(list.get(i).getGlucose()) * 1.509f - 6.605;
		}
	}

	/**
	 * 保留位数
	 *
	 * @param keep 位数
	 * @return double
	 */
	public static double formatFloat(float f, int keep) {
		// new BigDecimal(float) takes the float's exact binary value, so rounding acts on that
		// value; e.g. 1.25f is exact and rounds half up to 1.3 at one place.
		BigDecimal b = new BigDecimal(f);
		return b.setScale(keep, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 截取小数位数
	 */
	public static String formateRate(String v, int b) {
		// The digits after the point are padded with four zeros when fewer than b, then cut to b;
		// e.g. "0.5" with b 2 gives "0.50". A value without a point is returned as is, except "1",
		// which becomes "100".
		if (v.indexOf(".") != -1) {
			String v1 = v.replace(v.substring(0, v.indexOf(".") + 1), "");
			v1 = v1.length() >= b ? v1 : v1 + "0000";
			v = v.substring(0, v.indexOf(".")) + "." + v1.substring(0, b);
			return v;
		} else if ("1".equals(v)) {
			return "100";
		} else {
			return v;
		}
	}

	/**
	 * 生产随机数
	 * @param min 最小值
	 * @param max 最大值
	 * @return 随机数
	 */
	public static double nextDouble(final double min,final double max) {
		// Gives a value in [min, max) when max exceeds min.
		return min + ((max - min) * new Random().nextDouble());
	}
}
