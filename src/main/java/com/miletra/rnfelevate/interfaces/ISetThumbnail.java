package com.miletra.rnfelevate.interfaces;

import android.graphics.Bitmap;

/**
 * Used to Set thumbnail on activity
 */

public interface ISetThumbnail {
    /**
     * Hands over a ready Bitmap, so the receiver does no image decoding.
     */
    void setThumbNail(Bitmap bitmap);
}
