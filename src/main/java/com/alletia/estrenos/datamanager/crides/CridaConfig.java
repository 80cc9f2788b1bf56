/*
 * Asks the web service for the configuration and stores the returned edition in the app
 * preferences. Nothing is read from a cache and no data reaches the listener. Both outcomes end in
 * the same onFinish call, so the caller learns only that the request is over.
 */
package com.alletia.estrenos.datamanager.crides;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.webservices.requests.ConfigRequest;
import com.alletia.estrenos.datamanager.webservices.results.ConfigResult;
import com.alletia.estrenos.objects.EstrenosPreferences;
import com.alletia.sdatamanager.webservices.parameters.WSRequestParams;
import com.alletia.sdatamanager.webservices.results.BasicWSResult;

public class CridaConfig extends EstrenosCrida {

    private final DatamanagerEstrenos.ConfigListener mListener;

    public CridaConfig(Context context, @NonNull DatamanagerEstrenos.ConfigListener listener) {
        super(context);
        mListener = listener;
        execute();
    }

    @Override
    protected void readFromCache() {
        // No need to pass anything here
    }

    @Override
    protected WSRequestParams getRequest() {
        return new ConfigRequest(mContext);
    }

    @Override
    protected void readResult(@NonNull BasicWSResult result) {
        ConfigResult res = (ConfigResult) result;
        EstrenosPreferences.setEdition(mContext, res.getEdition());
    }

    @Override
    protected void onError(@NonNull String errorMessage) {
        // The error message is not passed on, so the caller cannot tell a failure from a success.
        mListener.onFinish();
    }

    @Override
    protected void onSuccess() {
        mListener.onFinish();
    }
}
