/*
 * Static wrappers over android.util.Log that split long messages into pieces of at most
 * LOG_MAXLENGTH characters and print readable markers for null and empty text. Each level (v, d,
 * i, w, e) has a one-argument form that logs under this class's simple name and a two-argument
 * form holding the same splitting loop, differing only in the Log method called. The list helpers
 * log a summary, or every element in fixed-width rows, at debug level. logFullTimestampList
 * formats epoch values through DateUtils before passing them to logFullList. The list helpers do
 * not check isEnableLog.
 */
package com.renlera.cgm.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LogUtils {

    /**
     * Resolves to "LogUtils", the tag used by every one-argument form.
     */
    public static final String TAG = LogUtils.class.getSimpleName();

    /**
     * Chunk length counted in String characters (msg.length()), not bytes.
     */
    private static int LOG_MAXLENGTH = 3000;

    /**
     * When false, every v, d, i, w and e call returns before writing anything.
     */
    private static boolean isEnableLog = true;


    /**
     * 写Verbose日志
     *
     * @param msg 日志内容
     */
    public static void v(String msg) {
        // Delegates with the default TAG, so the output matches the two-argument form.
        v(TAG, msg);
    }

    /**
     * 写Verbose日志
     *
     * @param tagName 日志标签
     * @param msg 日志内容
     */
    public static void v(String tagName, String msg) {
        int strLen;
        int start;
        int end;

        if (!isEnableLog)
            return;

        // A null message is logged as the literal text null, so the call still leaves a visible
        // line.
        if (null == msg) {
            Log.v(tagName, "null");
            return;
        }

        // An empty message is logged as two quote characters; null is already handled above, so
        // only the empty string reaches here.
        if (TextUtils.isEmpty(msg)) {
            Log.v(tagName, "\"\"");
            return;
        }

        strLen = msg.length();
        start = 0;

        // Example: 7000 characters print [0,3000), [3000,6000), then [6000,7000) from the else
        // branch; exactly 6000 characters print two full chunks, after which start equals strLen
        // and the loop ends.
        if (strLen > LOG_MAXLENGTH) {
            while (strLen > start) {
                // 剩余的字符串如果小于分割长度LOG_MAXLENGTH的话，则剩余的字符串全部输出
                if (start + LOG_MAXLENGTH <= strLen) {
                    end = start + LOG_MAXLENGTH;
                    Log.v(tagName, msg.substring(start, end));
                } else {
                    Log.v(tagName, msg.substring(start, strLen));
                    break;
                }

                start += LOG_MAXLENGTH;
            }
        } else {
            Log.v(tagName, msg);
        }
    }

    /**
     * 写debug日志
     *
     * @param msg 日志内容
     */
    public static void d(String msg) {
        // Delegates with the default TAG.
        d(TAG, msg);
    }

    /**
     * 写debug日志
     *
     * @param tagName 日志标签
     * @param msg 日志内容
     */
    public static void d(String tagName, String msg) {
        int strLen;
        int start;
        int end;

        if (!isEnableLog)
            return;

        // Same null, empty and chunking rules as v(String, String), written with Log.d.
        if (null == msg) {
            Log.d(tagName, "null");
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            Log.d(tagName, "\"\"");
            return;
        }

        strLen = msg.length();
        start = 0;

        if (strLen > LOG_MAXLENGTH) {
            while (strLen > start) {
                // 剩余的字符串如果小于分割长度LOG_MAXLENGTH的话，则剩余的字符串全部输出
                if (start + LOG_MAXLENGTH <= strLen) {
                    end = start + LOG_MAXLENGTH;
                    Log.d(tagName, msg.substring(start, end));
                } else {
                    Log.d(tagName, msg.substring(start, strLen));
                    break;
                }

                start += LOG_MAXLENGTH;
            }
        } else {
            Log.d(tagName, msg);
        }
    }

    /**
     * 写info日志
     *
     * @param msg 日志内容
     */
    public static void i(String msg) {
        // Delegates with the default TAG.
        i(TAG, msg);
    }

    /**
     * 写info日志
     *
     * @param tagName 日志标签
     * @param msg 日志内容
     */
    public static void i(String tagName, String msg) {
        int strLen;
        int start;
        int end;

        if (!isEnableLog)
            return;

        // Same null, empty and chunking rules as v(String, String), written with Log.i.
        if (null == msg) {
            Log.i(tagName, "null");
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            Log.i(tagName, "\"\"");
            return;
        }

        strLen = msg.length();
        start = 0;

        if (strLen > LOG_MAXLENGTH) {
            while (strLen > start) {
                // 剩余的字符串如果小于分割长度LOG_MAXLENGTH的话，则剩余的字符串全部输出
                if (start + LOG_MAXLENGTH <= strLen) {
                    end = start + LOG_MAXLENGTH;
                    Log.i(tagName, msg.substring(start, end));
                } else {
                    Log.i(tagName, msg.substring(start, strLen));
                    break;
                }

                start += LOG_MAXLENGTH;
            }
        } else {
            Log.i(tagName, msg);
        }
    }

    /**
     * 写warn日志
     *
     * @param msg 日志内容
     */
    public static void w(String msg) {
        // Delegates with the default TAG.
        w(TAG, msg);
    }

    /**
     * 写warn日志
     *
     * @param tagName 日志标签
     * @param msg 日志内容
     */
    public static void w(String tagName, String msg) {
        int strLen;
        int start;
        int end;

        if (!isEnableLog)
            return;

        // Same null, empty and chunking rules as v(String, String), written with Log.w.
        if (null == msg) {
            Log.w(tagName, "null");
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            Log.w(tagName, "\"\"");
            return;
        }

        strLen = msg.length();
        start = 0;

        if (strLen > LOG_MAXLENGTH) {
            while (strLen > start) {
                // 剩余的字符串如果小于分割长度LOG_MAXLENGTH的话，则剩余的字符串全部输出
                if (start + LOG_MAXLENGTH <= strLen) {
                    end = start + LOG_MAXLENGTH;
                    Log.w(tagName, msg.substring(start, end));
                } else {
                    Log.w(tagName, msg.substring(start, strLen));
                    break;
                }

                start += LOG_MAXLENGTH;
            }
        } else {
            Log.w(tagName, msg);
        }
    }

    /**
     * 写error日志
     *
     * @param msg 日志内容
     */
    public static void e(String msg) {
        // Delegates with the default TAG.
        e(TAG, msg);
    }

    /**
     * 写error日志
     *
     * @param tagName 日志标签
     * @param msg 日志内容
     */
    public static void e(String tagName, String msg) {
        int strLen;
        int start;
        int end;

        if (!isEnableLog) {
            return;
        }

        // Same null, empty and chunking rules as v(String, String), written with Log.e.
        if (null == msg) {
            Log.e(tagName, "null");
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            Log.e(tagName, "\"\"");
            return;
        }

        strLen = msg.length();
        start = 0;

        if (strLen > LOG_MAXLENGTH) {
            while (strLen > start) {
                // 剩余的字符串如果小于分割长度LOG_MAXLENGTH的话，则剩余的字符串全部输出
                if (start + LOG_MAXLENGTH <= strLen) {
                    end = start + LOG_MAXLENGTH;
                    Log.e(tagName, msg.substring(start, end));
                } else {
                    Log.e(tagName, msg.substring(start, strLen));
                    break;
                }

                start += LOG_MAXLENGTH;
            }
        } else {
            Log.e(tagName, msg);
        }
    }

    /**
     * Logs only a summary: null, empty, the single element, or the size with the first and last
     * elements, each through the elements' toString.
     */
    public static void logList(String tag, String funcName, String listName, List<?> list) {
        if(list == null) {
            Log.d(tag, funcName + "(): " + listName + " = null");
        } else if(list.isEmpty()) {
            Log.d(tag, funcName + "(): " + listName + " = empty");
        } else if(list.size() == 1) {
            Log.d(tag, funcName + "(): " + listName + ".size = 1, list[0] = " + list.get(0));
        } else {
            Log.d(tag, funcName + "(): " + listName + ".size = " + list.size());
            Log.d(tag, funcName + "(): " + listName + ".first = " + list.get(0));
            Log.d(tag, funcName + "(): " + listName + ".last = " + list.get(list.size()-1));
        }
    }

    /**
     * 打印完整列表内容，每行显示perLineNlistMember个元素
     * @param tag 日志标签
     * @param funcName 函数名
     * @param listName 列表名
     * @param list 要打印的列表
     * @param perLineNlistMember 每行显示的元素个数(默认5)
     */
    public static void logFullList(String tag, String funcName, String listName, List<?> list, int perLineNlistMember) {
        // A zero or negative row width falls back to 5 elements per row.
        perLineNlistMember = perLineNlistMember > 0 ? perLineNlistMember : 5;
        
        if(list == null) {
            Log.d(tag, funcName + "(): " + listName + " = null");
            return;
        }
        
        if(list.isEmpty()) {
            Log.d(tag, funcName + "(): " + listName + " = empty");
            return;
        }
        
        // A single element gets one line in the same form as logList, with no row numbering.
        if(list.size() == 1) {
            Log.d(tag, funcName + "(): " + listName + ".size = 1, list[0] = " + list.get(0));
            return;
        }
        
        // 计算需要输出的行数
        int lines = (int) Math.ceil(list.size() * 1.0 / perLineNlistMember);
        StringBuilder sb = new StringBuilder();
        Log.d(tag, funcName + "(): " + listName + ".size = " + list.size());
        int index = 0;
        // Example: 12 elements at 5 per row give ceil(2.4) = 3 rows, numbered 1, 6 and 11, with
        // the last row holding 2 elements.
        for(int i = 0; i < lines; i++) {
            // The builder is cleared and reused for each row rather than reallocated.
            sb.setLength(0);
            // 每行开始添加前缀
            sb.append(funcName).append("(): ").append(i * perLineNlistMember + 1).append(": ").append(listName).append(": ");
            // index carries across rows, so each element is printed once and the final row stops
            // when the list runs out.
            for(int j = 0; j < perLineNlistMember && index < list.size(); j++, index++) {
                if(j != 0) sb.append(", ");
                sb.append(list.get(index));
            }
            Log.d(tag, sb.toString());
        }
    }
    /**
     * Turns each epoch value into a date-time string via DateUtils, keeps the raw number in
     * parentheses, and then logs the strings through logFullList.
     */
    public static void logFullTimestampList(String tag, String funcName, String listName, List<Long> list, int perLineNlistMember){
        if(list == null) {
            Log.d(tag, funcName + "(): " + listName + " = null");
            return;
        }
        
        if(list.isEmpty()) {
            Log.d(tag, funcName + "(): " + listName + " = empty");
            return;
        }
        List<String> timelist = new ArrayList<>(list.size());
        list.forEach(val -> {
            // A null element becomes the text null instead of being passed to DateUtils.
            timelist.add(val == null ? "null" : DateUtils.timestamp2datetime(val)+"("+val+")");
        });
        // Row width handling, including the default of 5, is left to logFullList.
        logFullList(tag, funcName, listName, timelist, perLineNlistMember);
    }
}
