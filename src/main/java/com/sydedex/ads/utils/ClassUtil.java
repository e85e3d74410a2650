/*
 * Checks a class by name with Class.forName, which also initializes it; only
 * ClassNotFoundException gives false.
 */
package com.sydedex.ads.utils;

public class ClassUtil {
    public static boolean classExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
