/*
 * Shared parent for the Estrenos calls: it keeps CridaBase's constructor and only logs a fatal
 * error, notifying no listener.
 */
package com.alletia.estrenos.datamanager.crides;

import android.content.Context;
import android.util.Log;

import com.alletia.sdatamanager.CridaBase;

abstract class EstrenosCrida extends CridaBase {

    EstrenosCrida(Context context) {
        super(context);
    }

    @Override
    protected void onFatalError() {
        Log.e("Estrenos", "DM Fatal Error");
    }

}
