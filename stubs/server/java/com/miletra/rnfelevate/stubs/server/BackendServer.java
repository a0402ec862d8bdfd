// Stand-in for the app's backend server (not a defect of the app): serves every endpoint of ws/RestAPIClient on
// 127.0.0.1, in-process, for the start example and the tests. It also stands in for e-mail: it prints the codes it
// would mail.
package com.miletra.rnfelevate.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.model.BroadcastDataBean;
import com.miletra.rnfelevate.model.Question;
import com.miletra.rnfelevate.model.SendChallengeRequest;
import com.miletra.rnfelevate.model.UserInfo;
import com.miletra.rnfelevate.ws.model.ConfirmEmailResponse;
import com.miletra.rnfelevate.ws.model.ContentMessageRequestBean;
import com.miletra.rnfelevate.ws.model.DeviceInfoRequest;
import com.miletra.rnfelevate.ws.model.GetSubscribedQuestionsRequest;
import com.miletra.rnfelevate.ws.model.HelpRequest;
import com.miletra.rnfelevate.ws.model.InviteFriendsRequest;
import com.miletra.rnfelevate.ws.model.LoginOTPRequest;
import com.miletra.rnfelevate.ws.model.LoginResendCodeRequest;
import com.miletra.rnfelevate.ws.model.QuestionResponseRequest;
import com.miletra.rnfelevate.ws.model.QuestionsResponse;
import com.miletra.rnfelevate.ws.model.SubscriptionRequest;
import com.miletra.rnfelevate.ws.model.SurveyAnswerRequest;
import com.miletra.rnfelevate.ws.model.SurveyDetailsData;
import com.miletra.rnfelevate.ws.model.UserInfoResponse;
import com.miletra.rnfelevate.ws.model.UserInfoUpdateRequest;
import com.miletra.rnfelevate.ws.model.UserInfoUpdateResponse;
import com.miletra.rnfelevate.ws.model.UserRegisterRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend stand-in: an HTTP server on 127.0.0.1 that answers the app's calls with JSON of the app's own model
 * classes, computed from what the app sends and from the seed file stubs/server/seed.json.
 * Start it with {@link #start()}, which points the app at it (system property {@value #URL_PROPERTY}).
 */
public class BackendServer {

    /** The JVM system property ws.ServiceGenerator reads its base URL from */
    public static final String URL_PROPERTY = "rnfelevate.api.url";

    private static final Pattern ID_PATH = Pattern.compile("(\\w+)/(-?\\d+)");
    private static BackendServer sInstance;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private ServerState state = new ServerState();
    private HttpServer server;

    private BackendServer() {
    }

    /**
     * Starts the server (once; later calls return the running one) on 127.0.0.1 at a free port, loads the seed and
     * sets {@value #URL_PROPERTY} to {@link #baseUrl()}. A port named by that property already is taken again
     * when it is free, since the app keeps the URL it read first.
     */
    public static synchronized BackendServer start() {
        if (sInstance != null) {
            return sInstance;
        }
        BackendServer backend = new BackendServer();
        backend.server = bind(previousPort());
        backend.server.createContext("/api/", backend::handle);
        backend.server.start();
        System.setProperty(URL_PROPERTY, backend.baseUrl());
        System.out.println("[BackendServer] serving " + backend.baseUrl());
        sInstance = backend;
        return backend;
    }

    private static int previousPort() {
        Matcher m = Pattern.compile("^http://127\\.0\\.0\\.1:(\\d+)/").matcher(System.getProperty(URL_PROPERTY, ""));
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    private static HttpServer bind(int port) {
        try {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the backend stand-in", e);
        }
    }

    /** Stops the server */
    public void stop() {
        server.stop(0);
        synchronized (BackendServer.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /** The app's base URL for this server: http://127.0.0.1:port/api/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** Drops everything recorded and loads the seed again */
    public synchronized void reset() {
        state = new ServerState();
    }

    /** The last one-time code "mailed" to that address, or null */
    public synchronized String lastOtp(String email) {
        return state.codes.get(ServerState.key(email));
    }

    /** The link of the last confirmation mail to that address, while it is not confirmed, or null */
    public synchronized String confirmationLink(String email) {
        String confirmKey = state.confirmKeys.get(ServerState.key(email));
        return confirmKey == null ? null : baseUrl() + "confirm/" + confirmKey;
    }

    /** The id of the user with that e-mail address, or 0 */
    public synchronized int userId(String email) {
        UserInfoResponse u = state.userByEmail(email);
        return u == null ? 0 : u.getUserId();
    }

    /** The user's name as the server holds it, "first last" */
    public synchronized String name(String email) {
        UserInfoResponse u = state.userByEmail(email);
        return u.getFirstName() + " " + u.getLastName();
    }

    /** Gives the user another role, as the web console does (a manager made an employee can't broadcast) */
    public synchronized void setRole(String email, String role) {
        state.userByEmail(email).setRole(role);
    }

    /** A new access token for that (seed) user, as a signed-in app holds it */
    public synchronized String tokenFor(String email) {
        return state.newToken(userId(email));
    }

    /** The answers the user posted to question/response, in order */
    public synchronized List<QuestionResponseRequest> answers(String email) {
        List<QuestionResponseRequest> list = new ArrayList<>();
        for (ServerState.Answer a : state.answers) {
            if (a.userId == userId(email) && a.request != null) {
                list.add(a.request);
            }
        }
        return list;
    }

    /** The ids of the questions the user has bookmarked, in order */
    public synchronized List<Long> bookmarks(String email) {
        return new ArrayList<>(bookmarksOf(userId(email)));
    }

    /** The help questions received, as "e-mail: question" */
    public synchronized List<String> helpQuestions() {
        return new ArrayList<>(state.helpQuestions);
    }

    /** The addresses invited, as "inviter e-mail -> invitee e-mail" */
    public synchronized List<String> invitations() {
        return new ArrayList<>(state.invitations);
    }

    /** The last device info the user's app posted, or null */
    public synchronized DeviceInfoRequest deviceInfo(String email) {
        return state.deviceInfo.get(userId(email));
    }

    /** The session times (seconds) the user's app posted, in order */
    public synchronized List<Integer> sessionTimes(String email) {
        List<Integer> times = state.sessionTimes.get(userId(email));
        return times == null ? new ArrayList<Integer>() : new ArrayList<>(times);
    }

    /** Whether the user has logged out since the last reset */
    public synchronized boolean loggedOut(String email) {
        return state.logouts.contains(userId(email));
    }

    /** The subscription status the user's app reported last, or null */
    public synchronized SubscriptionRequest subscription(String email) {
        return state.subscriptions.get(userId(email));
    }

    /** The survey answers the user sent, in order */
    public synchronized List<SurveyAnswerRequest> surveyAnswers(String email) {
        List<SurveyAnswerRequest> list = new ArrayList<>();
        for (ServerState.SurveyAnswer a : state.surveyAnswers) {
            if (a.userId == userId(email)) {
                list.add(a.request);
            }
        }
        return list;
    }

    /** One request: its method, path after the prefix, query, body and caller */
    private static class Call {
        HttpExchange exchange;
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        String body;
        int tokenUser;
    }

    /** An answer: status code and JSON (or image) body */
    private static class Reply {
        int status;
        byte[] body;
        String type = "application/json; charset=utf-8";

        Reply(int status, String json) {
            this.status = status;
            this.body = json.getBytes(StandardCharsets.UTF_8);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = read(exchange);
            synchronized (this) {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                Integer user = auth == null ? null : state.tokens.get(auth.replaceFirst("^Bearer\\s+", "").trim());
                call.tokenUser = user == null ? 0 : user;
                reply = route(call);
            }
        } catch (JsonParseException | NumberFormatException e) {
            reply = error(400, "Malformed request: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, "Server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private Call read(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.exchange = exchange;
        call.method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        call.path = uri.getPath().substring("/api/".length());
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                call.query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        call.body = new String(body.toByteArray(), StandardCharsets.UTF_8);
        return call;
    }

    private Reply route(Call c) {
        String m = c.method;
        String p = c.path;
        if (m.equals("GET") && p.startsWith("images/")) {
            return storedImage(p.substring("images/".length()));
        }
        if (m.equals("GET") && p.startsWith("confirm/")) {
            return confirmLink(p.substring("confirm/".length()));
        }
        if (p.startsWith(com.miletra.rnfelevate.ws.ServiceGenerator.RnFV1)) {
            p = p.substring(com.miletra.rnfelevate.ws.ServiceGenerator.RnFV1.length());
        } else if (p.startsWith(com.miletra.rnfelevate.ws.ServiceGenerator.MOBILE_V1)) {
            p = p.substring(com.miletra.rnfelevate.ws.ServiceGenerator.MOBILE_V1.length());
        } else {
            return error(404, "No such endpoint: " + c.path);
        }
        Matcher idPath = ID_PATH.matcher(p);
        String id = idPath.matches() ? idPath.group(2) : null;
        String base = idPath.matches() ? idPath.group(1) + "/{id}" : p;
        switch (m + " " + base) {
            case "POST auth/register":
                return register(c);
            case "POST auth/login":
                return login(c);
            case "POST auth/resendCode":
                return resendCode(c);
            case "POST user/resend":
                return resendConfirmation(c);
            case "GET user/{id}":
                return userInfo(id);
            case "PUT user/{id}":
                return updateUser(c, id);
            default:
                break;
        }
        int user = user(c, id);
        if (user == 0) {
            return error(401, "Please sign in again");
        }
        switch (m + " " + base) {
            case "POST subscription":
                state.subscriptions.put(user, gson.fromJson(c.body, SubscriptionRequest.class));
                return message(200, "Subscription status saved");
            case "POST invite":
                return invite(c, user);
            case "POST user/help":
                return help(c, user);
            case "POST deviceInfo":
                state.deviceInfo.put(user, gson.fromJson(c.body, DeviceInfoRequest.class));
                return message(200, "Device info saved");
            case "POST user/logout":
                state.logouts.add(user);
                state.tokens.values().removeIf(u -> u == user);
                return message(200, "Logged out");
            case "POST user/time":
                return sessionTime(c, user);
            case "GET question/sync":
                return sync(c, user);
            case "POST question/questions":
                return questionsByIds(c, user);
            case "GET question/{id}":
                return question(user, id);
            case "POST question/response":
                state.recordAnswers(user, requests(c));
                return message(200, "Answers saved");
            case "GET stats/{id}":
                return json(200, state.statsResponse(user));
            case "GET leaderboard/{id}":
                return json(200, state.leaderboard(ServerState.since(c.query.get("timeFrame"))));
            case "GET competition":
                return json(200, state.competitionsOf(user));
            case "GET competition/{id}":
                return json(200, state.standings(Integer.parseInt(id)));
            case "GET bookmark":
                return json(200, new ArrayList<>(bookmarksOf(user)));
            case "POST bookmark":
                return addBookmark(c, user);
            case "DELETE bookmark/{id}":
                bookmarksOf(user).remove(Long.parseLong(id));
                return message(200, "Bookmark removed");
            case "GET broadcast":
                return notifications(c, user);
            case "POST broadcast":
                return sendChallenge(c, user);
            case "GET broadcast/pending":
                return json(200, state.pendingChallenges(user));
            case "GET broadcast/{id}":
                return notification(user, id);
            case "PUT broadcast/{id}":
                return markRead(user, id);
            case "GET contentBroadcast":
                return json(200, state.contents);
            case "POST contentBroadcast":
                return sendContent(c, user);
            case "GET contentBroadcast/topic":
                return json(200, state.topics);
            case "GET survey/pending":
                return json(200, state.pendingSurveys(user));
            case "GET survey/{id}":
                return survey(id);
            case "POST survey/response":
                return surveyResponse(c, user);
            default:
                return error(404, "No such endpoint: " + m + " " + c.path);
        }
    }

    /**
     * The caller: the user the call names (query userId; path id of stats/ and leaderboard/), else the user of the
     * token in Authorization
     */
    private int user(Call c, String pathId) {
        String named = c.query.get("userId");
        if (named == null && pathId != null && c.path.matches(".*(stats|leaderboard)/-?\\d+")) {
            named = pathId;
        }
        int id = named == null ? 0 : parseInt(named);
        return state.users.containsKey(id) ? id : c.tokenUser;
    }

    private Reply register(Call c) {
        UserRegisterRequest request = gson.fromJson(c.body, UserRegisterRequest.class);
        if (request == null || blank(request.getFirstName()) || blank(request.getLastName())) {
            return error(400, "Please enter your first and last name");
        }
        if (blank(request.getEmail()) || !request.getEmail().trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error(400, "Please enter a valid e-mail address");
        }
        UserInfoResponse user = state.userByEmail(request.getEmail());
        if (user == null) {
            user = new UserInfoResponse();
            user.setUserId(state.newId());
            user.setEmail(request.getEmail().trim());
            user.setFirstName(request.getFirstName().trim());
            user.setLastName(request.getLastName().trim());
            user.setRole(Constants.USER_ROLE_EMPLOYEE);
            user.setTeamId(teamForNewUser(user.getEmail()));
            user.setTeamName(state.teamNames.get(user.getTeamId()));
            user.setStatus(ServerState.USER_STATUS_PENDING);
            state.users.put(user.getUserId(), user);
        }
        state.mailNewCode(user, baseUrl());
        UserInfoResponse answer = gson.fromJson(gson.toJson(state.profile(user.getUserId())), UserInfoResponse.class);
        answer.setAccessToken(state.newToken(user.getUserId()));
        return json(200, answer);
    }

    /** The team of the manager who invited that address; else the first team */
    private int teamForNewUser(String email) {
        for (String invitation : state.invitations) {
            String[] parts = invitation.split(" -> ");
            if (ServerState.key(parts[1]).equals(ServerState.key(email))) {
                UserInfoResponse inviter = state.userByEmail(parts[0]);
                if (inviter != null) {
                    return inviter.getTeamId();
                }
            }
        }
        return state.teamNames.keySet().iterator().next();
    }

    /** The one-time code (or, for a non-employee, the web console password) confirms the user's address */
    private Reply login(Call c) {
        LoginOTPRequest request = gson.fromJson(c.body, LoginOTPRequest.class);
        UserInfoResponse user = request == null ? null : state.userByEmail(request.getEmail());
        if (user == null) {
            return error(404, "There is no account for this e-mail address");
        }
        String code = request.getAuthCode() == null ? "" : request.getAuthCode().trim();
        String key = ServerState.key(user.getEmail());
        boolean right = code.equals(state.codes.get(key))
                || (!Constants.USER_ROLE_EMPLOYEE.equalsIgnoreCase(user.getRole()) && code.equals(state.passwords.get(key)));
        if (code.isEmpty() || !right) {
            return error(400, "The code you entered is not valid. Please check your e-mail and try again.");
        }
        state.codes.remove(key);
        state.confirm(user);
        JsonObject answer = new JsonObject();
        answer.addProperty("userId", user.getUserId());
        answer.addProperty("accessToken", c.tokenUser == user.getUserId()
                ? c.exchange.getRequestHeaders().getFirst("Authorization") : state.newToken(user.getUserId()));
        return new Reply(200, gson.toJson(answer));
    }

    private Reply resendCode(Call c) {
        LoginResendCodeRequest request = gson.fromJson(c.body, LoginResendCodeRequest.class);
        UserInfoResponse user = request == null ? null : state.userByEmail(request.getEmail());
        if (user == null) {
            return error(404, "There is no account for this e-mail address");
        }
        state.mailNewCode(user, baseUrl());
        return message(200, "A new code has been sent to " + user.getEmail());
    }

    /** Mails the confirmation (a new code) again and says whether the user has joined */
    private Reply resendConfirmation(Call c) {
        UserInfo request = gson.fromJson(c.body, UserInfo.class);
        UserInfoResponse user = request == null ? null
                : request.getUserId() != 0 && state.users.containsKey(request.getUserId())
                ? state.users.get(request.getUserId()) : state.userByEmail(request.getEmail());
        if (user == null) {
            return error(404, "There is no account for this e-mail address");
        }
        ConfirmEmailResponse answer = new ConfirmEmailResponse();
        if (Constants.USER_STATUS_JOINED.equalsIgnoreCase(user.getStatus())) {
            answer.setMessage("Your e-mail address is confirmed");
        } else {
            state.mailNewCode(user, baseUrl());
            answer.setMessage("The confirmation mail has been sent again to " + user.getEmail());
        }
        answer.setStatus(user.getStatus());
        return json(200, answer);
    }

    /** The link of the confirmation mail: the user has joined */
    private Reply confirmLink(String confirmKey) {
        for (Map.Entry<String, String> e : state.confirmKeys.entrySet()) {
            if (e.getValue().equals(confirmKey)) {
                state.confirm(state.userByEmail(e.getKey()));
                return message(200, "Your e-mail address is confirmed");
            }
        }
        return error(404, "This link is not valid any more");
    }

    private Reply userInfo(String id) {
        int userId = Integer.parseInt(id);
        if (!state.users.containsKey(userId)) {
            return error(404, "No such user");
        }
        return json(200, state.profile(userId));
    }

    /** Stores an uploaded profile image (and a new name, when the request carries one) */
    private Reply updateUser(Call c, String id) {
        int userId = Integer.parseInt(id);
        UserInfoResponse user = state.users.get(userId);
        if (user == null) {
            return error(404, "No such user");
        }
        UserInfoUpdateRequest request = gson.fromJson(c.body, UserInfoUpdateRequest.class);
        if (request != null && !blank(request.getFirstName())) {
            user.setFirstName(request.getFirstName());
        }
        if (request != null && !blank(request.getLastName())) {
            user.setLastName(request.getLastName());
        }
        UserInfoUpdateResponse answer = new UserInfoUpdateResponse();
        if (request != null && !blank(request.getProfileImageData())) {
            try {
                user.setProfileImageURL(baseUrl() + "images/" + state.storeImage(request.getProfileImageData()));
            } catch (IllegalArgumentException e) {
                return error(400, "The image could not be read");
            }
        }
        answer.setProfileImageURL(user.getProfileImageURL());
        answer.setMessage("Your profile has been updated");
        return json(200, answer);
    }

    private Reply invite(Call c, int user) {
        InviteFriendsRequest request = gson.fromJson(c.body, InviteFriendsRequest.class);
        List<String> emails = request == null ? null : request.getInviteeEmails();
        if (emails == null || emails.isEmpty()) {
            return error(400, "Please enter at least one e-mail address");
        }
        for (String email : emails) {
            if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return error(400, "Not a valid e-mail address: " + email);
            }
        }
        for (String email : emails) {
            state.invitations.add(state.users.get(user).getEmail() + " -> " + email.trim());
            System.out.println("[BackendServer] mail to " + email.trim() + ": "
                    + state.users.get(user).getFirstName() + " invites you to RNF Elevate");
        }
        return message(200, emails.size() == 1 ? "Your invitation has been sent"
                : "Your " + emails.size() + " invitations have been sent");
    }

    private Reply help(Call c, int user) {
        HelpRequest request = gson.fromJson(c.body, HelpRequest.class);
        if (request == null || blank(request.getMessage())) {
            return error(400, "Please enter your question");
        }
        state.helpQuestions.add(state.users.get(user).getEmail() + ": " + request.getMessage().trim());
        return message(200, "Thank you, your question has been sent. We will answer you by e-mail.");
    }

    private Reply sessionTime(Call c, int user) {
        try {
            int seconds = Integer.parseInt(c.query.get("timeInSec").trim());
            if (!state.sessionTimes.containsKey(user)) {
                state.sessionTimes.put(user, new ArrayList<Integer>());
            }
            state.sessionTimes.get(user).add(seconds);
            return message(200, "Session time saved");
        } catch (RuntimeException e) {
            return error(400, "timeInSec must be a number of seconds");
        }
    }

    /** The questions changed since lastSync (all when it is empty) and the ids the user is subscribed to */
    private Reply sync(Call c, int user) {
        String lastSync = c.query.get("lastSync");
        long since = blank(lastSync) ? Long.MIN_VALUE : ServerState.parseTime(lastSync);
        List<String> subscribed = state.subscribedIds(user);
        List<Question> changed = new ArrayList<>();
        for (Question q : state.questions.values()) {
            if (subscribed.contains(String.valueOf(q.getId())) && state.questionChanged.get(q.getId()) > since) {
                changed.add(state.questionFor(user, q, baseUrl()));
            }
        }
        QuestionsResponse answer = new QuestionsResponse();
        answer.setQuestions(changed);
        answer.setSubscribedQuestions(new ArrayList<>(subscribed));
        return json(200, answer);
    }

    private Reply questionsByIds(Call c, int user) {
        GetSubscribedQuestionsRequest request = gson.fromJson(c.body, GetSubscribedQuestionsRequest.class);
        List<Question> list = new ArrayList<>();
        if (request != null && request.getQuestionIds() != null) {
            for (String id : request.getQuestionIds()) {
                Question q = state.questions.get(parseInt(id));
                if (q != null) {
                    list.add(state.questionFor(user, q, baseUrl()));
                }
            }
        }
        return json(200, list);
    }

    private Reply question(int user, String id) {
        Question q = state.questions.get(Integer.parseInt(id));
        return q == null ? error(404, "No such question") : json(200, state.questionFor(user, q, baseUrl()));
    }

    private List<QuestionResponseRequest> requests(Call c) {
        List<QuestionResponseRequest> list = gson.fromJson(c.body,
                new TypeToken<List<QuestionResponseRequest>>() {
                }.getType());
        return list == null ? new ArrayList<QuestionResponseRequest>() : list;
    }

    private java.util.Set<Long> bookmarksOf(int user) {
        if (!state.bookmarks.containsKey(user)) {
            state.bookmarks.put(user, new java.util.LinkedHashSet<Long>());
        }
        return state.bookmarks.get(user);
    }

    private Reply addBookmark(Call c, int user) {
        int questionId = parseInt(c.query.get("questionId"));
        if (!state.questions.containsKey(questionId)) {
            return error(404, "No such question");
        }
        bookmarksOf(user).add((long) questionId);
        return message(200, "Bookmark added");
    }

    /** One page (page 0 first, {@value ServerState#PAGE_SIZE} a page) of the user's notifications, newest first */
    private Reply notifications(Call c, int user) {
        List<BroadcastDataBean> all = state.noticesOf(user);
        int page = Math.max(0, parseInt(c.query.get("page")));
        int from = Math.min(all.size(), page * ServerState.PAGE_SIZE);
        int to = Math.min(all.size(), from + ServerState.PAGE_SIZE);
        return json(200, new ArrayList<>(all.subList(from, to)));
    }

    private Reply notification(int user, String id) {
        ServerState.Notice n = state.notice(id);
        if (n == null || !n.recipients.contains(user)) {
            return error(404, "No such notification");
        }
        return json(200, state.beanFor(n, user));
    }

    private Reply markRead(int user, String id) {
        ServerState.Notice n = state.notice(id);
        if (n == null || !n.recipients.contains(user)) {
            return error(404, "No such notification");
        }
        n.readBy.add(user);
        return message(200, "Notification read");
    }

    /** A manager's challenge or message; anyone else gets 412 */
    private Reply sendChallenge(Call c, int user) {
        if (!state.isManager(user)) {
            return error(412, "Only a manager can send challenges and messages");
        }
        SendChallengeRequest request = gson.fromJson(c.body, SendChallengeRequest.class);
        if (request == null || request.getUserIds() == null || request.getUserIds().isEmpty()) {
            return error(400, "Please select at least one recipient");
        }
        boolean challenge = !"broadcast".equalsIgnoreCase(request.getBroadcastType());
        if (challenge && (request.getQuestionIds() == null || request.getQuestionIds().isEmpty())) {
            return error(400, "Please select at least one question");
        }
        String imageUrl = image(request.getFactoidImageData());
        ServerState.Notice n = state.sendChallenge(user, request, imageUrl);
        return message(200, (challenge ? "Challenge" : "Message") + " sent to " + n.recipients.size()
                + (n.recipients.size() == 1 ? " person" : " people"));
    }

    /** A manager's message or content; anyone else gets 412 */
    private Reply sendContent(Call c, int user) {
        if (!state.isManager(user)) {
            return error(412, "Only a manager can send messages and content");
        }
        ContentMessageRequestBean request = gson.fromJson(c.body, ContentMessageRequestBean.class);
        if (request == null || request.getUserIds() == null || request.getUserIds().isEmpty()) {
            return error(400, "Please select at least one recipient");
        }
        if (blank(request.getMessage()) && request.getId() == 0) {
            return error(400, "Please enter a message");
        }
        state.sendContent(user, request, image(request.getFactoidImageData()));
        return message(200, ("content".equalsIgnoreCase(request.getContentType()) ? "Content" : "Message")
                + " sent to " + request.getUserIds().size()
                + (request.getUserIds().size() == 1 ? " person" : " people"));
    }

    private Reply survey(String id) {
        for (SurveyDetailsData s : state.surveys) {
            if (String.valueOf(s.getId()).equals(id)) {
                return json(200, s);
            }
        }
        return error(404, "No such survey");
    }

    private Reply surveyResponse(Call c, int user) {
        SurveyAnswerRequest request = gson.fromJson(c.body, SurveyAnswerRequest.class);
        boolean known = false;
        for (SurveyDetailsData s : state.surveys) {
            known |= request != null && s.getId() == request.getSurveyId();
        }
        if (!known) {
            return error(404, "No such survey");
        }
        ServerState.SurveyAnswer answer = new ServerState.SurveyAnswer();
        answer.userId = user;
        answer.request = request;
        state.surveyAnswers.add(answer);
        return message(200, "Thank you for your answers");
    }

    /** Stores base64 image data sent with a broadcast and gives its URL, or null when there is none */
    private String image(String base64) {
        try {
            String name = state.storeImage(base64);
            return name == null ? null : baseUrl() + "images/" + name;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private Reply storedImage(String name) {
        byte[] bytes = state.images.get(name);
        if (bytes == null) {
            return error(404, "No such image");
        }
        Reply reply = new Reply(200, "");
        reply.body = bytes;
        reply.type = name.endsWith(".png") ? "image/png" : "image/jpeg";
        return reply;
    }

    private Reply json(int status, Object body) {
        return new Reply(status, gson.toJson(body));
    }

    private Reply message(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new Reply(status, gson.toJson(body));
    }

    /** An error answer, read by the app with ws.model.ErrorResponseModel */
    private Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new Reply(status, gson.toJson(body));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim().replace("\"", ""));
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
