/*
 * Drives the settings screen opened from the dashboard's avatar and checks each change in the
 * views, in local storage through UsersRepo and ActivityUtilities, and on the test server. Field
 * edits go through the InfoEditFragment dialog by way of edit(). The photo tests go through
 * choosePhotoSource, which grants any permissions the screen requests and picks camera or gallery
 * in a grid dialog; the test then hands the started activity's result back to the screen, and
 * cropAndReturn runs the crop screen and returns its result. An @After hook clears FileProvider's
 * static root cache so the storage folders one test sets up do not carry over to later tests.
 */
package com.miletra.rnfelevate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.db.UsersRepo;
import com.miletra.rnfelevate.stubs.start.Host;
import com.miletra.rnfelevate.ws.model.DeviceInfoRequest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 21: the settings screen, opened from the dashboard's avatar: the profile, the fields edited in
 * InfoEditFragment, the efficient mode and notification switches, and the profile photo taken or picked, cropped
 * in CustomCropActivity and uploaded.
 */
public class SettingsTest extends AppTestBase {

    /** Signs the employee in and opens the settings from the dashboard's avatar */
    private SettingActivity openSettings() {
        // Signing in ends on the dashboard, whose avatar opens the settings.
        Activity dashboard = signIn(EMPLOYEE, "Emma", true);
        dashboard.findViewById(R.id.userProfileCircleImageView).performClick();
        Host.settle();
        // The cast fails the test if anything other than the settings screen opened.
        return (SettingActivity) Host.openNext();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the field's edit icon, types the value in InfoEditFragment and saves; returns the dialog */
    private static Dialog edit(SettingActivity settings, int editIcon, String value) {
        // The edit icon opens the InfoEditFragment dialog for that field.
        settings.findViewById(editIcon).performClick();
        Host.settle();
        // The latest dialog is the edit dialog just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.infoEditText)).setText(value);
        dialog.findViewById(R.id.btnInfoSave).performClick();
        Host.settle();
        // The dialog is returned so callers can check isShowing: a saved value closes it, a
        // refused one keeps it open.
        return dialog;
    }

    @Test
    public void settingsShowTheProfileAndSaveTheEditedFields() {
        SettingActivity settings = openSettings();
        assertEquals("Emma", text(settings, R.id.firstNameTextView));
        assertEquals(EMPLOYEE, text(settings, R.id.emailTextView));
        assertEquals("Sales", text(settings, R.id.text_view_team_name));
        // The quiz size starts at 3; the refusal test relies on the same value.
        assertEquals("3", text(settings, R.id.numberOfQuixTextView));

        int userId = new ActivityUtilities(app).getUserIdFromSharedPrefs();
        // A valid name is saved and the dialog closes.
        assertFalse(edit(settings, R.id.firstNameEditImageView, "Emily").isShowing());
        assertEquals("Emily", text(settings, R.id.firstNameTextView));
        assertEquals("Emily", new UsersRepo(app).getUserInfo(userId).getFirstName());

        edit(settings, R.id.lastNameEditImageView, "Stone");
        assertEquals("Stone", new UsersRepo(app).getUserInfo(userId).getLastName());
        // The name view joins the first and last name with a space.
        assertEquals("Emily Stone", text(settings, R.id.nameTextView));

        edit(settings, R.id.numberOfQuizEditImageView, "5");
        // The quiz size is stored as a number, read back as 5.
        assertEquals(5, new ActivityUtilities(app).getNumberOfQuiz());
        assertEquals("5", text(settings, R.id.numberOfQuixTextView));

        // the server has the new name: the dashboard, shown again, refreshes its header from it and keeps it
        assertEquals("Emily Stone", server.name(EMPLOYEE));
        // A fresh dashboard shows the name the server now holds.
        assertEquals("Emily Stone", text(Host.open(DashboardActivity.class, new Intent(app, DashboardActivity.class)),
                R.id.nameTextView));
    }

    @Test
    public void blankNameOrQuizSizeBelowOneIsRefused() {
        SettingActivity settings = openSettings();
        // Two spaces count as a blank name.
        Dialog dialog = edit(settings, R.id.firstNameEditImageView, "  ");
        assertTrue(dialog.isShowing());
        // isShown is true only when the error view and all its ancestors are visible.
        assertTrue(((TextView) dialog.findViewById(R.id.infoEditErrorTextView)).isShown());
        assertEquals("Emma", text(settings, R.id.firstNameTextView));
        dialog.dismiss();

        // 0 is below the allowed quiz size, so the dialog stays open and 3 is kept.
        dialog = edit(settings, R.id.numberOfQuizEditImageView, "0");
        assertTrue(dialog.isShowing());
        assertEquals(3, new ActivityUtilities(app).getNumberOfQuiz());
    }

    @Test
    public void switchesSaveEfficientModeAndSendTheNotificationSetting() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.switchEfficientModeImg).performClick();
        // The efficient mode is saved as soon as the switch is tapped.
        assertTrue(new ActivityUtilities(app).isEfficientModeEnable());

        // A push token is delivered first; the checks then read the device info the server holds
        // for the employee.
        deliverPushToken("token-emma");
        settings.findViewById(R.id.switchNotificationModeImg).performClick();
        Host.settle();
        // The notification setting is kept as a string and reads "0" once switched off.
        assertEquals("0", new ActivityUtilities(app).isNotificationSettingsEnable());
        DeviceInfoRequest info = server.deviceInfo(EMPLOYEE);
        assertNotNull(info);
        assertFalse(info.isAppNotification());
    }

    /** FCM gives the app its push token, as on a device */
    private void deliverPushToken(String token) {
        // The literal action is FirebaseMessagingService.ACTION_NEW_TOKEN written out.
        app.startService(new Intent("com.google.firebase.messaging.NEW_TOKEN").setClass(app,
                OneEchoFirebaseMessagingService.class).putExtra("token", token));
        Host.settle();
    }

    /** The user taps the avatar, allows the permissions and picks camera (0) or gallery (1) */
    private Intent choosePhotoSource(SettingActivity settings, int position) {
        // The request from before the tap is kept so that an old request is not answered again;
        // the check below compares by identity.
        ShadowActivity.PermissionsRequest before = shadowOf(settings).getLastRequestedPermission();
        settings.findViewById(R.id.userProfileCircleImageView).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        if (request != null && request != before) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so
            // every permission is reported granted.
            int[] granted = new int[request.requestedPermissions.length];
            settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        Host.settle();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        // The click passes a null view, with position and id both set to the index: 0 for camera,
        // 1 for gallery.
        grid.performItemClick(null, position, position);
        Host.settle();
        // The source the user picked is the activity the screen started for a result.
        return shadowOf(settings).getNextStartedActivityForResult().intent;
    }

    private static File writeImage(File file, int width, int height) throws IOException {
        // The parent folder is created first, since the nested storage folder may not exist yet.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The crop screen opened for the photo: Done, and its result goes back to the settings */
    private void cropAndReturn(SettingActivity settings) {
        // After the photo result, the settings screen has started the crop screen; the cast fails
        // otherwise.
        CustomCropActivity crop = (CustomCropActivity) Host.openNext();
        ((RippleView) crop.findViewById(R.id.btnCropDone)).performClick();
        Host.settle();
        // Done finishes the crop screen.
        assertTrue(crop.isFinishing());
        // The crop's result code and intent are handed back to the settings screen, as
        // onActivityResult would get them.
        shadowOf(settings).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(),
                shadowOf(crop).getResultIntent());
        Host.settle();
    }

    @Test
    public void pickedPhotoIsCroppedAndUploaded() throws IOException {
        SettingActivity settings = openSettings();
        Intent gallery = choosePhotoSource(settings, 1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = writeImage(new File(app.getCacheDir(), "holiday.png"), 80, 60);
        // The gallery answers with a plain file Uri.
        shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Host.settle();
        cropAndReturn(settings);

        int userId = new ActivityUtilities(app).getUserIdFromSharedPrefs();
        String url = new UsersRepo(app).getUserInfo(userId).getProfileImageUrl();
        assertNotNull(url);
        // The uploaded photo's address lies under the server's images path; the address is shown
        // if the check fails.
        assertTrue(url, url.startsWith(server.baseUrl() + "images/"));

        // a gallery that gives the photo's content Uri only, with no file path behind it
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 50 by 70 PNG held in memory only.
        Bitmap.createBitmap(50, 70, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://gallery.example/photos/beach.png");
        // Opening this Uri through the content resolver gives a new stream over the same bytes
        // each time, with no file behind it.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo,
                () -> new ByteArrayInputStream(png.toByteArray()));
        gallery = choosePhotoSource(settings, 1);
        shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        Host.settle();
        cropAndReturn(settings);
        String newUrl = new UsersRepo(app).getUserInfo(userId).getProfileImageUrl();
        // The second upload gives a different address, which replaces the first.
        assertTrue(newUrl, newUrl.startsWith(server.baseUrl() + "images/") && !newUrl.equals(url));
    }

    /** FileProvider keeps the roots it read in a static cache, which outlives the storage of a test */
    @After
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is a private static field, reached by reflection; renaming it in the library
        // would break this hook.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void takenPhotoIsCroppedAndUploaded() throws IOException, ReflectiveOperationException {
        // a device's public pictures folder lies in its external storage, which the FileProvider shares
        File storage = new File(app.getCacheDir(), "storage");
        // Both the external storage and its public folder point to the same test folder.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        // Called here too, because a root read before these folders were set would be kept in the
        // cache.
        forgetFileProviderRoots();
        SettingActivity settings = openSettings();
        Intent camera = choosePhotoSource(settings, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen must tell the camera where to write through EXTRA_OUTPUT.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        // the camera writes the photo where it was asked to: the file the FileProvider's external path names
        writeImage(new File(storage, output.getPath().substring("/external_files/".length())), 40, 30);
        // The camera returns no data, since the photo is already at EXTRA_OUTPUT.
        shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, null);
        Host.settle();
        cropAndReturn(settings);
        int userId = new ActivityUtilities(app).getUserIdFromSharedPrefs();
        assertNotNull(new UsersRepo(app).getUserInfo(userId).getProfileImageUrl());
    }

    @Test
    public void pickedFileThatIsNotAnImageIsRefused() throws IOException {
        SettingActivity settings = openSettings();
        Intent gallery = choosePhotoSource(settings, 1);
        File notes = new File(app.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("not an image".getBytes());
        }
        shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        Host.settle();
        // A text file is refused with the image_not_valid toast.
        assertEquals(app.getString(R.string.image_not_valid), ShadowToast.getTextOfLatestToast());
        // Reads every started activity until none is left, and none may be the crop screen.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(next.toString(), next.toString().contains(CustomCropActivity.class.getName()));
        }
    }
}
