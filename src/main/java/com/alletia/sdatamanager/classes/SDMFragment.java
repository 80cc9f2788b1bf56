/*
 * Fragment counterpart of the activity's named CridaBase registry: it stores them by name, cancels
 * one or all of them, and cancels everything in onDestroy when autoDestroyCrides returns true.
 */
package com.alletia.sdatamanager.classes;

import android.os.Bundle;
import android.util.Log;

import com.alletia.sbaseobjects.objects.SFragment;
import com.alletia.sdatamanager.CridaBase;

import java.util.HashMap;

public class SDMFragment extends SFragment {

    protected HashMap<String, CridaBase> mCrides;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCrides = new HashMap<>();

    }

    /**
     * Unlike the activity version, an existing entry wins: a second call with a used name keeps
     * and does not cancel the old object, yet still returns the new one through an unchecked cast.
     */
    protected <T> T setCrida(String name, CridaBase crida) {
        if (!mCrides.containsKey(name)) {
            mCrides.put(name, crida);
        }

        return (T) crida;
    }

    protected void cancelCrida(String name) {
        if (mCrides.containsKey(name)) {
            try {
                mCrides.get(name).cancel();
            } catch (Exception e1) {
                elog(e1);
            }
            mCrides.remove(name);
        }
    }

    protected boolean hasCrida(String name) {
        return mCrides.containsKey(name);
    }

    /**
     * Drops the entry without cancelling it.
     */
    protected void removeCrida(String name) {
        mCrides.remove(name);
    }

    protected boolean autoDestroyCrides() {
        return true;
    }

    @Override
    public void onDestroy() {
        if (autoDestroyCrides()) {
            for (String name : mCrides.keySet()) {
                try {
                    mCrides.get(name).cancel();
                } catch (Exception e1) {
                    elog(e1);
                }
            }
            mCrides.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void elog(Exception ex) {
        // A null exception is replaced by one with a generic message so the log line always
        // carries a stack trace.
        if (ex == null) {
            elog(new Exception("Unknown Error"));
        } else {
            Log.e(getLogTag(), "Error: " + ex.getLocalizedMessage(), ex);
        }
    }
}
