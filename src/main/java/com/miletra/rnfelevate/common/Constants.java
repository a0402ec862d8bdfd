package com.miletra.rnfelevate.common;

import com.miletra.rnfelevate.R;

/**
 * Constants shared by the screens, services and the server: intent and bundle keys, the values the server
 * sends back (user status and role), the video players and the app-wide modes.
 */
public class Constants {

    /**
     * Values agreed with the server
     */
    public static final String USER_STATUS_JOINED = "joined";
    /**
     * Compared ignoring case with the role saved in the preferences.
     */
    public static final String USER_ROLE_EMPLOYEE = "employee";
    public static final String SERVER_DATE_TIMEZONE = "UTC";

    /**
     * Intent and bundle keys
     */
    public static final String MESSAGE = "message";
    public static final String ERROR_MESSAGE = "error_message";
    /**
     * Argument key under which VersionUpdateFragment keeps its message.
     */
    public static final String APP_UPDATE_MESSAGE = "app_update_message";
    public static final String CURRENT_FRAME = "current_frame";
    public static final String sIsFromBroadcastSection = "is_from_broadcast_section";
    public static final String URL = "url";
    public static final String VIDEO_TYPE = "video_type";
    public static final String contentData = "content_data";
    public static final String receiver = "receiver";
    public static final String receiver_response = "receiver_response";

    /**
     * Video players: VIDEO_ID in the player url is replaced by the id of the video
     */
    public static final String VIDEO_ID = "{video_id}";
    public static final String Twitch_Player_Url = "https://player.twitch.tv/?video=" + VIDEO_ID;
    public static final String Vimeo_Player_Url = "https://player.vimeo.com/video/" + VIDEO_ID;
    /**
     * Position 0 is a prompt, not a type. These labels are not the values VideoPlayerActivity
     * compares, such as "ThirdParty" or "DailyMotion".
     */
    public static final String[] VIDEO_TYPE_ARRAY = {"Select...", "Daily motion", "Twitch", "Vimeo", "Youtube",
            "Third party hosted mp4/3gp"};

    /**
     * Choices of the image chooser: position 0 takes a photo, position 1 opens the gallery
     */
    public static final Integer[] images = {R.drawable.ic_camera, R.drawable.ic_gallery};

    /**
     * Modes of the quiz, set by the screens
     */
    public static boolean IS_CHALLENGE_MODE = false;
    /**
     * These are static and writable. Every screen in the process sees the same value, and all of
     * them go back to false when the process restarts.
     */
    public static boolean IS_CHALLENGE_SEND_MODE = false;
    public static boolean IS_SURVEY_MODE = false;
}
