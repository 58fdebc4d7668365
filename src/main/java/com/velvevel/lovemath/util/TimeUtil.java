package com.velvevel.lovemath.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Time serial
 *
 */
public class TimeUtil {
    /**
     * string time transfer to the time
     *
     * @param user_time Time string
     * @return The time
     */
    public static String Str2Time(String user_time) {
        String re_time = null;

        // Parsing uses the default time zone; text in another pattern makes parse throw, and null
        // is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            // Whole seconds of the millisecond value: 1500000000123 gives "1500000000".
            re_time = String.valueOf(l / 1000);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return re_time;
    }

    /**
     * get string of time
     *
     * @param cc_time Time in second
     * @return string of time
     */
    private static String getStrTime(String cc_time) {
        String re_StrTime = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // A non-numeric cc_time throws NumberFormatException, which is not caught here.
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new java.util.Date(lcc_time * 1000L));

        return re_StrTime;
    }

    /**
     * time - String
     *
     * @param time Time in millisecond
     * @return String
     */
    public static String Time2Str(long time) {
        // Milliseconds are cut to whole seconds before formatting, so sub-second parts are
        // dropped.
        return getStrTime(Long.toString(time / 1000));
    }

    /**
     * From long time to string time
     *
     * @param lefttime Time in second
     * @return formate time
     */
    public static String getFormatTime(long lefttime) {
        String lasttime = String.valueOf(lefttime);
        StringBuffer result = new StringBuffer();
        // A minus sign fails isNumericSpace, so negative input returns "".
        if (StringUtils.isNumericSpace(lasttime)) {
            long time = Long.parseLong(lasttime);
            // Days and hours appear only when non-zero, but minutes and seconds always do: 3725
            // gives "1时2分5秒", and 45 gives "0分45秒".
            long d = time / (60 * 60 * 24);
            if (d > 0) {
                result.append(d).append("天");
                time -= d * ((24 * 60 * 60));
            }
            long h = time / (60 * 60);
            if (h > 0) {
                result.append(h).append("时");
                time -= h * (60 * 60);
            }
            long m = time / 60;
            result.append(m).append("分");
            if (m > 0) {
                time -= m * (60);
            }
            long s = time;
            result.append(s).append("秒");
        }
        return result.toString();
    }

    /**
     * From long time to string time
     *
     * @param lefttime Time in millisecond
     * @return formate time
     */
    public static String getFormatMTime(long lefttime) {
        String lasttime = String.valueOf(lefttime);
        StringBuffer result = new StringBuffer();
        if (StringUtils.isNumericSpace(lasttime)) {
            // 90061000 gives "1天1时1分1秒".
            long time = Long.parseLong(lasttime);
            long d = time / (60 * 60 * 24 * 1000);
            if (d > 0) {
                result.append(d).append("天");
                time -= d * ((24 * 60 * 60) * 1000);
            }
            long h = time / (60 * 60 * 1000);
            if (h > 0) {
                result.append(h).append("时");
                time -= h * (60 * 60 * 1000);
            }
            long m = time / (60 * 1000);
            result.append(m).append("分");
            if (m > 0) {
                time -= m * (60 * 1000);
            }
            long s = time / 1000;
            result.append(s).append("秒");
        }
        return result.toString();
    }

    /**
     * time to string
     *
     * @param time Time in millisecond
     * @return string type time
     */
    public static String converLongTimeToStr(long time) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;

        // There is no day part, so hours can pass 24. 3723000 gives "01:02:03", and 125000 drops
        // the hour to give "02:05".
        long hour = (time ) / hh;
        long minute = (time - hour * hh ) / mi;
        long second = (time - hour * hh - minute * mi ) / ss;

        String strHour = hour < 10 ? "0" + hour : "" + hour;// 小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;// 分钟
        String strSecond = second < 10 ? "0" + second : "" + second;// 秒
        return hour > 0 ? strHour + ":" + strMinute + ":" + strSecond : strMinute + ":" + strSecond + "";
    }
}
