/*
 * Builds caller-location text for log lines from the current stack trace: getStack picks one
 * frame, and two private helpers turn that frame into a class label or a "method-line" tag. The
 * public e and i entry points take a message and, optionally, an exception.
 */
package com.caltevel.library.commonutils;

public class JHLogUtil {

    private static final boolean isDebug = false;



    private static String getClassName() {
        String result = "";
        StackTraceElement thisMethodStack = getStack();
        // Cuts the file name at ".java", so a frame from "Foo.java" yields "Foo"; with no frame,
        // "system" is used.
        result = thisMethodStack != null ? thisMethodStack.getFileName().substring(0,
                thisMethodStack.getFileName().lastIndexOf(".java")) : "system";
        return result;
    }

    private static String getMethodAndLine() {
        String result = "";
        StackTraceElement thisMethodStack = getStack();
        if (thisMethodStack != null) {
            result = thisMethodStack.getMethodName() + "-" + thisMethodStack.getLineNumber();
        }

        return result;
    }

    private static StackTraceElement getStack() {
        StackTraceElement result = null;
        StackTraceElement[] stackTraces = (new Throwable()).getStackTrace();
        // Index 3 skips getStack, the helper that called it and that helper's caller, landing on
        // the code one level above those.
        if (stackTraces != null && stackTraces.length > 3) {
            result = stackTraces[3];
        }
        return result;
    }


    public static void e(String message) {
    }

    public static void e(String message, Exception e) {
    }

    public static void i(String message) {
    }
}
