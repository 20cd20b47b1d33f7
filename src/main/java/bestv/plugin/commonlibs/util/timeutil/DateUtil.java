/*
 * Static helpers that turn date strings and epoch-second strings into display text or numbers, and
 * read the current year, day or time. Each conversion catches every exception and returns a fixed
 * fallback instead of throwing, so callers can't tell bad input from a real result that equals the
 * fallback. The parsing methods build a new SimpleDateFormat on each call, so they share no state.
 */
package bestv.plugin.commonlibs.util.timeutil;

import bestv.plugin.commonlibs.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Keeps the first ten characters, the length of a yyyy-MM-dd prefix; a null or shorter string
     * throws inside and the input comes back unchanged.
     */
    public static String getDiscoverDay(String str) {
        try {
            String day = str.substring(0, 10);
            return day;
        }catch (Exception e){

        }
        return str;
    }

    /**
     * Parses in the device's default time zone; an unparsable string yields the current time
     * rather than an error value.
     */
    public static  Long getTimeMs(String str) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(str);
            long ms = date.getTime();
            return ms;
        }catch (Exception e){

        }
        return System.currentTimeMillis();
    }
    /**
     * Day of the year, 1 to 366, as text, unlike getDay(String), which returns the day of the
     * month.
     */
    public static String getDay(){
        try {

            Calendar cal = Calendar.getInstance();
            int day = cal.get(Calendar.DAY_OF_YEAR);
            return day + "";
        }catch (Exception e){

        }
        return "";
    }

    public static long getCurrentTimeMs (){
        Date  date = new Date();
        return date.getTime();
    }

    /**
     * The argument is epoch seconds as text, scaled to milliseconds; "90" becomes 90000 ms and is
     * formatted as a local clock time. Non-numeric text gives "".
     */
    public static String getTime_H_m(String time) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            String temp = formatter.format(new Long(time) * 1000);
            return temp;
        }catch (Exception e){

        }
        return "";
    }

    public static String getTime_y_m_d(String time) {
        try {

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String temp = formatter.format(new Long(time) * 1000);
            return temp;
        }catch (Exception e){

        }
        return "";
    }

    /**
     * Labels by elapsed milliseconds, not by calendar day. A time 30 hours back gives etime
     * 108,000,000, inside [86,400,000, 172,800,000), so the result is "昨天 ". Anything older, and
     * any future time (negative etime), gets the month, day and weekday.
     */
    public static String getTime_M_d(String time) {
        try {
            long cTime = System.currentTimeMillis();
            SimpleDateFormat formatter = new SimpleDateFormat("M月d日 EEEE");
            long timeMs = new Long(time) * 1000;
            StringBuffer sb = new StringBuffer();
            long etime = cTime - timeMs;
            if (etime >= (60 * 60 * 24 * 1000) && etime < (2 * 60 * 60 * 24 * 1000)) {
                sb.append("昨天 ");
            } else if (etime >= 0 && etime < (60 * 60 * 24 * 1000)) {
                sb.append("今天 ");
            } else {
                sb.append(formatter.format(timeMs));
            }
            return sb.toString();
        }catch (Exception e){

        }
        return "";

    }

    public static int getNowYear(){
        try {
            Calendar cale = Calendar.getInstance();
            int year=cale.get(Calendar.YEAR);
            return year;
        }catch (Exception e){

        }
        return 2018;
    }
    /**
     * Date.getYear counts from 1900, hence the offset; a parse failure returns 2018.
     */
    public static int getYear(String  str) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date =  sdf.parse(str);
            int year=date.getYear();
            year=year+1900;
            LogUtil.e("getYear", "year:"+year);
            return year;
        }catch (Exception e){
        }
        return 2018;
    }
    /**
     * Date.getMonth is zero-based, so January becomes 1; a failure also returns 1.
     */
    public static int getMonth(String  str) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date =  sdf.parse(str);
            int month=date.getMonth();
            month=month+1;
            LogUtil.e("getMonth","month:"+month);
            return month;
        }catch (Exception e){
        }
        return 1;
    }
    public static int  getDay(String str) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date =  sdf.parse(str);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            LogUtil.e("getDay", "day:"+day);
            return  day;
        }catch (Exception e){
        }
        return 1;
    }

}
