/*
 * Static helpers that turn a date string into a display string. Each call builds a fresh
 * SimpleDateFormat for the input pattern, parses the text, then formats the resulting Date with an
 * output pattern, both in the device's default locale. No state is shared, so calls are
 * independent. On a ParseException the stack trace is printed and the empty string is returned, so
 * callers must treat "" as failure.
 */
package com.alrira.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyDateUtils {

    /**
     * Reads yyyy-MM-dd and writes MM/dd/yyyy HH:mm:ss aa. Because only the date is parsed, the
     * time is always midnight, e.g. "2020-01-31T10:15:00" gives "01/31/2020 00:00:00" followed by
     * the locale's AM marker.
     */
    public static String changeDateFormat(String fromDate){

        // Cutting at the first "T" drops the time part of an ISO date-time. A null input fails
        // here with a NullPointerException.
        if(fromDate.contains("T")){
            fromDate = fromDate.substring(0, fromDate.indexOf("T"));
        }
        // SimpleDateFormat is lenient by default and stops at the end of its pattern, so trailing
        // text is ignored and out-of-range fields roll over instead of failing.
        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String newDateStr = "";
        Date date;
        try {
            date = form.parse(fromDate);
            SimpleDateFormat postFormater = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss aa", Locale.getDefault());
             newDateStr = postFormater.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return newDateStr;
    }

    // Input is expected as MM/dd/yyyy
    public static String changeDateFormatWithSeconds(String fromDate){

        // Same steps as changeDateFormat but reads month first. The "T" cut still runs, so any
        // text after a "T" is discarded.
        if(fromDate.contains("T")){
            fromDate = fromDate.substring(0, fromDate.indexOf("T"));
        }
        SimpleDateFormat form = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        String newDateStr = "";
        Date date;
        try {
            date = form.parse(fromDate);
            SimpleDateFormat postFormater = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss aa", Locale.getDefault());
            newDateStr = postFormater.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return newDateStr;
    }


    /**
     * Date only: "2020-01-31" becomes "01/31/2020".
     */
    public static String changeDateFormatwithOutSeconds(String fromDate){

        if(fromDate.contains("T")){
            fromDate = fromDate.substring(0, fromDate.indexOf("T"));
        }
        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String newDateStr = "";
        Date date;
        try {
            date = form.parse(fromDate);
            SimpleDateFormat postFormater = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            newDateStr = postFormater.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return newDateStr;
    }

    /**
     * MMM gives the short month name in the default locale, e.g. "Jan 31, 2020" in English.
     */
    public static String changeDateFormatwithOutSecondsAsMonthName(String fromDate){

        if(fromDate.contains("T")){
            fromDate = fromDate.substring(0, fromDate.indexOf("T"));
        }
        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String newDateStr = "";
        Date date;
        try {
            date = form.parse(fromDate);
            SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
            newDateStr = postFormater.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return newDateStr;
    }


    /**
     * Overload taking the caller's input pattern. No "T" cut is done, so the pattern must describe
     * the text from its first character.
     */
    public static String changeDateFormatwithOutSecondsAsMonthName(String fromDate, String inputformat){

        SimpleDateFormat form = new SimpleDateFormat(inputformat, Locale.getDefault());
        String newDateStr = "";
        Date date;
        try {
            date = form.parse(fromDate);
            SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
            newDateStr = postFormater.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return newDateStr;
    }

    public static String changeDateFormatWithDay(String fromDate, String inputformat){

        SimpleDateFormat form = new SimpleDateFormat(inputformat, Locale.getDefault());
        String newDateStr = "";
        Date date;
        try {
            date = form.parse(fromDate);
            // EEEE and MMMM give full weekday and month names, e.g. "Friday, January 31" in
            // English.
            SimpleDateFormat postFormater = new SimpleDateFormat("EEEE, MMMM dd", Locale.getDefault());
            newDateStr = postFormater.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return newDateStr;
    }



}
