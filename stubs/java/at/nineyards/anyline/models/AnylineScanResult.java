// Stand-in for the Anyline SDK (not served here): a scan result with its images.
package at.nineyards.anyline.models;

import android.graphics.PointF;

import java.util.List;

/**
 * Keeps only both images and the result; the corner, rotation and debug image arguments are
 * dropped.
 */
public class AnylineScanResult<T> {

    private final AnylineImage cutoutImage;
    private final AnylineImage fullImage;
    private final T result;

    public AnylineScanResult(List<PointF> cutoutCorners, Integer pictureRotation, AnylineImage cutoutImage, AnylineImage fullImage, T result) {
        this.cutoutImage = cutoutImage;
        this.fullImage = fullImage;
        this.result = result;
    }

    public AnylineScanResult(List<PointF> cutoutCorners, Integer pictureRotation, AnylineImage cutoutImage, AnylineImage fullImage, AnylineImage debugImage, T result) {
        this(cutoutCorners, pictureRotation, cutoutImage, fullImage, result);
    }

    public AnylineImage getCutoutImage() {
        return cutoutImage;
    }

    public AnylineImage getFullImage() {
        return fullImage;
    }

    public T getResult() {
        return result;
    }
}
