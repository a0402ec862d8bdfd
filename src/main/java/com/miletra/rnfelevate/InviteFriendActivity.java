/*
 * Checks the comma-separated e-mail addresses the user typed and sends them to the server as one
 * invitation request. sendInvitations runs the checks in a fixed order and, only when all pass,
 * shows the loader and hands this activity to the API controller as its ISetData callback. The
 * server's answer then arrives in setData, which always hides the loader first and then shows the
 * answer in a dialog. Only a 2xx answer with a non-blank body closes the screen, once its dialog
 * is confirmed.
 */
package com.miletra.rnfelevate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.MyEditText;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.interfaces.ISetData;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.InviteFriendsRequest;

import java.util.ArrayList;

/**
 * InviteFriendActivity sends invitations to the comma-separated e-mail addresses the user enters; invalid
 * addresses are refused with a message.
 */
public class InviteFriendActivity extends BaseActivity implements ISetData {
    private static final String TAG = InviteFriendActivity.class.getSimpleName();

    /**
     * Holds the raw text; it is trimmed, checked and split only when the send button completes its
     * ripple.
     */
    private MyEditText mEmailsEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        setupToolbar();

        mEmailsEditText = (MyEditText) findViewById(R.id.inviteEmailsEditText);
        RippleView sendButton = (RippleView) findViewById(R.id.btnInvite);
        sendButton.setOnRippleCompleteListener(rippleView -> sendInvitations());
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageButton backImageButton = (ImageButton) toolbar.findViewById(R.id.backImageButton);
        backImageButton.setOnClickListener(v -> finish());
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        titleTextView.setText(getResources().getString(R.string.label_invite_friends));
    }

    /**
     * Checks the e-mail addresses and sends the invitations
     */
    private void sendInvitations() {
        // The checks below go in order and stop at the first failure: nothing typed, any malformed
        // address, then no network connection.
        String emails = mEmailsEditText.getText().toString().trim();
        if (TextUtils.isEmpty(emails)) {
            Toast.makeText(getApplicationContext(), getString(R.string.txt_invite_enter_emails), Toast.LENGTH_SHORT).show();
        } else if (!CommonMethods.isValidEmails(emails)) {
            Toast.makeText(getApplicationContext(), getString(R.string.txt_invite_invalid_emails), Toast.LENGTH_SHORT).show();
        } else if (!Utils.getConnectionState(this)) {
            Utils.showAlertDialog(this, getString(R.string.text_internet));
        } else {
            ArrayList<String> emailList = new ArrayList<>();
            // String.split drops trailing empty pieces, so "one,two," yields two entries; pieces
            // that fail isValidString are skipped and the rest are trimmed, so "one, two" sends
            // "one" and "two".
            for (String email : emails.split(",")) {
                if (CommonMethods.isValidString(email)) {
                    emailList.add(email.trim());
                }
            }
            // The loader stays up until the server answers; setData is the place that hides it.
            showLoader(getString(R.string.txt_invite_sending));
            APIController.getAPIInstance(this).inviteUsersRequest(new InviteFriendsRequest(emailList), this);
        }
    }

    /**
     * The server's answer to the invitations
     */
    @Override
    public void setData(int statusCode, String response) {
        // Hidden before anything else so that the loader goes away on every path, including an
        // exception below.
        hideLoader();
        try {
            // A blank body counts as an error whatever the status code, because there is no text
            // to show.
            if (!CommonMethods.isValidString(response)) {
                Utils.showAlertDialog(this, getResources().getString(R.string.error_oops));
            } else if (statusCode >= 200 && statusCode < 300) {
                Utils.showAlertDialog(this, response, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        finish();
                    }
                });
            } else {
                Utils.showAlertDialog(this, response);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
