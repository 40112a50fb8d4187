/*
 * Date and time helpers built on SimpleDateFormat and Calendar in the default locale and time
 * zone. They format the current time for file names, parse date strings to millisecond stamps,
 * format second-based stamps, count calendar days between dates, compare stamps for the same day
 * and turn durations into hour and minute text. Each call creates its own formatter, so calls
 * share no state.
 */
package com.welrano.jiasuhe.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyDate {
    /**
     * 获得日期
     *
     * @return 日期
     */
    public static String getFileName() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long timestamp = System.currentTimeMillis();
        String fileName = format.format(new Date(timestamp));
        return fileName;
    }
    public static String getDateEN() {
        // Time parts are joined by dots and set off from the date by an underscore, so the text
        // has no colons and fits the log file names LogcatHelper builds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
        long time = System.currentTimeMillis();
        String mTime = format.format(new Date(time));
        return mTime;
    }
    /**
     * 将字符串转为时间戳
     */
    public static long dateToStamp(String user_time) throws ParseException {
        long time;
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        // Throws ParseException when the text does not start with yyyy-MM-dd. The result is local
        // midnight of that day, in milliseconds.
        Date date = sdf.parse(user_time);
        time = date.getTime();
        return time;
    }

    /**
     * 将字符串转为时间戳 到分钟
     */
    public static long timeToStamp(String user_time) throws ParseException {
        long time ;
        SimpleDateFormat sdf1 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        // Same as dateToStamp but requires hours and minutes, so "yyyy-MM-dd" alone throws
        // ParseException.
        Date date1 = sdf1.parse(user_time);
        time = date1.getTime();
        return time;
    }
    /**
     * 获取两个时间相差的天数
     */
    public static int getDaysBetween(Calendar fromCalendar, Calendar toCalendar) {
        // The arguments are swapped when given in reverse order, so the result is never negative.
        if(fromCalendar.after(toCalendar)){
            Calendar swap = fromCalendar;
            fromCalendar = toCalendar;
            toCalendar = swap;
        }
        // Starts from the day-of-year difference, then adds the length of each year from the
        // earlier year up to the later one. Day 365 of a 365-day year to day 1 of the next year
        // gives 1 − 365 + 365 = 1.
        int days = toCalendar.get(Calendar.DAY_OF_YEAR) - fromCalendar.get(Calendar.DAY_OF_YEAR);
        int year = toCalendar.get(Calendar.YEAR);
        if(fromCalendar.get(Calendar.YEAR) != year){
            // The clone keeps the caller's Calendar from being moved forward by add.
            fromCalendar = (Calendar) fromCalendar.clone();
            do{
                days += fromCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                fromCalendar.add(Calendar.YEAR, 1);
            }while(fromCalendar.get(Calendar.YEAR) != year);
        }
        return days;
    }

    public static String StampToDate(String time, String format) {
        if (time == null || time.isEmpty() || time.equals("null")) {
            return "";
        }

        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdr = new SimpleDateFormat(format);
        // time is in seconds, and appending "000" makes it milliseconds, so "1" becomes 1000 ms.
        // Non-numeric text throws NumberFormatException.
        Long lcc = Long.valueOf(time + "000");
        String str = sdr.format(new Date(lcc));
        return str;
    }

    public static String getFormattedStr(int number) {
        // Pads single digits with a leading zero, so 7 gives "07" and 12 stays "12".
        if (number < 10) {
            return "0" + number;
        }
        return String.valueOf(number);
    }
    /**
     * 判断两个毫秒时间戳是否为同一天
     * @return true 同一天
     */
    public static boolean isTheSameDay(String stamp,String stamp2){
        try {
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            SimpleDateFormat s1 = new SimpleDateFormat(
                    "yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat s2 = new SimpleDateFormat(
                    "yyyy-MM-dd  HH:mm:ss");
            // The stamps are milliseconds. Each is formatted and parsed back, which drops the
            // milliseconds. Non-numeric input or any other failure reaches the catch and returns
            // false.
            Long _stamp1 = new Long(stamp);
            Long _stamp2 = new Long(stamp2);
            String date1 = s1.format(_stamp1);
            String date2 = s2.format(_stamp2);
            Date time1 = s1.parse(date1);
            Date time2 = s2.parse(date2);
            c1.setTime(time1);
            c2.setTime(time2);

            boolean isSameDataFlag = false;
            if (c1 != null && c2 != null) {
                // Same day means the same era, year and day of year in the default time zone.
                if (c1.get(Calendar.ERA) == c2.get(Calendar.ERA)
                        && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                        && c1.get(Calendar.DAY_OF_YEAR) == c2
                        .get(Calendar.DAY_OF_YEAR)) {
                    isSameDataFlag =  true;
                }
            } else {
                isSameDataFlag = false;
            }
            return isSameDataFlag;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public static String getTimestampToHour(int timestamp) {
        // The input is seconds and is cut to whole minutes, then split into hours and minutes.
        // 3725 gives 62 minutes, which is "1小时2分钟". Zero parts are left out, so anything under 60
        // gives "".
        timestamp = timestamp / 1 / 60;
        int hour = timestamp / 60;
        int minute = timestamp % 60;
        String hourStr = "";
        if (hour > 0) {
            hourStr = hour+"小时";
        }
        if (minute > 0) {
            hourStr = hourStr+minute+"分钟";
        }

        return hourStr;
    }

}
