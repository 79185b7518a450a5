/*
 * Stand-in for the string helper of the Alipay security SDK that SecureStorage imports.
 * See README, "Stand-ins".
 */
package util;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
