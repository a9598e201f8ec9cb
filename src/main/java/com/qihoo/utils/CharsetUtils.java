package com.qihoo.utils;

public class CharsetUtils {
    public static String getDefaultCharset() {
        return "UTF-8";
    }
}
