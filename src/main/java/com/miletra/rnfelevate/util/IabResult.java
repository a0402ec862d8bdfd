package com.miletra.rnfelevate.util;

/**
 * The outcome of a billing operation: the billing response code (0 is success, see the
 * {@code BILLING_RESPONSE_RESULT_*} and {@code IABHELPER_*} codes of {@link IabHelper}) and a message.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    /**
     * @return the billing response code
     */
    public int getResponse() {
        return mResponse;
    }

    /**
     * @return what happened, in words
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * @return true when the operation succeeded
     */
    public boolean isSuccess() {
        // Only code 0 counts as success; every billing error code and every negative IABHELPER_*
        // code is a failure, for example a user cancel, -1005.
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * @return true when the operation failed
     */
    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // For example "IabResult: User canceled. (response -1005)".
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}
