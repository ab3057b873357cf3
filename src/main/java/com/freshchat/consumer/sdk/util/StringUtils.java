/*
 * Null-tolerant string checks: null counts as empty, and null or whitespace-only text counts as
 * blank. isEqual treats two nulls as equal and one null as unequal.
 */
package com.freshchat.consumer.sdk.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
