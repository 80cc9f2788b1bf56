/*
 * Shows one cast member's name and picture, looked up by the integer id in the KEY_CAST_ID extra,
 * with a back button that closes the screen. Missing extras, a negative id or a failed lookup all
 * close the activity instead of leaving an empty screen.
 */
package com.alletia.estrenos.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.alletia.estrenos.R;
import com.alletia.estrenos.databinding.ActivityCastImageBinding;
import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.database.model.Model_Cast;
import com.alletia.estrenos.objects.classes.EstrenosActivity;

public class CastImageActivity extends EstrenosActivity {

    public static final String KEY_CAST_ID = "castId";

    private ActivityCastImageBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_cast_image);

        mBinding.back.setOnClickListener(v -> finish());

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // The default of -1 makes a missing key fail the id check below.
            int idCast = extras.getInt(KEY_CAST_ID, -1);
            if (idCast >= 0) {
                Model_Cast cast = DatamanagerEstrenos.getCast(mContext, idCast);
                if (cast != null) {
                    mBinding.name.setText(cast.getName());
                    Glide.with(mContext).load(cast.getUrlImg()).into(mBinding.image);
                    // Returning here skips the finish() that every failed branch reaches.
                    return;
                }
            }
        }
        finish();
    }


}
