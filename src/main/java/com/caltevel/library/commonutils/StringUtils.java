package com.caltevel.library.commonutils;

public class StringUtils {

    /**
     * null、"" 和文本 "null" 都算空（调用处常用 "" + value 拼出字符串）
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    /**
     * 空（同 isEmpty）时返回 ""，否则原样返回
     */
    public static String empty2Str(String str) {
        return isEmpty(str) ? "" : str;
    }
}
