package com.miletra.rnfelevate;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.custom.RippleView;

/**
 * ChallengeSentSucccessPopup confirms that a challenge, a message or a content item has been sent, with the
 * server's message, and returns to the dashboard.
 */
public class ChallengeSentSucccessPopup extends DialogFragment {
    private static final String TAG = ChallengeSentSucccessPopup.class.getSimpleName();
    private static final String ARG_BROADCAST_TYPE = "broadcastType";
    private static final String ARG_MESSAGE = "message";

    /**
     * A DialogFragment is recreated through this constructor, so its values must live in the
     * arguments rather than in fields.
     */
    public ChallengeSentSucccessPopup() {
        // Required empty public constructor
    }

    /**
     * Sets what the popup confirms
     *
     * @param context       the sending screen
     * @param broadcastType challenge, message or content
     * @param message       the server's message
     */
    public void newInstance(Context context, String broadcastType, String message) {
        // Must be called before the popup is shown; the context is not used.
        Bundle args = new Bundle();
        args.putString(ARG_BROADCAST_TYPE, broadcastType);
        args.putString(ARG_MESSAGE, message);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_challenge_sent_success, container, false);
        String broadcastType = "";
        String message = "";
        if (getArguments() != null) {
            // Missing values read as empty: the title falls back to "challenge sent" and the
            // message line is hidden.
            broadcastType = getArguments().getString(ARG_BROADCAST_TYPE, "");
            message = getArguments().getString(ARG_MESSAGE, "");
        }

        TextView titleTextView = (TextView) view.findViewById(R.id.challengeSentTitleTextView);
        // Any type other than message or content, including empty, shows the challenge title.
        if ("message".equalsIgnoreCase(broadcastType)) {
            titleTextView.setText(R.string.txt_message_sent);
        } else if ("content".equalsIgnoreCase(broadcastType)) {
            titleTextView.setText(R.string.txt_content_sent);
        } else {
            titleTextView.setText(R.string.txt_challenge_sent);
        }

        TextView messageTextView = (TextView) view.findViewById(R.id.challengeSentMessageTextView);
        if (CommonMethods.isValidString(message)) {
            messageTextView.setText(message);
        } else {
            messageTextView.setVisibility(View.GONE);
        }

        RippleView okButton = (RippleView) view.findViewById(R.id.btnChallengeSentOk);
        okButton.setOnRippleCompleteListener(rippleView -> returnToDashboard());
        return view;
    }

    /**
     * Closes the popup and the sending screen, which the dashboard opened, leaving the send mode
     */
    private void returnToDashboard() {
        // The shared send-mode flag is cleared before the screens close.
        Constants.IS_CHALLENGE_SEND_MODE = false;
        dismiss();
        // getActivity() is null once the popup is detached, and then only the popup closes.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
