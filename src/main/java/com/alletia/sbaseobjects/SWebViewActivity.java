package com.alletia.sbaseobjects;

import android.os.Bundle;

import com.alletia.sbaseobjects.objects.SFragmentActivity;

/**
 * Shows the "webview_url" extra in an SWebViewFragment, with the look of the "config" extra.
 */
public class SWebViewActivity extends SFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            SWebViewFragment.Config config = getIntent().getParcelableExtra(SWebViewFragment.KEY_CONFIG);
            SWebViewFragment fragment = SWebViewFragment.newInstance(getIntent().getStringExtra(SWebViewFragment.KEY_URL), config);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
