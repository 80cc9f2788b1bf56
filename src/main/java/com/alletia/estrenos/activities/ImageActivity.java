/*
 * Shows a single image from a URL with an optional caption, reusing the cast image layout and its
 * back button. The URL and caption come from the saved state when it holds a URL and from the
 * intent extras otherwise, and are saved again for recreation. Without a non-empty URL the
 * activity closes.
 */
package com.alletia.estrenos.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.alletia.estrenos.R;
import com.alletia.estrenos.databinding.ActivityCastImageBinding;
import com.alletia.estrenos.objects.classes.EstrenosActivity;

public class ImageActivity extends EstrenosActivity {

    public static final String KEY_URL = "url";
    public static final String KEY_MESSAGE = "message";

    private String mUrl;
    private String mTitle;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_URL, mUrl);
        outState.putString(KEY_MESSAGE, mTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityCastImageBinding mBinding = DataBindingUtil.setContentView(this, R.layout.activity_cast_image);

        mBinding.back.setOnClickListener(v -> finish());

        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_URL)) {
            mUrl = savedInstanceState.getString(KEY_URL);
            mTitle = savedInstanceState.getString(KEY_MESSAGE);
        } else {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                mUrl = extras.getString(KEY_URL);
                // The caption defaults to an empty string when the extra is absent.
                mTitle = extras.getString(KEY_MESSAGE, "");
            }
        }

        // TextUtils.isEmpty covers both a null URL, as when there were no extras, and an empty
        // one.
        if (!TextUtils.isEmpty(mUrl)) {
            Glide.with(mContext).load(mUrl).into(mBinding.image);
            mBinding.name.setText(mTitle);
        } else {
            finish();
        }
    }


}
