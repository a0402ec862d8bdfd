package com.miletra.rnfelevate.ws.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.db.FailedTransactionRepo;
import com.miletra.rnfelevate.db.QuestionsRepo;
import com.miletra.rnfelevate.interfaces.IActivityCommunicate;
import com.miletra.rnfelevate.interfaces.IActivityCommunicateApi;
import com.miletra.rnfelevate.interfaces.ISetData;
import com.miletra.rnfelevate.model.BroadcastDataBean;
import com.miletra.rnfelevate.model.Question;
import com.miletra.rnfelevate.model.SendChallengeRequest;
import com.miletra.rnfelevate.model.SendSessionTime;
import com.miletra.rnfelevate.model.UserInfo;
import com.miletra.rnfelevate.mvp_pattern.OTP.Interactor.OTPInteractor;
import com.miletra.rnfelevate.ws.RestAPIClient;
import com.miletra.rnfelevate.ws.ServiceGenerator;
import com.miletra.rnfelevate.ws.model.BaseResponse;
import com.miletra.rnfelevate.ws.model.BroadcastListResponse;
import com.miletra.rnfelevate.ws.model.CompetitionDataRespose;
import com.miletra.rnfelevate.ws.model.CompetitionDetailsRespose;
import com.miletra.rnfelevate.ws.model.ConfirmEmailResponse;
import com.miletra.rnfelevate.ws.model.ContentDataBean;
import com.miletra.rnfelevate.ws.model.ContentListResponse;
import com.miletra.rnfelevate.ws.model.ContentMessageRequestBean;
import com.miletra.rnfelevate.ws.model.DeviceInfoRequest;
import com.miletra.rnfelevate.ws.model.ErrorResponseModel;
import com.miletra.rnfelevate.ws.model.FailedTransaction;
import com.miletra.rnfelevate.ws.model.GetSubscribedQuestionsRequest;
import com.miletra.rnfelevate.ws.model.HelpRequest;
import com.miletra.rnfelevate.ws.model.HelpResponse;
import com.miletra.rnfelevate.ws.model.InviteFriendsRequest;
import com.miletra.rnfelevate.ws.model.InviteFriendsResponse;
import com.miletra.rnfelevate.ws.model.LeaderboardResponseData;
import com.miletra.rnfelevate.ws.model.LoginOTPRequest;
import com.miletra.rnfelevate.ws.model.LoginResendCodeRequest;
import com.miletra.rnfelevate.ws.model.PendingChallengeResponse;
import com.miletra.rnfelevate.ws.model.QuestionResponseRequest;
import com.miletra.rnfelevate.ws.model.QuestionsResponse;
import com.miletra.rnfelevate.ws.model.StatsResponse;
import com.miletra.rnfelevate.ws.model.SubscriptionRequest;
import com.miletra.rnfelevate.ws.model.SurveyAnswerRequest;
import com.miletra.rnfelevate.ws.model.SurveyDetailsData;
import com.miletra.rnfelevate.ws.model.SurveyListResponse;
import com.miletra.rnfelevate.ws.model.TopicContentBroadcast;
import com.miletra.rnfelevate.ws.model.UserInfoRequest;
import com.miletra.rnfelevate.ws.model.UserInfoResponse;
import com.miletra.rnfelevate.ws.model.UserInfoUpdateRequest;
import com.miletra.rnfelevate.ws.model.UserInfoUpdateResponse;
import com.miletra.rnfelevate.ws.model.UserRegisterRequest;
import com.miletra.rnfelevate.ws.model.UserRegisterResponse;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Controller of the web service calls. Each method calls its RestAPIClient endpoint asynchronously and hands the
 * result to the caller's listener on the main thread:
 * success gives the answer and the HTTP status code; a server error gives the message of the error body
 * (ErrorResponseModel) to the ISetData listener, or else the answer type read from the error body with its status
 * code; no network (or no answer) gives the status code 0. A failed write that can be sent again is kept in the
 * transactions table and sent again by RequeueAllFailedTransactions, which passes the row's id: the row is deleted
 * once that call succeeds.
 */
public class APIController {

    private static final String TAG = APIController.class.getSimpleName();

    // Transaction types that RequeueAllFailedTransactions sends again
    private static final String TRANSACTION_QUESTION_RESPONSE = "questionResponse";
    private static final String TRANSACTION_USER_INFO = "userInfo";
    private static final String TRANSACTION_DEVICE_INFO = "deviceInfo";
    private static final String TRANSACTION_SESSION_TIME = "sendsessiontime";

    private static final String ACTION_ADD_QUESTION = "addQuestion";

    private static APIController sInstance;

    private final Context mContext;
    private final Gson mGson = new Gson();
    private RestAPIClient mRestAPIClient;
    private RestAPIClient mNonAuthorizedClient;
    private String mAccessToken;

    private APIController(Context context) {
        mContext = context;
    }

    /**
     * Gives the controller of the application
     *
     * @param context any context of the application
     * @return the controller
     */
    public static synchronized APIController getAPIInstance(Context context) {
        // Falls back to the given context when it has no application context. The instance is
        // rebuilt only for a different application context, and the cached clients are dropped
        // with it.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new APIController(appContext);
        }
        return sInstance;
    }

    /**
     * Service that carries the stored access token in its Authorization header
     */
    private synchronized RestAPIClient getService() {
        // The token is read again on every call, so a token saved by confirmOTPRequest is used
        // from the next call on. The client is rebuilt only when the token changes, and
        // TextUtils.equals treats two nulls as equal.
        String accessToken = new ActivityUtilities(mContext).getAccessTokenFromSharedPrefs();
        if (mRestAPIClient == null || !TextUtils.equals(accessToken, mAccessToken)) {
            mRestAPIClient = ServiceGenerator.createService(RestAPIClient.class, accessToken);
            mAccessToken = accessToken;
        }
        return mRestAPIClient;
    }

    /**
     * Service without the Authorization header, for registration and sign in
     */
    private synchronized RestAPIClient getNonAuthorizedService() {
        if (mNonAuthorizedClient == null) {
            // Built once with an empty token and reused for every unauthorised call.
            mNonAuthorizedClient = ServiceGenerator.createServiceNonAuthorization(RestAPIClient.class, "");
        }
        return mNonAuthorizedClient;
    }

    /**
     * Callback that runs the answer on the main thread, split into success, server error and failure
     */
    private abstract class ApiCallback<T> implements Callback<T> {

        @Override
        public void onResponse(Call<T> call, final Response<T> response) {
            // Listeners always run on the main thread, even when enqueue reports a missing network
            // synchronously, so a listener never runs inside the method that started the call.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (response.isSuccessful()) {
                        onSuccess(response);
                    } else {
                        // An error body can be read only once, so it is read here and the same
                        // string serves both the message and the typed answer.
                        String errorBody = readErrorBody(response);
                        onError(response.code(), errorBody, readErrorMessage(errorBody));
                    }
                }
            });
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            Log.e(TAG, "Call failed: " + t.getMessage());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onNoAnswer();
                }
            });
        }

        abstract void onSuccess(Response<T> response);

        abstract void onError(int statusCode, String errorBody, String errorMessage);

        abstract void onNoAnswer();
    }

    /**
     * Sends the call; without network the callback's failure runs at once
     */
    private <T> void enqueue(Call<T> call, ApiCallback<T> callback) {
        // When the connection check fails, the call is never sent and the callback takes the same
        // path as a network failure, status code 0.
        if (Utils.getConnectionState(mContext)) {
            call.enqueue(callback);
        } else {
            callback.onFailure(call, new IOException("No network connection"));
        }
    }

    private String readErrorBody(Response<?> response) {
        String errorBody = null;
        try {
            if (response.errorBody() != null) {
                errorBody = response.errorBody().string();
            }
        } catch (Exception e) {
            Log.e(TAG, "readErrorBody: " + e.getMessage());
        }
        return errorBody;
    }

    private String readErrorMessage(String errorBody) {
        ErrorResponseModel errorResponse = null;
        try {
            // A null body gives null from Gson, and the ErrorResponseModel(null) fallback below
            // then supplies the message, so getErrorMessage always has a model.
            errorResponse = mGson.fromJson(errorBody, ErrorResponseModel.class);
        } catch (Exception e) {
            Log.e(TAG, "readErrorMessage: " + e.getMessage());
        }
        if (errorResponse == null) {
            errorResponse = new ErrorResponseModel(null);
        }
        return errorResponse.getErrorMessage();
    }

    /**
     * The answer type read from an error body, or an empty one
     */
    private <T> T readErrorResponse(String errorBody, Class<T> type) {
        T response = null;
        try {
            response = mGson.fromJson(errorBody, type);
        } catch (Exception e) {
            Log.e(TAG, "readErrorResponse: " + e.getMessage());
        }
        if (response == null) {
            try {
                // Needs a no-argument constructor. Without one the result stays null, and the
                // listener gets null with the error code.
                response = type.newInstance();
            } catch (Exception e) {
                Log.e(TAG, "readErrorResponse: " + e.getMessage());
            }
        }
        return response;
    }

    /**
     * The "message" of a JSON answer
     */
    private String readMessage(ResponseBody body) {
        String message = null;
        try {
            if (body != null) {
                // string() consumes the body. A body that is not JSON, or has no "message", gives
                // null.
                message = new JSONObject(body.string()).optString("message", null);
            }
        } catch (Exception e) {
            Log.e(TAG, "readMessage: " + e.getMessage());
        }
        return message;
    }

    private String getNoAnswerMessage() {
        return mContext.getString(R.string.error_oops);
    }

    /**
     * Keeps a failed write to be sent again; a call that is itself sent again (transactionId > 0) keeps its row
     */
    private void saveFailedTransaction(int transactionId, String transactionType, Object data) {
        // transactionId > 0 means this call is itself a resend of that row. Skipping the save
        // avoids a duplicate row, and the existing row stays for the next resend. 0 or less marks
        // a first attempt.
        if (transactionId > 0) {
            return;
        }
        FailedTransaction failedTransaction = new FailedTransaction();
        failedTransaction.setTransactionType(transactionType);
        // The request object is stored as Gson JSON, so a resend can rebuild it.
        failedTransaction.setTransactionData(mGson.toJson(data));
        new FailedTransactionRepo(mContext).createFailedTransaction(failedTransaction);
    }

    private void deleteFailedTransaction(int transactionId) {
        if (transactionId > 0) {
            new FailedTransactionRepo(mContext).deleteFailedTransaction(transactionId);
        }
    }

    /**
     * Callback whose answer goes to an IActivityCommunicate listener: the answer, or on a server error the answer
     * type read from the error body, with the status code; null and 0 without an answer
     */
    private class ResponseCallback<T extends BaseResponse> extends ApiCallback<T> {

        private final Class<T> mType;
        private final IActivityCommunicate mListener;

        ResponseCallback(Class<T> type, IActivityCommunicate listener) {
            mType = type;
            mListener = listener;
        }

        @Override
        void onSuccess(Response<T> response) {
            // The body may be null, for example for a 204, and is passed on as is.
            mListener.callApiResult(response.body(), response.code());
        }

        @Override
        void onError(int statusCode, String errorBody, String errorMessage) {
            mListener.callApiResult(readErrorResponse(errorBody, mType), statusCode);
        }

        @Override
        void onNoAnswer() {
            mListener.callApiResult(null, 0);
        }
    }

    /**
     * Callback whose server error gives the status code and the error's message, and no answer 0 and the "oops"
     * message, to an ISetData listener
     */
    private abstract class SetDataCallback<T> extends ApiCallback<T> {

        private final ISetData mErrorListener;

        SetDataCallback(ISetData errorListener) {
            mErrorListener = errorListener;
        }

        @Override
        void onError(int statusCode, String errorBody, String errorMessage) {
            mErrorListener.setData(statusCode, errorMessage);
        }

        @Override
        void onNoAnswer() {
            mErrorListener.setData(0, getNoAnswerMessage());
        }
    }

    /**
     * Call whose answer goes to an IActivityCommunicate listener as ResponseCallback gives it
     */
    private <T extends BaseResponse> void enqueueResponse(Call<T> call, Class<T> type, IActivityCommunicate listener) {
        enqueue(call, new ResponseCallback<T>(type, listener));
    }

    /**
     * Call whose answer goes to an IActivityCommunicate listener with the status code; a server error's message and
     * "no answer" go to the errorListener
     */
    private <T extends BaseResponse> void enqueueResult(Call<T> call, final IActivityCommunicate listener,
                                                        ISetData errorListener) {
        enqueue(call, new SetDataCallback<T>(errorListener) {
            @Override
            void onSuccess(Response<T> response) {
                listener.callApiResult(response.body(), response.code());
            }
        });
    }

    /**
     * Call whose list answer goes to an IActivityCommunicateApi listener with the status code (an empty list on
     * error); the error message and "no answer" (0) go to the ISetData listener when there is one
     */
    private <T> void enqueueList(Call<ArrayList<T>> call, final IActivityCommunicateApi listener,
                                 final ISetData errorListener) {
        enqueue(call, new ApiCallback<ArrayList<T>>() {
            @Override
            void onSuccess(Response<ArrayList<T>> response) {
                ArrayList<T> list = response.body();
                // A null body becomes an empty list, so a success never hands the listener null.
                listener.callApiResult(list != null ? list : new ArrayList<T>(), response.code());
            }

            @Override
            void onError(int statusCode, String errorBody, String errorMessage) {
                // With an errorListener, the list listener is not told about the error at all.
                if (errorListener != null) {
                    errorListener.setData(statusCode, errorMessage);
                } else {
                    listener.callApiResult(new ArrayList<T>(), statusCode);
                }
            }

            @Override
            void onNoAnswer() {
                if (errorListener != null) {
                    errorListener.setData(0, getNoAnswerMessage());
                } else {
                    listener.callApiResult(new ArrayList<T>(), 0);
                }
            }
        });
    }

    /**
     * Call whose answer only matters by its status code and message, given to an ISetData listener
     */
    private void enqueueMessage(Call<ResponseBody> call, final ISetData listener) {
        enqueue(call, new SetDataCallback<ResponseBody>(listener) {
            @Override
            void onSuccess(Response<ResponseBody> response) {
                listener.setData(response.code(), readMessage(response.body()));
            }
        });
    }

    /**
     * Write that is kept in the transactions table when it fails (no answer, or a server fault), and whose row is
     * deleted when a call sent again succeeds; the answer then goes to the callback, when there is one
     */
    private <T> void enqueueTransaction(Call<T> call, final String transactionType, final Object data,
                                        final int transactionId, final ApiCallback<T> callback) {
        enqueue(call, new ApiCallback<T>() {
            @Override
            void onSuccess(Response<T> response) {
                // The row is deleted on any 2xx answer, whatever its body.
                deleteFailedTransaction(transactionId);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            void onError(int statusCode, String errorBody, String errorMessage) {
                Log.e(TAG, transactionType + ": " + statusCode + " " + errorMessage);
                // Only 5xx answers and missing answers are kept; a 4xx is only logged and passed
                // on. A resent call that gets a 4xx neither deletes nor saves, so its row stays.
                if (statusCode >= 500) {
                    saveFailedTransaction(transactionId, transactionType, data);
                }
                if (callback != null) {
                    callback.onError(statusCode, errorBody, errorMessage);
                }
            }

            @Override
            void onNoAnswer() {
                saveFailedTransaction(transactionId, transactionType, data);
                if (callback != null) {
                    callback.onNoAnswer();
                }
            }
        });
    }

    /**
     * Callback that gives a RequeueActivityCommunication listener the status code (0 without an answer); none
     * without a listener
     */
    private ApiCallback<ResponseBody> requeueCallback(final RequeueActivityCommunication listener) {
        // A null callback is accepted by enqueueTransaction: the row is still kept or deleted.
        if (listener == null) {
            return null;
        }
        return new ApiCallback<ResponseBody>() {
            @Override
            void onSuccess(Response<ResponseBody> response) {
                listener.callApiResult(null, response.code());
            }

            @Override
            void onError(int statusCode, String errorBody, String errorMessage) {
                listener.callApiResult(null, statusCode);
            }

            @Override
            void onNoAnswer() {
                listener.callApiResult(null, 0);
            }
        };
    }

    /**
     * Callback whose server error gives the status code and the error's message, and no answer 0 and no message, to
     * an OTP listener
     */
    private abstract class OTPCallback extends ApiCallback<ResponseBody> {

        private final OTPInteractor.setResponseData mListener;

        OTPCallback(OTPInteractor.setResponseData listener) {
            mListener = listener;
        }

        @Override
        void onError(int statusCode, String errorBody, String errorMessage) {
            mListener.setResponseData(statusCode, errorMessage);
        }

        @Override
        void onNoAnswer() {
            // This null message is the same one a success gives in confirmOTPRequest; only the
            // code 0 tells the two apart.
            mListener.setResponseData(0, null);
        }
    }

    /**
     * Registers (or signs in) the user: the UserInfoResponse and the status code go to the listener
     */
    public void registerUser(IActivityCommunicate listener, UserRegisterRequest request) {
        enqueueResponse(getNonAuthorizedService().registerUser(request), UserInfoResponse.class, listener);
    }

    /**
     * Sends the one-time code; on success the access token of the answer is kept and an empty message is given, so
     * that the listener lets the user in; an error gives the server's message
     */
    public void confirmOTPRequest(LoginOTPRequest request, final OTPInteractor.setResponseData listener) {
        enqueue(getNonAuthorizedService().sendOTP(request), new OTPCallback(listener) {
            @Override
            void onSuccess(Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // string() consumes the body. The token is saved only when present and
                        // valid; a missing or unreadable token is only logged.
                        String accessToken = new JSONObject(response.body().string()).optString("accessToken", null);
                        if (CommonMethods.isValidString(accessToken)) {
                            new ActivityUtilities(mContext).saveAccessTokenInPrefs(accessToken);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "confirmOTPRequest: " + e.getMessage());
                }
                // The listener gets the status code and a null message even when no token was
                // saved.
                listener.setResponseData(response.code(), null);
            }
        });
    }

    /**
     * Asks for a new one-time code; success gives the server's message, which the listener shows
     */
    public void resendOTPRequest(final OTPInteractor.setResponseData listener, LoginResendCodeRequest request) {
        enqueue(getNonAuthorizedService().reSendOTP(request), new OTPCallback(listener) {
            @Override
            void onSuccess(Response<ResponseBody> response) {
                String message = readMessage(response.body());
                listener.setResponseData(response.code(),
                        CommonMethods.isValidString(message) ? message : mContext.getString(R.string.enter_otp));
            }
        });
    }

    /**
     * Asks for the confirmation mail again: the ConfirmEmailResponse goes to the listener
     */
    public void confirmEmail(UserInfo userInfo, IActivityCommunicate listener) {
        enqueueResponse(getService().confirmEmail(userInfo), ConfirmEmailResponse.class, listener);
    }

    /**
     * The user's information: the UserInfoResponse goes to the listener
     */
    public void getUserInfo(UserInfoRequest request, IActivityCommunicate listener) {
        enqueueResponse(getService().getUserInfo(String.valueOf(request.getUserId())), UserInfoResponse.class,
                listener);
    }

    /**
     * Updates the user's information (profile image or name); the UserInfoUpdateResponse goes to the listener. Kept as a
     * "userInfo" transaction when it fails
     */
    public void updateUserInfo(UserInfoUpdateRequest request, int userId, final IActivityCommunicate listener,
                               int transactionId) {
        // Without a listener the write is still sent and kept or deleted; only the reporting is
        // skipped.
        ResponseCallback<UserInfoUpdateResponse> callback = null;
        if (listener != null) {
            callback = new ResponseCallback<UserInfoUpdateResponse>(UserInfoUpdateResponse.class, listener) {
                @Override
                void onError(int statusCode, String errorBody, String errorMessage) {
                    UserInfoUpdateResponse response = readErrorResponse(errorBody, UserInfoUpdateResponse.class);
                    // The typed error answer takes the error body's message only when it has none
                    // of its own.
                    if (response != null && !CommonMethods.isValidString(response.getMessage())) {
                        response.setMessage(errorMessage);
                    }
                    listener.callApiResult(response, statusCode);
                }
            };
        }
        enqueueTransaction(getService().updateUserInfo(String.valueOf(userId), request), TRANSACTION_USER_INFO,
                request, transactionId, callback);
    }

    /**
     * Sends the subscription status; the status code goes to the listener
     */
    public void sendSubscriptionStatus(SubscriptionRequest request, final ISetData listener) {
        enqueue(getService().sendSubscriptionStatus(request), new SetDataCallback<UserRegisterResponse>(listener) {
            @Override
            void onSuccess(Response<UserRegisterResponse> response) {
                listener.setData(response.code(), null);
            }
        });
    }

    /**
     * Sends the invitations; the server's message goes to the listener
     */
    public void inviteUsersRequest(InviteFriendsRequest request, final ISetData listener) {
        enqueue(getService().inviteUsersRequest(request), new SetDataCallback<InviteFriendsResponse>(listener) {
            @Override
            void onSuccess(Response<InviteFriendsResponse> response) {
                listener.setData(response.code(), response.body() != null ? response.body().getMessage() : null);
            }
        });
    }

    /**
     * Sends the user's question; the server's message goes to the listener
     */
    public void sendHelpRequest(HelpRequest request, final ISetData listener) {
        enqueue(getService().helpRequest(request), new SetDataCallback<HelpResponse>(listener) {
            @Override
            void onSuccess(Response<HelpResponse> response) {
                listener.setData(response.code(), response.body() != null ? response.body().getMessage() : null);
            }
        });
    }

    /**
     * Signs the user out on the server; the status code and message go to the listener
     */
    public void logOutUser(DeviceInfoRequest request, ISetData listener) {
        enqueueMessage(getService().logOut(request), listener);
    }

    /**
     * Sends the device information; kept as a "deviceInfo" transaction when it fails
     */
    public void sendDeviceInfo(DeviceInfoRequest request, RequeueActivityCommunication listener, int transactionId) {
        enqueueTransaction(getService().sendDeviceInfo(request), TRANSACTION_DEVICE_INFO, request, transactionId,
                requeueCallback(listener));
    }

    /**
     * Sends the time spent in the app; kept as a "sendsessiontime" transaction when it fails
     */
    public void sendSesssionTimeRequest(String timeInSec, RequeueActivityCommunication listener, int transactionId) {
        SendSessionTime sessionTime = new SendSessionTime();
        sessionTime.setTimeInSec(timeInSec);
        // The stored row holds a SendSessionTime built from the string, not the bare string
        // itself.
        enqueueTransaction(getService().sendsessionTime(timeInSec), TRANSACTION_SESSION_TIME, sessionTime,
                transactionId, requeueCallback(listener));
    }

    /**
     * Sends the user's answers; kept as a "questionResponse" transaction when it fails
     */
    public void updateQuestionResponse(ArrayList<QuestionResponseRequest> request,
                                       RequeueActivityCommunication listener, int transactionId) {
        enqueueTransaction(getService().updateQuestionResponse(request), TRANSACTION_QUESTION_RESPONSE, request,
                transactionId, requeueCallback(listener));
    }

    /**
     * The questions changed since the last sync: the QuestionsResponse goes to the listener
     */
    public void getSyncQuestionsRequest(String lastSync, IActivityCommunicate listener) {
        enqueueResponse(getService().getSyncQuestions(lastSync), QuestionsResponse.class, listener);
    }

    /**
     * The questions of the given ids: the list of Question goes to the listener
     */
    public void getSubScribedQuestionsRequest(GetSubscribedQuestionsRequest request, IActivityCommunicateApi listener) {
        enqueueList(getService().getSubScribedQuestions(request), listener, null);
    }

    /**
     * One question: with the action "addQuestion" it is stored (and marked bookmarked when asked) before the
     * Question goes to the listener
     */
    public void getQuestionInfoBasedOnQuestionId(int questionId, final Context context, final String action,
                                                 IActivityCommunicate listener, final boolean isBookmarked) {
        enqueue(getService().getQuestionBasedOnQuestionId(questionId), new ResponseCallback<Question>(Question.class,
                listener) {
            @Override
            void onSuccess(Response<Question> response) {
                Question question = response.body();
                // The question is stored only for the "addQuestion" action. A storage failure is
                // logged, and the question still goes to the listener.
                if (question != null && ACTION_ADD_QUESTION.equals(action)) {
                    try {
                        QuestionsRepo questionsRepo = new QuestionsRepo(context.getApplicationContext());
                        questionsRepo.addQuestion(question);
                        if (isBookmarked) {
                            questionsRepo.updateQuestionBookmark(question.getId(), 1);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "getQuestionInfoBasedOnQuestionId: " + e.getMessage());
                    }
                }
                // Hands the body and status code to the listener, as ResponseCallback does.
                super.onSuccess(response);
            }
        });
    }

    /**
     * The ids of the user's bookmarked questions: the list of Long goes to the listener
     */
    public void getBookmarkedQuestionsRequest(IActivityCommunicateApi listener, ISetData errorListener) {
        enqueueList(getService().getBookmarkedQuestions(), listener, errorListener);
    }

    /**
     * Bookmarks the question; the status code goes to the listener
     */
    public void addBookmarkRequest(String questionId, ISetData listener) {
        enqueueMessage(getService().addBookmark(questionId), listener);
    }

    /**
     * Removes the question's bookmark; the status code goes to the listener
     */
    public void deleteBookmarkRequest(String questionId, ISetData listener) {
        enqueueMessage(getService().deleteBookmark(questionId), listener);
    }

    /**
     * The user's stats: the StatsResponse goes to the listener
     */
    public void getStatsDatabyUserId(IActivityCommunicate listener, int userId) {
        enqueueResponse(getService().getStatsDataByUserId(userId), StatsResponse.class, listener);
    }

    /**
     * The leaderboard of the time frame: the list of LeaderboardResponseData goes to the listener
     */
    public void getLeaderboardDatabyUserId(IActivityCommunicateApi listener, int userId, String timeFrame) {
        enqueueList(getService().getLeaderboardDataByUserId(userId, timeFrame),
                listener, null);
    }

    /**
     * The user's competitions: the list of CompetitionDataRespose goes to the listener
     */
    public void getCompetitions(int userId, IActivityCommunicateApi listener, ISetData errorListener) {
        enqueueList(getService().getCompetitions(userId), listener, errorListener);
    }

    /**
     * The standings of a competition: the list of CompetitionDetailsRespose goes to the listener
     */
    public void getCompetitionsDetails(String competitionId, IActivityCommunicateApi listener,
                                       ISetData errorListener) {
        enqueueList(getService().getCompetitionDetails(competitionId), listener,
                errorListener);
    }

    /**
     * The user's pending challenges: the list of PendingChallengeResponse goes to the listener
     */
    public void getPendingChallengeRequest(IActivityCommunicateApi listener) {
        enqueueList(getService().getPendingChallenges(), listener, null);
    }

    /**
     * Sends a challenge or message: the answer goes to the listener, a server error's message to the
     * errorListener; without an answer the listener gets null and 0
     */
    public void sendChallengeRequest(SendChallengeRequest request, ChallengeActivityCommunication listener,
                                     ISetData errorListener) {
        enqueueBroadcast(getService().sendChallenges(request), listener, errorListener);
    }

    /**
     * Sends a message or content: as sendChallengeRequest
     */
    public void sendContentMessageRequest(ContentMessageRequestBean request, Long userId,
                                          ChallengeActivityCommunication listener, ISetData errorListener) {
        enqueueBroadcast(getService().sendContentMessage(userId, request), listener, errorListener);
    }

    /**
     * Call whose answer and status code go to a ChallengeActivityCommunication listener (null and 0 without an
     * answer); a server error's message goes to the errorListener, or without one null and the status code to the
     * listener
     */
    private void enqueueBroadcast(Call<ResponseBody> call, final ChallengeActivityCommunication listener,
                                  final ISetData errorListener) {
        enqueue(call, new ApiCallback<ResponseBody>() {
            @Override
            void onSuccess(Response<ResponseBody> response) {
                // The whole Response is handed on with its body unread; the listener reads the
                // body.
                listener.callApiResult(response, response.code());
            }

            @Override
            void onError(int statusCode, String errorBody, String errorMessage) {
                if (errorListener != null) {
                    errorListener.setData(statusCode, errorMessage);
                } else {
                    Log.e(TAG, "enqueueBroadcast: " + statusCode + " " + errorMessage);
                    listener.callApiResult(null, statusCode);
                }
            }

            @Override
            void onNoAnswer() {
                listener.callApiResult(null, 0);
            }
        });
    }

    /**
     * The topics of content broadcasts: the list of TopicContentBroadcast goes to the listener
     */
    public void getTopicList(IActivityCommunicateApi listener, ISetData errorListener) {
        enqueueList(getService().getTopicsList(), listener, errorListener);
    }

    /**
     * The content the user has sent: a ContentListResponse goes to the listener, an error's message to the
     * errorListener
     */
    public void getContentList(String userId, final IActivityCommunicate listener, ISetData errorListener) {
        // Long.valueOf throws NumberFormatException for a non-numeric userId, on the caller's
        // thread, before any call is made.
        enqueue(getService().getContentList(Long.valueOf(userId)),
                new SetDataCallback<ArrayList<ContentDataBean>>(errorListener) {
                    @Override
                    void onSuccess(Response<ArrayList<ContentDataBean>> response) {
                        ContentListResponse contentListResponse = new ContentListResponse();
                        contentListResponse.setmListResponse(response.body() != null ? response.body()
                                : new ArrayList<ContentDataBean>());
                        listener.callApiResult(contentListResponse, response.code());
                    }
                });
    }

    /**
     * A page of the user's notifications: a BroadcastListResponse goes to the listener, an error's message to the
     * errorListener
     */
    public void getNotificationList(String userId, int pageNo, final IActivityCommunicate listener,
                                    ISetData errorListener) {
        enqueue(getService().getNotificationList(Long.valueOf(userId), pageNo),
                new SetDataCallback<ArrayList<BroadcastDataBean>>(errorListener) {
                    @Override
                    void onSuccess(Response<ArrayList<BroadcastDataBean>> response) {
                        BroadcastListResponse broadcastListResponse = new BroadcastListResponse();
                        broadcastListResponse.setmListResponse(response.body() != null ? response.body()
                                : new ArrayList<BroadcastDataBean>());
                        listener.callApiResult(broadcastListResponse, response.code());
                    }
                });
    }

    /**
     * One notification: the BroadcastDataBean goes to the listener, an error's message to the errorListener
     */
    public void getNotificationDetails(String broadcastId, String userId, IActivityCommunicate listener,
                                       ISetData errorListener) {
        enqueueResult(getService().getNotificationDetails(broadcastId, userId), listener, errorListener);
    }

    /**
     * Marks the notification read: the answer and status code go to the listener (null and 0 without an answer)
     */
    public void updateNotificationStatus(String broadcastId, String userId,
                                         ChallengeActivityCommunication listener) {
        enqueueBroadcast(getService().updateNotificationStatus(broadcastId, userId), listener, null);
    }

    /**
     * The user's pending surveys: a SurveyListResponse goes to the listener
     */
    public void getPendingSurveyRequest(final IActivityCommunicate listener) {
        enqueue(getService().getPendingSurveys(), new ApiCallback<ArrayList<SurveyDetailsData>>() {
            @Override
            void onSuccess(Response<ArrayList<SurveyDetailsData>> response) {
                SurveyListResponse surveyListResponse = new SurveyListResponse();
                surveyListResponse.setmListResponse(response.body() != null ? response.body()
                        : new ArrayList<SurveyDetailsData>());
                listener.callApiResult(surveyListResponse, response.code());
            }

            @Override
            void onError(int statusCode, String errorBody, String errorMessage) {
                // An error gives an empty SurveyListResponse while no answer gives null, so the
                // listener must check for null.
                listener.callApiResult(new SurveyListResponse(), statusCode);
            }

            @Override
            void onNoAnswer() {
                listener.callApiResult(null, 0);
            }
        });
    }

    /**
     * One survey: the SurveyDetailsData goes to the listener, an error's message to the errorListener
     */
    public void getSurveyDetails(String surveyId, IActivityCommunicate listener, ISetData errorListener) {
        enqueueResult(getService().getSurveyDetails(surveyId), listener, errorListener);
    }

    /**
     * Sends a survey's answers; the status code and message go to the listener
     */
    public void sendSurveyAnswerRequest(SurveyAnswerRequest request, ISetData listener) {
        enqueueMessage(getService().sendSurveyAnswer(request), listener);
    }
}
