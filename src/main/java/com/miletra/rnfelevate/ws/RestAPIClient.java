/*
 * Declares the REST endpoints as a Retrofit interface, which ServiceGenerator turns into a working
 * client through retrofit.create. Each path is relative to the base URL and starts with one of two
 * prefixes: RnFV1 for registration, subscription and invites, and MOBILE_V1 for everything else. A
 * method only returns a Call, and nothing is sent until that Call is executed or enqueued. Typed
 * results are decoded by the Gson converter that ServiceGenerator installs, while ResponseBody
 * results return the raw body, which the caller must read and close.
 */
package com.miletra.rnfelevate.ws;

import com.miletra.rnfelevate.model.BroadcastDataBean;
import com.miletra.rnfelevate.model.Question;
import com.miletra.rnfelevate.model.SendChallengeRequest;
import com.miletra.rnfelevate.model.UserInfo;
import com.miletra.rnfelevate.ws.model.CompetitionDataRespose;
import com.miletra.rnfelevate.ws.model.CompetitionDetailsRespose;
import com.miletra.rnfelevate.ws.model.ConfirmEmailResponse;
import com.miletra.rnfelevate.ws.model.ContentDataBean;
import com.miletra.rnfelevate.ws.model.ContentMessageRequestBean;
import com.miletra.rnfelevate.ws.model.DeviceInfoRequest;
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
import com.miletra.rnfelevate.ws.model.TopicContentBroadcast;
import com.miletra.rnfelevate.ws.model.UserInfoResponse;
import com.miletra.rnfelevate.ws.model.UserInfoUpdateRequest;
import com.miletra.rnfelevate.ws.model.UserInfoUpdateResponse;
import com.miletra.rnfelevate.ws.model.UserRegisterRequest;
import com.miletra.rnfelevate.ws.model.UserRegisterResponse;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Interface used for web service. This is basically method defination. This is associated with
 * other classes like Retrofit classes and other service call classes
 *
 */
public interface RestAPIClient {
    /**
     * Registration answers with a UserInfoResponse, the same type that getUserInfo returns.
     */
    @POST(ServiceGenerator.RnFV1 + "auth/register")
    Call<UserInfoResponse> registerUser(@Body UserRegisterRequest userRegisterRequest);

    @POST(ServiceGenerator.RnFV1 + "subscription")
    Call<UserRegisterResponse> sendSubscriptionStatus(@Body SubscriptionRequest userRegisterRequest);

    @POST(ServiceGenerator.RnFV1 + "invite")
    Call<InviteFriendsResponse> inviteUsersRequest(@Body InviteFriendsRequest inviteFriendsRequest);

    /**
     * userId is a boxed Long, and Retrofit leaves out a query parameter whose value is null, so a
     * null id sends only the page number.
     */
    @GET(ServiceGenerator.MOBILE_V1 + "broadcast")
    Call<ArrayList<BroadcastDataBean>> getNotificationList(@Query("userId") Long userId, @Query("page") int pageNo);

    @GET(ServiceGenerator.MOBILE_V1 + "contentBroadcast")
    Call<ArrayList<ContentDataBean>> getContentList(@Query("userId") Long userId);

    /**
     * This shares its path with getContentList, and only the HTTP method tells the two apart; the
     * user id goes in the query and the message goes in the JSON body.
     */
    @POST(ServiceGenerator.MOBILE_V1 + "contentBroadcast")
    Call<ResponseBody> sendContentMessage(@Query("userId") Long userId, @Body ContentMessageRequestBean sendChallengesData);
    /**
     * Here both ids are Strings; Retrofit URL-encodes the id before putting it into the path.
     */
    @GET(ServiceGenerator.MOBILE_V1 + "broadcast/{id}")
    Call<BroadcastDataBean> getNotificationDetails(@Path("id") String id, @Query("userId") String userId);

    /**
     * This uses the same path as getNotificationDetails but has no body parameter, so the PUT is
     * identified only by the notification id and the userId query.
     */
    @PUT(ServiceGenerator.MOBILE_V1 + "broadcast/{id}")
    Call<ResponseBody> updateNotificationStatus(@Path("id") String id, @Query("userId") String userId);

    /**
     * Even though the request names a single competition id, the result is decoded as a list.
     */
    @GET(ServiceGenerator.MOBILE_V1 + "competition/{id}")
    Call<ArrayList<CompetitionDetailsRespose>> getCompetitionDetails(@Path("id") String id);

    /**
     * In this call userId is a primitive int, so it is always sent, unlike the nullable Long used
     * by the broadcast calls.
     */
    @GET(ServiceGenerator.MOBILE_V1 + "competition")
    Call<ArrayList<CompetitionDataRespose>> getCompetitions(@Query("userId") int userId);

    @GET(ServiceGenerator.MOBILE_V1 + "contentBroadcast/topic")
    Call<ArrayList<TopicContentBroadcast>> getTopicsList();

    @GET(ServiceGenerator.MOBILE_V1 + "question/{id}")
    Call<Question> getQuestionBasedOnQuestionId(@Path("id") int id);
    //To send OTP
    @POST(ServiceGenerator.MOBILE_V1 + "auth/login")
    Call<ResponseBody> sendOTP(@Body LoginOTPRequest loginOTPRequest);

    /**
     * Resending the code posts to a separate path with its own request type, not a repeat of
     * sendOTP.
     */
    @POST(ServiceGenerator.MOBILE_V1 + "auth/resendCode")
    Call<ResponseBody> reSendOTP(@Body LoginResendCodeRequest loginResendCodeRequest);

    @GET(ServiceGenerator.MOBILE_V1 + "stats/{id}")
    Call<StatsResponse> getStatsDataByUserId(@Path("id") int userId);

    /**
     * timeFrame is passed through as free text; the interface does not limit which values are
     * allowed.
     */
    @GET(ServiceGenerator.MOBILE_V1 + "leaderboard/{id}")
    Call<ArrayList<LeaderboardResponseData>> getLeaderboardDataByUserId(@Path("id") int userId,
                                                                        @Query("timeFrame") String timeFrame);

    @POST(ServiceGenerator.MOBILE_V1 + "user/help")
    Call<HelpResponse> helpRequest(@Body HelpRequest helpRequest);

    /**
     * This is a POST even though it fetches data, because the filter travels as a JSON body rather
     * than as query parameters.
     */
    @POST(ServiceGenerator.MOBILE_V1 + "question/questions")
    Call<ArrayList<Question>> getSubScribedQuestions(@Body GetSubscribedQuestionsRequest getSubscribedQuestionsRequest);

    @POST(ServiceGenerator.MOBILE_V1 + "deviceInfo")
    Call<ResponseBody> sendDeviceInfo(@Body DeviceInfoRequest sendDeviceInfo);

    /**
     * The whole list is sent as one JSON array in a single request.
     */
    @POST(ServiceGenerator.MOBILE_V1 + "question/response")
    Call<ResponseBody> updateQuestionResponse(@Body ArrayList<QuestionResponseRequest> questionResponseRequest);

    /**
     * If lastSync is null, Retrofit drops the query parameter and the request goes to
     * question/sync without it.
     */
    @GET(ServiceGenerator.MOBILE_V1 + "question/sync")
    Call<QuestionsResponse> getSyncQuestions(@Query("lastSync") String lastSync);

    @PUT(ServiceGenerator.MOBILE_V1 + "user/{id}")
    Call<UserInfoUpdateResponse> updateUserInfo(@Path("id") String userId, @Body UserInfoUpdateRequest userInfoUpdateRequest);

    /**
     * Only the bookmarked question ids come back, as Longs, and not the full questions.
     */
    @GET(ServiceGenerator.MOBILE_V1 + "bookmark")
    Call<ArrayList<Long>> getBookmarkedQuestions();

    /**
     * Adding a bookmark passes the id as a query parameter, while deleteBookmark below passes it
     * in the path.
     */
    @POST(ServiceGenerator.MOBILE_V1 + "bookmark")
    Call<ResponseBody> addBookmark(@Query("questionId") String questionId);

    @DELETE(ServiceGenerator.MOBILE_V1 + "bookmark/{id}")
    Call<ResponseBody> deleteBookmark(@Path("id") String id);

    /**
     * Confirmation posts the whole UserInfo object to user/resend.
     */
    @POST(ServiceGenerator.MOBILE_V1 + "user/resend")
    Call<ConfirmEmailResponse> confirmEmail(@Body UserInfo userInfo);

    @GET(ServiceGenerator.MOBILE_V1 + "user/{id}")
    Call<UserInfoResponse> getUserInfo(@Path("id") String userId);

    @GET(ServiceGenerator.MOBILE_V1 + "survey/{id}")
    Call<SurveyDetailsData> getSurveyDetails(@Path("id") String surveyId);

    /**
     * There is no user parameter, so the only per-user data the request carries is whatever
     * headers the client built by ServiceGenerator adds.
     */
    @GET(ServiceGenerator.MOBILE_V1 + "survey/pending")
    Call<ArrayList<SurveyDetailsData>> getPendingSurveys();

    @POST(ServiceGenerator.MOBILE_V1 + "survey/response")
    Call<ResponseBody> sendSurveyAnswer(@Body SurveyAnswerRequest surveyAnswer);

    /**
     * Logout sends the same DeviceInfoRequest type that sendDeviceInfo uses.
     */
    @POST(ServiceGenerator.MOBILE_V1 + "user/logout")
    Call<ResponseBody> logOut(@Body DeviceInfoRequest deviceInfoRequest);

    /**
     * The number of seconds is sent as a String query value.
     */
    @POST(ServiceGenerator.MOBILE_V1 + "user/time")
    Call<ResponseBody> sendsessionTime(@Query("timeInSec") String timeInSec);

    /**
     * This POST shares the broadcast path with the paged GET in getNotificationList.
     */
    @POST(ServiceGenerator.MOBILE_V1 + "broadcast")
    Call<ResponseBody> sendChallenges(@Body SendChallengeRequest sendChallengeRequest);

    @GET(ServiceGenerator.MOBILE_V1 + "broadcast/pending")
    Call<ArrayList<PendingChallengeResponse>> getPendingChallenges();

}
