package com.qihoo.utils;

/**
 * Chinese-calendar labels for the date picker's numbers.
 */
public class LunarCalendarUtils {
    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /** The sexagenary name of the year, e.g. 2024 gives "甲辰年". */
    public static String getChinaYearString(int year) {
        int n = Math.floorMod(year - 4, 60);
        return STEMS[n % 10] + BRANCHES[n % 12] + "年";
    }

    /** 1 gives "正月", 11 "冬月", 12 "腊月". */
    public static String getChinaMonthString(int month) {
        return MONTHS[month - 1] + "月";
    }

    /** 1 gives "初一", 10 "初十", 11 "十一", 20 "二十", 21 "廿一", 30 "三十". */
    public static String getChinaDayString(int day) {
        if (day == 20 || day == 30) {
            return DIGITS[day / 10] + "十";
        }
        String[] tens = {"初", "十", "廿", "三十"};
        return tens[(day - 1) / 10] + DIGITS[day % 10];
    }
}
