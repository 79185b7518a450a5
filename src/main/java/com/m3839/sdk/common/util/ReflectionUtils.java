/*
 * Reports whether Class.forName fails to load a class by name; a class that is found is also
 * initialized by that call.
 */
package com.m3839.sdk.common.util;

public class ReflectionUtils {

    public static boolean isClassNotExists(String className) {
        try {
            Class.forName(className);
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }
}
