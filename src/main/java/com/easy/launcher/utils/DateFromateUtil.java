/*
 * Formats a millisecond timestamp for display: month, day and year for another year, month and day
 * for another day this year, and a 12-hour clock time for today.
 */
package com.easy.launcher.utils;

import android.text.format.Time;

import java.util.Date;

public class DateFromateUtil {
    
    /**
     * Internal codes only, used to pick an output branch below.
     */
    private static final int FLAG_SHOW_DATE = 16;
    private static final int FLAG_SHOW_TIME = 1;
    private static final int FLAG_SHOW_YEAR = 256;

    public static String formatTimeToString( long when ) {
         Time then = new Time();
         then.set( when );
         Time now = new Time();
         now.setToNow();
          
         int flag;
         Date date = new Date(when);
         // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", so indexes 1, 2 and 5 hold
         // month, day and year.
         String[] tempArray = date.toString().split(" ");
         if ( then.year != now.year ) {
              flag = FLAG_SHOW_YEAR;
         } else if ( then.yearDay != now.yearDay ) {
              flag = FLAG_SHOW_DATE;
         } else {
              flag = FLAG_SHOW_TIME;
         }
         if ( flag == FLAG_SHOW_YEAR ) {
              return tempArray[1] + " " + tempArray[2] + " " + tempArray[5];
         }
         else if ( flag == FLAG_SHOW_DATE ) {
              return tempArray[1] + " " + tempArray[2];
         }
         else {
              int hour = then.hour;
              String minute = then.minute < 10 ? "0" + then.minute : String.valueOf(then.minute);
              // Example: 13:05 gives "1:05PM", and 12:30 stays "12:30PM" because only hours above
              // 12 are reduced.
              if(hour >= 12){
                  if(hour > 12){
                      hour = hour - 12;
                  }
                  return hour + ":" + minute + "PM";
              }else{
                  // Midnight's hour reads 12 AM.
                  return (hour == 0 ? 12 : hour) + ":" + minute + "AM";
              }
         }
    }

    public static void main(String[] args) {
    }

}
