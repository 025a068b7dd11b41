/*
 * Converts money amounts between strings, doubles and integral types, and formats them for
 * display. Most string-taking methods parse leniently and fall back to 0 when parsing fails.
 * Values are then rounded through a DecimalFormat pattern, and the Double variants parse the
 * formatted text back into a number. formatNumberWithCommaSplit builds a thousands-separated
 * string with two truncated decimals by hand.
 */
package com.caltevel.library.commonutils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MoneyUtil {
    public static String MoneyFomatWithTwoPoint(double money) {
        DecimalFormat format = new DecimalFormat("#.##");
        String moneyStr = format.format(money);
        return moneyStr;
    }

    public static String MoneyFomatWithTwoPoint(String money) {
        double a = 0;
        try {
            // Prefixing "" turns a null argument into "null", which fails to parse, so a null or
            // malformed input leaves a at 0.
            a = Double.parseDouble("" + money);
        }catch (Exception e){

        }

        DecimalFormat format = new DecimalFormat("#.##");
        String moneyStr = format.format(a);
        return moneyStr;
    }
    public static Double MoneyFomatWithTwoPoint2Double4(String money) {
        double a = 0;
        try {
            a = Double.parseDouble("" + money);
        }catch (Exception e){

        }

        // Rounds to at most four decimals and drops trailing zeros, so 3.141592 becomes "3.1416"
        // and 2.5000 becomes "2.5".
        DecimalFormat format = new DecimalFormat("#.####");
        String moneyStr = format.format(a);
        return Double.parseDouble(moneyStr);
    }

    public static Double String2Double(String money) {
        double a = 0;
        try {
            a = Double.parseDouble("" + money);
        }catch (Exception e){

        }
        return a;
    }

    public static Double MoneyFomatWithTwoPoint2Double(String money) {
        double a = 0;
        try {
            a = Double.parseDouble("" + money);
        }catch (Exception e){

        }

        // Keeps at most two decimals, so 3.14159 gives "3.14" and 2.0 gives "2" before being
        // parsed back.
        DecimalFormat format = new DecimalFormat("#.##");
        String moneyStr = format.format(a);
        return Double.parseDouble(moneyStr);
    }
    public static int MoneyFomatWithT2Int(String money) {
        int b=0;
        try {
            double a = MoneyFomatWithTwoPoint2Double(""+money);
            // Rounding to two decimals happens before the cast, which truncates toward zero:
            // "12.999" rounds to 13 and gives 13, while "12.994" gives 12.99 and then 12.
            b = (int)a;
        }catch (Exception e){

        }

        return b;
    }
    public static long MoneyFomatWithT2Long(String money) {
        long b=0;
        try {
            double a = MoneyFomatWithTwoPoint2Double(""+money);
            b = (long) a;
        }catch (Exception e){

        }

        return b;
    }
    public static Double MoneyFomatWithTwoPoint2Double(double money) {
        DecimalFormat format = new DecimalFormat("#.##");
        String moneyStr = format.format(money);
        return Double.parseDouble(moneyStr);
    }
    public static double MoneyFomatWithTwoPoint2double(double money) {
        DecimalFormat format = new DecimalFormat("#.##");
        String moneyStr = format.format(money);
        return Double.parseDouble(moneyStr);
    }

    public static double MoneyFomatWithTwoPoint2double(String money) {
        DecimalFormat format = new DecimalFormat("#.##");
        // This overload has no fallback, so malformed text or null makes Double.parseDouble throw.
        String moneyStr = format.format(Double.parseDouble(money));
        return Double.parseDouble(moneyStr);
    }

    private static String getString(String input) {

        // Groups digits by thousands and shows no fraction, rounding half-even: "1234567.5" gives
        // "1,234,568".
        DecimalFormat df = new DecimalFormat("###,###");

        return df.format(Double.parseDouble(input));

    }

    /**
     * 金额格式化，3位逗号显示
     */
    public static String formatNumberWithCommaSplit(double number) {
        String minus = "";
        long wholeNumber = 0;
        String result = "";
        String intPart = "";
        String decimalPart = "";
        // Only the sign text is kept here; the digits below come from the absolute value.
        // Non-negative values between 0 and 0.1 (exclusive) skip grouping and return
        // Double.toString unchanged.
        if (number < 0) {
            //是负数,截取负数符号
            minus = "-";

        } else {
            //非负数
            if (number != 0.0 && number < 0.1) {
                //防止数据出现科学计数法
                return number + "";
            }
            minus = "";
        }

        // RoundingMode.DOWN truncates rather than rounds: 1234.567 gives "1234.56", so the decimal
        // part is "56"; -0.001 ends up as "-0.00".
        String strNumber = BigDecimal.valueOf(number).setScale(2, RoundingMode.DOWN).toPlainString();//保证两位小数，不用科学计数法
        String strDecimal = strNumber.substring(strNumber.lastIndexOf(".") + 1, strNumber.lastIndexOf(".") + 3);//拿到小数点后两位
        decimalPart = strDecimal;
        wholeNumber = Math.abs((long) number);
        String keepDecimalStr = wholeNumber + "";
        // The leading group holds length % 3 digits and full groups follow: "1234" gives head "1,"
        // and then "234,", which builds "1,234,".
        int headNum = keepDecimalStr.length() % 3;
        int groupCount = keepDecimalStr.length() / 3;
        if (headNum > 0) {
            result = keepDecimalStr.substring(0, headNum) + ",";
            keepDecimalStr = keepDecimalStr.substring(headNum, keepDecimalStr.length());
        }
        for (int i = 0; i < groupCount; i++) {
            result += keepDecimalStr.substring(0, 3) + ",";
            keepDecimalStr = keepDecimalStr.substring(3, keepDecimalStr.length());
        }
        // Every group is appended with a trailing comma, so the last character is dropped:
        // "1,234," becomes "1,234", and 0 becomes "0" and then "0.00".
        if (result.length() > 1) {
            intPart = result.substring(0, result.length() - 1);
        } else {
            intPart = result;
        }
        return minus + intPart + "." + decimalPart;
    }

}
