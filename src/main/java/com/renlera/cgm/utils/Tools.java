/*
 * Static helpers used across the app: null and empty checks, phone and email pattern checks,
 * formatting and parsing of epoch-millisecond and epoch-minute times in the device's default zone,
 * rounding and glucose unit conversion, MD5 hashing, and a blocking server health probe. Many
 * "now" values come from NetWorkUtils.currentTimeMillis(), while getCurrentHour,
 * getDaysAgoTimeSeries and getMonthAndDays read the system clock instead. Every date formatter is
 * created per call, so no formatter is shared between threads. The only mutable state is
 * lastClick, read and written by isFastClick. isNetworkActive calls isServerAvailable only after
 * the system reports an available network.
 */
package com.renlera.cgm.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.renlera.cgm.MainApplication;
import com.renlera.cgm.R;
import com.renlera.cgm.base.Constants;
import com.renlera.cgm.module.bluetooth.cgm.CGMBluetoothState;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceState;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

/**
 * 工具类
 */
public class Tools {
    /**
     * Whitespace-only text counts as empty because of trim(). A String argument resolves to this
     * overload rather than the CharSequence one.
     */
    public static boolean isNullOrEmpty(String string) {
        return string == null || string.trim().isEmpty();
    }

    /**
     * Only the length is checked, so a CharSequence of spaces is not empty here.
     */
    public static boolean isNullOrEmpty(CharSequence string) {
        return string == null || string.length() == 0;
    }

    /**
     * Two nulls are equal, and a null first argument equals only null; otherwise a.equals(b)
     * decides.
     */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * 列表是否为空
     */
    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * 数组是否为空
     */
    public static boolean isNullOrEmpty(Object[] list) {
        return list == null || list.length == 0;
    }

    /**
     * 验证手机号码是否有效
     */
    public static boolean isMobile(String mobiles) {
        // Blank input is rejected before matching, so the regex never sees null.
        if (isNullOrEmpty(mobiles)) {
            return false;
        }
        // matches() anchors both ends, so the whole string must be a three-character prefix
        // accepted by the alternation followed by exactly eight digits, eleven characters in all.
        String telRegex = "^((13[0-9])|(14[5,7,9])|(15[^4])|(160)|(18[0-9])|(19[0-9])|(17[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 验证邮箱是否有效
     */
    public static boolean isEmail(String email) {
        if (isNullOrEmpty(email)) {
            return false;
        }
        Pattern p = Pattern.compile("^[a-zA-Z0-9_\\-\\.]+@[a-zA-Z0-9_\\-]+(\\.[a-zA-Z0-9_\\-]+)+$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    // 格式到分钟
    public static String getTime(String dates) {
        // The input must be epoch milliseconds as decimal text; Long.parseLong throws
        // NumberFormatException on anything else.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        String time = sdf.format(new Date(Long.parseLong(dates)));
        // Cutting the first five characters drops the "yyyy-" prefix and leaves MM-dd HH:mm.
        if (time.length() > 5) {
            time = time.substring(5, time.length());
        }
        return time;
    }

    /**
     * 去除年份，yyyy-MM-dd HH:mm:ss 格式时同时去除秒
     */
    public static String getTimes(String time) {
        // Strings of five characters or fewer come back unchanged.
        if (time.length() > 5) {
            // A 19-character string is taken as yyyy-MM-dd HH:mm:ss. Cutting five characters from
            // the front and three from the end leaves MM-dd HH:mm.
            if (time.length() == 19) {
                time = time.substring(5, time.length() - 3);// 去除时间的秒
            } else {
                time = time.substring(5, time.length());
            }
        }
        return time;
    }

    /**
     * Current time as MM-dd HH:mm, produced through getTime(String).
     */
    public static String getCurrentTime() {
        return getTime(NetWorkUtils.currentTimeMillis());
    }

    public static String getTime(long dates) {
        // Goes through the String overload, so the value is turned into text and parsed back.
        return getTime("" + dates);
    }

    /**
     * 获取时间戳对应的日期
     *
     * @return yyyy-MM-dd
     */
    public static String getTimeYYMMDD(long dates) {
        return getTimeYYMMDD(new Date(dates));
    }

    public static String getTimeYYMMDD(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 时间戳转 MM-dd HH:mm:ss
     */
    public static String getTimeMMDDHHMMSS(long timeMillions) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "MM-dd HH:mm:ss");
        // DateFormat.format accepts a Number, so the long is boxed and read as epoch milliseconds.
        return sdf.format(timeMillions);
    }

    //格式到日
    public static String getDate(long dates) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        String time = sdf.format(new Date(dates));
        if (time.length() > 5) {
            // substring(5, 11) keeps "MM-dd " together with the trailing space that followed the
            // day.
            time = time.substring(5, 11);
        }
        return time;
    }

    /**
     * 格式到日
     */
    public static String getDateAll(long dates) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        String time = sdf.format(new Date(dates));
        // The first ten characters are the yyyy-MM-dd part.
        return time.substring(0, 10);
    }

    public static long getTimeMills(String dates) {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        // parse with a ParsePosition returns null instead of throwing when the text does not
        // match, so bad input fails here with NullPointerException at getTime().
        long date = format.parse(dates, new ParsePosition(0)).getTime();
        return date;
    }

    public static long getTimeMillsMin(String dates) {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");

        // The parse stops where the minute field ends, so trailing seconds in the input are
        // ignored. Unmatched text again yields null and a NullPointerException.
        long date = format.parse(dates, new ParsePosition(0)).getTime();
        return date;
    }

    /**
     * 格式到月
     */
    public static String getYearMounth(long dates) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        String time = sdf.format(new Date(dates));
        // substring(0, 7) keeps yyyy-MM.
        return time.substring(0, 7);
    }

    /**
     * 获取当前时间至分钟
     */
    public static String getTimeMillsMin() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(NetWorkUtils.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * 获取当前时间至秒
     */
    public static String getTimeMillsSec() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(NetWorkUtils.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * 获取当前时间减去指定毫秒数后的时间（至分钟）
     */
    public static String getTimeMillsMin(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The argument is an offset back from the current time, so getTimeMillsMin(60000) formats
        // the minute one minute ago.
        Date date = new Date(NetWorkUtils.currentTimeMillis() - time);
        return sdf.format(date);
    }

    public static String getTimeStamp(long timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(timeMillis);
        return sdf.format(date);
    }

    /**
     * 数值转保留一位小数点
     */
    public static String getStrByFormat(float number) {
        // The ".0" pattern has no minimum integer digits, so 0.5f formats as ".5". The check below
        // adds the leading "0", accepting either decimal separator the locale may use.
        DecimalFormat fnum = new DecimalFormat(".0");
        String s = fnum.format(number);
        if (s.startsWith(".") || s.startsWith(",")) {
            return "0" + s;
        }
        return s;
    }

    /**
     * 数值转保留两位小数点
     */
    public static String getStrByFormat2(float number) {
        // The same pattern with two decimals, e.g. 0.05f formats as ".05" and is returned as
        // "0.05".
        DecimalFormat fnum = new DecimalFormat(".00");
        String s = fnum.format(number);
        // Both the "." and "," separators are handled here.
        if (s.startsWith(".") || s.startsWith(",")) {
            return "0" + s;
        }
        return s;
    }

    /**
     * 获取日期字符串的Date
     */
    public static Date getDateByStr(String date) {
        // Returns null when the text is not yyyy-MM-dd; the ParseException is only printed.
        Date d = null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        try {
            d = f.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 获取当前天的日期
     *
     * @return yyyy-MM-dd
     */
    public static String getTodayStr() {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date date = new Date(NetWorkUtils.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * 获取当前天的日期
     *
     * @return yyyy年MM月dd日
     */
    public static String getTodayStrCN() {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy年MM月dd日");
        Date date = new Date(NetWorkUtils.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * 获取某一天的第二天
     */
    public static String getTomorrowStr(String nowDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current system time and the add is skipped,
            // so the result is today's date.
            calendar.setTime(sdf.parse(nowDate));
            // Calendar.add carries over month and year ends, so the last day of a month becomes
            // the first of the next.
            calendar.add(Calendar.DATE, 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(calendar.getTime());
    }

    /**
     * 获取某一天的前一天
     *
     * @return yyyy-MM-dd
     */
    public static String getYesterdayStr(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            // On a parse failure the add is skipped and today's date is returned, as in
            // getTomorrowStr.
            calendar.setTime(sdf.parse(date));
            calendar.add(Calendar.DATE, -1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(calendar.getTime());
    }

    public static String getDateMDHM(long dates) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        // Same output as getTime(long), MM-dd HH:mm, without the round trip through text.
        String time = sdf.format(new Date(dates));
        if (time.length() > 5) {
            time = time.substring(5, time.length());
        }
        return time;
    }

    /**
     * 返回yyyy-MM-dd HH:mm中的HH:mm
     */
    public static String getDateHHmm(long dates) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        String time = sdf.format(new Date(dates));
        // The pattern contains a literal space, so element 1 of the split is HH:mm.
        String[] date = time.split(" ");
        if (date.length > 1) {
            return date[1];
        } else {
            return "";
        }
    }

    /**
     * 消息时间的显示格式
     */
    public static String getMessageTime(long dates) {
        long localTimeMillis = NetWorkUtils.currentTimeMillis();
        // Both cut-offs use the device's default zone: todayMillis is today's local midnight and
        // yearMillis the local start of the current calendar year.
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = Instant.ofEpochMilli(localTimeMillis).atZone(zone).toLocalDate();
        long todayMillis = today.atStartOfDay(zone).toInstant().toEpochMilli();
        long yearMillis = today.withDayOfYear(1).atStartOfDay(zone).toInstant().toEpochMilli();
        SimpleDateFormat sdf;
        // Times from local midnight today onward show only HH:mm, earlier times this year show
        // MM-dd HH:mm, and older ones show the full date. Future timestamps also take the first
        // branch.
        if (dates >= todayMillis) {
            sdf = new SimpleDateFormat("HH:mm");
        } else if (dates >= yearMillis) {
            sdf = new SimpleDateFormat("MM-dd HH:mm");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        return sdf.format(new Date(dates));
    }

    /**
     * 获取versionName
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        String version = "";
        try {
            // Flag 0 requests no extra package details. If the package cannot be found, the empty
            // default version string is returned.
            packInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取versionCode
     */
    public static int getVersionCode() {
        // The application context from MainApplication is used, so callers pass no context; 0 is
        // returned when the lookup fails.
        Context context = MainApplication.getContext();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        int version = 0;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 是不是小数
     */
    public static boolean isDoubleOrFloat(String decimal) {
        // Accepts an optional leading sign followed by any run of digits and dots, including none.
        // A null argument throws from matcher().
        String eL = "^[-\\+]?[.\\d]*$";
        Pattern p = Pattern.compile(eL);
        Matcher m = p.matcher(decimal);
        return m.matches();
    }

    /**
     * 获取当前时间并加入List中
     *
     * @param bigSmall true整点时间false半点时间
     */
    public static List<String> getCurrentHour(int isEvent, boolean bigSmall) {
        // Worked case: hour 10, bigSmall true and isEvent 3 give 08:00, 08:36, 09:12, 09:48, 10:24
        // and 11:00, oldest first.
        List<String> timestamps = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // The hour comes from the system clock through Calendar, not from NetWorkUtils.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if (bigSmall) {
            // With bigSmall true the last label moves to the next whole hour.
            hour = hour + 1;
        }
        int step = 0;// 相邻两个刻度之间的时间差（秒）
        // isEvent is the chart span in hours, and the six labels are a fifth of it apart; 3 hours
        // gives 2160 s, or 36 minutes. Any other value leaves step at 0, so all six labels are
        // equal.
        switch (isEvent) {
            case 3:
                step = 3 * 60 * 60 / 5;
                break;
            case 6:
                step = 6 * 60 * 60 / 5;
                break;
            case 12:
                step = 12 * 60 * 60 / 5;
                break;
            case 24:
                step = 24 * 60 * 60 / 5;
                break;
            default:
                break;
        }
        int stam2 = hour * 60 * 60;
        // When bigSmall is false the expression compares ":30" with ":30", so half an hour is
        // added to the last label.
        if (":30".equals(bigSmall ? ":00" : ":30")) {
            stam2 += 30 * 60;
        }
        int stam = 0;
        // Labels are produced newest first by stepping back from stam2. The reverse below makes
        // the list run oldest to newest.
        for (int i = 0; i < 6; i++) {
            stam = stam2 - step * i;
            StringBuffer stringBuffer= new StringBuffer();
            int hour2 = 0;
            int minutes = 0;
            if(stam >=0){
                int tempmin = stam / 60;
                hour2  = tempmin / 60;
                minutes = tempmin % 60;
            }else {
                // A negative value has crossed midnight going back, so one day of seconds is
                // added: -2160 s becomes 84240 s, shown as 23:24.
                int tempmin = 24*60*60 +stam ;
                tempmin = tempmin / 60;
                hour2  = tempmin / 60;
                minutes = tempmin % 60;
            }
            if(hour2 < 10){
                stringBuffer.append("0").append(hour2).append(":");
            }else {
                stringBuffer.append(hour2).append(":");
            }
            if(minutes < 10){
                stringBuffer.append("0").append(minutes);
            }else {
                stringBuffer.append(minutes);
            }
            timestamps.add(stringBuffer.toString());
        }
        Collections.reverse(timestamps);
        return timestamps;
    }

    /**
     * 根据展示的图标小时数计算时间范围
     */
    public static long[] getTimeRange(int isEvent) {
        long mills = NetWorkUtils.currentTimeMillis();
        Calendar correntTime = Calendar.getInstance();
        correntTime.setTimeInMillis(mills);
        Calendar startTime = (Calendar) correntTime.clone();
        // The start is isEvent hours before the current time.
        startTime.add(Calendar.HOUR_OF_DAY, -isEvent);
        int minute = startTime.get(Calendar.MINUTE);
        // The minute is rounded up to a multiple of 30: 0 stays 0, 1 to 30 become 30, and 31 to 59
        // become 60, which the lenient Calendar carries into the next hour. Seconds and
        // milliseconds are kept.
        minute = (minute + 29) / 30 * 30;
        startTime.set(Calendar.MINUTE, minute);
        Calendar endTime = (Calendar) startTime.clone();
        // The end is built from the rounded start, so the range always lasts exactly isEvent
        // hours.
        endTime.add(Calendar.HOUR_OF_DAY, isEvent);
        return new long[]{
                startTime.getTimeInMillis(),
                endTime.getTimeInMillis()
        };
    }

    /**
     * 获取当前时间加[day]天后的时间，并转换为分钟为单位
     */
    public static long getDaysAgoTimeSeries(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, day);// 当前时间加day天
        // The result is truncated to whole minutes since the epoch. A negative day moves back in
        // time, and the system clock is used rather than NetWorkUtils.
        return calendar.getTime().getTime() / 1000 / 60;// 时间转换为分钟
    }


    /**
     * 根据日期获取当前日期的开始和结束时间戳（分钟）
     *
     * @param selectedDate 选择的日期
     * @return 当天的开始和结束时间戳（分钟）
     */
    public static Long[] getDayStartAndEndTimestampMin(LocalDate selectedDate) {
        if (selectedDate == null) {
            // A null date gives null rather than an array, so callers must check before indexing.
            return null;
        }
        // 获取当天开始时间戳（分钟）
        long startTimestamp = selectedDate.atStartOfDay(ZoneId.systemDefault())
                .toInstant().getEpochSecond() / 60;
        // 获取当天结束时间戳（分钟）
        long endTimestamp = selectedDate.atStartOfDay(ZoneId.systemDefault())
                .plusDays(1)
                .minusNanos(1)
                .toInstant().getEpochSecond() / 60;

        // The end is one nanosecond before the next midnight, which truncates to the last minute
        // of the day; on a 24-hour day end equals start plus 1439.
        return new Long[]{startTimestamp, endTimestamp};
    }

    /**
     * 根据分钟时间戳获取对应的 LocalDate
     *
     * @param minutesTimestamp 分钟时间戳
     * @return 对应的 LocalDate
     */
    public static LocalDate getLocalDateByTimestamp(long minutesTimestamp) {
        // Inverse of the minute values from getDayStartAndEndTimestampMin: every minute from start
        // through end maps back to the same local date.
        long secondTimestamp = minutesTimestamp * 60;
        // 将时间戳转换为 Instant 对象
        Instant instant = Instant.ofEpochSecond(secondTimestamp);
        // 使用 ZoneId.systemDefault() 转换为本地时间
        return instant.atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * 小数按指定位数四舍五入后格式化
     */
    public static String formatFloat(float price, int scale) {
        // new BigDecimal(float) holds the float's exact binary value, which can sit just above or
        // below the written decimal, so halfway cases may round either way.
        BigDecimal bigDecimal = new BigDecimal(price);
        bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        double value = bigDecimal.doubleValue();
        // The pattern prints at least one decimal when scale is positive and at most scale
        // decimals, e.g. 5.0 -> "5.0".
        StringBuilder pattern = new StringBuilder(scale > 0 ? "0.0" : "0");
        // For scale 3 the pattern becomes "0.0##", always printing one decimal and at most three.
        // For scale 0 it stays "0" and no decimals are printed.
        for (int i = 1; i < scale; i++) {
            pattern.append('#');
        }
        return new DecimalFormat(pattern.toString()).format(value);
    }

    /**
     * 小数保留1位小数点
     */
    public static float formatToFloat(float price) {
        BigDecimal bigDecimal = new BigDecimal(price);
        // Same half-up rounding as formatFloat at scale 1, returned as the nearest float to the
        // rounded decimal.
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();
    }

    /**
     * mmol -> mg/dL
     */
    public static float mmolToMgdl(float mmol) {
        // The product is computed in float before BigDecimal sees it, then rounded half-up to one
        // decimal. The factor is shared with mgdlToMmol.
        BigDecimal bigDecimal = new BigDecimal(mmol * Settings.MMOL_TO_MGDL);
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();
    }

    /**
     * mg/dL -> mmol
     */
    public static float mgdlToMmol(float mgdl) {
        // Dividing by the same factor and rounding to one decimal means a round trip through
        // mmolToMgdl may not return the exact input.
        BigDecimal bigDecimal = new BigDecimal(mgdl / Settings.MMOL_TO_MGDL);
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();
    }

    /**
     * 获取时间差  返回x小时x分钟
     */
    public static String getDateDiff(Context context, String startTime, String endTime) {
        // Any failure, including unparseable or null strings, returns the zero-hours text.
        String returnStr = "0" + context.getString(R.string.hour);
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Both times are truncated to whole minutes before subtracting.
            long start = format.parse(startTime).getTime() / (60 * 1000);
            // 获得两个时间的分钟差异
            long diff = format.parse(endTime).getTime() / (60 * 1000) - start;
            // A difference of 60 minutes or more returns hours and the remaining minutes, e.g. 135
            // becomes 2 hours and 15 minutes. Smaller or negative differences are given in minutes
            // only.
            if (diff / 60 > 0) {
                return diff / 60 + context.getString(R.string.hour) + diff % 60 + context.getString(R.string.minute);
            }
            return diff + context.getString(R.string.minute);
        } catch (Exception e) {
            return returnStr;
        }
    }

    /**
     * 获取自定义时间差（分钟）
     */
    public static long getDateDiffL(String startTime, String endTime) {
        // Same parsing as getDateDiff but returns raw minutes, so an end before the start gives a
        // negative value.
        long start = 0;
        long end = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date st = format.parse(startTime);
            start = st.getTime() / (60 * 1000);
            Date et = format.parse(endTime);
            end = et.getTime() / (60 * 1000);
        } catch (Exception e) {
            // A failed parse returns 0; EventAct checks the start is set before it calls this.
            e.printStackTrace();
            return 0;
        }
        // Reached only when both times parsed.
        return end - start;
    }

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality argument. Compression must run before
        // recycle, because a recycled bitmap can no longer be compressed.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        // The bytes are copied before close. ByteArrayOutputStream.close has no effect, so
        // failures there are only printed.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断快速点击(200ms)
     */
    private static long lastClick = 0L;
    /**
     * Threshold in milliseconds between two isFastClick calls.
     */
    private static final int FAST_TIME = 200;

    public static boolean isFastClick() {
        long time = NetWorkUtils.currentTimeMillis();
        // The first call compares against 0 and is never fast. Every call stores its own time, so
        // taps every 150 ms keep returning true.
        boolean isFast = time - lastClick < FAST_TIME;
        lastClick = time;
        return isFast;
    }


    /**
     * 求和浮点数
     */
    public static float sumFloat(float f1, float f2) {
        // Both comparisons use literals, and the first one holds, so the result is (2*f1+f2)/3; 6
        // and 3 give 5.
        if (equal("30%", "30%")) {
            return sumFloat30(f1, f2);
        } else if (equal("30%", "50%")) {
            return sumFloat50(f1, f2);
        }
        return f1;
    }

    /**
     * 获取剩余天数
     */
    public static String getDays(long endTime, Context context) {
        long mCurrent = NetWorkUtils.currentTimeMillis();
        // Integer division truncates toward zero. Anything under a full day left, and up to a day
        // past the end, counts as 0 and shows the "today" text.
        int lastDay = (int) ((endTime - mCurrent) / 24 / 60 / 60 / 1000);
        if (lastDay == 0) {
            return context.getString(R.string.limit_today);
        }
        if (lastDay < 0) {
            return context.getString(R.string.empty);
        }
        // The displayed count is lastDay + 1, so 36 hours left gives lastDay 1 and shows 2.
        return context.getString(R.string.can_use) + " " + (lastDay + 1) + " " + context.getString((lastDay > 1) ? R.string.days : R.string.day);
    }

    /**
     * 计算指定到期时间距现在的剩余天数和小时数
     *
     * @param endTime 到期时间，以毫秒为单位的时间戳
     * @return 返回剩余时间的字符串表示，如果剩余时间为1小时以内，则返回一个固定的字符串；
     * 否则，根据剩余的天数和小时数，返回相应的字符串表示。
     */
    public static String getTimeRemaining(long endTime, Context context) {
        long mCurrent = NetWorkUtils.currentTimeMillis();
        long remainingTime = endTime - mCurrent;
        long lastDay = remainingTime / (24 * 60 * 60 * 1000);
        long lastHour = (remainingTime % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        if ((remainingTime % (60 * 60 * 1000)) > 0) {
            // Partial hours are rounded up, so 25 h 10 min left gives 1 day and 2 hours.
            lastHour += 1;
        }
        // Rounding up can reach 24, which is carried into the day, so 23 h 30 min becomes 1 day
        // and 0 hours.
        if (lastHour == 24) {
            lastDay += 1;
            lastHour = 0;
        }
        StringBuffer sb = new StringBuffer();
        // One hour or less left shows the one-hour text. A remainder that is negative by less than
        // a day lands here as well.
        if (lastDay == 0 && lastHour <= 1) {
            sb.append(context.getString(R.string.limit_one_hour));
        } else {
            sb.append(context.getString(R.string.can_use));
            // A zero part is replaced by the empty string resource, so only non-zero days or hours
            // appear.
            sb.append(lastDay > 0 ? " " + lastDay + " " + context.getString((lastDay > 1) ? R.string.days : R.string.day) : context.getString(R.string.empty));
            sb.append(lastHour > 0 ? " " + lastHour + " " + context.getString((lastHour > 1) ? R.string.hours : R.string.hour) : context.getString(R.string.empty));
        }
        return sb.toString();
    }

    /**
     * @param date LocalDate
     * @return 格式：今天、昨天、04-01
     */
    public static String getMonthAndDays(LocalDate date, Context context) {
        if (date == null) {
            return "";
        }
        // Today and yesterday come from the device clock via LocalDate.now(), not from
        // NetWorkUtils.
        LocalDate currentDateTime = LocalDate.now();
        LocalDate yesterdayMonth = currentDateTime.minusDays(1);
        if (date.equals(currentDateTime)) {
            return context.getString(R.string.analysis_today);
        } else if (date.equals(yesterdayMonth)) {
            return context.getString(R.string.analysis_yesterday);
        }
        int month = date.getMonthValue();
        int day = date.getDayOfMonth();
        // Month and day are zero-padded to two digits, giving MM-dd without a year.
        return (month < 10 ? "0" + month : String.valueOf(month)) + "-" + (day < 10 ? "0" + day : String.valueOf(day)

        );
    }

    /**
     * 求和浮点数
     *
     * @return (2*f1+f2)/3
     */
    public static float sumFloat30(float f1, float f2) {
        // f1 has twice the weight of f2, so 6 and 3 give 5.
        return (f1 * 2 + f2) / 3;
    }

    /**
     * 求和浮点数
     *
     * @return (f1+f2)/2
     */
    public static float sumFloat50(float f1, float f2) {
        // A plain mean, so 6 and 3 give 4.5.
        return (f1 + f2) / 2;
    }

    /**
     * 生成10位随机字符串
     */
    public static String RandomStr() {
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        String str = "QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm1234567890";
        for (int i = 0; i < 10; i++) {
            // Each of the ten characters is drawn independently from the 62 in str, so repeats are
            // allowed.
            int number = random.nextInt(str.length());
            char strr = str.charAt(number);
            stringBuffer.append(strr);
        }
        return stringBuffer.toString();
    }

    /**
     * md5加密
     */
    public static String md5(String string) {
        byte[] hash;
        // Null or empty input returns an empty string instead of a hash.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // Bytes below 0x10 get a leading zero, so the result is always 32 lowercase hex
            // characters.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /*获取文件md5*/
    public static String getFileMD5(final File file) {
        // try-with-resources closes the stream on every path. A missing or unreadable file returns
        // null.
        try (FileInputStream is = new FileInputStream(file)) {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int bytesRead;
            // The file is read in 1 KB chunks, and only the bytes actually read go into the
            // digest.
            while ((bytesRead = is.read(buffer)) != -1) {
                digest.update(buffer, 0, bytesRead);
            }
            byte[] md5sum = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : md5sum) {
                // %02x yields the same 32-character lowercase form as md5().
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Single<String> getFileMD5Sync(final File file) {
        // The file is read on the io scheduler and the result is delivered on the Android main
        // thread, and nothing runs until a subscriber arrives. A null from getFileMD5 makes
        // fromCallable signal an error instead of success.
        return Single.fromCallable(() -> getFileMD5(file))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Null gives an empty string. Each byte becomes two lowercase hex digits.
     */
    public static String byteArrayToString(byte[] b) {
        StringBuffer sBuffer = new StringBuffer();
        if (b == null) {
            return sBuffer.toString();
        }
        String ts;
        for (byte aB : b) {
            ts = Integer.toHexString(aB & 0XFF);
            if (ts.length() < 2) {
                ts = "0" + ts;
            }
            sBuffer.append(ts);
        }
        return sBuffer.toString();
    }

    /**
     * Blocks the calling thread for up to about two seconds while the request runs on OkHttp's
     * threads.
     */
    public static boolean isServerAvailable() {
        try {
            String endpoint = Constants.API_HOST + "/api/health";
            // OkHttp applies one-second connect, read and write limits, while the latch below
            // waits two seconds in total.
            final long HEALTH_CHECK_TIMEOUT = 1;
            // 创建一个带超时设置的OkHttpClient
            final OkHttpClient healthCheckClient = new OkHttpClient.Builder()
                    .connectTimeout(HEALTH_CHECK_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(HEALTH_CHECK_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(HEALTH_CHECK_TIMEOUT, TimeUnit.SECONDS)
                    .build();
            // 构建 GET 请求
            Request request = new Request.Builder()
                    .url(endpoint)
                    .get()
                    .build();
            // 使用同步等待和自定义超时
            CountDownLatch latch = new CountDownLatch(1);
            final boolean[] success = {false};
            final Exception[] exception = {null};
            // The callback runs on an OkHttp thread. The one-element arrays carry its result out
            // of the anonymous class, and the latch makes those writes visible to the waiting
            // thread.
            healthCheckClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // 请求失败（包括超时）
                    exception[0] = e;
                    latch.countDown();
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // 检查响应是否成功
                        success[0] = response.isSuccessful();
                    } catch (Exception e) {
                        exception[0] = e;
                    } finally {
                        // Closing and counting down in finally releases the connection and wakes
                        // the waiting thread even if reading the status fails.
                        response.close();
                        latch.countDown();
                    }
                }
            });
            // 等待请求完成或超时
            boolean completed = latch.await(2, TimeUnit.SECONDS);
            // After two seconds without a callback, false is returned while the call may still be
            // in flight.
            if (!completed) {
                Log.e("网络请求", "健康检查接口超时");
                return false; // 超时
            }
            // A captured failure is rethrown, so the outer catch logs it and returns false.
            if (exception[0] != null) {
                throw exception[0];
            }
            Log.d("网络请求", "健康校验成功" + success[0]);
            // True only for a response with a 2xx status.
            return success[0];
        } catch (Exception e) {
            Log.e("网络请求", "健康检查接口异常: " + e.getClass().getSimpleName() + ": " + e.getMessage());
            return false;
        }
    }

    public static boolean isNetworkActive() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MainApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // The health request is sent only when the system reports an active, available network;
        // otherwise false comes back without any request.
        if (networkInfo != null && networkInfo.isAvailable()) {
            return isServerAvailable();
        } else {
            return false;
        }
    }

    /**
     * 计算指定时间戳进位到指定分钟数的整数倍时间戳。
     *
     * @param timestamp 以毫秒为单位的时间戳
     * @param minutes   需要进位的分钟数
     * @return 经过进位计算后的时间戳（毫秒）
     */
    public static long getCeilMinute(long timestamp, int minutes) {
        // 将分钟数转换为毫秒数
        long interval = minutes * 60 * 1000;
        // 计算时间戳是否完全是指定分钟的整数倍
        long currentInterval = timestamp % interval == 0 ? 0 : 1;
        // 计算并返回进位后的时间戳
        return (timestamp / interval + currentInterval) * interval;
    }

    public static boolean isBIOE(String deviceCode) {
        // Codes rejected by StringUtils.isEmpty give false. The prefix test ignores case.
        if (StringUtils.isEmpty(deviceCode)) {
            return false;
        }
        return deviceCode.toUpperCase().startsWith("BECGM");
    }

    public static String deviceCode2abbreviation(String deviceCode) {
        if (StringUtils.isEmpty(deviceCode)) {
            return "";
        }
        String upperCase = deviceCode.toUpperCase();
        // Codes with this prefix, in any case, become BIOE_ followed by their last six characters
        // in upper case. All other codes are returned unchanged.
        if (upperCase.startsWith("BECGM") || upperCase.startsWith("BECGMCARE")) {
            return "BIOE_" + upperCase.substring(deviceCode.length() - 6);
        }
        return deviceCode;
    }

    public static String getBluetoothState(CGMBluetoothState bluetoothState) {
        // Constants not listed fall through to "Unknown". A null state throws NullPointerException
        // at the switch.
        switch (bluetoothState) {
            case BLUETOOTH_STATE_CONNECTING:
                return "Connecting";
            case BLUETOOTH_STATE_CONNECTED:
                return "Connected";
            case BLUETOOTH_STATE_DISCONNECTED:
                return "Disconnected";
            default:
                return "Unknown";
        }
    }

    public static String getDeviceState(CGMDeviceState deviceState) {
        // Same mapping style as getBluetoothState: unlisted states give "Unknown", and null
        // throws.
        switch (deviceState) {
            case CGM_STATE_INITIALIZING:
                return "Initializing";
            case CGM_STATE_READING:
                return "Reading";
            case CGM_STATE_WORKING:
                return "Working";
            case CGM_STATE_EXPIRED:
                return "Expired";
            default:
                return "Unknown";
        }
    }
}
