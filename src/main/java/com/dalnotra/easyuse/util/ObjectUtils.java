/*
 * Null check over varargs: true if the array itself or any element is null; a call with no
 * arguments passes an empty array and returns false.
 */
package com.dalnotra.easyuse.util;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * 任意一个为null即返回true
     */
    public static boolean isNull(Object... objects) {
        if (objects == null) {
            return true;
        }
        for (Object object : objects) {
            if (object == null) {
                return true;
            }
        }
        return false;
    }
}
