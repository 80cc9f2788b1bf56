/*
 * Keeps the activity's named CridaBase objects in a map so each can be replaced, cancelled or
 * dropped by name, and cancels them all on destroy unless a subclass turns that off.
 */
package com.alletia.sdatamanager.classes;

import android.os.Bundle;

import com.alletia.sbaseobjects.objects.SFragmentActivity;
import com.alletia.sdatamanager.CridaBase;

import java.util.HashMap;

public class SDMActivity extends SFragmentActivity {

    /**
     * Created in onCreate, so it is null before then and every method here would throw a
     * NullPointerException if called earlier.
     */
    protected HashMap<String, CridaBase> mCrides;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCrides = new HashMap<>();
    }

    /**
     * A name already in use has its old entry cancelled first, so at most one object is kept per
     * name; the unchecked cast to T only fails at the caller's assignment.
     */
    public <T> T setCrida(String name, CridaBase crida) {
        cancelCrida(name);
        mCrides.put(name, crida);
        return (T) crida;
    }

    public void cancelCrida(String name) {
        if (mCrides.containsKey(name)) {
            try {
                mCrides.get(name).cancel();
            } catch (Exception e1) {
                elog(e1);
            }
            mCrides.remove(name);
        }
    }

    public void removeCrida(String name) {
        mCrides.remove(name);
    }

    protected boolean autoDestroyCrides() {
        return true;
    }

    protected boolean existCrida(String name) {
        return mCrides.containsKey(name);
    }

    @Override
    protected void onDestroy() {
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
}
