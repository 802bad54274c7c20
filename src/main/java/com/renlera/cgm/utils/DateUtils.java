/*
 * Converts between epoch-millisecond timestamps, date-time strings and LocalDateTime. Strings use
 * fixed patterns. Conversions to or from timestamps go through ZONE_ID, while conversions between
 * strings and LocalDateTime use no zone.
 */
package com.renlera.cgm.utils;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

public class DateUtils {
    
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_TIME_PATTERN2 = "yyyy.MM.dd HH:mm:ss";
    private static final String DATE_TIME_PATTERN3 = "yyyy/MM/dd HH:mm";
    private static final String ZONE_STR = "Asia/Shanghai";
    /**
     * DateTimeFormatter is immutable and thread-safe, so these shared instances can be used from
     * any thread.
     */
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern(DATE_PATTERN);
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern(DATE_TIME_PATTERN);
    private static final DateTimeFormatter DATE_TIME_FORMATTER2 = DateTimeFormatter.ofPattern(DATE_TIME_PATTERN2);
    private static final DateTimeFormatter DATE_TIME_FORMATTER3 = DateTimeFormatter.ofPattern(DATE_TIME_PATTERN3);
    /**
     * Read once, when the class loads, from the default zone, so a later change of the default
     * zone does not reach these methods.
     */
    private static final ZoneId ZONE_ID = TimeZone.getDefault().toZoneId();

//=================================================== timestamp ↓ ==================================================

    /**
     * 获取日期时间字符串
     *
     * @param timestamp 时间戳（毫秒）
     * @return 日期时间字符串
     */
    public static String timestamp2datetime(long timestamp) {
        // E.g. with a UTC default zone, 0 becomes "1970-01-01 00:00:00".
        return Instant.ofEpochMilli(timestamp).atZone(ZONE_ID).format(DATE_TIME_FORMATTER);
    }

    /**
     * 获取日期字符串
     *
     * @param timestamp 时间戳（毫秒）
     * @return 日期字符串
     */
    public static String timestamp2date(long timestamp) {
        return Instant.ofEpochMilli(timestamp).atZone(ZONE_ID).format(DATE_FORMATTER);
    }

    /**
     * 获取日期时间对象
     *
     * @param timestamp 时间戳（毫秒）
     * @return 日期时间对象
     */
    public static LocalDateTime timestamp2localDateTime(long timestamp) {
        return Instant.ofEpochMilli(timestamp).atZone(ZONE_ID).toLocalDateTime();
    }

//=================================================== timestamp ↑ ==================================================

//=================================================== datetime ↓ ==================================================

    /**
     * 获取毫秒数时间戳
     *
     * @param datetime 日期时间字符串
     * @return 时间戳（毫秒）
     */
    public static long datetime2timestamp(String datetime) {
        // The text must match yyyy-MM-dd HH:mm:ss or parse throws DateTimeParseException. The
        // result is the instant at which that wall time occurs in ZONE_ID.
        return LocalDateTime.parse(datetime, DATE_TIME_FORMATTER).atZone(ZONE_ID).toInstant().toEpochMilli();
    }

    /**
     * 获取毫秒时间戳
     *
     * @param date 日期字符串
     * @return 时间戳
     */
    public static long date2timestamp(String date) {
        // Appending midnight lets the full date-time pattern parse a yyyy-MM-dd string, giving the
        // start of that day in ZONE_ID.
        return LocalDateTime.parse(date + " 00:00:00", DATE_TIME_FORMATTER).atZone(ZONE_ID).toInstant().toEpochMilli();
    }

    /**
     * 获取日期时间对象
     *
     * @param datetime 日期时间字符串
     * @return 日期时间对象
     */
    public static LocalDateTime datetime2localDateTime(String datetime) {
        return LocalDateTime.parse(datetime, DATE_TIME_FORMATTER);
    }

    /**
     * 获取日期时间对象
     *
     * @param date 日期时间字符串
     * @return 日期时间对象
     */
    public static LocalDateTime date2localDateTime(String date) {
        // Uses the same midnight padding as date2timestamp, but the result carries no zone.
        return LocalDateTime.parse(date + " 00:00:00", DATE_TIME_FORMATTER);
    }

//=================================================== datetime ↑ ==================================================

//=================================================== localDateTime ↓ ==================================================

    /**
     * 获取毫秒数时间戳
     *
     * @param localDateTime 日期时间对象
     * @return 时间戳（毫秒）
     */
    public static long localDateTime2timestamp(LocalDateTime localDateTime) {
        // The fields are read as a wall time in ZONE_ID, so the same LocalDateTime gives different
        // timestamps on devices set to different zones.
        return localDateTime.atZone(ZONE_ID).toInstant().toEpochMilli();
    }

    /**
     * 获取日期时间字符串
     *
     * @param localDateTime 日期时间对象
     * @return 日期时间字符串
     */
    public static String localDateTime2datetime(LocalDateTime localDateTime) {
        // Formats the fields as they are, with no zone conversion.
        return localDateTime.format(DATE_TIME_FORMATTER);
    }

    /**
     * 获取日期字符串
     *
     * @param localDateTime 日期时间对象
     * @return 日期字符串
     */
    public static String localDateTime2date(LocalDateTime localDateTime) {
        return localDateTime.format(DATE_FORMATTER);
    }

//=================================================== localDateTime ↑ ==================================================


    public static String timestamp2datetime2(long lastUpdateTime) {
        // Like timestamp2datetime but with dots between date fields, e.g. "1970.01.01 00:00:00"
        // for 0 in UTC.
        return Instant.ofEpochMilli(lastUpdateTime).atZone(ZONE_ID).format(DATE_TIME_FORMATTER2);
    }

    /**
     * Uses slashes and drops seconds, e.g. "1970/01/01 00:00" for 0 in UTC.
     */
    public static String timestamp2datetime3(long timestamp) {
        return Instant.ofEpochMilli(timestamp).atZone(ZONE_ID).format(DATE_TIME_FORMATTER3);
    }
}
