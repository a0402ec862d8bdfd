package com.miletra.rnfelevate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.interfaces.ISetData;
import com.miletra.rnfelevate.util.IabHelper;
import com.miletra.rnfelevate.util.IabResult;
import com.miletra.rnfelevate.util.Purchase;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.SubscriptionRequest;

/**
 * The subscription gate: the dashboard opens it when the user's Play account owns neither subscription.
 * It offers the monthly and the yearly subscription through the Play Store's billing service; a purchase is saved,
 * reported to the server and closes the gate. Leaving it without a purchase leaves the app.
 */
public class InAppSubscriptionActivity extends BaseActivity implements ISetData {
    private static final String TAG = InAppSubscriptionActivity.class.getSimpleName();

    /**
     * The subscriptions offered (the dashboard looks for the same ones)
     */
    public static final String SKU_MONTHLY = "subscribe_monthly_1.99";
    public static final String SKU_YEARLY = "subscribe_yearly";

    /**
     * Request code of the Play Store's purchase screen
     */
    public static final int RC_REQUEST = 10001;

    private IabHelper mHelper;
    private RippleView mMonthlyButton, mYearlyButton;

    private final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            // mHelper is null once the screen is destroyed, so a late callback does nothing.
            if (mHelper == null) return;

            if (result.isFailure()) {
                Utils.complain(InAppSubscriptionActivity.this, "Error purchasing: " + result);
                return;
            }
            // The purchase must carry the signed-in user's id, as set in purchase().
            if (!verifyDeveloperPayload(purchase)) {
                Utils.complain(InAppSubscriptionActivity.this, "Error purchasing. Authenticity verification failed.");
                return;
            }

            // Saved locally before the server report, so the subscription holds even if the report
            // fails.
            utilities.saveIsSubscribedInPrefs(true);
            showLoader(getString(R.string.subscription_saving));
            APIController.getAPIInstance(InAppSubscriptionActivity.this).sendSubscriptionStatus(
                    new SubscriptionRequest(true, CommonMethods.getTimeSSSZFormat()), InAppSubscriptionActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_subscription);

        mMonthlyButton = (RippleView) findViewById(R.id.btnSubscribeMonthly);
        mYearlyButton = (RippleView) findViewById(R.id.btnSubscribeYearly);
        mMonthlyButton.setOnRippleCompleteListener(rippleView -> purchase(SKU_MONTHLY));
        mYearlyButton.setOnRippleCompleteListener(rippleView -> purchase(SKU_YEARLY));
        // The buttons stay disabled until billing setup succeeds, and remain so if it fails.
        setButtonsEnabled(false);

        // the same key as DashboardActivity's
        mHelper = new IabHelper(this, "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // The setup may finish after onDestroy has cleared mHelper.
                if (mHelper == null) return;

                if (!result.isSuccess()) {
                    Utils.complain(InAppSubscriptionActivity.this, "Problem setting up in-app billing: " + result);
                    return;
                }
                setButtonsEnabled(true);
            }
        });
    }

    private void setButtonsEnabled(boolean enabled) {
        mMonthlyButton.setEnabled(enabled);
        mMonthlyButton.setAlpha(enabled ? 1f : 0.5f);
        mYearlyButton.setEnabled(enabled);
        mYearlyButton.setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * Opens the Play Store's purchase screen of the subscription, with the signed-in user's id as developer payload.
     */
    private void purchase(String sku) {
        if (mHelper == null) return;
        try {
            mHelper.launchSubscriptionPurchaseFlow(this, sku, RC_REQUEST, mPurchaseFinishedListener,
                    String.valueOf(utilities.getUserIdFromSharedPrefs()));
        } catch (IabHelper.IabAsyncInProgressException e) {
            // Only one billing operation runs at a time; a second tap while one is running lands
            // here.
            Utils.complain(this, "Error launching purchase flow. Another async operation in progress.");
        }
    }

    /**
     * A purchase counts for the signed-in user when it was made with the user's id as developer payload.
     */
    public static boolean verifyDeveloperPayload(Purchase purchase) {
        int userId = new ActivityUtilities(AdeptAndroid.getInstance()).getUserIdFromSharedPrefs();
        // A null purchase, or a payload of another user's id, doesn't count.
        return purchase != null && String.valueOf(userId).equals(purchase.getDeveloperPayload());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the billing helper doesn't take go to the normal handling.
        if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The server's answer to the subscription report: the gate closes either way, the purchase is the Play Store's.
     */
    @Override
    public void setData(int statusCode, String message) {
        hideLoader();
        // A failed report is only logged; the gate still closes because the purchase went through.
        if (statusCode < 200 || statusCode >= 300) {
            Log.e(TAG, "Subscription not reported: " + message);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // without a subscription the app can't be used
        finishAffinity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            // Nulling mHelper afterwards makes the callbacks above return early.
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }
}
