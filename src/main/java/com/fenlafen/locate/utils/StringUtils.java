package com.fenlafen.locate.utils;

public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /** An 11-digit number is shown 3-4-4, e.g. "138-0000-0000"; other values stay as they are. */
    public static String formatPhoneNumber(String tel) {
        if (tel == null || tel.length() != 11) return tel;
        return tel.substring(0, 3) + "-" + tel.substring(3, 7) + "-" + tel.substring(7, 11);
    }
}
