/*
 * Compares dotted version strings segment by segment and returns at the first segment that
 * differs.
 */
package com.caltevel.library.commonutils;

public class VersionUtils {

    /**
     * 比较点分版本号（如 "1.3.2"），每段只取其中的数字，缺的段按 0。
     * 返回 1：latest 比 current 新；-1：current 更新；0：相同
     */
    public static int compareVersion(String current, String latest) {
        String[] a = current.split("\\.");
        String[] b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? toNumber(a[i]) : 0;
            long y = i < b.length ? toNumber(b[i]) : 0;
            if (x != y) {
                return x < y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long toNumber(String part) {
        // All non-digits are dropped and the remaining digits joined: "2-beta" gives 2, and
        // "1.3.2" against "1.10" compares 3 with 10 and returns 1.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
