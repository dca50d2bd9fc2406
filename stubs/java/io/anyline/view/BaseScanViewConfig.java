// Stand-in for the Anyline SDK (not served here): the scan view's settings, read from an asset.
package io.anyline.view;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class BaseScanViewConfig {

    protected final JSONObject json;

    public BaseScanViewConfig(Context context, String assetJsonName) {
        try (InputStream in = context.getAssets().open(assetJsonName)) {
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalArgumentException("Cannot read " + assetJsonName, e);
        }
    }
}
