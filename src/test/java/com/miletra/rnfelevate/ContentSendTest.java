/*
 * Drives the manager's composer for messages and content. It covers choosing recipients, the
 * checks shown as dialogs, the gallery-and-crop round trip for the image, and the popup after
 * sending. It then reads each recipient's notification list on the server to see what arrived. The
 * helpers imported from ChallengeSendTest open the composer, tap rows, click and read dialogs. The
 * helpers here fill fields, choose a video type, bring the composer back to the front and drive
 * the picker and crop screens. The last test changes the sender's role on the server after the
 * form is filled, so the refusal comes at send time.
 */
package com.miletra.rnfelevate;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.stubs.start.Host;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.miletra.rnfelevate.ChallengeSendTest.click;
import static com.miletra.rnfelevate.ChallengeSendTest.dialogMessage;
import static com.miletra.rnfelevate.ChallengeSendTest.get;
import static com.miletra.rnfelevate.ChallengeSendTest.list;
import static com.miletra.rnfelevate.ChallengeSendTest.openComposer;
import static com.miletra.rnfelevate.ChallengeSendTest.popup;
import static com.miletra.rnfelevate.ChallengeSendTest.tap;
import static com.miletra.rnfelevate.ChallengeSendTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16: a manager sends a message or a content item (title, text, topic, image, video link) from the same
 * composer; the content list and its detail show what was sent. Plus the content checks and a refused sender.
 */
public class ContentSendTest extends AppTestBase {

    /**
     * A well-formed YouTube watch link. It is used with the matching type to send, and with
     * another type to trigger the mismatch check.
     */
    private static final String YOUTUBE_LINK = "https://www.youtube.com/watch?v=abcdefghijk";

    /** The first notification the server has for that user */
    private JsonObject firstNotification(String email) {
        // Reads the first page of that user's broadcasts, authenticated as that user. An empty
        // page becomes null, which tests assert for anyone who should have received nothing.
        JsonArray notices = (JsonArray) get(server, email, "broadcast?page=0");
        return notices.size() == 0 ? null : notices.get(0).getAsJsonObject();
    }

    /** The composer for content, with Maya chosen, on the new content form */
    private ChallengeSendActivity newContentForm() {
        // The same steps as the start of newContentIsSent..., stopped at the empty content form,
        // so the refusal tests begin from one state.
        ChallengeSendActivity composer = openComposer(this, R.id.btnBroadcastContent);
        tap(list(composer, R.id.recipientsRecyclerView), "Maya Marketing");
        click(composer, R.id.btnNext);
        click(composer, R.id.btnCreateContent);
        return composer;
    }

    /**
     * Sets the text directly on the field; no key events are sent.
     */
    private static void fill(Activity composer, int id, String text) {
        ((TextView) composer.findViewById(id)).setText(text);
    }

    private static void chooseVideo(Activity composer, String type, String link) {
        Spinner types = (Spinner) composer.findViewById(R.id.spinnerVideoType);
        // The spinner position is the type's index in Constants.VIDEO_TYPE_ARRAY, so the name must
        // match an entry exactly; indexOf gives -1 for a name that is not in it.
        types.setSelection(java.util.Arrays.asList(Constants.VIDEO_TYPE_ARRAY).indexOf(type));
        fill(composer, R.id.etVideoURL, link);
    }

    /** The composer comes back to the front after the crop screen, as on a device */
    private static void backToFront(Activity activity) {
        // Restart, start and resume, in that order, replay an activity returning after another
        // screen covered it; without them any work the composer does on resume would not run.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        Host.settle();
    }

    /** The manager taps the image, picks a photo from the gallery and crops it */
    private void pickAndCropImage(ChallengeSendActivity composer) throws IOException {
        // Granting the storage and camera permissions first lets the image chooser open without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        composer.findViewById(R.id.factoidImage).performClick();
        Host.settle();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        Host.settle();
        Intent gallery = shadowOf(composer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        // A real 90x60 PNG is written to the cache so that the crop screen has a decodable image
        // at a file URI.
        File picked = new File(app.getCacheDir(), "drill.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file comes back as the gallery's result to the request the composer made.
        shadowOf(composer).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Host.settle();
        // The crop screen the composer started is opened and its done button is pressed. Its
        // result code and intent are then handed back to the composer under the crop screen's own
        // intent.
        CustomCropActivity crop = (CustomCropActivity) Host.openNext();
        ((RippleView) crop.findViewById(R.id.btnCropDone)).performClick();
        Host.settle();
        shadowOf(composer).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(),
                shadowOf(crop).getResultIntent());
        backToFront(composer);
    }

    @Test
    public void messageReachesTheChosenPerson() {
        // The message composer, as opposed to the content one.
        ChallengeSendActivity composer = openComposer(this, R.id.btnBroadcastMessage);
        tap(list(composer, R.id.recipientsRecyclerView), "Sam Support");
        click(composer, R.id.btnNext);
        // A plain message shows neither the question section nor the content section.
        assertEquals(View.GONE, composer.findViewById(R.id.layoutQuestions).getVisibility());
        assertEquals(View.GONE, composer.findViewById(R.id.layoutContents).getVisibility());

        // Sending with an empty message stops at a dialog, and nothing is posted.
        click(composer, R.id.btnSendChallenge);
        assertEquals("Please enter a message.", dialogMessage());
        fill(composer, R.id.messageTextInputEditText, "Team meeting at three");
        click(composer, R.id.btnSendChallenge);

        View sent = popup(composer, ChallengeSendActivity.class.getName());
        // The popup's visible texts are joined with "|". The count is 1 because only Sam was
        // chosen.
        assertEquals("Your message has been sent.|Message sent to 1 person|OK|", texts(sent));
        assertEquals("Team meeting at three", firstNotification("sam@rnf.example").get("message").getAsString());
        // Maya was not chosen, so her list is empty.
        assertEquals(null, firstNotification("maya@rnf.example"));
    }

    @Test
    public void newContentIsSentAndTheContentListAndDetailShowIt() throws IOException {
        ChallengeSendActivity composer = openComposer(this, R.id.btnBroadcastContent);
        tap(list(composer, R.id.recipientsRecyclerView), "Maya Marketing");
        click(composer, R.id.btnNext);
        // Before any content exists, the content page shows its no-data text.
        assertEquals(View.VISIBLE, composer.currentFragment.getView().findViewById(R.id.no_data_text_view)
                .getVisibility());
        click(composer, R.id.btnCreateContent);

        AutoCompleteTextView topic = (AutoCompleteTextView) composer.findViewById(R.id.autoCompleteTextViewTopics);
        // The topic field's adapter offers three topics to choose from.
        assertEquals(3, topic.getAdapter().getCount());
        topic.setText("Safety");
        fill(composer, R.id.messageTextInputEditText, "Fire drill on Friday");
        fill(composer, R.id.et_factoid, "Meet at the car park");
        pickAndCropImage(composer);
        chooseVideo(composer, "Youtube", YOUTUBE_LINK);
        click(composer, R.id.btnSendChallenge);

        View sent = popup(composer, ChallengeSendActivity.class.getName());
        assertEquals("Your content has been sent.|Content sent to 1 person|OK|", texts(sent));
        ((RippleView) sent.findViewById(R.id.btnChallengeSentOk)).performClick();
        Host.settle();
        assertTrue(composer.isFinishing());
        JsonObject notice = firstNotification("maya@rnf.example");
        assertEquals("Fire drill on Friday", notice.get("message").getAsString());
        assertEquals("Meet at the car park", notice.get("factoid").getAsString());
        // The cropped image is uploaded, so the notice carries a URL under the server's images
        // path rather than the local file.
        assertTrue(notice.get("factoidImageUrl").getAsString().startsWith(server.baseUrl() + "images/"));
        // The "Youtube" spinner choice is sent as lower-case "youtube".
        assertEquals("youtube", notice.get("videoType").getAsString());

        // the next time, the content list holds it and its detail shows it
        composer = Host.open(ChallengeSendActivity.class, composer.getIntent());
        // A different recipient this time. The content list still holds the item, because it lists
        // content already sent, not what this recipient received.
        tap(list(composer, R.id.recipientsRecyclerView), "Sam Support");
        click(composer, R.id.btnNext);
        RecyclerView contents = list(composer, R.id.contentRecyclerView);
        assertEquals(1, contents.getAdapter().getItemCount());
        View item = ChallengeSendTest.row(contents, 0);
        assertEquals("Fire drill on Friday", ((TextView) item.findViewById(R.id.notificationTitle)).getText());
        item.findViewById(R.id.notificationTitle).performClick();
        Host.settle();
        // Tapping the item's title fills the detail with its text and shows the YouTube player
        // area for its video type.
        assertEquals("Fire drill on Friday",
                ((TextView) composer.findViewById(R.id.messageMyWebView)).getText().toString());
        assertEquals(View.VISIBLE, composer.findViewById(R.id.layoutYoutube).getVisibility());
    }

    @Test
    public void emptyContentAndAVideoLinkOfAnotherTypeAreRefused() {
        // The checks run in a fixed order: topic, then content text, then video type against the
        // link. Each failure stops the send, so filling one field brings up the next message.
        ChallengeSendActivity composer = newContentForm();
        click(composer, R.id.btnSendChallenge);
        assertEquals("Please select a topic from the list.", dialogMessage());

        ((AutoCompleteTextView) composer.findViewById(R.id.autoCompleteTextViewTopics)).setText("Safety");
        click(composer, R.id.btnSendChallenge);
        assertEquals("Please enter the content.", dialogMessage());

        fill(composer, R.id.messageTextInputEditText, "Watch this");
        // The link is a YouTube one but the type chosen is Vimeo.
        chooseVideo(composer, "Vimeo", YOUTUBE_LINK);
        click(composer, R.id.btnSendChallenge);
        assertEquals("The video link does not match the selected video type.", dialogMessage());
        // "Select..." stands for no type chosen while a link is present.
        chooseVideo(composer, "Select...", YOUTUBE_LINK);
        click(composer, R.id.btnSendChallenge);
        assertEquals("Please select the video type.", dialogMessage());
        // None of the refused attempts reached Maya.
        assertEquals(null, firstNotification("maya@rnf.example"));
    }

    @Test
    public void aSenderNoLongerManagerIsToldAndReturnsToTheDashboard() {
        ChallengeSendActivity composer = newContentForm();
        ((AutoCompleteTextView) composer.findViewById(R.id.autoCompleteTextViewTopics)).setText("Products");
        fill(composer, R.id.messageTextInputEditText, "New plans next month");
        // The role changes on the server only after the form is filled, so the app finds out when
        // it sends.
        server.setRole(MANAGER, "employee");
        // Drains the screen starts recorded so far, so the check below sees only what the send
        // started.
        DashboardTest.started();
        click(composer, R.id.btnSendChallenge);

        // The server's refusal is shown, the composer finishes, the dashboard is started again and
        // nothing is delivered.
        assertEquals("Only a manager can send messages and content", dialogMessage());
        assertTrue(composer.isFinishing());
        assertTrue(DashboardTest.started().contains(DashboardActivity.class.getName()));
        assertEquals(null, firstNotification("maya@rnf.example"));
    }
}
