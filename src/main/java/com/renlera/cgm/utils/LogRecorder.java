/*
 * Appends formatted diagnostic text to log files in the app's internal logs directory and packs
 * those files into a zip archive on request. Each recordParam, recordList, recordArray and
 * recordTimestamp helper builds one text block in a per-thread StringBuilder. The block starts
 * with the current time, the tag and the method name, and the helper then hands it to the
 * synchronized record(String), the only method here that writes log text. That writer shares two
 * static fields, the current file and its open append stream, which stay set across calls until
 * release() clears them. getLogFile reuses a recent file under the age and size limits, deletes
 * old ones, or names a new one. getCompressData zips every log file, and deleteCompressData
 * removes the archive named by the last compressFilesToZip call.
 */
package com.renlera.cgm.utils;

import android.text.TextUtils;

import com.renlera.cgm.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 日志记录器
 * 1.单个日志内容存储
 * 2.日志压缩包
 *
 */
public class LogRecorder {
    /**
     * File names start with this prefix and, for text logs, end with POSTFIX; getLogFile and
     * getLogFiles only consider names that match both.
     */
    private static final String PREFIX = "CGMLog";
    private static final String POSTFIX = ".txt";
    private static final String COMPRESS_POSTFIX = ".zip";
    /**
     * Joins the parts of a file name; a text log is named
     * PREFIX__<Tools.getTimeMillsSec()>__<millis>__.txt, so as long as the time part holds no
     * separator, splitting on it gives four parts and index 2 is the creation time in
     * milliseconds.
     */
    private static final String SEPARATOR = "__";
    /**
     * A file is reused for appending only while its age in whole days is at most this value.
     */
    private static final int LOG_RECORD_TIME = 7;//单位天
    /**
     * Files whose age in whole days exceeds this value are deleted when getLogFile scans the
     * directory.
     */
    private static final int LOG_RETENTION_TIME = 14;//单位天
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes; a file larger than this is no longer chosen for
     * appending, so logging moves to a new file.
     */
    private static final int LOG_SZIE = 50 * 1024 * 1024;//单位byte

    /**
     * Number of elements shown by the head and tail helpers; lists or arrays of at most this size,
     * or twice it for head-and-tail, are printed in full instead.
     */
    private static final int DEFAULT_LIST_PREFIX_COUNT = 5;
    /**
     * File that record(String) appends to; resolved lazily on the first write and reset to null by
     * release().
     */
    private static File LOG_FILE;
    /**
     * Set by compressFilesToZip and read by deleteCompressData, so a delete only finds a file
     * after a compress in the same process.
     */
    private static String LOG_COMPARESS_NAME;
    /**
     * Path of the logs directory, fixed once by the static block below.
     */
    private static String FILE_PATH;
    private static final String TAG = "---LogRecorder";
    /**
     * Compile-time switch checked first by every formatting helper; with it false they return
     * before building any text.
     */
    private static final boolean IS_RECORD = true;


    static {
        // Runs when the class is first used, so the application context must already be available
        // at that point.
        File rootFile = MainApplication.getContext().getFilesDir();
        File cacheFile = new File(rootFile, "logs");
        if (!cacheFile.exists()) {
            // The mkdirs result is not checked; if the directory is missing, later listFiles calls
            // return null, which both scans treat as an empty directory.
            cacheFile.mkdirs();
        }
        FILE_PATH = cacheFile.getPath();
    }

    /**
     * Text pieces shared by every formatted line, which reads '<now>  <tag>\t\t<method>(): <name>
     * = <value>' with further items joined by ', '.
     */
    private static final String nullEmpty = "null";
    private static final String empty = "  ";
    private static final String equals = " = ";
    private static final String tabEmpty = "\t\t";
    private static final String methodNamePostfix = "(): ";
    private static final String paramSeparator = ", ";
    private static final String ellipsis = "...";
    private static final String dotSize = ".size";

    static {
        // Static initializers run in textual order, so this assignment happens before the
        // declaration below, which has no initializer and leaves it intact; each thread gets its
        // own builder, so concurrent callers do not share a buffer.
        threadLocal = ThreadLocal.withInitial(() -> new StringBuilder());
    }

    private static ThreadLocal<StringBuilder> threadLocal;

    /**
     * Append stream on LOG_FILE, kept open between writes and touched only inside the synchronized
     * record(String) and release().
     */
    private static OutputStream OPS;

    /**
     * Flushes and closes the stream, then clears both fields so the next record call reselects a
     * file through getLogFile, which may start a new one if the age or size limit was crossed. If
     * flush or close throws, the exception is rethrown wrapped and the fields keep their old
     * values.
     */
    public static synchronized void release() {
        if (OPS != null) {
            try {
                OPS.flush();
                OPS.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        OPS = null;
        LOG_FILE = null;
    }

    // 空实现, 不记录任何内容
    public static void record(String methodNamePrefix, String tag, String message) {
    }

    // 空实现, 不记录任何内容
    public static void record(String tag, String methodName, String name, String value) {
    }

    /**
     * Synchronized so that blocks written from different threads do not interleave, and so that
     * LOG_FILE and OPS are set up only once.
     */
    public static synchronized void record(String logInfo) {
        // Null, empty or whitespace-only text is dropped without opening any file.
        if (logInfo == null || logInfo.trim().isEmpty()) {
            return;
        }

        if (LOG_FILE == null) {
            LOG_FILE = getLogFile();
        }

        try {
            if (OPS == null) {
                // Append mode keeps earlier content when a reused file is reopened; the stream
                // then stays open for later calls.
                OPS = new FileOutputStream(LOG_FILE, true);
            }
            // getBytes uses the platform default charset; flushing after every write puts each
            // block on disk before the call returns.
            OPS.write(logInfo.getBytes());
            OPS.flush();
        } catch (Exception e) {
            // Write failures are printed and swallowed, so they do not reach the caller, and OPS
            // keeps its current value.
            e.printStackTrace();
        }
    }

    /**
     * 参数打印
     */
    public static void recordParam(String tag, String methodName, String paramName, String paramValue){
        if (!IS_RECORD) return;

        // Reuses this thread's builder, and setLength(0) clears whatever the previous call left. A
        // null name or value is appended as the text null. Example: tag BLE, method scan, name
        // rssi, value -60 gives '<now>  BLE\t\tscan(): rssi = -60' plus a newline.
        StringBuilder stringBuilder = threadLocal.get();
        stringBuilder.setLength(0);
        stringBuilder.append(DateUtils.timestamp2datetime(NetWorkUtils.currentTimeMillis()))
                .append(empty).append(tag).append(tabEmpty)
                .append(methodName).append(methodNamePostfix).append(paramName).append(equals).append(paramValue).append('\n');
        record(stringBuilder.toString());
    }

    /**
     * Same layout as recordParam with a second pair after ', ', for example 'a = 1, b = 2' on one
     * line.
     */
    public static void recordParam2(String tag, String methodName, String paramName, String paramValue, String paramName2, String paramValue2){
        if (!IS_RECORD) return;

        StringBuilder stringBuilder = threadLocal.get();
        stringBuilder.setLength(0);
        stringBuilder.append(DateUtils.timestamp2datetime(NetWorkUtils.currentTimeMillis()))
                .append(empty).append(tag).append(tabEmpty)
                .append(methodName).append(methodNamePostfix)
                .append(paramName).append(equals).append(paramValue).append(paramSeparator)
                .append(paramName2).append(equals).append(paramValue2).append('\n');
        record(stringBuilder.toString());
    }

    /**
     * Three name and value pairs, joined by ', ' on a single line.
     */
    public static void recordParam3(String tag, String methodName, String paramName, String paramValue, String paramName2, String paramValue2, String paramName3, String paramValue3){
        if (!IS_RECORD) return;

        StringBuilder stringBuilder = threadLocal.get();
        stringBuilder.setLength(0);
        stringBuilder.append(DateUtils.timestamp2datetime(NetWorkUtils.currentTimeMillis()))
                .append(empty).append(tag).append(tabEmpty)
                .append(methodName).append(methodNamePostfix)
                .append(paramName).append(equals).append(paramValue).append(paramSeparator)
                .append(paramName2).append(equals).append(paramValue2).append(paramSeparator)
                .append(paramName3).append(equals).append(paramValue3).append('\n');
        record(stringBuilder.toString());
    }

    /**
     * Four pairs on one line, in the same layout as recordParam2.
     */
    public static void recordParam4(String tag, String methodName, String paramName, String paramValue, String paramName2, String paramValue2, String paramName3, String paramValue3, String paramName4, String paramValue4){
        if (!IS_RECORD) return;

        StringBuilder stringBuilder = threadLocal.get();
        stringBuilder.setLength(0);
        stringBuilder.append(DateUtils.timestamp2datetime(NetWorkUtils.currentTimeMillis()))
                .append(empty).append(tag).append(tabEmpty)
                .append(methodName).append(methodNamePostfix)
                .append(paramName).append(equals).append(paramValue).append(paramSeparator)
                .append(paramName2).append(equals).append(paramValue2).append(paramSeparator)
                .append(paramName3).append(equals).append(paramValue3).append(paramSeparator)
                .append(paramName4).append(equals).append(paramValue4).append('\n');
        record(stringBuilder.toString());
    }

    /**
     * Five pairs on one line, in the same layout as recordParam2.
     */
    public static void recordParam5(String tag, String methodName, String paramName, String paramValue, String paramName2, String paramValue2, String paramName3, String paramValue3, String paramName4, String paramValue4, String paramName5, String paramValue5){
        if (!IS_RECORD) return;

        StringBuilder stringBuilder = threadLocal.get();
        stringBuilder.setLength(0);
        stringBuilder.append(DateUtils.timestamp2datetime(NetWorkUtils.currentTimeMillis()))
                .append(empty).append(tag).append(tabEmpty)
                .append(methodName).append(methodNamePostfix)
                .append(paramName).append(equals).append(paramValue).append(paramSeparator)
                .append(paramName2).append(equals).append(paramValue2).append(paramSeparator)
                .append(paramName3).append(equals).append(paramValue3).append(paramSeparator)
                .append(paramName4).append(equals).append(paramValue4).append(paramSeparator)
                .append(paramName5).append(equals).append(paramValue5).append('\n');
        record(stringBuilder.toString());
    }

    /**
     * 打印List
     */
    public static void recordListFull(String tag, String methodName, String listName, List<?> list, boolean newLine) {
        if (!IS_RECORD) return;

        StringBuilder stringBuilder = threadLocal.get();
        stringBuilder.setLength(0);
        stringBuilder.append(DateUtils.timestamp2datetime(NetWorkUtils.currentTimeMillis()))
                .append(empty).append(tag).append(tabEmpty)
                .append(methodName).append(methodNamePostfix)
                .append(listName).append(dotSize).append(equals);

        // For a non-null list the header ends with the size and 'full:', then every element is
        // written as name[i] = value. With newLine each element gets its own line; otherwise the
        // elements share one line, each followed by ', ', and one final newline closes it.
        // Example: [7, 9] with newLine false gives 'xs[0] = 7, xs[1] = 9, '.
        if (list != null) {
            stringBuilder.append(list.size()).append(tabEmpty).append("full").append(':').append('\n');
            for (int i = 0; i < list.size(); i++) {
                stringBuilder.append(listName).append('[').append(i).append(']').append(equals).append(list.get(i));
                if (newLine){
                    stringBuilder.append('\n');
                }else {
                    stringBuilder.append(paramSeparator);
                }
            }
            if (!newLine){
                stringBuilder.append('\n');
            }
        }else {
            // A null list still produces a line, with null in place of the size.
            stringBuilder.append(nullEmpty).append('\n');
        }
        record(stringBuilder.toString());
    }

    /**
     * Prints every element in rows of columnNumber items, each row starting with its index range;
     * columnNumber must be positive, since zero makes the modulo below throw ArithmeticException.
     */
    public static void recordListFullTable(String tag, String methodName, String listName, List<?> list, int columnNumber) {
        if (!IS_RECORD) return;

        StringBuilder stringBuilder = threadLocal.get();
        stringBuilder.setLength(0);
        stringBuilder.append(DateUtils.timestamp2datetime(NetWorkUtils.currentTimeMillis()))
                .append(empty).append(tag).append(tabEmpty)
                .append(methodName).append(methodNamePostfix)
                .append(listName).append(dotSize).append(equals);

        if (list != null) {
            stringBuilder.append(list.size()).append(tabEmpty).append("full table").append(':');
            // index advances in step with i, so a new row starts at i = 0, columnNumber, 2 *
            // columnNumber and so on.
            int index = 0;
            for (int i = 0; i < list.size(); i++) {
                if (index % columnNumber == 0) {
                    //split line
                    int endIndex = (i + columnNumber - 1 >= list.size())
                            ? list.size() - 1 : i + columnNumber - 1;
                    // The range end is clamped to the last index. Example: size 10 and
                    // columnNumber 4 give rows [0-3], [4-7] and [8-9].
                    stringBuilder.append('\n').append(listName).append('[').append(i).append('-').append(endIndex).append(']').append(tabEmpty);
                }
                index++;
                stringBuilder.append(list.get(i)).append(paramSeparator);
            }
            // Closes the last row; every element, the last included, is followed by ', '.
            stringBuilder.append('\n');
        }else {
            stringBuilder.append(nullEmpty).append('\n');
        }
        record(stringBuilder.toString());
    }

    /**
     * A null list falls back to recordParam with the value null, and lists of five or fewer go to
     * recordListFull, so past these checks the list has more than five elements and indices 0 to 4
     * all exist.
     */
    public static void recordListHead(String tag, String methodName, String listName, List<?> list, boolean newLine) {
        if (!IS_RECORD) return;

        if (list == null) {
            recordParam(tag, methodName, listName, nullEmpty);
            return;
        }
        if (list.size() <= DEFAULT_LIST_PREFIX_COUNT) {
            //full
            recordListFull(tag, methodName, listName, list, newLine);
            return;
        }
        // Taken only after the delegations above have returned, since recordListFull also clears
        // and fills this same builder.
        StringBuilder stringBuilder = threadLocal.get();
        stringBuilder.setLength(0);
        stringBuilder.append(DateUtils.timestamp2datetime(NetWorkUtils.currentTimeMillis()))
                .append(empty).append(tag).append(tabEmpty)
                .append(methodName).append(methodNamePostfix)
                .append(listName).append(dotSize).append(equals)
                .append(list.size()).append(tabEmpty)
                .append("head").append(' ').append(DEFAULT_LIST_PREFIX_COUNT).append(':').append('\n');
        for (int i = 0; i < DEFAULT_LIST_PREFIX_COUNT; i++) {
            stringBuilder.append(listName).append('[').append(i).append(']').append(equals).append(list.get(i));
            if (newLine){
                stringBuilder.append('\n');
            }else {
                stringBuilder.append(paramSeparator);
            }
        }
        if (!newLine){
            stringBuilder.append('\n');
        }
        record(stringBuilder.toString());
    }

    /**
     * Mirror of recordListHead for the last five elements, each labelled with its real position;
     * size 8 prints indices 3 to 7.
     */
    public static void recordListTail(String tag, String methodName, String listName, List<?> list, boolean newLine) {
        if (!IS_RECORD) return;

        if (list == null) {
            recordParam(tag, methodName, listName, nullEmpty);
            return;
        }
        if (list.size() <= DEFAULT_LIST_PREFIX_COUNT) {
            //full
            recordListFull(tag, methodName, listName, list, newLine);
            return;
        }
        StringBuilder stringBuilder = threadLocal.get();
        stringBuilder.setLength(0);
        stringBuilder.append(DateUtils.timestamp2datetime(NetWorkUtils.currentTimeMillis()))
                .append(empty).append(tag).append(tabEmpty)
                .append(methodName).append(methodNamePostfix)
                .append(listName).append(dotSize).append(equals)
                .append(list.size()).append(tabEmpty)
                .append("tail").append(' ').append(DEFAULT_LIST_PREFIX_COUNT).append(':').append('\n');
        for (int i = list.size() - DEFAULT_LIST_PREFIX_COUNT; i < list.size(); i++) {
            stringBuilder.append(listName).append('[').append(i).append(']').append(equals).append(list.get(i));
            if (newLine){
                stringBuilder.append('\n');
            }else {
                stringBuilder.append(paramSeparator);
            }
        }
        if (!newLine){
            stringBuilder.append('\n');
        }
        record(stringBuilder.toString());
    }

    /**
     * Prints the first and last five elements with a '...' line between them. Lists of up to 10
     * (DEFAULT_LIST_PREFIX_COUNT << 1) are printed in full, so the two ranges never overlap; size
     * 11 prints 0-4, '...', then 6-10.
     */
    public static void recordListHeadTail(String tag, String methodName, String listName, List<?> list, boolean newLine) {
        if (!IS_RECORD) return;

        if (list == null) {
            recordParam(tag, methodName, listName, nullEmpty);
            return;
        }
        if (list.size() <= DEFAULT_LIST_PREFIX_COUNT << 1) {
            //full
            recordListFull(tag, methodName, listName, list, newLine);
            return;
        }
        StringBuilder stringBuilder = threadLocal.get();
        stringBuilder.setLength(0);
        stringBuilder.append(DateUtils.timestamp2datetime(NetWorkUtils.currentTimeMillis()))
                .append(empty).append(tag).append(tabEmpty)
                .append(methodName).append(methodNamePostfix)
                .append(listName).append(dotSize).append(equals)
                .append(list.size()).append(tabEmpty)
                .append("head and tail").append(' ').append(DEFAULT_LIST_PREFIX_COUNT).append(':').append('\n');
        for (int i = 0; i < DEFAULT_LIST_PREFIX_COUNT; i++) {
            stringBuilder.append(listName).append('[').append(i).append(']').append(equals).append(list.get(i));
            if (newLine){
                stringBuilder.append('\n');
            }else {
                stringBuilder.append(paramSeparator);
            }
        }
        if (!newLine){
            stringBuilder.append('\n');
        }
        // The ellipsis always gets its own line, after the newline that closes the head part.
        stringBuilder.append(ellipsis).append('\n');
        for (int i = list.size() - DEFAULT_LIST_PREFIX_COUNT; i < list.size(); i++) {
            stringBuilder.append(listName).append('[').append(i).append(']').append(equals).append(list.get(i));
            if (newLine){
                stringBuilder.append('\n');
            }else {
                stringBuilder.append(paramSeparator);
            }
        }
        if (!newLine){
            stringBuilder.append('\n');
        }
        record(stringBuilder.toString());
    }

    /**
     * 打印数组
     */
    public static void recordArrayFull(String tag, String methodName, String arrayName, Object[] array, boolean newLine) {
        // Array counterpart of recordListFull, labelled '.length' instead of '.size'. Elements
        // print through String.valueOf, so a nested array shows its type and hash rather than its
        // contents.
        if (!IS_RECORD) return;

        String lengthSymbol = ".length";
        StringBuilder stringBuilder = threadLocal.get();
        stringBuilder.setLength(0);
        stringBuilder.append(DateUtils.timestamp2datetime(NetWorkUtils.currentTimeMillis()))
                .append(empty).append(tag).append(tabEmpty)
                .append(methodName).append(methodNamePostfix)
                .append(arrayName).append(lengthSymbol).append(equals);

        if (array != null) {
            stringBuilder.append(array.length).append(tabEmpty).append("full").append(':').append('\n');
            for (int i = 0; i < array.length; i++) {
                stringBuilder.append(arrayName).append('[').append(i).append(']').append(equals).append(array[i]);
                if (newLine){
                    stringBuilder.append('\n');
                }else {
                    stringBuilder.append(paramSeparator);
                }
            }
            if (!newLine){
                stringBuilder.append('\n');
            }
        }else {
            stringBuilder.append(nullEmpty).append('\n');
        }
        record(stringBuilder.toString());
    }

    /**
     * Array counterpart of recordListFullTable, with the same row layout and the same need for a
     * positive columnNumber.
     */
    public static void recordArrayFullTable(String tag, String methodName, String arrayName, Object[] array, int columnNumber) {
        if (!IS_RECORD) return;

        String lengthSymbol = ".length";
        StringBuilder stringBuilder = threadLocal.get();
        stringBuilder.setLength(0);
        stringBuilder.append(DateUtils.timestamp2datetime(NetWorkUtils.currentTimeMillis()))
                .append(empty).append(tag).append(tabEmpty)
                .append(methodName).append(methodNamePostfix)
                .append(arrayName).append(lengthSymbol).append(equals);

        if (array != null) {
            stringBuilder.append(array.length).append(tabEmpty).append("full table").append(':');
            int index = 0;
            for (int i = 0; i < array.length; i++) {
                if (index % columnNumber == 0) {
                    //split line
                    int endIndex = (i + columnNumber - 1 >= array.length)
                            ? array.length - 1 : i + columnNumber - 1;
                    stringBuilder.append('\n').append(arrayName).append('[').append(i).append('-').append(endIndex).append(']').append(tabEmpty);
                }
                index++;
                stringBuilder.append(array[i]).append(paramSeparator);
            }
            stringBuilder.append('\n');
        }else {
            stringBuilder.append(nullEmpty).append('\n');
        }
        record(stringBuilder.toString());
    }


    /**
     * Array counterpart of recordListHead: a null array delegates to recordParam, a length of at
     * most five to recordArrayFull, and otherwise only elements 0 to 4 are written.
     */
    public static void recordArrayHead(String tag, String methodName, String arrayName, Object[] array, boolean newLine) {
        if (!IS_RECORD) return;

        if (array == null) {
            recordParam(tag, methodName, arrayName, nullEmpty);
            return;
        }
        if (array.length <= DEFAULT_LIST_PREFIX_COUNT) {
            //full
            recordArrayFull(tag, methodName, arrayName, array, newLine);
            return;
        }
        String lengthSymbol = ".length";
        StringBuilder stringBuilder = threadLocal.get();
        stringBuilder.setLength(0);
        stringBuilder.append(DateUtils.timestamp2datetime(NetWorkUtils.currentTimeMillis()))
                .append(empty).append(tag).append(tabEmpty)
                .append(methodName).append(methodNamePostfix)
                .append(arrayName).append(lengthSymbol).append(equals)
                .append(array.length).append(tabEmpty)
                .append("head").append(' ').append(DEFAULT_LIST_PREFIX_COUNT).append(':').append('\n');
        for (int i = 0; i < DEFAULT_LIST_PREFIX_COUNT; i++) {
            stringBuilder.append(arrayName).append('[').append(i).append(']').append(equals).append(array[i]);
            if (newLine){
                stringBuilder.append('\n');
            }else {
                stringBuilder.append(paramSeparator);
            }
        }
        if (!newLine){
            stringBuilder.append('\n');
        }
        record(stringBuilder.toString());
    }

    /**
     * Last five elements of longer arrays; length 9 prints indices 4 to 8.
     */
    public static void recordArrayTail(String tag, String methodName, String arrayName, Object[] array, boolean newLine) {
        if (!IS_RECORD) return;

        if (array == null) {
            recordParam(tag, methodName, arrayName, nullEmpty);
            return;
        }
        if (array.length <= DEFAULT_LIST_PREFIX_COUNT) {
            //full
            recordArrayFull(tag, methodName, arrayName, array, newLine);
            return;
        }
        String lengthSymbol = ".length";
        StringBuilder stringBuilder = threadLocal.get();
        stringBuilder.setLength(0);
        stringBuilder.append(DateUtils.timestamp2datetime(NetWorkUtils.currentTimeMillis()))
                .append(empty).append(tag).append(tabEmpty)
                .append(methodName).append(methodNamePostfix)
                .append(arrayName).append(lengthSymbol).append(equals)
                .append(array.length).append(tabEmpty)
                .append("tail").append(' ').append(DEFAULT_LIST_PREFIX_COUNT).append(':').append('\n');
        for (int i = array.length - DEFAULT_LIST_PREFIX_COUNT; i < array.length; i++) {
            stringBuilder.append(arrayName).append('[').append(i).append(']').append(equals).append(array[i]);
            if (newLine){
                stringBuilder.append('\n');
            }else {
                stringBuilder.append(paramSeparator);
            }
        }
        if (!newLine){
            stringBuilder.append('\n');
        }
        record(stringBuilder.toString());
    }

    /**
     * Head, '...', then tail; arrays up to length 10 print in full, so head and tail never share
     * an index.
     */
    public static void recordArrayHeadTail(String tag, String methodName, String arrayName, Object[] array, boolean newLine) {
        if (!IS_RECORD) return;

        if (array == null) {
            recordParam(tag, methodName, arrayName, nullEmpty);
            return;
        }
        if (array.length <= DEFAULT_LIST_PREFIX_COUNT << 1) {
            //full
            recordArrayFull(tag, methodName, arrayName, array, newLine);
            return;
        }
        String lengthSymbol = ".length";
        StringBuilder stringBuilder = threadLocal.get();
        stringBuilder.setLength(0);
        stringBuilder.append(DateUtils.timestamp2datetime(NetWorkUtils.currentTimeMillis()))
                .append(empty).append(tag).append(tabEmpty)
                .append(methodName).append(methodNamePostfix)
                .append(arrayName).append(lengthSymbol).append(equals)
                .append(array.length).append(tabEmpty)
                .append("head and tail").append(' ').append(DEFAULT_LIST_PREFIX_COUNT).append(':').append('\n');
        for (int i = 0; i < DEFAULT_LIST_PREFIX_COUNT; i++) {
            stringBuilder.append(arrayName).append('[').append(i).append(']').append(equals).append(array[i]);
            if (newLine){
                stringBuilder.append('\n');
            }else {
                stringBuilder.append(paramSeparator);
            }
        }
        if (!newLine){
            stringBuilder.append('\n');
        }
        stringBuilder.append(ellipsis).append('\n');
        for (int i = array.length - DEFAULT_LIST_PREFIX_COUNT; i < array.length; i++) {
            stringBuilder.append(arrayName).append('[').append(i).append(']').append(equals).append(array[i]);
            if (newLine){
                stringBuilder.append('\n');
            }else {
                stringBuilder.append(paramSeparator);
            }
        }
        if (!newLine){
            stringBuilder.append('\n');
        }
        record(stringBuilder.toString());
    }

    /**
     * Writes the timestamp twice, formatted by DateUtils.timestamp2datetime and as the raw long in
     * parentheses, for example 'start = <formatted>(1000)', after the usual current-time prefix.
     */
    public static void recordTimestamp(String tag, String methodName, String timestampName, long value) {
        if (!IS_RECORD) return;

        StringBuilder stringBuilder = threadLocal.get();
        stringBuilder.setLength(0);
        // The current time comes from NetWorkUtils.currentTimeMillis, the same clock getLogFile
        // uses to compute file ages.
        String str0 = DateUtils.timestamp2datetime(NetWorkUtils.currentTimeMillis());
        String str = DateUtils.timestamp2datetime(value);
        stringBuilder.append(str0)
                .append(empty).append(tag).append(tabEmpty)
                .append(methodName).append(methodNamePostfix)
                .append(timestampName).append(equals).append(str)
                .append('(').append(value).append(')').append('\n');
        record(stringBuilder.toString());
    }

    /**
     * Two timestamp pairs separated by ', ', each shown formatted and raw.
     */
    public static void recordTimestamp2(String tag, String methodName, String timestampName, long value, String timestampName2, long value2) {
        if (!IS_RECORD) return;

        StringBuilder stringBuilder = threadLocal.get();
        stringBuilder.setLength(0);
        String str0 = DateUtils.timestamp2datetime(NetWorkUtils.currentTimeMillis());
        String str = DateUtils.timestamp2datetime(value);
        String str2 = DateUtils.timestamp2datetime(value2);
        stringBuilder.append(str0)
                .append(empty).append(tag).append(tabEmpty)
                .append(methodName).append(methodNamePostfix)
                .append(timestampName).append(equals).append(str)
                .append('(').append(value).append(')').append(paramSeparator)
                .append(timestampName2).append(equals).append(str2)
                .append('(').append(value2).append(')').append('\n');
        record(stringBuilder.toString());
    }

    /**
     * 获取压缩日志文件
     */
    public static File getCompressData() {
        // Zips every text log found by getLogFiles into a fresh archive in the same directory,
        // including the file that record may still hold open.
        return compressFilesToZip(getLogFiles());
    }

    /**
     * 获取单个日志文件
     */
    private static File getLogFile() {
        File filePath = new File(FILE_PATH);
        File[] files = filePath.listFiles();

        File file = null;
        // Scans every entry; a name must carry both PREFIX and POSTFIX to be considered.
        if (null != files && files.length != 0) {
            for (File f : files) {
                if (null == f) continue;
                String fileName = f.getName();
                if (!fileName.startsWith(PREFIX) || !fileName.endsWith(POSTFIX)) continue;

                try {
                    // A name built below splits into {PREFIX, time text, creation millis,
                    // POSTFIX}. A name with fewer parts throws ArrayIndexOutOfBoundsException and
                    // a non-numeric millis part throws NumberFormatException; both are caught
                    // below, so the file is only skipped.
                    String[] name = fileName.split(SEPARATOR);
                    String time = name[1];
                    String timeMillis = name[2];
                    if (TextUtils.isEmpty(timeMillis)) continue;
                    long currentMillis = NetWorkUtils.currentTimeMillis();
                    long stamp = currentMillis - Long.valueOf(timeMillis);
                    // Age in whole days by integer division: a file 7.9 days old counts as 7 and
                    // can still be reused, while one 8 days old cannot. A creation time in the
                    // future gives a negative age and counts as recent.
                    long day = stamp / (1000 * 60 * 60 * 24);
                    // When several files qualify, the last one in listFiles order wins, and File
                    // does not define that order.
                    if (day <= LOG_RECORD_TIME && f.length() <= LOG_SZIE) {
                        file = f;
                    }
                    // Deletion and reuse exclude each other, since more than 14 days is past the
                    // 7-day reuse window; files 8 to 14 days old are kept but neither reused nor
                    // deleted.
                    if (day > LOG_RETENTION_TIME){
                        //删除2周前的文件
                        f.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // With no reusable file a new name is built; the file itself is created only when record
        // opens its stream.
        if (null != file) return file;
        long currentTimeMillis = NetWorkUtils.currentTimeMillis();
        // The creation millis go into the third part of the name, which later scans read back to
        // compute the file's age.
        String fileName = PREFIX + SEPARATOR + Tools.getTimeMillsSec() + SEPARATOR + currentTimeMillis + SEPARATOR + POSTFIX;
        return new File(filePath, fileName);
    }

    /**
     * 删除压缩文件
     */
    public static void deleteCompressData() {
        // LOG_COMPARESS_NAME is null until compressFilesToZip has run, and File(String, String)
        // then throws NullPointerException, so call this only after a compress.
        File file = new File(FILE_PATH, LOG_COMPARESS_NAME);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 获取日志文件夹的所有文件
     */
    private static List<File> getLogFiles() {
        // Returns every text log regardless of age or size, in listFiles order. An empty or
        // unreadable directory gives an empty list rather than null, and the archive ends in .zip,
        // so it is never included.
        List<File> list = new ArrayList<>();
        File filePath = new File(FILE_PATH);
        File[] files = filePath.listFiles();
        if (null == files || files.length == 0) return list;

        for (File f : files) {
            if (null == f) continue;

            String fileName = f.getName();
            if (!fileName.startsWith(PREFIX) || !fileName.endsWith(POSTFIX)) continue;

            list.add(f);
        }
        return list;

    }

    /**
     * 压缩文件
     */
    public static File compressFilesToZip(List<File> files) {
        // The archive name combines PREFIX, the current user's mobile value from Settings and a
        // time string; it is kept in a static field so deleteCompressData can find the file later.
        LOG_COMPARESS_NAME = PREFIX + SEPARATOR
                + Settings.getUser().getMobile() + SEPARATOR
                + Tools.getTimeMillsSec() + SEPARATOR + COMPRESS_POSTFIX;

        // FileOutputStream truncates, so an existing archive with the same name is overwritten.
        File file = new File(FILE_PATH, LOG_COMPARESS_NAME);
        try (FileOutputStream fos = new FileOutputStream(file);
             ZipOutputStream zos = new ZipOutputStream(fos)) {
            // Each log becomes one entry named after the file alone, without its directory.
            for (File f : files) {
                try (FileInputStream fis = new FileInputStream(f)) {
                ZipEntry ze = new ZipEntry(f.getName());
                zos.putNextEntry(ze);
                // Copies in 1 KB chunks until read returns -1 at the end of the file.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = fis.read(buffer)) >= 0) {
                    zos.write(buffer, 0, len);
                }
                fis.close();
                }
            }
            zos.close();
            fos.close();
        } catch (IOException e) {
            // Errors are printed and the same File is still returned, so the caller gets a path
            // whether or not the archive was completed.
            e.printStackTrace();
        }
        return file;
    }

}
