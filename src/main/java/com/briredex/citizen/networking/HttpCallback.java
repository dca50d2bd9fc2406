/*
 * Receives the outcome of an HTTP call, tagged with the URLEnum value naming which request it was.
 */
package com.briredex.citizen.networking;

import okhttp3.Call;
import okhttp3.Response;

public interface HttpCallback {

    void httpCallSuccess(final Response response, URLEnum urlType);

    void httpCallFailed(final Call call, final int httpCode, final String errorMsg, URLEnum urlType);

    void httpCallbackReset();
}
