/*
 * Launches SWebViewActivity with the same intent extras its callers use: a SWebViewFragment.Config
 * and the URL under "webview_url". The tests check what the activity shows: the loaded URL, the
 * toolbar title, an empty menu and the theme's bar colour. They also check that isRunning follows
 * resume, pause and finish, and that askForPermissions answers its listener either after the
 * permission result or at once.
 */
package com.alletia.sbaseobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.alletia.sbaseobjects.objects.SFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SWebViewActivityTest {

    /**
     * Runs setup, so the returned controller's activity is already resumed.
     */
    private ActivityController<SWebViewActivity> start(String url, String title) {
        // As Manager.obreCine builds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SWebViewActivity.class);
        SWebViewFragment.Config config = new SWebViewFragment.Config(RuntimeEnvironment.getApplication());
        config.setShowUrl(false);
        config.setTitle(title);
        config.setShowMenu(false);
        config.setTxtColor(Color.RED);
        intent.putExtra("config", config);
        intent.putExtra("webview_url", url);
        return Robolectric.buildActivity(SWebViewActivity.class, intent).setup();
    }

    @Test
    public void showsTheUrlUnderTheTitle() {
        SWebViewActivity activity = start("http://127.0.0.1/cine", "Cine Verdi").get();
        WebView webView = activity.findViewById(R.id.webview);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Robolectric's WebView shadow records the last URL loaded.
        assertEquals("http://127.0.0.1/cine", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Cine Verdi", toolbar.getTitle().toString());
        // setShowMenu(false) is expected to leave the toolbar with no items.
        assertEquals(0, toolbar.getMenu().size());
        // The manifest's theme gives the toolbar the app's dark bar colour.
        assertEquals(activity.getColor(com.alletia.estrenos.R.color.colorPrimary), ((ColorDrawable) toolbar.getBackground()).getColor());
    }

    @Test
    public void runsOnlyWhileResumed() {
        ActivityController<SWebViewActivity> controller = start("http://127.0.0.1/", "t");
        assertTrue(controller.get().isRunning());
        controller.pause();
        assertFalse(controller.get().isRunning());
        controller.resume();
        // finish is called while resumed, without the controller driving a pause, and must still
        // stop isRunning.
        controller.get().finish();
        assertFalse(controller.get().isRunning());
    }

    @Test
    public void askForPermissionsAnswersTheListener() {
        SWebViewActivity activity = start("http://127.0.0.1/", "t").get();
        List<String> answers = new ArrayList<>();
        SFragmentActivity.PermissionListener listener = new SFragmentActivity.PermissionListener() {
            @Override
            public void onPermissionsGranted() {
                answers.add("granted");
            }

            @Override
            public void onPermissionsDenied() {
                answers.add("denied");
            }
        };

        activity.askForPermissions(Manifest.permission.ACCESS_FINE_LOCATION, listener);
        // While the permission is not granted, no answer comes until the result arrives.
        assertEquals(List.of(), answers);
        // Reads the request code the activity used, so the test does not depend on its value.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("denied"), answers);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission granted beforehand, the answer comes during the call itself, with no
        // request round trip.
        activity.askForPermissions(Manifest.permission.ACCESS_FINE_LOCATION, listener);
        assertEquals(List.of("denied", "granted"), answers);
    }
}
