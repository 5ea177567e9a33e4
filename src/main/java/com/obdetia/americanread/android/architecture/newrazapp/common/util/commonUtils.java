/*
 * Stateless static helpers: text checks, a file-name cutter, a role flag read from UserPrefs, and
 * a level ordering that asrCompare applies against the reco limits held in AppConfig.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.regex.Pattern;

import app.config.AppConfig;
import app.config.UserPrefs;

/**
 * Small string/level helpers shared by the screens.
 */
public class commonUtils {

    /** null, "", blanks and the text "null" (JSON null read as a string) count as empty. */
    public static boolean isEmpty(CharSequence str) {
        // trim catches whitespace-only text, but the "null" test is exact, so " null" or "NULL"
        // count as non-empty.
        return str == null || str.toString().trim().length() == 0 || "null".equals(str.toString());
    }

    public static String noNull(String str) {
        return str == null ? "" : str;
    }

    /** Whole non-negative number, e.g. "12". */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        return Pattern.compile("[0-9]+").matcher(str).matches();
    }

    /** Mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNO(String mobile) {
        if (isEmpty(mobile)) {
            return false;
        }
        return Pattern.compile("^1[3-9]\\d{9}$").matcher(mobile.trim()).matches();
    }

    /** Last path segment of a url or path: "http://h/a/b/c.png?x=1" gives "c.png". */
    public static String getFileName(String url) {
        if (isEmpty(url)) {
            return "";
        }
        String name = url;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        // With no slash lastIndexOf gives -1, so the whole string is returned; a trailing slash
        // gives "".
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /** "1" for a student who belongs to an organisation (class login), else "0". */
    public static String ifOrgStu() {
        String role = UserPrefs.getInstance().getUsrRole();
        if ("student_nor".equals(role) || "student_tch".equals(role)) {
            return "1";
        }
        return "0";
    }

    /**
     * Compares two reading levels in level order: "aa" comes before "a", then "a" to "z".
     * Returns a negative number, 0 or a positive number.
     */
    public static int stringCompare(String level1, String level2) {
        String a = level1 == null ? "" : level1.toLowerCase();
        String b = level2 == null ? "" : level2.toLowerCase();
        if (a.equals(b)) {
            return 0;
        }
        // Levels are lower-cased first, so "AA" equals "aa"; "aa" has to be caught before
        // compareTo, which would sort it after "a".
        if ("aa".equals(a)) {
            return -1;
        }
        if ("aa".equals(b)) {
            return 1;
        }
        // Otherwise plain lexicographic order, so "b" against "c" is negative; a null level
        // becomes "" and sorts before every level except "aa".
        return a.compareTo(b);
    }

    /**
     * Whether speech recognition scores a book of this level: on for levels up to the limit
     * of the user's reco_setting (homework or library limit), on when no limit is set.
     */
    public static boolean asrCompare(String level, boolean isHomework) {
        String limit = isHomework ? AppConfig.recoBhwkAz : AppConfig.recoBlibAz;
        // An empty limit or level turns scoring on; otherwise level "b" with limit "c" gives true
        // and level "d" with limit "c" gives false.
        if (isEmpty(limit) || isEmpty(level)) {
            return true;
        }
        return stringCompare(level, limit) <= 0;
    }

    public static int getDaysByYearMonth(int year, int month) {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        // month is 1-based while Calendar counts from 0. The day is set to 1 first so today's day
        // cannot spill over (day 31 in a 30-day month), then rolling the day back by one wraps to
        // the month's last day without changing the month: month 2 of a leap year gives 29.
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        return a.get(Calendar.DATE);
    }

    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        FileUtils.unzip(zipFile, folderPath);
    }
}
