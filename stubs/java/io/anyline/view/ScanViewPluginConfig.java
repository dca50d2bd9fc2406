// Stand-in for the Anyline SDK (not served here): a plugin's settings, read from an asset.
package io.anyline.view;

import android.content.Context;

public class ScanViewPluginConfig extends BaseScanViewConfig {

    public ScanViewPluginConfig(Context context, String assetJsonName) {
        super(context, assetJsonName);
    }
}
