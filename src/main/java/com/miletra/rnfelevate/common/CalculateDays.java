package com.miletra.rnfelevate.common;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Counts the days between two dates: the days left of a competition, the days since the last version check.
 */
public class CalculateDays {

    private static final String TAG = CalculateDays.class.getSimpleName();
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * @param startDate the earlier date
     * @param endDate   the later date
     * @return the number of whole days from startDate to endDate (negative when endDate is earlier)
     */
    public static int daysBetween(Date startDate, Date endDate) {
        // toDays cuts toward zero. 36 hours gives 1, minus 36 hours gives -1, and a 23-hour day
        // across a clock change gives 0.
        return (int) TimeUnit.MILLISECONDS.toDays(endDate.getTime() - startDate.getTime());
    }

    /**
     * @param currentDate the current date, yyyy-MM-dd
     * @param endDate     the end date, yyyy-MM-dd (a time after the date is ignored)
     * @return the number of calendar days from currentDate to endDate: 0 on the same day, negative once it is past
     * @throws ParseException when a date can't be read
     */
    public static long getNumberOfDaysDifference(String currentDate, String endDate) throws ParseException {
        // A new format on each call, since a SimpleDateFormat is not safe to share between
        // threads.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        Date current = format.parse(currentDate);
        Date end = format.parse(endDate);
        // Rounding absorbs days of 23 or 25 hours across a clock change in the default time zone:
        // 23 hours gives 0.96, which rounds to 1.
        long days = Math.round((end.getTime() - current.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
        Log.d(TAG, currentDate + " -> " + endDate + ": " + days);
        return days;
    }
}
