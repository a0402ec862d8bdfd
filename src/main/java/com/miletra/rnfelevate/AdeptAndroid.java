package com.miletra.rnfelevate;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.miletra.rnfelevate.ws.model.SurveyDetailsData;

import java.util.ArrayList;

/**
 * The application: gives the app's context to the code that has none, keeps the pending surveys being played
 * and tells whether the device is online.
 */
public class AdeptAndroid extends Application {

    private static final String TAG = AdeptAndroid.class.getSimpleName();

    private static AdeptAndroid sInstance;

    /**
     * The pending surveys, each with its unanswered questions; the first one is being played
     */
    public ArrayList<SurveyDetailsData> listSurveyDetails = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any screen or service of the app is created, so getInstance() and
        // hasNetwork() can be used from code that has no context.
        sInstance = this;
    }

    /**
     * @return the running application
     */
    public static AdeptAndroid getInstance() {
        return sInstance;
    }

    /**
     * @return true when the device has a connected network
     */
    public static boolean hasNetwork() {
        boolean isConnected = false;
        // Any failure, such as a null sInstance or manager, is logged and reads as offline.
        try {
            ConnectivityManager manager = (ConnectivityManager) sInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            isConnected = networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            Log.e(TAG, "hasNetwork: " + e.getMessage());
        }
        return isConnected;
    }
}
