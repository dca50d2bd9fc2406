package com.briredex.citizen.helpers;

import android.graphics.Bitmap;

/**
 * Hands the scanner's images to the reading form, as bitmaps are too large for an intent.
 */
public class ImageStore {

    private static final ImageStore instance = new ImageStore();

    private Bitmap prevImage;
    private Bitmap fullImage;

    public static ImageStore getInstance() {
        return instance;
    }

    /**
     * @param prev the cutout around the meter's digits
     * @param full the whole camera frame
     */
    public synchronized void setImages(Bitmap prev, Bitmap full) {
        this.prevImage = prev;
        this.fullImage = full;
    }

    public synchronized Bitmap getPrevImage() {
        return prevImage;
    }

    public synchronized Bitmap getFullImage() {
        return fullImage;
    }

    public synchronized void clear() {
        prevImage = null;
        fullImage = null;
    }
}
