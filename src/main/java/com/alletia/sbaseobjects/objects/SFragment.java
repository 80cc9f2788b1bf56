package com.alletia.sbaseobjects.objects;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * Base fragment: the host context, kept from onAttach, and logging under getLogTag().
 */
public class SFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * The log tag. Fragment.getTag() is the fragment's own tag, hence another name.
     */
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    protected void dlog(String message) {
        Log.d(getLogTag(), message);
    }

    protected void elog(Exception ex) {
        Log.e(getLogTag(), "Error: " + ex.getLocalizedMessage(), ex);
    }
}
