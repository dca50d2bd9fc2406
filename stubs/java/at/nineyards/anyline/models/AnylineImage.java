// Stand-in for the Anyline SDK (not served here): an image of a scan.
package at.nineyards.anyline.models;

import android.graphics.Bitmap;

public class AnylineImage {

    private final Bitmap bitmap;

    public AnylineImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public AnylineImage clone() {
        return new AnylineImage(bitmap.copy(bitmap.getConfig(), false));
    }
}
