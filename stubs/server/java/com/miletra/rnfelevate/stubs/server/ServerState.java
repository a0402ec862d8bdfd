// Stand-in for the app's backend server (not a defect of the app): the server's data and rules, kept in memory
// and loaded from stubs/server/seed.json. BackendServer serves them over HTTP.
package com.miletra.rnfelevate.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.model.BroadcastDataBean;
import com.miletra.rnfelevate.model.Question;
import com.miletra.rnfelevate.model.SendChallengeRequest;
import com.miletra.rnfelevate.model.Stats;
import com.miletra.rnfelevate.ws.model.CompetitionDataRespose;
import com.miletra.rnfelevate.ws.model.CompetitionDetailsRespose;
import com.miletra.rnfelevate.ws.model.ContentDataBean;
import com.miletra.rnfelevate.ws.model.ContentMessageRequestBean;
import com.miletra.rnfelevate.ws.model.DeviceInfoRequest;
import com.miletra.rnfelevate.ws.model.LeaderboardResponseData;
import com.miletra.rnfelevate.ws.model.PendingChallengeResponse;
import com.miletra.rnfelevate.ws.model.QuestionResponseRequest;
import com.miletra.rnfelevate.ws.model.StatsResponse;
import com.miletra.rnfelevate.ws.model.SubscriptionRequest;
import com.miletra.rnfelevate.ws.model.SurveyAnswerRequest;
import com.miletra.rnfelevate.ws.model.SurveyDetailsData;
import com.miletra.rnfelevate.ws.model.TopicContentBroadcast;
import com.miletra.rnfelevate.ws.model.UserInfoResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.ObjIntConsumer;
import java.util.function.ToIntFunction;

/**
 * The stand-in server's state: users, teams, questions, answers, bookmarks, broadcasts, surveys and what the app
 * reports (help questions, invitations, device info, session time, logout, subscription). Every answer is computed
 * from this state; the seed file gives its starting point.
 */
class ServerState {

    /** Points for a right answer, as the app counts them (QuestionFragment) */
    static final int QUIZ_POINTS = 50;
    static final int CHALLENGE_POINTS = 500;
    /** Status of a registered user whose e-mail is not confirmed yet */
    static final String USER_STATUS_PENDING = "pending";
    static final int PAGE_SIZE = 10;

    private static final String SEED_FILE = "stubs/server/seed.json";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    final Map<Integer, UserInfoResponse> users = new LinkedHashMap<>();
    final Map<Integer, String> teamNames = new LinkedHashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> confirmKeys = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<Integer, Question> questions = new LinkedHashMap<>();
    final Map<Integer, Long> questionChanged = new HashMap<>();
    final List<Answer> answers = new ArrayList<>();
    final Map<Integer, Set<Long>> bookmarks = new HashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Pending> pending = new ArrayList<>();
    final List<ContentDataBean> contents = new ArrayList<>();
    final List<TopicContentBroadcast> topics = new ArrayList<>();
    final List<CompetitionDataRespose> competitions = new ArrayList<>();
    final Map<Integer, List<Integer>> competitionMembers = new HashMap<>();
    final List<SurveyDetailsData> surveys = new ArrayList<>();
    final List<SurveyAnswer> surveyAnswers = new ArrayList<>();
    final List<String> helpQuestions = new ArrayList<>();
    final List<String> invitations = new ArrayList<>();
    final Map<Integer, DeviceInfoRequest> deviceInfo = new HashMap<>();
    final Map<Integer, List<Integer>> sessionTimes = new HashMap<>();
    final List<Integer> logouts = new ArrayList<>();
    final Map<Integer, SubscriptionRequest> subscriptions = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    private int nextId = 1000;

    /** One answer posted to question/response */
    static class Answer {
        int userId;
        long questionId;
        long challengeId;
        String type;
        boolean correct;
        int score;
        long time;
        String answer;
        QuestionResponseRequest request;
    }

    /** One message, challenge or content sent by a manager, with its recipients and who has read it */
    static class Notice {
        BroadcastDataBean bean;
        int senderId;
        Set<Integer> recipients = new HashSet<>();
        Set<Integer> readBy = new HashSet<>();
    }

    /** A challenge question waiting for one recipient */
    static class Pending {
        int userId;
        PendingChallengeResponse challenge = new PendingChallengeResponse();
    }

    /** The answers of one user to one survey */
    static class SurveyAnswer {
        int userId;
        SurveyAnswerRequest request;
    }

    /** Seed competition: the app's competition with its members and its dates as days from today */
    private static class SeedCompetition {
        int id;
        String title;
        String reward;
        int startDaysFromToday;
        int endDaysFromToday;
        List<Integer> memberIds;
    }

    /** Seed answer: an answer given some days ago */
    private static class SeedAnswer {
        int userId;
        int questionId;
        String type;
        boolean correct;
        int daysAgo;
    }

    /**
     * A new state from the seed file in the working directory (the project root)
     */
    ServerState() {
        long now = System.currentTimeMillis();
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(SEED_FILE)), StandardCharsets.UTF_8)) {
            JsonObject seed = gson.fromJson(reader, JsonObject.class);
            for (JsonElement team : seed.getAsJsonArray("teams")) {
                JsonObject t = team.getAsJsonObject();
                int id = t.get("id").getAsInt();
                teamNames.put(id, t.get("name").getAsString());
            }
            for (JsonElement user : seed.getAsJsonArray("users")) {
                UserInfoResponse u = gson.fromJson(user, UserInfoResponse.class);
                u.setTeamName(teamNames.get(u.getTeamId()));
                users.put(u.getUserId(), u);
                if (user.getAsJsonObject().has("password")) {
                    passwords.put(key(u.getEmail()), user.getAsJsonObject().get("password").getAsString());
                }
            }
            for (JsonElement q : seed.getAsJsonArray("questions")) {
                Question question = gson.fromJson(q, Question.class);
                questions.put(question.getId(), question);
                questionChanged.put(question.getId(), now);
            }
            for (JsonElement c : seed.getAsJsonArray("competitions")) {
                SeedCompetition s = gson.fromJson(c, SeedCompetition.class);
                CompetitionDataRespose competition = new CompetitionDataRespose();
                competition.setId(s.id);
                competition.setTitle(s.title);
                competition.setReward(s.reward);
                competition.setStartDate(day(now + s.startDaysFromToday * DAY));
                competition.setEndDate(day(now + s.endDaysFromToday * DAY));
                competitions.add(competition);
                competitionMembers.put(s.id, s.memberIds);
            }
            surveys.addAll(gson.<List<SurveyDetailsData>>fromJson(seed.get("surveys"),
                    new TypeToken<List<SurveyDetailsData>>() {
                    }.getType()));
            topics.addAll(gson.<List<TopicContentBroadcast>>fromJson(seed.get("contentTopics"),
                    new TypeToken<List<TopicContentBroadcast>>() {
                    }.getType()));
            JsonObject seedImages = seed.getAsJsonObject("images");
            for (String name : seedImages.keySet()) {
                images.put(name, java.util.Base64.getMimeDecoder().decode(seedImages.get(name).getAsString()));
            }
            JsonArray seedAnswers = seed.getAsJsonArray("answers");
            if (seedAnswers != null) {
                for (JsonElement a : seedAnswers) {
                    SeedAnswer s = gson.fromJson(a, SeedAnswer.class);
                    Answer answer = new Answer();
                    answer.userId = s.userId;
                    answer.questionId = s.questionId;
                    answer.type = s.type;
                    answer.correct = s.correct;
                    answer.score = points(s.type, s.correct);
                    answer.time = now - s.daysAgo * DAY;
                    answers.add(answer);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the seed file " + new File(SEED_FILE).getAbsolutePath(), e);
        }
    }

    int newId() {
        return ++nextId;
    }

    static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase();
    }

    UserInfoResponse userByEmail(String email) {
        for (UserInfoResponse u : users.values()) {
            if (key(u.getEmail()).equals(key(email))) {
                return u;
            }
        }
        return null;
    }

    boolean isManager(int userId) {
        UserInfoResponse u = users.get(userId);
        return u != null && !Constants.USER_ROLE_EMPLOYEE.equalsIgnoreCase(u.getRole());
    }

    /**
     * Makes a new one-time code for the user and "mails" it by printing it, with a link that confirms the address
     * while the user has not joined
     */
    String mailNewCode(UserInfoResponse user, String baseUrl) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key(user.getEmail()), code);
        System.out.println("[BackendServer] mail to " + user.getEmail() + ": your RNF Elevate one-time code is " + code);
        if (!Constants.USER_STATUS_JOINED.equalsIgnoreCase(user.getStatus())) {
            String confirmKey = UUID.randomUUID().toString();
            confirmKeys.put(key(user.getEmail()), confirmKey);
            System.out.println("[BackendServer] mail to " + user.getEmail() + ": confirm your address at " + baseUrl
                    + "confirm/" + confirmKey);
        }
        return code;
    }

    /** The user's address is confirmed (by the mailed code or link): the user has joined */
    void confirm(UserInfoResponse user) {
        user.setEmailConfirmed(true);
        user.setStatus(Constants.USER_STATUS_JOINED);
        confirmKeys.remove(key(user.getEmail()));
    }

    String newToken(int userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /**
     * The user's profile as user/{id} answers it: the stored record with total score, weekly rank and unread count
     */
    UserInfoResponse profile(int userId) {
        UserInfoResponse u = users.get(userId);
        u.setTotalScore(score(userId, 0));
        u.setWeeklyRank(0);
        for (LeaderboardResponseData row : leaderboard(startOfWeek())) {
            if (row.getUserId() == userId) {
                u.setWeeklyRank(row.getRank());
            }
        }
        int unread = 0;
        for (BroadcastDataBean b : noticesOf(userId)) {
            if (!b.isRead()) {
                unread++;
            }
        }
        u.setBadgeCount(unread);
        return u;
    }

    static int points(String type, boolean correct) {
        if (!correct) {
            return 0;
        }
        return "challenge".equalsIgnoreCase(type) ? CHALLENGE_POINTS : QUIZ_POINTS;
    }

    /**
     * Records the answers a user posted; an answer to a challenge clears that pending challenge
     */
    void recordAnswers(int userId, List<QuestionResponseRequest> posted) {
        for (QuestionResponseRequest r : posted) {
            Answer a = new Answer();
            a.userId = userId;
            a.questionId = r.getQuestionId() == null ? 0 : r.getQuestionId();
            a.challengeId = r.getChallengeId() == null ? 0 : r.getChallengeId();
            a.type = r.getResponseType();
            a.correct = r.isCorrect();
            a.score = points(a.type, a.correct);
            a.time = parseTime(r.getResponseDate());
            a.answer = r.getResponseAnswer();
            a.request = r;
            answers.add(a);
            for (int i = pending.size() - 1; i >= 0; i--) {
                Pending p = pending.get(i);
                if (p.userId == userId && p.challenge.getChallengeId() == a.challengeId
                        && p.challenge.getQuestionId() == a.questionId) {
                    pending.remove(i);
                }
            }
        }
    }

    /** Score of a user from the answers given at or after since (milliseconds) and before until */
    int score(int userId, long since, long until) {
        int total = 0;
        for (Answer a : answers) {
            if (a.userId == userId && a.time >= since && a.time < until) {
                total += a.score;
            }
        }
        return total;
    }

    int score(int userId, long since) {
        return score(userId, since, Long.MAX_VALUE);
    }

    /** Fills in the figures of one period, as the stats screen shows them */
    private void stats(int userId, long since, Stats s) {
        int quizQuestions = 0, quizCorrect = 0, quizScore = 0, challengeQuestions = 0, challengeCorrect = 0,
                challengeScore = 0;
        Set<Long> known = new HashSet<>();
        for (Answer a : answers) {
            if (a.userId != userId || a.time < since) {
                continue;
            }
            if ("challenge".equalsIgnoreCase(a.type)) {
                challengeQuestions++;
                challengeCorrect += a.correct ? 1 : 0;
                challengeScore += a.score;
            } else {
                quizQuestions++;
                quizCorrect += a.correct ? 1 : 0;
                quizScore += a.score;
            }
            if (a.correct) {
                known.add(a.questionId);
            }
        }
        s.setQuizQuestions(quizQuestions);
        s.setQuizScore(quizScore);
        s.setQuizAccuracy(percent(quizCorrect, quizQuestions));
        s.setBroadcastQuestions(challengeQuestions);
        s.setBroadcastScore(challengeScore);
        s.setBroadcastAccuracy(percent(challengeCorrect, challengeQuestions));
        s.setTotalQuestions(quizQuestions + challengeQuestions);
        s.setTotalScore(quizScore + challengeScore);
        s.setTotalAccuracy(percent(quizCorrect + challengeCorrect, quizQuestions + challengeQuestions));
        // proficiency: share of the user's questions answered right at least once in the period
        s.setProficiency(percent(known.size(), subscribedIds(userId).size()));
    }

    StatsResponse statsResponse(int userId) {
        StatsResponse r = new StatsResponse();
        stats(userId, 0, r.getOverAll());
        stats(userId, startOfWeek(), r.getThisWeek());
        stats(userId, startOfMonth(), r.getThisMonth());
        return r;
    }

    private static double percent(int part, int whole) {
        return whole == 0 ? 0 : part * 100.0 / whole;
    }

    /**
     * Everyone who has joined, ranked by the score of the answers since the given time (equal scores share a rank)
     */
    List<LeaderboardResponseData> leaderboard(long since) {
        List<LeaderboardResponseData> rows = new ArrayList<>();
        for (UserInfoResponse u : users.values()) {
            if (!Constants.USER_STATUS_JOINED.equalsIgnoreCase(u.getStatus())) {
                continue;
            }
            LeaderboardResponseData row = new LeaderboardResponseData();
            row.setUserId(u.getUserId());
            row.setFirstName(u.getFirstName());
            row.setLastName(u.getLastName());
            row.setProfileImageUrl(u.getProfileImageURL());
            row.setTeamId(u.getTeamId());
            row.setTeamName(teamNames.get(u.getTeamId()));
            row.setTotalScore(score(u.getUserId(), since));
            rows.add(row);
        }
        rank(rows, r -> r.getTotalScore(), r -> r.getUserId(), (r, rank) -> r.setRank(rank));
        return rows;
    }

    /** Sorts the rows by score, highest first, and numbers them; equal scores share a rank */
    private static <T> void rank(List<T> rows, ToIntFunction<T> score, ToIntFunction<T> userId,
                                 ObjIntConsumer<T> setRank) {
        Collections.sort(rows, (a, b) -> score.applyAsInt(b) != score.applyAsInt(a)
                ? score.applyAsInt(b) - score.applyAsInt(a) : userId.applyAsInt(a) - userId.applyAsInt(b));
        for (int i = 0, rank = 0; i < rows.size(); i++) {
            if (i == 0 || score.applyAsInt(rows.get(i)) != score.applyAsInt(rows.get(i - 1))) {
                rank = i + 1;
            }
            setRank.accept(rows.get(i), rank);
        }
    }

    /**
     * Start of the period a timeFrame string names: this week, this month or all time
     */
    static long since(String timeFrame) {
        String frame = timeFrame == null ? "" : timeFrame.toLowerCase().replaceAll("[^a-z]", "");
        if (frame.contains("week")) {
            return startOfWeek();
        } else if (frame.contains("month")) {
            return startOfMonth();
        }
        return 0;
    }

    List<CompetitionDetailsRespose> standings(int competitionId) {
        List<CompetitionDetailsRespose> rows = new ArrayList<>();
        for (CompetitionDataRespose c : competitions) {
            if (c.getId() != competitionId) {
                continue;
            }
            long start = parseDay(c.getStartDate());
            long end = parseDay(c.getEndDate()) + DAY;
            for (Integer member : competitionMembers.get(competitionId)) {
                UserInfoResponse u = users.get(member);
                if (u == null) {
                    continue;
                }
                CompetitionDetailsRespose row = new CompetitionDetailsRespose();
                row.setCompetitionId(competitionId);
                row.setUserId(u.getUserId());
                row.setFirstName(u.getFirstName());
                row.setLastName(u.getLastName());
                row.setProfileImageURL(u.getProfileImageURL());
                row.setTeamId(u.getTeamId());
                row.setTeamName(teamNames.get(u.getTeamId()));
                row.setTotalScore(score(u.getUserId(), start, end));
                row.setPrimaryKey(competitionId + "_" + u.getUserId());
                rows.add(row);
            }
        }
        rank(rows, r -> r.getTotalScore(), r -> r.getUserId(), (r, rank) -> r.setRank(rank));
        return rows;
    }

    List<CompetitionDataRespose> competitionsOf(int userId) {
        List<CompetitionDataRespose> list = new ArrayList<>();
        for (CompetitionDataRespose c : competitions) {
            if (isManager(userId) || competitionMembers.get(c.getId()).contains(userId)) {
                list.add(c);
            }
        }
        return list;
    }

    /** Ids of the questions the user is subscribed to: every question the server holds */
    List<String> subscribedIds(int userId) {
        List<String> ids = new ArrayList<>();
        for (Question q : questions.values()) {
            ids.add(String.valueOf(q.getId()));
        }
        return ids;
    }

    /** A copy of the question with the user's bookmark; a seed image path becomes a URL on this server */
    Question questionFor(int userId, Question q, String baseUrl) {
        Question copy = gson.fromJson(gson.toJson(q), Question.class);
        copy.setBookmarked(bookmarks.containsKey(userId) && bookmarks.get(userId).contains((long) q.getId()));
        if (copy.getFactoidImageURL() != null && copy.getFactoidImageURL().startsWith("images/")) {
            copy.setFactoidImageURL(baseUrl + copy.getFactoidImageURL());
        }
        return copy;
    }

    /**
     * Stores a broadcast a manager sent (message, challenge or content) for its recipients
     */
    Notice addNotice(int senderId, String type, String message, String factoid, String imageUrl, String videoType,
                     String videoUrl, List<Integer> recipients) {
        Notice n = new Notice();
        n.senderId = senderId;
        n.bean = new BroadcastDataBean();
        n.bean.setId(newId());
        n.bean.setBroadcastType(type);
        n.bean.setMessage(message);
        n.bean.setFactoid(factoid);
        n.bean.setFactoidImageUrl(imageUrl);
        n.bean.setVideoType(videoType);
        n.bean.setVideoUrl(videoUrl);
        n.bean.setCreatedDate(timestamp(System.currentTimeMillis()));
        for (Integer r : recipients) {
            if (users.containsKey(r)) {
                n.recipients.add(r);
            }
        }
        notices.add(n);
        return n;
    }

    /** Sends a challenge: a notice plus one pending question per recipient and question */
    Notice sendChallenge(int senderId, SendChallengeRequest request, String imageUrl) {
        List<Integer> recipients = new ArrayList<>();
        if (request.getUserIds() != null) {
            for (Long id : request.getUserIds()) {
                recipients.add(id.intValue());
            }
        }
        String type = request.getBroadcastType() == null ? "challenge" : request.getBroadcastType();
        Notice n = addNotice(senderId, type, request.getMessage(), request.getFactoid(), imageUrl,
                request.getVideoType(), request.getVideoUrl(), recipients);
        if ("challenge".equalsIgnoreCase(type) && request.getQuestionIds() != null) {
            for (Integer r : n.recipients) {
                for (Long q : request.getQuestionIds()) {
                    Pending p = new Pending();
                    p.userId = r;
                    p.challenge.setChallengeId((int) n.bean.getId());
                    p.challenge.setQuestionId(q.intValue());
                    pending.add(p);
                }
            }
        }
        return n;
    }

    /** Stores a content item (new, or one sent before) and sends it as a broadcast */
    void sendContent(int senderId, ContentMessageRequestBean request, String imageUrl) {
        List<Integer> recipients = request.getUserIds() == null ? new ArrayList<Integer>() : request.getUserIds();
        if (!"content".equalsIgnoreCase(request.getContentType())) {
            addNotice(senderId, "broadcast", request.getMessage(), null, null, null, null, recipients);
            return;
        }
        ContentDataBean content = null;
        for (ContentDataBean c : contents) {
            if (request.getId() > 0 && c.getId() == request.getId()) {
                content = c;
            }
        }
        if (content == null) {
            TopicContentBroadcast topic = request.getTopic();
            if (topic == null || topic.getId() == 0) {
                topic = topicNamed(request.getNewTopic() != null ? request.getNewTopic()
                        : topic == null ? null : topic.getTopic());
            }
            content = new ContentDataBean();
            content.setId(newId());
            content.setMessage(request.getMessage());
            content.setTopic(topic);
            content.setFactoid(request.getFactoid());
            content.setFactoidImageUrl(imageUrl);
            content.setVideoType(request.getVideoType());
            content.setVideoUrl(request.getVideoUrl());
            contents.add(content);
        }
        addNotice(senderId, "broadcast", request.getMessage() != null ? request.getMessage() : content.getMessage(),
                content.getFactoid(), content.getFactoidImageUrl(), content.getVideoType(), content.getVideoUrl(),
                recipients);
    }

    /** The topic of that name, made when it is new */
    private TopicContentBroadcast topicNamed(String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        for (TopicContentBroadcast t : topics) {
            if (t.getTopic().equalsIgnoreCase(name.trim())) {
                return t;
            }
        }
        TopicContentBroadcast t = new TopicContentBroadcast();
        t.setId(newId());
        t.setTopic(name.trim());
        topics.add(t);
        return t;
    }

    /**
     * The user's notices of the inbox, newest first, each with the user's read state. The inbox holds broadcasts
     * only (messages and content): challenges reach the app as pending challenges
     */
    List<BroadcastDataBean> noticesOf(int userId) {
        List<BroadcastDataBean> list = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            Notice n = notices.get(i);
            if ("broadcast".equalsIgnoreCase(n.bean.getBroadcastType()) && n.recipients.contains(userId)) {
                list.add(beanFor(n, userId));
            }
        }
        return list;
    }

    BroadcastDataBean beanFor(Notice n, int userId) {
        BroadcastDataBean b = gson.fromJson(gson.toJson(n.bean), BroadcastDataBean.class);
        b.setRead(n.readBy.contains(userId));
        return b;
    }

    Notice notice(String id) {
        for (Notice n : notices) {
            if (String.valueOf(n.bean.getId()).equals(id)) {
                return n;
            }
        }
        return null;
    }

    List<PendingChallengeResponse> pendingChallenges(int userId) {
        List<PendingChallengeResponse> list = new ArrayList<>();
        for (Pending p : pending) {
            if (p.userId == userId) {
                list.add(p.challenge);
            }
        }
        return list;
    }

    boolean surveyAnswered(int userId, int surveyId) {
        for (SurveyAnswer a : surveyAnswers) {
            if (a.userId == userId && a.request.getSurveyId() == surveyId) {
                return true;
            }
        }
        return false;
    }

    List<SurveyDetailsData> pendingSurveys(int userId) {
        List<SurveyDetailsData> list = new ArrayList<>();
        for (SurveyDetailsData s : surveys) {
            if (!surveyAnswered(userId, s.getId())) {
                list.add(s);
            }
        }
        return list;
    }

    /** Keeps an uploaded image (base64) and gives back its name on this server */
    String storeImage(String base64) {
        if (base64 == null || base64.trim().isEmpty()) {
            return null;
        }
        byte[] bytes = java.util.Base64.getMimeDecoder().decode(base64);
        String name = "img" + newId() + (bytes.length > 3 && (bytes[0] & 0xff) == 0x89 ? ".png" : ".jpg");
        images.put(name, bytes);
        return name;
    }

    static long startOfWeek() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(Constants.SERVER_DATE_TIMEZONE));
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return c.getTimeInMillis();
    }

    static long startOfMonth() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(Constants.SERVER_DATE_TIMEZONE));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The server's time format, as CommonMethods.getTimeSSSZFormat writes it */
    static String timestamp(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone(Constants.SERVER_DATE_TIMEZONE));
        return f.format(new Date(time));
    }

    /** A time sent by the app; the time of arrival when it can't be read */
    static long parseTime(String text) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone(Constants.SERVER_DATE_TIMEZONE));
        try {
            return f.parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return System.currentTimeMillis();
        }
    }

    static String day(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getTimeZone(Constants.SERVER_DATE_TIMEZONE));
        return f.format(new Date(time));
    }

    static long parseDay(String text) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getTimeZone(Constants.SERVER_DATE_TIMEZONE));
        try {
            return f.parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
