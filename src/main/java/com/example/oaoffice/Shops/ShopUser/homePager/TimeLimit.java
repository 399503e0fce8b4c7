/*
 * Works out the state of today's eight two-hour flash-sale slots, 08:00 to 22:00, from the current
 * clock. setTitleTimeList rebuilds the shared titles list and must run first, because the other
 * methods read that list and map index i to hour 8+2i. Each check goes through parseDate, which
 * gives the milliseconds elapsed since a slot's start today.
 */
package com.example.oaoffice.Shops.ShopUser.homePager;

import com.example.oaoffice.Shops.ShopUser.homePager.bean.TimeLimitTypeBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 限时抢购
 */

public class TimeLimit {
    /**
     * Shared static list; setTitleTimeList clears and refills it, so beans from earlier calls are
     * discarded.
     */
    public static List<TimeLimitTypeBean> titles = new ArrayList<>();
    /**
     * Seconds elapsed since the running slot began, set by setTitleTimeList; it keeps its old
     * value when no slot is running.
     */
    public static long Countdown=0;
    //结束两小时：7200000
    private static int interval = 7200000;

    public static List<TimeLimitTypeBean> setTitleTimeList(){
        titles.clear();
        String mTimetamp= new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        titles.add(new TimeLimitTypeBean("即将开始","08:00",false));
        titles.add(new TimeLimitTypeBean("即将开始","10:00",false));
        titles.add(new TimeLimitTypeBean("即将开始","12:00",false));
        titles.add(new TimeLimitTypeBean("即将开始","14:00",false));
        titles.add(new TimeLimitTypeBean("即将开始","16:00",false));
        titles.add(new TimeLimitTypeBean("即将开始","18:00",false));
        titles.add(new TimeLimitTypeBean("即将开始","20:00",false));
        titles.add(new TimeLimitTypeBean("即将开始","22:00",false));
        // The checks run in order, so a slot first marked ended is overwritten when it is still
        // inside its two hours. At 10:30 the 08:00 slot is 9,000,000 ms past, so it is ended. The
        // 10:00 slot is 1,800,000 ms past, so it is in progress with Countdown 1800. The 12:00
        // slot is negative, so it is upcoming.
        for (int i = 0; i < titles.size(); i++) {
            long time = parseDate(titles.get(i),mTimetamp);
            if (time>0){
                titles.get(i).setName("已结束");
            }
            if (time<0){
                titles.get(i).setName("即将开始");
            }
            if (time>=0&&time<interval){
                titles.get(i).setName("秒杀中");
                Countdown=(time/1000);
            }
        }
        return titles;
    }

    public static String getStringTimeLimitTime(){
        String start="";
        String mTimetamp = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int i = 0; i < titles.size(); i++) {
            long time = parseDate(titles.get(i),mTimetamp);
            if (time>=0&&time<7200000){
                // Example: index 1 gives "10"; the result is an empty string when no slot is
                // running.
                start=""+( 8+2*i);
            }
        }
        return  start;
    }

    public static void SelectTimeLimitTime(){
        String mTimetamp = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int i = 0; i < titles.size(); i++) {
            long time = parseDate(titles.get(i),mTimetamp);
            if (time>=0&&time<7200000){
                // Only sets flags to true; the beans made by setTitleTimeList start false.
                titles.get(i).setSelect(true);
            }
        }
    }

    public static long getLongTimeLimitTime(){
        String mTimetamp = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        long start=0;
        boolean isStarting=false;
        for (int i = 0; i < titles.size(); i++) {
            long time = parseDate(titles.get(i),mTimetamp);
            if (time>=0&&time<interval){
                isStarting=true;
                start=time;
            }
        }
        // With a slot running, returns the seconds until it ends: at 10:30 that is (7,200,000 −
        // 1,800,000)/1000 = 5400.
        if (isStarting){
            return  ( interval-start)/1000;
        }else {
            // Otherwise counts against the 08:00 slot. Before 08:00 it returns the seconds until
            // that slot starts (3600 at 07:00); after 08:00 it returns the seconds until 08:00
            // tomorrow. titles must not be empty here, or get(0) throws.
            long time = parseDate(titles.get(0),mTimetamp);
            if (time<0){
                return  (-time)/1000;
            }else {
                return  (24*60*60)-(time/1000);
            }
        }
    }

    /**
     * Parses the slot time on the given date in the default time zone. If parsing fails the result
     * stays 0, which callers read as a slot that has just started.
     */
    public static   long parseDate(TimeLimitTypeBean timeLimitTypeBean,String mTimetamp){
        long l=0;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            l=System.currentTimeMillis()-sdf.parse(mTimetamp+" "+timeLimitTypeBean.getTime()+":00").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  l;
    }
}
