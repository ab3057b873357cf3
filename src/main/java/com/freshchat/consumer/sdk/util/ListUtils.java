/*
 * Null-tolerant size and emptiness checks: a null list has size zero and counts as empty, and a
 * null map counts as empty, so callers need no separate null test.
 */
package com.freshchat.consumer.sdk.util;

import java.util.List;
import java.util.Map;

public final class ListUtils {

    private ListUtils() {
    }

    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isEmpty(List<?> list) {
        return getSize(list) == 0;
    }

    public static boolean isNotEmpty(List<?> list) {
        return !isEmpty(list);
    }

    public static boolean isNotEmptyMap(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }
}
