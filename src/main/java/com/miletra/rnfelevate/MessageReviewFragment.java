/*
 * Drives the review step of sending a broadcast inside ChallengeSendActivity: it shows a message
 * box, recipient and question counters, and for "content" broadcasts a topic picker plus optional
 * factoid text, image and video fields. onCreate reads an optional ContentDataBean from the
 * arguments, and initUiComponents uses it with the activity's broadcastType to choose between
 * compose mode, read-only mode or a plain message. The recipient and question popups report back
 * through mUpdateRecipients and mUpdateQuestions, which rewrite the activity's filtered lists and
 * counters. An image goes through permissions, a chooser dialog, camera or gallery, then
 * CustomCropActivity, and ends as base64 in IMAGE_BASE_64_STRING. Most methods cast getActivity()
 * to ChallengeSendActivity without a check, so the fragment must be hosted there; isValidContents
 * leaves its results in the public fields.
 */
package com.miletra.rnfelevate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.miletra.rnfelevate.adapter.ChooseImageAdapter;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.DetectHtml;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.MyEditText;
import com.miletra.rnfelevate.custom.MyTextView;
import com.miletra.rnfelevate.custom.MyWebview;
import com.miletra.rnfelevate.interfaces.ActionUpdateList;
import com.miletra.rnfelevate.interfaces.ActionUpdateQuestion;
import com.miletra.rnfelevate.interfaces.IActivityCommunicateApi;
import com.miletra.rnfelevate.interfaces.ISetData;
import com.miletra.rnfelevate.model.QuestionDB;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.ContentDataBean;
import com.miletra.rnfelevate.ws.model.Leaderboard;
import com.miletra.rnfelevate.ws.model.TopicContentBroadcast;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageReviewFragment extends Fragment implements IActivityCommunicateApi, View.OnClickListener {

    /**
     * Used as the fragment-manager tag when the recipient and question popups are shown.
     */
    public static final String TAG = MessageReviewFragment.class.getName();
    private MyEditText messageTextInputEditText;
    private LinearLayout layoutRecipients;
    private LinearLayout layoutQuestions;
    private TextView messageTitleTextView;
    /**
     * Bitmap decoded from the latest crop or extras result; it is shown in mFactoidImage and
     * encoded into IMAGE_BASE_64_STRING.
     */
    private Bitmap selectedPhoto;
    /**
     * Starts as the size of the activity's filtered recipient list and, after the popup returns,
     * becomes the number of checked entries only; countQuestions follows the same rule for
     * questions.
     */
    private int counRecipients = 0;
    private int countQuestions = 0;
    private MyTextView tvRecipients;
    private MyTextView tvQuestions;
    private MyEditText mEditTextVideoURL;
    private RelativeLayout mLayoutContents;
    private LinearLayout mLayoutTextBox;

    private LinearLayout layoutFactoidText;
    private LinearLayout layoutFactoidImage;
    private LinearLayout layoutVideoType;
    private LinearLayout layoutAutoCompleteTextView;
    private TextView factoidTitleTextView;
    private MyEditText mEditTextFactoid;
    private MyWebview mWebViewFactoid;
    private AutoCompleteTextView mAutoCompleteTextViewTopics;
    private ImageView mFactoidImage;
    private Spinner mSpinnerVideoType;
    /**
     * Copied from the activity in initUiComponents and compared case-insensitively to "message"
     * and "content"; any other value shows the question selector instead of the content fields.
     */
    private String mBroadcastType = "";
    private TextView topicTitleTextView;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    int PERMISSION_ALL = 1;

    /**
     * Base64 of the cropped factoid image. It is cleared whenever a chooser option is tapped, so
     * it holds data only after a crop result has been decoded, and it is one of the inputs to
     * CommonMethods.isValidContents.
     */
    public String IMAGE_BASE_64_STRING = "";
    /**
     * Camera output file path or the gallery image's real path; doCustomCrop hands it to the crop
     * screen under "image_path".
     */
    private String mFilePath = "";

    /**
     * message, factoid, videoType, videoURL and newTopic are overwritten by isValidContents;
     * message is also updated on every keystroke by the text watcher.
     */
    public String message = "";
    public String factoid = "";
    public String videoType = "";
    public String videoURL = "";
    public String newTopic = "";
    public ContentDataBean mContentDataBean = null;

    /**
     * Copy of the listTopics entry whose name matches the typed topic, null when none matches, or
     * an empty object when the topic field is blank.
     */
    public TopicContentBroadcast mTopicData = null;

    /**
     * Bundle key for profileUri, so the camera target URI survives the fragment being recreated
     * while the camera app is in front.
     */
    private static final String STATE_PROFILE_URI = "profile_uri";

    /**
     * FileProvider URI the camera writes into; the camera result is only accepted while this is
     * non-null.
     */
    private Uri profileUri;

    /**
     * Topic list from the server; callApiResult replaces it and isValidContents searches it by
     * name.
     */
    private ArrayList<TopicContentBroadcast> listTopics = new ArrayList();
    private ActivityUtilities utitlities = null;

    /**
     * Stores the bean in the arguments bundle so it survives recreation; a null bean is stored as
     * a null value, which onCreate reads back as null and initUiComponents treats as compose mode.
     */
    public static MessageReviewFragment newInstance(ContentDataBean mContentDataBean) {

        MessageReviewFragment fragment = new MessageReviewFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.contentData, mContentDataBean);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utitlities = new ActivityUtilities(getActivity().getApplicationContext());

        // A non-null bean switches a "content" broadcast to read-only display.
        if (getArguments()!=null && getArguments().containsKey(Constants.contentData)) {
            mContentDataBean = getArguments().getParcelable(Constants.contentData);
        }
        // When profileUri was null at save time the key is absent, getString yields null, and any
        // exception from parsing is caught so profileUri stays null.
        if (savedInstanceState != null) {
            try {

                profileUri = Uri.parse(savedInstanceState.getString(STATE_PROFILE_URI));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Keeps this instance across configuration changes, so fields such as
        // IMAGE_BASE_64_STRING, listTopics and mFilePath are not lost on rotation.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_review, container, false);
        initUiComponents(view);
        return view;
    }

    private void initUiComponents(View view) {

        messageTextInputEditText = (MyEditText) view.findViewById(R.id.messageTextInputEditText);
        mEditTextFactoid = (MyEditText) view.findViewById(R.id.et_factoid);
        mWebViewFactoid = (MyWebview) view.findViewById(R.id.factoidWebViewContent);
        mLayoutTextBox = (LinearLayout) view.findViewById(R.id.layoutTextBox);
        layoutRecipients = (LinearLayout) view.findViewById(R.id.layoutRecipients);
        layoutQuestions = (LinearLayout) view.findViewById(R.id.layoutQuestions);
        layoutFactoidImage = (LinearLayout) view.findViewById(R.id.layoutFactoidImage);
        layoutVideoType = (LinearLayout) view.findViewById(R.id.layoutVideoType);
        layoutAutoCompleteTextView = (LinearLayout) view.findViewById(R.id.layoutAutoCompleteTextView);
        layoutFactoidText = (LinearLayout) view.findViewById(R.id.layoutFactoidText);
        mLayoutContents = (RelativeLayout) view.findViewById(R.id.layoutContents);
        tvRecipients = (MyTextView) view.findViewById(R.id.tvRecipients);
        tvQuestions = (MyTextView) view.findViewById(R.id.tvQuestions);
        mAutoCompleteTextViewTopics = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextViewTopics);
        mFactoidImage = (ImageView) view.findViewById(R.id.factoidImage);
        mSpinnerVideoType = (Spinner) view.findViewById(R.id.spinnerVideoType);
        mEditTextVideoURL = (MyEditText) view.findViewById(R.id.etVideoURL);
        messageTitleTextView = (TextView) view.findViewById(R.id.messageTitleTextView);
        topicTitleTextView = (TextView) view.findViewById(R.id.topicTitleTextView);
        factoidTitleTextView = (TextView) view.findViewById(R.id.factoidTitleTextView);

        // The raw input type carries no multi-line flag, so the keyboard shows the Done action set
        // here rather than a newline key.
        messageTextInputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        messageTextInputEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        mAutoCompleteTextViewTopics.setHint("Select...");

        // Initial counts are the full sizes of the activity's filtered lists; setRecipientsCount
        // and setQuestionsCount then push them back to the activity and refresh the send button.
        counRecipients = ((ChallengeSendActivity) (getActivity())).leaderboardFilteredRecipients.size();
        countQuestions = ((ChallengeSendActivity) (getActivity())).questionArrayListFiltered.size();
        setRecipientsCount();
        setQuestionsCount();

        mBroadcastType = ((ChallengeSendActivity) (getActivity())).broadcastType;

        // Cases: "content" without a bean gives editable content fields; "content" with a bean
        // gives read-only fields; "message" hides both questions and content; any other type shows
        // questions and hides content.
        if(mBroadcastType.equalsIgnoreCase("message")|| mBroadcastType.equalsIgnoreCase("content")) {

            layoutQuestions.setVisibility(View.GONE);
            if(mBroadcastType.equalsIgnoreCase("content") && mContentDataBean == null){
                mLayoutContents.setVisibility(View.VISIBLE);
                mWebViewFactoid.setVisibility(View.GONE);
                mEditTextFactoid.setVisibility(View.VISIBLE);
                // Starts the topic request; the list arrives later in callApiResult, which builds
                // the autocomplete adapter.
                setTopicsList();
                setVideoTypeSpinnerAdapter();
            }
            else if(mBroadcastType.equalsIgnoreCase("content") && mContentDataBean != null){
                // Topics and video types are still loaded here so the bean's topic and video type
                // can be preselected and locked.
                setTopicsList();
                setVideoTypeSpinnerAdapter();
                // Both sections are hidden first; setContentReadMode makes each one visible again
                // only if the bean has data for it.
                mLayoutTextBox.setVisibility(View.GONE);
                mLayoutContents.setVisibility(View.GONE);
                setContentReadMode(mContentDataBean);
            }
            else {
                mLayoutContents.setVisibility(View.GONE);
            }
        }
        else {
            layoutQuestions.setVisibility(View.VISIBLE);
            mLayoutContents.setVisibility(View.GONE);
        }

        // All three clickable views share onClick, which tells them apart by identity.
        layoutRecipients.setOnClickListener(this);
        layoutQuestions.setOnClickListener(this);
        mFactoidImage.setOnClickListener(this);

        messageTextInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps message in step with the text as typed; isValidContents later replaces it
                // with the trimmed text.
                message = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The only cast here that is guarded; the activity decides the button state from both
     * counters.
     */
    private void enableDisableSendButton() {
        if (getActivity() instanceof ChallengeSendActivity) {
            ((ChallengeSendActivity) getActivity()).enableDisableSendButton(counRecipients, countQuestions);
        }
    }

    /**
     * Writes the count to the activity and sets the label to the resource text followed by the
     * count in parentheses, e.g. "(3)" when counRecipients is 3.
     */
    private void setRecipientsCount() {
        ((ChallengeSendActivity) (getActivity())).recipientCount = counRecipients;
        tvRecipients.setText(getActivity().getResources().getString(R.string.txtRecipients) + "(" + counRecipients + ")");
        enableDisableSendButton();
    }

    /**
     * Same steps as setRecipientsCount, applied to the question counter.
     */
    private void setQuestionsCount() {
        ((ChallengeSendActivity) (getActivity())).questionCount = countQuestions;
        tvQuestions.setText(getActivity().getResources().getString(R.string.txtQuestions) + "(" + countQuestions + ")");
        enableDisableSendButton();
    }

    @Override
    public void onClick(View v) {
        if (v == layoutRecipients) {
            // newInstance is called on a throwaway instance and its return value replaces it; the
            // popup reports back through mUpdateRecipients.
            RecipientListPopup recipientListPopup = new RecipientListPopup();
            recipientListPopup = recipientListPopup.newInstance(getActivity(), mUpdateRecipients);
            // Back press and outside touches do not close the popup, so it ends only through its
            // own controls.
            recipientListPopup.setCancelable(false);
            recipientListPopup.show(getFragmentManager(), TAG);
        } else if (v == layoutQuestions) {
            QuestionListPopup questionListPopup = new QuestionListPopup();
            questionListPopup = questionListPopup.newInstance(getActivity(), mUpdateQuestions);
            questionListPopup.setCancelable(false);
            questionListPopup.show(getFragmentManager(), TAG);
        } else if (v == mFactoidImage) {
            // Opens the image chooser, possibly after a runtime permission prompt.
            requestReadWriteCameraPermissions();
        }
    }

    /**
     * From API 23 storage and camera permissions must be granted at run time; the chooser opens
     * straight away only when all three are held, otherwise the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestReadWriteCameraPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            if (!CommonMethods.hasPermissions(getActivity(), permissions)) {
                requestPermissions(permissions, PERMISSION_ALL);
            } else {
                showImagePopup();
            }
        } else {
            // Pre-Marshmallow
            showImagePopup();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted, and it is ignored;
        // otherwise the chooser opens only if every permission was granted.
        if (requestCode == PERMISSION_ALL && grantResults.length > 0) {
            if (CommonMethods.areAllPermissionsGranted(grantResults)) {
                showImagePopup();
            } else {
                Toast.makeText(
                        getActivity().getApplicationContext(),
                        "Oops you just denied the permission",
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Shows a grid built from Constants.images; position 0 starts the camera and position 1 the
     * gallery, so the order of that array decides which tile does what.
     */
    public void showImagePopup() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_image_chooser_dialog);
        ImageView btn_cancel = (ImageView) dialog.findViewById(R.id.btnCancel);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        GridView gv = (GridView) dialog.findViewById(R.id.gridView);
        tv_title.setText(getResources().getString(R.string.select_factoid_image));
        setGridAdaptor(gv);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view,
                    int position, long id) {
                // Clearing first means an abandoned capture or pick leaves no image data for
                // isValidContents.
                mFilePath = "";
                IMAGE_BASE_64_STRING = "";
                if (position == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // The camera writes the full image into this file; its path is kept for the
                    // crop step.
                    File file = Utils.getOutputMediaFile(1);
                    mFilePath = file.getAbsolutePath();
                    // The authority must equal the provider authority declared for the app, or
                    // getUriForFile throws.
                    profileUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file);

                    // With EXTRA_OUTPUT set the image goes to the file and the result intent may
                    // carry no data, which is why profileUri is kept in a field and saved in
                    // onSaveInstanceState.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, profileUri);

                    try {
                        // The dialog is dismissed only after the camera starts; if starting fails,
                        // the exception is printed and the dialog stays open.
                        startActivityForResult(intent, 10000);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (position == 1) {
                    openFileBrowseDialog();
                    dialog.dismiss();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 is the camera capture started in showImagePopup, 10001 the gallery pick from
        // openFileBrowseDialog, 10003 the crop screen from doCustomCrop; 10002 reads a bitmap from
        // the result extras.
        switch (requestCode) {
            // camera capture
            case 10000:
                if (resultCode == getActivity().RESULT_OK) {
                    if (profileUri != null) {
                        // Cropping reads mFilePath, which was set when the capture was started.
                        doCustomCrop();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.image_not_captchured), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // picked from gallery / file browser
            case 10001:
                if (resultCode == getActivity().RESULT_OK && data != null) {
                    Uri myUri = data.getData();
                    // The extension comes from the resolved file path, or from the URI string when
                    // no path can be resolved.
                    mFilePath = Utils.getRealPathFromURI(myUri, getActivity());
                    String extension = mFilePath == null && myUri != null
                            ? Utils.getFileExtension(myUri.toString())
                            : Utils.getFileExtension(mFilePath);
                    // The comparison is case-insensitive, so an extension "JPG" passes as "jpg";
                    // anything other than png, jpg, jpeg or bmp shows the invalid-image toast and
                    // stops.
                    if (extension.toLowerCase().equals("png") ||
                            extension.toLowerCase().equals("jpg") ||
                            extension.toLowerCase().equals("jpeg") ||
                            extension.toLowerCase().equals("bmp")) {
                        doCustomCrop();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.image_not_valid), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 10002:

                // resultCode is not checked here or in 10003; a null data intent is what skips the
                // update.
                if (null != data) {
                    try {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            selectedPhoto = bundle.getParcelable("data");
                            if (null != selectedPhoto) {
                                mFactoidImage.setImageBitmap(selectedPhoto);
                                // The shown bitmap is turned into bytes by
                                // Utils.BitmapHighToByteArray and then base64-encoded with the
                                // DEFAULT flags.
                                IMAGE_BASE_64_STRING = android.util.Base64.encodeToString(Utils.BitmapHighToByteArray(selectedPhoto), android.util.Base64.DEFAULT);
                            } else {
                                System.out.println(getResources().getString(R.string.image_not_selected));
                            }
                        } else {
                            System.out.println(getResources().getString(R.string.image_not_selected));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // result of the custom crop screen
            case 10003:
                // The crop screen returns the cropped image as a URI; it is decoded through the
                // content resolver, shown and encoded, and a failure to decode is caught, leaving
                // IMAGE_BASE_64_STRING empty from the earlier clear.
                if (null != data) {
                    try {
                        Uri selectedImage = data.getData();

                        if (null != selectedImage) {
                            selectedPhoto = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                            mFactoidImage.setImageBitmap(selectedPhoto);
                            IMAGE_BASE_64_STRING = android.util.Base64.encodeToString(Utils.BitmapHighToByteArray(selectedPhoto), android.util.Base64.DEFAULT);
                        } else {
                            System.out.println(getResources().getString(R.string.image_not_selected));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Both camera and gallery results pass through here; the result comes back as request code
     * 10003.
     */
    public void doCustomCrop() {
        Intent intent = new Intent(getActivity(), CustomCropActivity.class);
        intent.putExtra("image_path", mFilePath);
        startActivityForResult(intent, 10003);
    }

    private void setGridAdaptor(GridView gv) {
        // The adapter shows the entries of Constants.images in order, matching the positions
        // handled in showImagePopup.
        final List list = Arrays.asList(Constants.images);
        ChooseImageAdapter adapter = new ChooseImageAdapter(getActivity(), R.layout.row_choose_image_grid, list);
        gv.setAdapter(adapter);
    }

    private void openFileBrowseDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, 10001);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.choose_photo_to_upload)), 10001);
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when set, which is why onCreate must cope with the key being missing.
        if (profileUri != null) {
            outState.putString(STATE_PROFILE_URI, profileUri.toString());
        }
    }

    /**
     * Receives the popup's full list, checked or not, and rebuilds the activity's list from it
     * while counting checked entries: with 5 entries and 2 checked, the list holds 5 and
     * counRecipients becomes 2. The activity's adapter, if present, is refreshed afterwards.
     */
    ActionUpdateList mUpdateRecipients = new ActionUpdateList() {
        @Override
        public void updateManagerList(ArrayList<Leaderboard> updatedlist) {
            int count = 0;
            ((ChallengeSendActivity) (getActivity())).leaderboardFilteredRecipients = new ArrayList<Leaderboard>();

            for (Leaderboard mPlayerInfoBean : updatedlist) {
                if (mPlayerInfoBean.isChecked()) {
                    count++;
                }
                ((ChallengeSendActivity) (getActivity())).leaderboardFilteredRecipients.add(mPlayerInfoBean);
            }

            counRecipients = (count);
            setRecipientsCount();

            if (((ChallengeSendActivity) (getActivity())).recipientListAdapter != null) {
                ((ChallengeSendActivity) (getActivity())).recipientListAdapter.notifyDataSetChanged();
            }

        }
    };

    /**
     * Same rebuild-and-count flow as mUpdateRecipients, applied to questions; countQuestions is
     * the number of checked entries, not the list size.
     */
    ActionUpdateQuestion mUpdateQuestions = new ActionUpdateQuestion() {
        @Override
        public void updateQuestionList(ArrayList<QuestionDB> updatedlist) {
            int count = 0;
            ((ChallengeSendActivity) (getActivity())).questionArrayListFiltered = new ArrayList<QuestionDB>();
            for (QuestionDB mQuestionDb : updatedlist) {
                if (mQuestionDb.isChecked()) {
                    count++;
                }
                ((ChallengeSendActivity) (getActivity())).questionArrayListFiltered.add(mQuestionDb);
            }

            countQuestions = (count);
            setQuestionsCount();

            if (((ChallengeSendActivity) (getActivity())).mQuestionAdapter != null) {
                ((ChallengeSendActivity) (getActivity())).mQuestionAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Fills the spinner from Constants.VIDEO_TYPE_ARRAY; when the bean has a video type, its code
     * is turned into a display name, selected, and the spinner is locked.
     */
    private void setVideoTypeSpinnerAdapter() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Constants.VIDEO_TYPE_ARRAY);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerVideoType.setAdapter(dataAdapter);
        if (mContentDataBean != null && CommonMethods.isValidString(mContentDataBean.getVideoType())) {
            int spinnerPosition = dataAdapter.getPosition(CommonMethods.getVideoTypeNameFromType(mContentDataBean.getVideoType()));
            mSpinnerVideoType.setSelection(spinnerPosition);
            mSpinnerVideoType.setEnabled(false);
        }
    }

    /**
     * Index in listTopics of the bean's topic, or -1 when there is no bean or no match.
     */
    private int mTopicPosition = -1;

    /**
     * Builds display names from listTopics and looks for the bean's topic with trimmed,
     * case-insensitive comparison: a bean topic " Safety " matches "safety" at index 2, which
     * fills the field and disables it.
     */
    private void setTopicsSpinnerAdapter() {

        mTopicPosition = -1;
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < listTopics.size(); i++) {
            String mTopicDb = listTopics.get(i).getTopic();
            list.add(mTopicDb);
            if (mContentDataBean != null && CommonMethods.isValidString(mContentDataBean.getTopic().getTopic()) && mContentDataBean.getTopic().getTopic().trim().equalsIgnoreCase(mTopicDb.trim())) {
                mTopicPosition = i;
            }
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Suggestions appear after one typed character.
        mAutoCompleteTextViewTopics.setThreshold(1);
        mAutoCompleteTextViewTopics.setAdapter(dataAdapter);

        if (mTopicPosition > -1) {
            mAutoCompleteTextViewTopics.setText(list.get(mTopicPosition));
            mAutoCompleteTextViewTopics.setActivated(false);
            Utils.disableView(mAutoCompleteTextViewTopics);
        }

        // Gaining focus toggles the dropdown: it opens when closed and closes when already
        // showing.
        mAutoCompleteTextViewTopics.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mAutoCompleteTextViewTopics.isPopupShowing() == false) {
                        mAutoCompleteTextViewTopics.showDropDown();
                    } else {
                        mAutoCompleteTextViewTopics.dismissDropDown();
                    }
                }
            }
        });

        mAutoCompleteTextViewTopics.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // When the field is emptied the adapter is rebuilt and the full list shown again,
                // so the user can pick from every topic.
                if (s.toString().length() == 0) {
                    mAutoCompleteTextViewTopics.dismissDropDown();
                    setTopicsSpinnerAdapter();
                    mAutoCompleteTextViewTopics.showDropDown();
                }
            }
        });
    }

    /**
     * Error callback for the topic request: it hides the loader the request showed and shows the
     * server message, swallowing any exception from the dialog.
     */
    ISetData isetData = new ISetData() {
        @Override
        public void setData(int key, String message) {
            ((ChallengeSendActivity) getActivity()).hideLoader();
            try {
                ((ChallengeSendActivity) getActivity()).showErrorDialog(0, message);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    };

    /**
     * Returns whether the form may be sent and stores the trimmed inputs in the public fields. If
     * CommonMethods.isValidContents accepts the content fields, the video pair is checked only
     * when a type or URL was given; an error from handleVideoFields fails validation with a
     * dialog, otherwise videoType becomes its type code. If the content check fails, a non-empty
     * message alone makes the content valid.
     */
    public boolean isValidContents() {
        boolean isValidContent = true;
        message = messageTextInputEditText.getText().toString().trim();
        factoid = mEditTextFactoid.getText().toString().trim();
        videoType = mSpinnerVideoType.getSelectedItem().toString();
        videoURL = mEditTextVideoURL.getText().toString().trim();
        if (CommonMethods.isValidContents(factoid, IMAGE_BASE_64_STRING, videoType, videoURL)) {
            // A blank or "select" type with no URL means no video was intended, so nothing further
            // is checked.
            if (CommonMethods.isVideoTypeBlankOrSelect(videoType) && !CommonMethods.isValidString(videoURL)) {
                // no video given, nothing to check
            } else {
                String errorMessage = CommonMethods.handleVideoFields(videoType, videoURL);
                if (!CommonMethods.isValidString(errorMessage)) {
                    videoType = CommonMethods.getVideoTypeFromName(videoType);
                } else {
                    isValidContent = false;
                    ((ChallengeSendActivity) getActivity()).showErrorDialog(0, errorMessage);
                }
            }
        } else if (!CommonMethods.isValidString(message)) {
            isValidContent = false;
        }
        // count can only reach 1; the topic check does not depend on mBroadcastType.
        int count = 0;
        newTopic = mAutoCompleteTextViewTopics.getText().toString();
        mTopicData = null;
        // Typed "Safety" matches a topic "safety", so mTopicData becomes a copy with that topic's
        // id and name. Typed text with no match leaves mTopicData null and newTopic holding the
        // new name, which passes.
        for (TopicContentBroadcast mTopic : listTopics) {
            if (mTopic.getTopic().equalsIgnoreCase(newTopic)) {
                mTopicData = new TopicContentBroadcast();
                mTopicData.setId(mTopic.getId());
                mTopicData.setTopic(mTopic.getTopic());
                break;
            }
        }
        // Only an empty topic field fails: mTopicData becomes an empty object and the topic_option
        // dialog is shown.
        if (!CommonMethods.isValidString(newTopic) && (mTopicData == null)) {
            count++;
            mTopicData = new TopicContentBroadcast();
        }
        if (count > 0) {
            isValidContent = false;
            String topicOption = getResources().getString(R.string.topic_option);
            ((ChallengeSendActivity) getActivity()).showErrorDialog(0, topicOption);
        }
        return isValidContent;
    }

    /**
     * Without a connection no request is sent and the topic list stays empty; otherwise this
     * fragment receives the list in callApiResult and failures go to isetData.
     */
    private void setTopicsList() {
        if (Utils.getConnectionState(getActivity())) {
            ((ChallengeSendActivity) getActivity()).showLoader();
            APIController.getAPIInstance(getActivity().getApplicationContext()).getTopicList(this, isetData);
        } else {
            ((ChallengeSendActivity) getActivity()).showErrorDialog(0, getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Success callback of the topic request. The loader is hidden first, and the list is used only
     * for a 2xx status and a list CommonMethods.isValidList accepts; its elements are treated as
     * TopicContentBroadcast.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void callApiResult(ArrayList mList, int statusCode) {
        ((ChallengeSendActivity) getActivity()).hideLoader();
        if (CommonMethods.isValidList(mList) && (mList instanceof ArrayList) && (statusCode >= 200) && (statusCode < 300)) {
            try {
                if (CommonMethods.isValidList(mList)) {
                    listTopics = mList;
                    setTopicsSpinnerAdapter();
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Shows an existing broadcast read-only. The message is filled and disabled when present, and
     * the content section appears only if at least one of factoid, image URL, video type or video
     * URL is set; each part without data is hidden.
     */
    private void setContentReadMode(ContentDataBean mContentData) {
        String message = mContentData.getMessage();
        if (CommonMethods.isValidString(message)) {
            mLayoutTextBox.setVisibility(View.VISIBLE);
            messageTitleTextView.setVisibility(View.VISIBLE);
            messageTextInputEditText.setText(message);
            Utils.disableView(messageTextInputEditText);
        } else {
            mLayoutTextBox.setVisibility(View.VISIBLE);
        }
        if (CommonMethods.isValidString(mContentData.getFactoid()) || CommonMethods.isValidString(mContentData.getFactoidImageUrl()) || CommonMethods.isValidString(mContentData.getVideoType()) || CommonMethods.isValidString(mContentData.getVideoUrl())) {
            mLayoutContents.setVisibility(View.VISIBLE);
            if (CommonMethods.isValidString(mContentData.getFactoid())) {
                mWebViewFactoid.setVisibility(View.VISIBLE);
                mEditTextFactoid.setVisibility(View.GONE);
                // Plain-text factoids get Utils.setWebViewAttributes before display, while HTML
                // factoids are passed in unchanged.
                if(!DetectHtml.isHtml(mContentData.getFactoid())){
                    Utils.setWebViewAttributes(mWebViewFactoid);
                }
                mWebViewFactoid.setText(mContentData.getFactoid());
            } else {
                layoutFactoidText.setVisibility(View.GONE);
            }
            if (CommonMethods.isValidString(mContentData.getFactoidImageUrl())) {
                // Disabling the image stops onClick from starting the permission and chooser flow
                // for an existing broadcast.
                mFactoidImage.setEnabled(false);
                Picasso.with(getActivity()).load(mContentData.getFactoidImageUrl()).into(mFactoidImage);
            } else {
                layoutFactoidImage.setVisibility(View.GONE);
            }
            if (!CommonMethods.isValidString(mContentData.getVideoType())) {
                layoutVideoType.setVisibility(View.GONE);
            }
            // The URL field is shown, filled and disabled only for a URL that URLUtil.isValidUrl
            // accepts; anything else hides it.
            if (URLUtil.isValidUrl(mContentData.getVideoUrl())) {
                mEditTextVideoURL.setText(mContentData.getVideoUrl());
                Utils.disableView(mEditTextVideoURL);
            } else {
                mEditTextVideoURL.setVisibility(View.GONE);
            }

        } else {
            mLayoutContents.setVisibility(View.GONE);
        }
    }

}
