/*
 * Formats and compares dates with a new SimpleDateFormat on each call, using the default locale
 * and time zone.
 */
package com.caltevel.library.commonutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * 按 pattern 格式化日期，如 "yyyy-MM-dd HH:mm:ss"
     */
    public static String dateFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 比较两个 "yyyy-MM-dd" 日期：date1 晚于 date2 返回 true；解析失败返回 false
     */
    public static boolean isDateOneBigger(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // parse reads a leading yyyy-MM-dd and ignores any trailing text; two equal days give
            // false because the comparison is strict.
            return format.parse(date1).getTime() > format.parse(date2).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
}
