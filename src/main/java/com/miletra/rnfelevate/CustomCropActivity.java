package com.miletra.rnfelevate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.custom.RippleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * CustomCropActivity crops the image it is given (the String extra image_path, or else the intent's data Uri)
 * to the square in its centre, shows it, and on "Done" returns the Uri of the cropped image in the result's
 * data. An image that can't be read is refused with a message.
 */
public class CustomCropActivity extends BaseActivity {
    private static final String TAG = CustomCropActivity.class.getSimpleName();
    private static final String EXTRA_IMAGE_PATH = "image_path";
    private static final int MAX_IMAGE_SIZE = 1024;

    private Bitmap mCroppedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_crop);
        setupToolbar();

        Bitmap source = null;
        if (getIntent() != null) {
            // The path extra wins. The data Uri is used only when the path is empty or its file
            // doesn't exist.
            source = loadImage(getIntent().getStringExtra(EXTRA_IMAGE_PATH), getIntent().getData());
        }
        // The caller gets RESULT_CANCELED with no data, and nothing is set up.
        if (source == null) {
            Toast.makeText(this, getResources().getString(R.string.image_not_valid), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mCroppedBitmap = cropCenterSquare(source);

        ImageView cropImageView = (ImageView) findViewById(R.id.cropImageView);
        cropImageView.setImageBitmap(mCroppedBitmap);

        RippleView doneButton = (RippleView) findViewById(R.id.btnCropDone);
        doneButton.setOnRippleCompleteListener(rippleView -> returnCroppedImage());
        RippleView cancelButton = (RippleView) findViewById(R.id.btnCropCancel);
        cancelButton.setOnRippleCompleteListener(rippleView -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageButton backImageButton = (ImageButton) toolbar.findViewById(R.id.backImageButton);
        backImageButton.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        titleTextView.setText(getResources().getString(R.string.txt_crop_title));
    }

    /**
     * Reads the image from the file path, or else from the Uri, scaled down to at most MAX_IMAGE_SIZE pixels a
     * side
     *
     * @return the image, or null when neither can be read as an image
     */
    private Bitmap loadImage(String imagePath, Uri imageUri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the size, without allocating pixels, to choose the sample
            // size.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (CommonMethods.isValidString(imagePath) && new File(imagePath).exists()) {
                BitmapFactory.decodeFile(imagePath, bounds);
                options.inSampleSize = getSampleSize(bounds);
                bitmap = BitmapFactory.decodeFile(imagePath, options);
            } else if (imageUri != null) {
                // The stream is opened twice because the size pass consumes it.
                InputStream boundsStream = getContentResolver().openInputStream(imageUri);
                BitmapFactory.decodeStream(boundsStream, null, bounds);
                boundsStream.close();
                options.inSampleSize = getSampleSize(bounds);
                InputStream imageStream = getContentResolver().openInputStream(imageUri);
                bitmap = BitmapFactory.decodeStream(imageStream, null, options);
                imageStream.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "loadImage: " + e.getMessage());
        }
        return bitmap;
    }

    private int getSampleSize(BitmapFactory.Options bounds) {
        int sampleSize = 1;
        // Doubles until the longest side fits. For a 4000×3000 image: 4000, then 2000, then 1000 ≤
        // 1024, so the size is 4, giving about 1000×750. An unread size of -1 gives 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_IMAGE_SIZE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * @return the largest square in the centre of the image
     */
    private Bitmap cropCenterSquare(Bitmap source) {
        // For 1000×750: size 750, x = 125, y = 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        return Bitmap.createBitmap(source, x, y, size, size);
    }

    /**
     * Saves the cropped image in the app's cache and returns its Uri to the caller
     */
    private void returnCroppedImage() {
        try {
            // The time in the name gives each crop its own file, so an earlier result isn't
            // overwritten.
            File file = new File(getCacheDir(), "cropped_image_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream outputStream = new FileOutputStream(file);
            // JPEG at quality 90, from a square of at most about 1024 pixels a side.
            mCroppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.close();

            Intent result = new Intent();
            result.setData(Uri.fromFile(file));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            Log.e(TAG, "returnCroppedImage: " + e.getMessage());
            Toast.makeText(this, getResources().getString(R.string.image_not_selected), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        // Runs on failure too, after RESULT_CANCELED has been set.
        finish();
    }
}
