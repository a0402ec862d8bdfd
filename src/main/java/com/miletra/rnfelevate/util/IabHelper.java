package com.miletra.rnfelevate.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Talks to the Play Store's in-app billing service (billing API 3) for the app's subscriptions: binds to it
 * ({@link #startSetup}), lists the subscriptions the user's Play account owns ({@link #queryInventoryAsync}) and
 * opens a subscription's purchase screen ({@link #launchSubscriptionPurchaseFlow}), whose result the activity
 * hands to {@link #handleActivityResult}. One asynchronous operation at a time; listeners are called on the main
 * thread. A purchase counts when the billing service lists it (no signature is verified by this copy).
 */
public class IabHelper {
    private static final String TAG = IabHelper.class.getSimpleName();

    // billing response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // this helper's own error codes
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    /**
     * The item type of subscriptions
     */
    public static final String ITEM_TYPE_SUBS = "subs";

    private static final int API_VERSION = 3;
    private static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    // keys of the billing service's answers
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    private boolean mSetupDone = false;
    private boolean mDisposed = false;
    private boolean mDisposeAfterAsync = false;
    private String mAsyncOperation = null;
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    private int mRequestCode = -1;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * Told when the setup is finished, successfully or not
     */
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * Told when the inventory query is finished; the inventory is null when it failed
     */
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    /**
     * Told when the purchase flow is finished; the purchase is null when it failed
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * Thrown when an asynchronous operation is asked for while another one is in progress
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * @param ctx             the context of the activity using the helper
     * @param base64PublicKey the app's public licence key from the Play Console
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        // Only the application context is kept, so the helper does not hold on to the activity it
        // was built from.
        mContext = ctx.getApplicationContext();
    }

    /**
     * @param enable true to log what the helper does
     */
    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Binds to the Play Store's billing service and checks that it supports subscriptions.
     *
     * @param listener told when it is done, on the main thread
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        // Setup may run once per helper; a disposed helper can't be set up again either.
        if (mSetupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        logDebug("Starting in-app billing setup.");
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The connection may arrive after dispose; the listener is then never told.
                if (mDisposed) {
                    return;
                }
                mService = IInAppBillingService.Stub.asInterface(binder);
                // Each failure path tells the listener once and returns, leaving mSetupDone false
                // so later operations throw.
                if (mService == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                try {
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_SUBS);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Subscriptions not available."));
                        return;
                    }
                    // Set before the listener runs, so the listener may call queryInventoryAsync
                    // at once.
                    mSetupDone = true;
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                    return;
                }
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        };

        Intent serviceIntent = new Intent(ACTION_BIND);
        // The package makes the intent explicit, so only the Play Store's service can answer it.
        // bindService rejects implicit service intents from Android 5.0 on.
        serviceIntent.setPackage(PLAY_STORE_PACKAGE);
        boolean bound = false;
        try {
            // bindService returns false when no installed app offers the service. A
            // SecurityException is treated the same way. mServiceConn stays set either way, and
            // dispose's unbind then throws, which dispose catches.
            bound = mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log.e(TAG, e.getMessage());
        }
        // In this case the listener is told before startSetup returns, on the caller's thread.
        if (!bound) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Lists, on a worker thread, the subscriptions the user's Play account owns.
     *
     * @param listener told the result on the main thread
     * @throws IabAsyncInProgressException when another operation is in progress
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        // The flag is set on the calling thread before the worker starts, so a second request made
        // right after throws IabAsyncInProgressException.
        flagStartAsync("refresh inventory");
        // getPurchases is a blocking call into the Play Store's process, so it runs off the main
        // thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
            Inventory inventory = null;
            try {
                inventory = queryInventory();
            } catch (IabException e) {
                result = e.getResult();
            }
            final IabResult finalResult = result;
            final Inventory finalInventory = inventory;
            mMainHandler.post(() -> {
                // The flag is cleared before the listener runs, so the listener may start another
                // operation. A pending disposeWhenFinished disposes here, and mDisposed then keeps
                // the listener from being told.
                flagEndAsync();
                if (!mDisposed && listener != null) {
                    listener.onQueryInventoryFinished(finalResult, finalInventory);
                }
            });
        });
    }

    private Inventory queryInventory() throws IabException {
        Inventory inventory = new Inventory();
        String continueToken = null;
        try {
            do {
                // The service answers one page at a time. A page with a non-empty continuation
                // token is followed by another call, and an empty or missing token ends the loop.
                Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_SUBS, continueToken);
                int response = getResponseCode(owned);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    throw new IabException(response, "Error refreshing inventory (querying owned subscriptions).");
                }
                ArrayList<String> purchaseDataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
                if (purchaseDataList == null) {
                    throw new IabException(IABHELPER_BAD_RESPONSE, "Owned subscriptions answered without their data.");
                }
                for (String purchaseData : purchaseDataList) {
                    // The inventory is keyed by sku, so a later entry of the same sku replaces an
                    // earlier one.
                    inventory.addPurchase(new Purchase(ITEM_TYPE_SUBS, purchaseData));
                }
                continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
            } while (!TextUtils.isEmpty(continueToken));
        } catch (RemoteException e) {
            // Both failures become IabException so that queryInventoryAsync's single catch hands
            // their code to the listener.
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
        return inventory;
    }

    /**
     * Opens the Play Store's purchase screen of a subscription. The activity must hand its onActivityResult
     * to {@link #handleActivityResult}.
     *
     * @param act         the activity that receives the result
     * @param sku         the subscription's product id
     * @param requestCode the request code of the result
     * @param listener    told the purchase, or why it failed
     * @param extraData   the developer payload, given back in the purchase
     * @throws IabAsyncInProgressException when another operation is in progress
     */
    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        // The flag is held until handleActivityResult; each failure path below clears it before
        // telling the listener.
        flagStartAsync("launchPurchaseFlow");
        try {
            logDebug("Constructing buy intent for " + sku);
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_SUBS, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                flagEndAsync();
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // Saved before the screen opens, so handleActivityResult can match the result and find
            // its listener.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, e.getMessage());
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage());
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow."), null);
        }
    }

    /**
     * Reads the result of the purchase screen and tells the purchase flow's listener.
     *
     * @return true when the result was the purchase flow's, false when it is for the activity itself
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked first, so results meant for the activity itself never reach the state checks
        // below.
        if (requestCode != mRequestCode) {
            return false;
        }
        checkNotDisposed();
        checkSetupDone("handleActivityResult");
        // Flag, listener and request code are cleared before the listener is told, so the listener
        // may start a new operation and a repeated result finds no listener. If
        // disposeWhenFinished was asked meanwhile, flagEndAsync disposes here, which clears
        // mPurchaseListener, and nothing is told.
        flagEndAsync();
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        mRequestCode = -1;
        if (listener == null) {
            return true;
        }

        // A cancel is reported as a cancel even when data is null.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in purchase result."), null);
            return true;
        }
        // A missing RESPONSE_CODE counts as OK, and null extras count as a bad response.
        int responseCode = getResponseCode(data.getExtras());
        if (resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase response."), null);
        } else if (responseCode != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
        } else {
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            Purchase purchase = null;
            try {
                // Missing purchase data and purchase data that can't be parsed both end as
                // IABHELPER_BAD_RESPONSE.
                purchase = purchaseData == null ? null : new Purchase(ITEM_TYPE_SUBS, purchaseData);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
            if (purchase == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
                        "Failed to read the purchase data."), null);
            } else {
                logDebug("Purchase successful: " + purchase);
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            }
        }
        return true;
    }

    /**
     * Unbinds from the billing service now, or when the operation in progress has finished.
     */
    public void disposeWhenFinished() {
        // While an operation runs, the unbind waits for flagEndAsync, which runs when that
        // operation ends.
        if (mAsyncOperation != null) {
            mDisposeAfterAsync = true;
        } else {
            dispose();
        }
    }

    private void dispose() {
        logDebug("Disposing.");
        // After this, every public call except disposeWhenFinished throws IllegalStateException,
        // and handleActivityResult throws for a code other than the one it returns false for; the
        // helper can't be set up again.
        mSetupDone = false;
        if (mServiceConn != null) {
            try {
                // unbindService throws IllegalArgumentException when the connection is not bound,
                // for example after bindService returned false.
                mContext.unbindService(mServiceConn);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        mDisposed = true;
        mService = null;
        mServiceConn = null;
        mPurchaseListener = null;
    }

    private void checkNotDisposed() {
        if (mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        // Nothing here locks. The check holds only when operations start on the main thread, where
        // flagEndAsync also runs.
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
    }

    private void flagEndAsync() {
        mAsyncOperation = null;
        if (mDisposeAfterAsync) {
            dispose();
        }
    }

    /**
     * @return the billing response code of an answer; the service leaves it out when all went well
     */
    private static int getResponseCode(Bundle bundle) {
        if (bundle == null) {
            return IABHELPER_BAD_RESPONSE;
        }
        // Read as Object and accepted as any Number, so an Integer and a Long both work. Any other
        // type gives IABHELPER_BAD_RESPONSE.
        Object code = bundle.get(RESPONSE_CODE);
        if (code == null) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        return code instanceof Number ? ((Number) code).intValue() : IABHELPER_BAD_RESPONSE;
    }

    private void logDebug(String message) {
        if (mDebugLog) {
            Log.d(TAG, message);
        }
    }
}
