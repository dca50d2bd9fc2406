package com.briredex.citizen;

import com.briredex.citizen.networking.HTTPClient;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Starts the app as Android does: its content providers before its screens, and no state left
 * from an earlier test in the HTTP client singleton.
 */
public abstract class AppTest {

    @Before
    public void startApp() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.briredex.citizen.firebaseinitprovider");
        HTTPClient.client = null;
    }
}
