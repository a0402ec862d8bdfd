/*
 * Runs the settings screen: it loads the user's profile fields and total score from the local user
 * store on background tasks, shows two on/off preference switches, and handles a profile-photo
 * flow. The photo flow goes from a permission check to a chooser dialog, then to the camera or a
 * picker, then to CustomCropActivity, and finally to an upload through APIController, whose answer
 * comes back in callApiResult. Request codes 10000, 10001 and 10003 chain the onActivityResult
 * steps. Between those steps, profileUri and mFilePath carry the chosen image, and profileUri is
 * saved across activity recreation. Editing a name or the quiz count is handed to
 * InfoEditFragment, which receives the target TextView tagged with the mClickedForEdit key.
 */
package com.miletra.rnfelevate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.miletra.rnfelevate.adapter.ChooseImageAdapter;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.db.UsersRepo;
import com.miletra.rnfelevate.interfaces.IActivityCommunicate;
import com.miletra.rnfelevate.model.User;
import com.miletra.rnfelevate.services.SendDeviceInfo;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.BaseResponse;
import com.miletra.rnfelevate.ws.model.UserInfoUpdateRequest;
import com.miletra.rnfelevate.ws.model.UserInfoUpdateResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the name and quiz-count edit controls, and as the
 * IActivityCommunicate callback that APIController reports the upload result to.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, IActivityCommunicate {

    private static final String TAG = SettingActivity.class.getSimpleName();
    private LinearLayout mTeamNameLinearLayout;
    private TextView mHeaderEmailTextView;
    private TextView mNameTextView;
    private TextView mFirstNameTextView;
    private TextView mLastNameTextView;
    private TextView mEmailTextView;
    private TextView mManagerTextView;
    private TextView mTeamNameTextView;
    private TextView mNumberOfQuizTextView;

    /**
     * Title labels whose trimmed text is passed to InfoEditFragment as the heading of the edit
     * dialog.
     */
    private TextView mFirstNameTitleTextView;
    private TextView mLastNameTitleTextView;
    private TextView mEmailTitleTextView;
    private TextView mManagerTitleTextView;
    private TextView mTeamNameTitleTextView;
    private TextView mNumberOfQuizTitleTextView;
    /**
     * Pencil icons share onClick with their value TextViews, so either one opens the same editor.
     */
    private ImageView mFirstNameEditImageView;
    private ImageView mLastNameEditImageView;
    private ImageView mNumberOfQuizEditImageView;
    private CircleImageView mUserProfileCircleImageView;

    /**
     * Both switch images keep their current state as a Boolean view tag, which the click listeners
     * read and flip. The tag is set in initializeAllUIWidgets before any click can arrive, which
     * the boolean cast in the listeners depends on.
     */
    private ImageView mEfficientModeSwitch;
    private ImageView switchNotificationModeImg;
    /**
     * Shown while a profile image is decoded, uploaded or loaded by Glide, and hidden by the
     * various completion and failure paths.
     */
    private ProgressBar mProgressBar;
    /**
     * Key naming which field is being edited; onClick sets it and it is stored as the edited
     * TextView's tag before the editor opens.
     */
    private String mClickedForEdit;
    private TextView mHeaderManagerTitleTextView;
    private TextView mHeaderManagerNameTextView;
    /**
     * Bitmap from the crop result (request 10003) or from result extras (10002);
     * uploadUserProfileImageOnServer reads this field rather than taking a parameter.
     */
    private Bitmap selectedPhoto;


    private int STORAGE_PERMISSION_CODE = 23;

    /**
     * Request code for the combined storage and camera permission request, matched in
     * onRequestPermissionsResult.
     */
    int PERMISSION_ALL = 1;
    /**
     * Bundle key under which profileUri is saved as a string.
     */
    private static final String STATE_PROFILE_URI = "profile_uri";
    /**
     * Image currently being processed: either the FileProvider URI the camera writes into or the
     * URI picked from the gallery. It is handed to CustomCropActivity as intent data.
     */
    private Uri profileUri;
    /**
     * Filesystem path of that image when known. It is reset to empty on each chooser selection and
     * can become null when a gallery URI cannot be resolved to a path.
     */
    String mFilePath = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Restores the camera target URI, so a capture result that arrives after the activity was
        // recreated still passes the null check in case 10000. The catch keeps a missing or
        // unparsable value from stopping onCreate.
        if (savedInstanceState != null) {
            try {
                String imgUri = savedInstanceState.getString(STATE_PROFILE_URI);
                profileUri = Uri.parse(imgUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Toolbar and widgets are set up before the background tasks start, because those tasks'
        // onPostExecute methods write into these views.
        setupToolbar();

        initializeAllUIWidgets();

        //start the async setting task
        new LoadSettingsAsync().execute();

        //Load data
        new LoadDataInBackground().execute();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored only when set; onCreate parses it back on recreation.
        if (profileUri != null) {
            outState.putString(STATE_PROFILE_URI, profileUri.toString());
        }
    }

    private void setupToolbar() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // The title is shown in the custom toolbarTitle view instead of the action bar's own
            // title.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            ImageButton backImageButton = (ImageButton) findViewById(R.id.backImageButton);
            backImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
            String title = getResources().getString(R.string.menu_settings);
            toolbarTitle.setText(title);
        } catch (Exception e) {
            // A failure during toolbar setup is only logged, leaving the screen without the custom
            // title or the back handling.
            Log.e(TAG, e.getMessage());
        }
    }

    private void initializeAllUIWidgets() {
        try {
            mTeamNameLinearLayout = (LinearLayout) findViewById(R.id.layout_team_name);
            mFirstNameTextView = (TextView) findViewById(R.id.firstNameTextView);
            // Tapping either a name value or its pencil icon routes to onClick below.
            mFirstNameTextView.setOnClickListener(this);
            mLastNameTextView = (TextView) findViewById(R.id.lastNameTextView);
            mLastNameTextView.setOnClickListener(this);
            mEmailTextView = (TextView) findViewById(R.id.emailTextView);
            mManagerTextView = (TextView) findViewById(R.id.managerTextView);
            mTeamNameTextView = (TextView) findViewById(R.id.text_view_team_name);
            mNumberOfQuizTextView = (TextView) findViewById(R.id.numberOfQuixTextView);

            mFirstNameTitleTextView = (TextView) findViewById(R.id.firstNameTitleTextView);
            mLastNameTitleTextView = (TextView) findViewById(R.id.lastNameTitleTextView);
            mEmailTitleTextView = (TextView) findViewById(R.id.emailTitleTextView);
            mManagerTitleTextView = (TextView) findViewById(R.id.managerTitleTextView);
            mTeamNameTitleTextView = (TextView) findViewById(R.id.text_view_title_team_name);
            mNumberOfQuizTitleTextView = (TextView) findViewById(R.id.numberOfQuizTitleTextView);

            mFirstNameEditImageView = (ImageView) findViewById(R.id.firstNameEditImageView);
            mFirstNameEditImageView.setOnClickListener(this);
            mLastNameEditImageView = (ImageView) findViewById(R.id.lastNameEditImageView);
            mLastNameEditImageView.setOnClickListener(this);
            mNumberOfQuizEditImageView = (ImageView) findViewById(R.id.numberOfQuizEditImageView);
            mNumberOfQuizEditImageView.setOnClickListener(this);

            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

            mNameTextView = (TextView) findViewById(R.id.nameTextView);
            mHeaderEmailTextView = (TextView) findViewById(R.id.headerEmailTextView);
            mHeaderManagerTitleTextView = (TextView) findViewById(R.id.headerManagerTitleTextView);
            mHeaderManagerNameTextView = (TextView) findViewById(R.id.headerManagerNameTextView);
            mUserProfileCircleImageView = (CircleImageView) findViewById(R.id.userProfileCircleImageView);
            mUserProfileCircleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestReadWriteCameraPermissions();
                }
            });

            mEfficientModeSwitch = (ImageView) findViewById(R.id.switchEfficientModeImg);
            switchNotificationModeImg = (ImageView) findViewById(R.id.switchNotificationModeImg);
            // Initial switch images and tags come from stored preferences. Efficient mode is
            // stored as a boolean; notifications are stored as the string "1" or "0", which is
            // trimmed and compared case-insensitively here.
            ActivityUtilities utilities = new ActivityUtilities(this);
            if (utilities.isEfficientModeEnable()) {
                mEfficientModeSwitch.setImageResource(R.drawable.on);
                mEfficientModeSwitch.setTag(true);
            } else {
                mEfficientModeSwitch.setImageResource(R.drawable.off);
                mEfficientModeSwitch.setTag(false);
            }
            if (utilities.isNotificationSettingsEnable().trim().equalsIgnoreCase("1")) {
                switchNotificationModeImg.setImageResource(R.drawable.on);
                switchNotificationModeImg.setTag(true);
            } else {
                switchNotificationModeImg.setImageResource(R.drawable.off);
                switchNotificationModeImg.setTag(false);
            }
            // The "" + prefix turns the int into a String, so setText shows the number instead of
            // treating it as a resource id.
            int nbOfQuiz = utilities.getNumberOfQuiz();
            mNumberOfQuizTextView.setText("" + nbOfQuiz);

            //Switch the setting of EfficientMode
            mEfficientModeSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the state shown now and saves its opposite: a false tag saves true and
                    // shows the on image, while a true tag saves false and shows the off image.
                    boolean isEnable = (boolean) view.getTag();
                    ActivityUtilities activityUtilities = new ActivityUtilities(SettingActivity.this);
                    if (!isEnable) {
                        activityUtilities.saveEfficientModeInPrefs(true);
                        mEfficientModeSwitch.setImageResource(R.drawable.on);
                        mEfficientModeSwitch.setTag(true);
                    } else {
                        activityUtilities.saveEfficientModeInPrefs(false);
                        mEfficientModeSwitch.setImageResource(R.drawable.off);
                        mEfficientModeSwitch.setTag(false);
                    }
                }
            });

            //Switch the setting of NotificationMode
            switchNotificationModeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flip as efficient mode, but the preference is written as "1" or "0" to
                    // match the string check made during setup.
                    boolean isEnable = (boolean) view.getTag();
                    ActivityUtilities activityUtilities = new ActivityUtilities(SettingActivity.this);
                    if (!isEnable) {
                        activityUtilities.saveNotificationSettingsInPrefs("1");
                        switchNotificationModeImg.setImageResource(R.drawable.on);
                        switchNotificationModeImg.setTag(true);
                    } else {
                        activityUtilities.saveNotificationSettingsInPrefs("0");
                        switchNotificationModeImg.setImageResource(R.drawable.off);
                        switchNotificationModeImg.setTag(false);
                    }
                    // Reads the system-level notification permission for the app, which is
                    // separate from the in-app preference just saved. It sends that value to
                    // SendDeviceInfo under the key is_notification_enabled, and the service is
                    // started on every toggle, in either direction.
                    boolean areNotificationsEnabled = NotificationManagerCompat.from(AdeptAndroid.getInstance()).areNotificationsEnabled();
                    Intent refreshDataIntent = new Intent(SettingActivity.this, SendDeviceInfo.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_notification_enabled", areNotificationsEnabled);
                    refreshDataIntent.putExtras(bundle);
                    startService(refreshDataIntent);
                }
            });


        } catch (Exception e) {
            // Any failure while binding widgets is only logged; widgets after the failing lookup
            // stay unbound.
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Gates the photo chooser on storage and camera permissions. On versions before Android 6.0,
     * where grants happen at install, or when the permissions are already held, the chooser opens
     * at once; otherwise the answer arrives in onRequestPermissionsResult.
     */
    private void requestReadWriteCameraPermissions() {
        //If the device is running Android 6.0 (API level 23) and the app's targetSdkVersion is 23 or higher,
        // the system asks the user to grant approval.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            // All three permissions are requested together under PERMISSION_ALL, so the result
            // handler sees a single grant array.
            if (!CommonMethods.hasPermissions(this, permissions)) {
                //Here is first requesting for permission
                ActivityCompat.requestPermissions(this,
                        permissions,
                        PERMISSION_ALL);
            } else {
                showImagePopup();
            }
        } else {
            //Here implicitly permission is granted by user while installing the application
            showImagePopup();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the chooser only for a non-empty grant array that
        // CommonMethods.areAllPermissionsGranted accepts. A denial shows a toast, and the user has
        // to tap the photo again to retry.
        if (requestCode == PERMISSION_ALL) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0) {
                boolean allpermission = CommonMethods.areAllPermissionsGranted(grantResults);
                if (allpermission) {
                    showImagePopup();
                } else {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Builds a dialog with a transparent window background whose grid lists Constants.images.
     * Position 0 starts the camera, position 1 starts the gallery picker, and any other position
     * does nothing.
     */
    public void showImagePopup() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_image_chooser_dialog);
        ImageView btnCancel = (ImageView) dialog.findViewById(R.id.btnCancel);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        GridView gridView = (GridView) dialog.findViewById(R.id.gridView);
        setGridAdaptor(gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Cleared on each selection so a path from an earlier pick is not sent to the crop
                // screen.
                mFilePath = "";
                if (position == 0) {
                    //On select camera,creating file to store camera image
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full-size photo into this new file, exposed through
                    // the FileProvider authority made of the package name plus ".provider".
                    // profileUri is set before launch so the result handler and
                    // onSaveInstanceState can find it.
                    File file = Utils.getOutputMediaFile(Utils.MEDIA_TYPE_IMAGE);
                    mFilePath = file.getAbsolutePath();
                    profileUri = FileProvider.getUriForFile(SettingActivity.this,
                            getApplicationContext().getPackageName() + ".provider",
                            file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, profileUri);
                    try {
                        // If the launch throws, for example when no app handles the capture
                        // intent, the exception is printed and the dialog stays open.
                        startActivityForResult(intent, 10000);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (position == 1) {
                    //On select Gallery
                    openFileBrowseDialog();
                    // The picker result comes back as request 10001.
                    dialog.dismiss();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10000:
                if (resultCode == RESULT_OK) {
                    // A null profileUri leaves no file to crop, so the user is told the image was
                    // not captured.
                    if (profileUri != null) {
                        doCustomCrop();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.image_not_captchured),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 10001:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Uri uri = data.getData();
                        // The picked URI replaces profileUri, so the crop step and a later state
                        // save use it.
                        profileUri = uri;
                        //To fetch the full file path of the selected image
                        String filemanagerstring = Utils.getRealPathFromURI(uri,this);
                        mFilePath = filemanagerstring;
                        // When no filesystem path is found, the URI string is used only for the
                        // extension check; mFilePath stays null in the crop intent.
                        if (mFilePath == null) {
                            //If the file manager that is unable to find the the real path,it fetch the needed information from here
                            if(uri!=null) {
                                filemanagerstring = uri.toString();
                            }
                        }
                        String fileExtension = Utils.getFileExtension(filemanagerstring);
                        // Accepts only png, jpg, jpeg or bmp, compared in lowercase. For example,
                        // a path ending in photo.JPG gives JPG, which becomes jpg and passes,
                        // while a .gif file is rejected with a toast.
                        if (fileExtension.toLowerCase().equals("png") || fileExtension.toLowerCase().equals("jpg") || fileExtension.toLowerCase().equals("jpeg") || fileExtension.toLowerCase().equals("bmp")) {
                            doCustomCrop();
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.image_not_valid),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case 10002:
                if (data != null) {
                    try {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            //get the cropped bitmap image here
                            selectedPhoto = extras.getParcelable("data");
                            if (selectedPhoto != null) {
                                uploadUserProfileImageOnServer();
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
            case 10003:
                if (data != null) {
                    //get the cropped bitmap image here
                    try {
                        Uri path = data.getData();
                        if (path != null) {
                            // The progress bar is shown before decoding and stays up through the
                            // upload. It is hidden by the upload's offline or exception paths, by
                            // callApiResult, or here if decoding throws.
                            mProgressBar.setVisibility(View.VISIBLE);
                            // The crop screen returns a URI, which is decoded into a full bitmap
                            // through the content resolver.
                            selectedPhoto = MediaStore.Images.Media.getBitmap(getContentResolver(), path);
                            uploadUserProfileImageOnServer();
                        } else {
                            System.out.println(getResources().getString(R.string.image_not_selected));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mProgressBar.setVisibility(View.GONE);
                    }

                }
                break;
        }

    }

    /**
     * Sends both the path, which may be empty or null, and the URI to CustomCropActivity; its
     * result is handled as request 10003.
     */
    public void doCustomCrop() {
        Intent intent = new Intent(SettingActivity.this, CustomCropActivity.class);
        intent.putExtra("image_path", mFilePath);
        intent.setData(profileUri);
        startActivityForResult(intent, 10003);
    }

    //Sets the gallery images
    private void setGridAdaptor(GridView gridView) {
        // The grid items come from Constants.images in array order, so the first two entries line
        // up with the camera and gallery positions checked in showImagePopup.
        List<Integer> imageList = Arrays.asList(Constants.images);
        ChooseImageAdapter chooseImageAdapter = new ChooseImageAdapter(this, R.layout.row_choose_image_grid, imageList);
        gridView.setAdapter(chooseImageAdapter);
    }

    //On Select Gallery this will open Image Manager
    private void openFileBrowseDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, 10001);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.choose_photo_to_upload)),
                    10001);
        }
    }

    //this will be called when user update his profile
    private void uploadUserProfileImageOnServer() {
        // Requires selectedPhoto to be set beforehand. The result arrives asynchronously through
        // callApiResult because this activity is passed as the callback.
        try {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            // A null active network is treated as offline: the progress bar is hidden and an error
            // dialog is shown without calling the API.
            if (activeNetworkInfo == null) {
                //Device needs to be online to upload the image on server
                mProgressBar.setVisibility(View.GONE);
                showErrorDialog(getResources().getString(R.string.text_internet));
                return;
            }
            ActivityUtilities activityUtilities = new ActivityUtilities(this);
            UserInfoUpdateRequest request = new UserInfoUpdateRequest();
            // Base64.DEFAULT output contains line breaks every 76 characters. The encoded image is
            // the only field set on this request, paired with the user id from shared preferences.
            String base64Data = Base64.encodeToString(Utils.BitmapHighToByteArray(selectedPhoto), Base64.DEFAULT);
            request.setProfileImageData(base64Data);
            APIController.getAPIInstance(SettingActivity.this).updateUserInfo(request, activityUtilities.getUserIdFromSharedPrefs(), SettingActivity.this, 0);
        } catch (Exception e) {
            // String.valueOf handles a null exception message, and the progress bar is hidden so
            // the screen does not stay busy.
            Log.e(TAG, String.valueOf(e.getMessage()));
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The quiz-count value is not registered as clickable, so only its pencil icon reaches the
        // third case.
        switch (view.getId()) {
            case R.id.firstNameTextView:
            case R.id.firstNameEditImageView:
                mClickedForEdit = "firstNameTextView";
                // The third argument differs by field: for the first name it is the current last
                // name, for the last name it is the current first name, and for the quiz count it
                // is the current count. mNameTextView, the header name, is passed in every case.
                editTextWidget(mFirstNameTextView, mFirstNameTitleTextView.getText().toString().trim(), mLastNameTextView.getText().toString());
                break;
            case R.id.lastNameTextView:
            case R.id.lastNameEditImageView:
                mClickedForEdit = "lastNameTextView";
                editTextWidget(mLastNameTextView, mLastNameTitleTextView.getText().toString().trim(), mFirstNameTextView.getText().toString());
                break;
            case R.id.numberOfQuizEditImageView:
                mClickedForEdit = "numberOfQuixTextView";
                editTextWidget(mNumberOfQuizTextView, mNumberOfQuizTitleTextView.getText().toString().trim(), mNumberOfQuizTextView.getText().toString());
                break;
        }
    }

    private void editTextWidget(TextView widgetTextView, String headingKey, String name) {
        // The key is put on the target view itself before InfoEditFragment receives that view, and
        // the dialog is shown under the fragment tag fragment_edit_name.
        widgetTextView.setTag(mClickedForEdit);
        FragmentManager fm = getSupportFragmentManager();
        InfoEditFragment infoEditFragment = InfoEditFragment.newInstance(widgetTextView, headingKey, mNameTextView, name);
        infoEditFragment.show(fm, "fragment_edit_name");
    }


    @Override
    public void callApiResult(BaseResponse baseResponse, int statusCode) {
        // Status 0 hides the progress bar at once. For 200 the bar stays up until Glide finishes
        // loading the new image, and 300 or more shows the server's message in an alert. Only
        // UserInfoUpdateResponse instances are handled.
        if (statusCode == 0) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (baseResponse != null && baseResponse instanceof UserInfoUpdateResponse) {
            UserInfoUpdateResponse response = (UserInfoUpdateResponse) baseResponse;
            if (statusCode == 200) {
                // The returned URL is displayed and saved to the local user record in the
                // background, so later visits to this screen load it through setupUIData.
                String profileImgUrl = response.getProfileImageURL();
                if (profileImgUrl != null && !profileImgUrl.isEmpty()) {
                    // Loads through the application context, so the request follows the app's
                    // lifecycle rather than this activity's. Both listener callbacks hide the
                    // progress bar and return false, so Glide still sets the loaded or error image
                    // itself.
                    Glide.with(AdeptAndroid.getInstance().getApplicationContext()).load(profileImgUrl)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    mProgressBar.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    mProgressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            }).centerCrop().placeholder(R.drawable.default2)
                            .error(R.drawable.default2).dontAnimate().into(mUserProfileCircleImageView);

                    //Update image url in DB
                    new UpdateUserProfileImageUrlAsync().execute(profileImgUrl);
                }
            } else if (statusCode >= 300) {
                String message = response.getMessage();
                Utils.showAlertDialog(SettingActivity.this, message);
            }
        }
    }

    //To set data
    private void setupUIData(User user) {
        // A null user is ignored. The profile image loads with the progress bar visible until
        // Glide succeeds or fails, and the header and detail fields are filled from the same
        // record.
        if (user != null) {
            try {
                String imgUrl = user.getProfileImageUrl();
                if (imgUrl != null && !imgUrl.isEmpty()) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    Glide.with(SettingActivity.this).load(imgUrl)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    mProgressBar.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    mProgressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            }).centerCrop().placeholder(R.drawable.default2)
                            .error(R.drawable.default2).dontAnimate().into(mUserProfileCircleImageView);
                }
                // The header name joins the two parts with one space, so Ann and Lee become Ann
                // Lee.
                String name = user.getFirstName() + " " + user.getLastName();
                mNameTextView.setText(name);
                mHeaderEmailTextView.setText(user.getEmail());

                mFirstNameTextView.setText(user.getFirstName());
                mLastNameTextView.setText(user.getLastName());
                mEmailTextView.setText(user.getEmail());

                String teamName = user.getTeamName();
                // The team row is shown in both branches. A team name that
                // CommonMethods.isValidStringContent rejects is replaced with the na string
                // resource.
                if (CommonMethods.isValidStringContent(teamName)) {
                    //Show Team name
                    mTeamNameLinearLayout.setVisibility(View.VISIBLE);
                    mTeamNameTextView.setText(teamName);
                } else {
                    //Show N/A message in team section
                    mTeamNameLinearLayout.setVisibility(View.VISIBLE);
                    teamName = getResources().getString(R.string.na);
                    mTeamNameTextView.setText(teamName);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home (up) item closes the screen, and the super call still runs for every item.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    //To load setting data in background
    private class LoadSettingsAsync extends AsyncTask<Void, Void, User> {

        @Override
        protected User doInBackground(Void... voids) {
            // Starts from an empty User so onPostExecute still gets an object when the repository
            // throws. A null returned by the repository itself is passed on and then ignored by
            // setupUIData.
            User user = new User();
            try {
                ActivityUtilities activityUtilities = new ActivityUtilities(SettingActivity.this);
                user = new UsersRepo(SettingActivity.this).getUserInfoForSettings(activityUtilities.getUserIdFromSharedPrefs());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return user;
        }

        @Override
        protected void onPostExecute(User user) {
            // Runs on the UI thread, which is where setupUIData touches the views and starts
            // Glide.
            setupUIData(user);
        }
    }


    //To load total score in background
    private class LoadDataInBackground extends AsyncTask<Void, Void, User> {
        @Override
        protected User doInBackground(Void... voids) {
            // Unlike LoadSettingsAsync this task has no catch, and its onPostExecute skips a null
            // user.
            ActivityUtilities activityUtilities = new ActivityUtilities(SettingActivity.this);
            UsersRepo usersRepo = new UsersRepo(SettingActivity.this);
            return usersRepo.getUserInfo(activityUtilities.getUserIdFromSharedPrefs());
        }

        @Override
        protected void onPostExecute(User user) {
            if (user != null) {
                // US grouping fixes the separator whatever the device locale, so a total of
                // 1234567 shows as 1,234,567.
                NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
                String score = formatter.format(user.getTotalScore());
                TextView totalScoreTextView = (TextView) SettingActivity.this.findViewById(R.id.totalScoreTextView);
                totalScoreTextView.setText(score);
            }
        }
    }


    //To show the error dialog
    public void showErrorDialog(String message) {
        // Single-button dialog whose OK only dismisses it; the upload path uses it for the offline
        // message.
        new MaterialDialog.Builder(this)
                .typeface("Helvetica_Neue_CE_55_Roman.ttf", "Helvetica_Neue_CE_55_Roman.ttf")
                .content(message)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /*
    * Updating the profile image url in DB
    * Called from api Success method
    * */
    private class UpdateUserProfileImageUrlAsync extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // Expects the URL as the first argument, as passed from callApiResult. The write
                // targets the user id in shared preferences, and failures are only logged.
                String profileImgUrl = strings[0];
                ActivityUtilities activityUtilities = new ActivityUtilities(SettingActivity.this);
                UsersRepo usersRepo = new UsersRepo(SettingActivity.this);
                usersRepo.updateUserProfileImageUrl(activityUtilities.getUserIdFromSharedPrefs(), profileImgUrl);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return null;
        }

    }
}
