/*
 * Reads the date of the last version check, stored through ActivityUtilities as yyyy/MM/dd, and
 * compares it with today using CalculateDays. When the day count is positive it starts
 * GetLatestVersionService and stores today's date in the same format. Every run then calls
 * Utils.scheduleJob before returning.
 */
package com.miletra.rnfelevate.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CalculateDays;
import com.miletra.rnfelevate.common.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * Main use of this class is get the version check info
 * */
public class VersionCheckJobService extends JobService {
    private static final String TAG = "SyncService";

    @Override
    public boolean onStartJob(JobParameters params) {
        ActivityUtilities activityUtilities = new ActivityUtilities(getApplicationContext());
        Date todayDate = new Date();
        String dateString = activityUtilities.getAPP_VERSION_CHECK(getApplicationContext());
        // parseDate returns null when the stored text does not match yyyy/MM/dd, which skips the
        // check but still reaches scheduleJob below.
        Date convertedDate = parseDate(dateString);
        if (convertedDate != null && todayDate != null) {
            int diffInDays = CalculateDays.daysBetween(convertedDate, todayDate);
            // A count of zero or less leaves the stored date unchanged, so no service is started.
            if (diffInDays > 0) {
                Intent versionServiceIntent = new Intent(getApplicationContext(), GetLatestVersionService.class);
                getApplicationContext().startService(versionServiceIntent);
                // Uses the same pattern that parseDate reads, so the next run can parse the value
                // stored here.
                activityUtilities.setAPP_VERSION_CHECK(getApplicationContext(), new SimpleDateFormat("yyyy/MM/dd").format(todayDate));
            }

        }
        Utils.scheduleJob(getApplicationContext());
        // Returning false tells JobScheduler the work finished on this thread.
        return false;
    }

    private Date parseDate(String dateString) {
        Date convertedDate = null;
        DateFormat formatter;

        formatter = new SimpleDateFormat("yyyy/MM/dd");


        try {
            convertedDate = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }

}
