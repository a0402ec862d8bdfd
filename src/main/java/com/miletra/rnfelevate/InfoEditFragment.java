package com.miletra.rnfelevate;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.custom.MyEditText;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.db.UsersRepo;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.UserInfoUpdateRequest;

/**
 * InfoEditFragment edits one field of the settings: the first name, the last name or the quiz size. The field's
 * TextView carries in its tag which one it is. A name is saved in the users table and shown in the header
 * together with the other name, and sent to the server; the quiz size is saved in the preferences.
 */
public class InfoEditFragment extends DialogFragment {
    private static final String TAG = InfoEditFragment.class.getSimpleName();
    private static final String FIELD_FIRST_NAME = "firstNameTextView";
    private static final String FIELD_LAST_NAME = "lastNameTextView";
    private static final String FIELD_QUIZ_SIZE = "numberOfQuixTextView";

    private TextView mWidgetTextView;
    private TextView mNameTextView;
    private String mHeading;
    private String mOtherName;
    private MyEditText mInfoEditText;
    private TextView mErrorTextView;

    public InfoEditFragment() {
        // Required empty public constructor
    }

    /**
     * @param widgetTextView the TextView of the field being edited, its tag naming the field
     * @param heading        the title of the field
     * @param nameTextView   the header TextView that shows the full name
     * @param name           the other name (the last name when the first is edited, and so on)
     * @return the dialog editing the field
     */
    public static InfoEditFragment newInstance(TextView widgetTextView, String heading, TextView nameTextView, String name) {
        InfoEditFragment fragment = new InfoEditFragment();
        fragment.mWidgetTextView = widgetTextView;
        fragment.mHeading = heading;
        fragment.mNameTextView = nameTextView;
        fragment.mOtherName = name;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_edit, container, false);
        // After the system recreates the dialog through the empty constructor, the fields set in
        // newInstance are null, so the dialog closes at once. State loss is allowed because this
        // can run while state is being restored.
        if (mWidgetTextView == null) {
            dismissAllowingStateLoss();
            return view;
        }
        TextView headingTextView = (TextView) view.findViewById(R.id.infoEditHeadingTextView);
        headingTextView.setText(mHeading);
        mErrorTextView = (TextView) view.findViewById(R.id.infoEditErrorTextView);
        mInfoEditText = (MyEditText) view.findViewById(R.id.infoEditText);
        // Only the quiz size gets a numeric keyboard. Its value is still parsed and checked when
        // saved.
        if (FIELD_QUIZ_SIZE.equals(getField())) {
            mInfoEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        mInfoEditText.setText(mWidgetTextView.getText());
        // Puts the cursor after the current value.
        mInfoEditText.setSelection(mInfoEditText.getText().length());

        RippleView saveButton = (RippleView) view.findViewById(R.id.btnInfoSave);
        saveButton.setOnRippleCompleteListener(rippleView -> saveValue());
        RippleView cancelButton = (RippleView) view.findViewById(R.id.btnInfoCancel);
        cancelButton.setOnRippleCompleteListener(rippleView -> dismiss());
        return view;
    }

    private String getField() {
        // An untagged field gives "", which matches no case in saveValue, so only the field's own
        // text is changed.
        return mWidgetTextView.getTag() == null ? "" : mWidgetTextView.getTag().toString();
    }

    /**
     * Checks the value entered, saves it where the app keeps it and shows it on the settings screen
     */
    private void saveValue() {
        String value = mInfoEditText.getText().toString().trim();
        // The value is trimmed first, so a value of spaces only is refused like an empty one,
        // before anything is stored.
        if (!CommonMethods.isValidString(value)) {
            showError(getString(R.string.txt_info_edit_blank, mHeading));
            return;
        }
        try {
            ActivityUtilities activityUtilities = new ActivityUtilities(getActivity());
            int userId = activityUtilities.getUserIdFromSharedPrefs();
            // A missing other name becomes "", so the header shows only the edited name.
            String otherName = mOtherName == null ? "" : mOtherName.trim();
            UserInfoUpdateRequest request = new UserInfoUpdateRequest();
            switch (getField()) {
                case FIELD_FIRST_NAME:
                    new UsersRepo(getActivity()).updateFirstName(userId, value);
                    CommonMethods.setTextOnTextView(value, otherName, mNameTextView);
                    request.setFirstName(value);
                    // No listener is given, so the dialog closes without waiting for the server.
                    // The users table is updated before the call.
                    APIController.getAPIInstance(getActivity()).updateUserInfo(request, userId, null, 0);
                    break;
                case FIELD_LAST_NAME:
                    new UsersRepo(getActivity()).updateLastName(userId, value);
                    CommonMethods.setTextOnTextView(otherName, value, mNameTextView);
                    request.setLastName(value);
                    APIController.getAPIInstance(getActivity()).updateUserInfo(request, userId, null, 0);
                    break;
                case FIELD_QUIZ_SIZE:
                    int numberOfQuestions;
                    try {
                        numberOfQuestions = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        // Text that is not a number, or that overflows an int (for example
                        // "99999999999"), becomes 0 and is refused below.
                        numberOfQuestions = 0;
                    }
                    // The quiz size must be at least 1.
                    if (numberOfQuestions < 1) {
                        showError(getString(R.string.txt_info_edit_invalid_quiz_size));
                        return;
                    }
                    activityUtilities.saveNumberOfQuizInPrefs(numberOfQuestions);
                    // Shows the parsed number, so "007" is shown as "7".
                    value = String.valueOf(numberOfQuestions);
                    break;
                default:
                    break;
            }
            // The field changes only after its value is stored. An exception above leaves the
            // dialog open with an error.
            mWidgetTextView.setText(value);
            dismiss();
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            showError(getString(R.string.error_oops));
        }
    }

    private void showError(String message) {
        mErrorTextView.setText(message);
        mErrorTextView.setVisibility(View.VISIBLE);
    }
}
