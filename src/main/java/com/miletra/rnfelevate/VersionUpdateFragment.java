package com.miletra.rnfelevate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.custom.RippleView;

/**
 * VersionUpdateFragment tells the user on the dashboard that a newer version of the app is available (the
 * message Constants.APP_UPDATE_MESSAGE brings) and offers to open the app's page in the store.
 */
public class VersionUpdateFragment extends DialogFragment {
    public static final String TAG = VersionUpdateFragment.class.getSimpleName();
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * The system recreates the dialog through this constructor, e.g. after a rotation; the message
     * then comes back from the arguments.
     */
    public VersionUpdateFragment() {
        // Required empty public constructor
    }

    /**
     * @param message the update message to show
     * @return the dialog showing it
     */
    public static VersionUpdateFragment newInstance(String message) {
        VersionUpdateFragment fragment = new VersionUpdateFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than in a field so it survives that recreation.
        args.putString(Constants.APP_UPDATE_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_version_update, container, false);
        String message = getArguments() == null ? null : getArguments().getString(Constants.APP_UPDATE_MESSAGE);
        TextView messageTextView = (TextView) view.findViewById(R.id.versionUpdateMessageTextView);
        // Without a message the default update text is shown.
        messageTextView.setText(message != null ? message : getString(R.string.txtAppUpdateMesssage));

        RippleView updateButton = (RippleView) view.findViewById(R.id.btnUpdateNow);
        updateButton.setOnRippleCompleteListener(rippleView -> openStore());
        RippleView laterButton = (RippleView) view.findViewById(R.id.btnUpdateLater);
        laterButton.setOnRippleCompleteListener(rippleView -> dismiss());
        return view;
    }

    /**
     * Opens the app's page in the store
     */
    private void openStore() {
        try {
            // Opens the store address ending in "?id=" followed by this app's package name.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + getActivity().getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        // Closes the dialog even when no app could open the link; that failure is only logged.
        dismiss();
    }
}
