/*
 * Shows a web page whose URL and look come from the fragment's arguments: newInstance stores both,
 * and onCreateView reads them back, building a default Config from the context when none was
 * given. Config is Parcelable so it can travel in an intent extra or in the argument bundle, and
 * the fragment reads its fields directly. The toolbar's navigation icon finishes the host
 * activity, an optional menu item hands the URL to an outside viewer, and the WebView runs
 * JavaScript and follows links in itself.
 */
package com.alletia.sbaseobjects;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alletia.sbaseobjects.objects.SFragment;

/**
 * In-app web page: a toolbar with the back image and the title (or the URL), over a WebView.
 */
public class SWebViewFragment extends SFragment {

    /**
     * Also the key of the URL extra SWebViewActivity reads, so the activity's extras and the
     * fragment's arguments share their names.
     */
    public static final String KEY_URL = "webview_url";
    public static final String KEY_CONFIG = "config";

    /**
     * The look of the screen, handed over as the "config" extra.
     */
    public static class Config implements Parcelable {

        private int backImage;
        private boolean showUrl;
        private String title;
        private boolean showMenu;
        private int txtColor;

        /**
         * Defaults: the AppCompat back arrow, the URL as title, the menu shown, black text.
         */
        public Config(Context context) {
            backImage = R.drawable.abc_ic_ab_back_material;
            showUrl = true;
            // The app's label, shown as the title only once showUrl is turned off.
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            showMenu = true;
            txtColor = Color.BLACK;
        }

        protected Config(Parcel in) {
            backImage = in.readInt();
            // Each boolean travels as one byte, nonzero meaning true; the read order int, byte,
            // string, byte, int must match writeToParcel exactly.
            showUrl = in.readByte() != 0;
            title = in.readString();
            showMenu = in.readByte() != 0;
            txtColor = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(backImage);
            dest.writeByte((byte) (showUrl ? 1 : 0));
            dest.writeString(title);
            dest.writeByte((byte) (showMenu ? 1 : 0));
            dest.writeInt(txtColor);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Config> CREATOR = new Creator<Config>() {
            @Override
            public Config createFromParcel(Parcel in) {
                return new Config(in);
            }

            @Override
            public Config[] newArray(int size) {
                return new Config[size];
            }
        };

        public void setBackImage(int backImage) {
            this.backImage = backImage;
        }

        public void setShowUrl(boolean showUrl) {
            this.showUrl = showUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setShowMenu(boolean showMenu) {
            this.showMenu = showMenu;
        }

        public void setTxtColor(int txtColor) {
            this.txtColor = txtColor;
        }
    }

    public static SWebViewFragment newInstance(String url, Config config) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        // The config may be null here; onCreateView then falls back to the defaults.
        args.putParcelable(KEY_CONFIG, config);
        SWebViewFragment fragment = new SWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.swebview_fragment, container, false);
        // Read from the bundle newInstance filled; the URL may be null.
        final String url = getArguments().getString(KEY_URL);
        Config config = getArguments().getParcelable(KEY_CONFIG);
        // The config extra is optional; without it the defaults apply.
        if (config == null)
            config = new Config(mContext);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(config.backImage);
        // Finishes the whole host activity rather than popping the fragment, so one tap leaves the
        // page.
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());
        // With the defaults the title is the URL; after setShowUrl(false) it is config.title, the
        // app label unless setTitle changed it.
        toolbar.setTitle(config.showUrl ? url : config.title);
        toolbar.setTitleTextColor(config.txtColor);
        if (config.showMenu)
            toolbar.getMenu().add(R.string.swebview_open_browser).setOnMenuItemClickListener(item -> {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            });

        WebView webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view rather than in the browser.
        webView.setWebViewClient(new WebViewClient());
        // Without a URL nothing is loaded and the WebView stays blank.
        if (url != null)
            webView.loadUrl(url);
        return view;
    }
}
