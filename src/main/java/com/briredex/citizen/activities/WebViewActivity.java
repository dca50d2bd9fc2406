/*
 * Shows either a bundled HTML asset or a URL in a web view, under a toolbar title taken from the
 * intent. EXTRA_DOC_NAME takes precedence, so when it is set, EXTRA_URL is ignored.
 */
package com.briredex.citizen.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.briredex.citizen.databinding.ActivityWebViewBinding;
import com.briredex.citizen.helpers.Log;

import java.util.Locale;

public class WebViewActivity extends ResetableActivity {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_DOC_NAME = "extra_doc_name";
    public static final String EXTRA_TOOLBAR_TITLE = "extra_toolbar_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityWebViewBinding binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The inherited toolbar field is assigned before the inherited toolbar setup calls that
        // follow.
        itemToolbar = binding.itemToolbar;
        setupToolbar(getIntent().getStringExtra(EXTRA_TOOLBAR_TITLE));
        backArrowAnimationSetup();
        String docName = getIntent().getStringExtra(EXTRA_DOC_NAME);
        if(docName != null) {
            Log.fb("web: " + docName);
            // The legal page has two language versions: an English device gets legal_en, and every
            // other language falls back to legal_de. Any other name loads that name's .html file
            // from assets directly.
            if (docName.equals("legal")) {
                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                if(!language.equals("en")) {
                    language = "de";
                }
                binding.content.htmlView.loadUrl("file:///android_asset/legal_" + language + ".html");
            } else {
                binding.content.htmlView.loadUrl("file:///android_asset/" + docName + ".html");
            }
        } else {
            // Without a doc name, the URL extra is loaded as given.
            String url = getIntent().getStringExtra(EXTRA_URL);
            Log.fb("web: " +url);
            binding.content.htmlView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity but still passes the item on to the superclass and returns its
        // result.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
