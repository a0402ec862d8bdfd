/*
 * Lets the user send a free-text help question and shows the server's reply. The send ripple trims
 * the text and rejects empty input with a toast. Otherwise it posts a HelpRequest through
 * APIController, naming this activity as the ISetData callback. setData then picks a dialog by the
 * status code and whether a response body came back. A 2xx reply's dialog returns the user to
 * DashboardActivity when dismissed.
 */
package com.miletra.rnfelevate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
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
import com.miletra.rnfelevate.ws.model.HelpRequest;

public class HelpActivity extends BaseActivity implements ISetData {
    private static final String TAG = HelpActivity.class.getSimpleName();

    private RippleView mButton;
    private MyEditText mQuestionEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_navigation_help);

        setupToolbar();

        mButton = (RippleView) findViewById(R.id.btnSend);
        mQuestionEditText = (MyEditText) findViewById(R.id.et_question);

        // The Done action, together with the plain text raw input type set next, gives the
        // keyboard a Done key instead of a newline key.
        mQuestionEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mQuestionEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);

        mButton.setOnRippleCompleteListener(view -> {
            // Trimmed first, so input of only spaces counts as empty and is never sent.
            String question = mQuestionEditText.getText().toString().trim();
            if (TextUtils.isEmpty(question)) {
                Toast.makeText(getApplicationContext(), getString(R.string.valid_please_enter_question), Toast.LENGTH_SHORT).show();
            } else {
                HelpRequest request = new HelpRequest(question);
                // Inside the lambda, this is the activity; the reply comes back through setData
                // below.
                APIController.getAPIInstance(this).sendHelpRequest(request, HelpActivity.this);
            }
        });

    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageButton backImageButton = (ImageButton) toolbar.findViewById(R.id.backImageButton);
        backImageButton.setOnClickListener(v -> finish());
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        titleTextView.setText(getResources().getString(R.string.help));
        titleTextView.setAllCaps(true);
    }

    /**
     * Used when the reply has no usable body; it only dismisses itself and leaves the user on this
     * screen.
     */
    public void showErrorDialog(String errorMessage) {
        new MaterialDialog.Builder(HelpActivity.this)
                .typeface("Helvetica_Neue_CE_55_Roman.ttf", "Helvetica_Neue_CE_55_Roman.ttf")
                .content(errorMessage)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void setData(int statusCode, String response) {
        // The reply text is shown as the dialog message, so a body failing
        // CommonMethods.isValidString gets the generic error text instead, whatever the status.
        if (CommonMethods.isValidString(response)) {
            try {
                // Only codes 200 to 299 count as success; for example 201 navigates away, while
                // 400 or 500 only shows the body.
                if (statusCode >= 200 && statusCode < 300) {
                    Utils.showAlertDialog(HelpActivity.this, response, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            Intent intent = new Intent(HelpActivity.this, DashboardActivity.class);
                            // CLEAR_TOP removes any activities above an existing DashboardActivity
                            // in the task, so back does not return to this help screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        }
                    });
                } else {
                    Utils.showAlertDialog(HelpActivity.this, response);
                }

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        } else {
            showErrorDialog(getResources().getString(R.string.error_oops));
        }
    }
}
