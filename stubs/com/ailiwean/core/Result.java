/*
 * Stand-in for NBZxing (com.ailiwean.core) Result: the decoded text of a code.
 */
package com.ailiwean.core;

public class Result {
    private final String text;

    public Result(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
