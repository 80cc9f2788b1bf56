package com.alletia.sdatamanager.webservices;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.alletia.sdatamanager.R;
import com.alletia.sdatamanager.webservices.listeners.SDataManagerListener;
import com.alletia.sdatamanager.webservices.listeners.SDataManagerLogOutListener;
import com.alletia.sdatamanager.webservices.parameters.WSRequestParams;
import com.alletia.sdatamanager.webservices.results.BasicWSResult;
import com.alletia.sdatamanager.webservices.results.SDataManagerResult;
import com.alletia.sutils.classes.SNetworkUtils;

import java.lang.reflect.Constructor;
import java.util.concurrent.ExecutorService;

/**
 *
 *  This class is an abstract representation of the webservice call, should be used to make calls.
 */
public class WebserviceRequestAsyncTask extends AsyncTask<WSRequestParams, Void, BasicWSResult> {

    private Context mContext;
    private WSRequestParams config = null;
    public static String TAG = "SDataManager";
    private boolean error = false;
    private SDataManager mDataManager;
    private BasicWSResult result;

    /**
     * Only the application context is kept, so the task holds no Activity. Without an executor it
     * runs on the shared thread pool, so tasks run in parallel. The task is returned so the caller
     * can cancel it.
     */
    public static WebserviceRequestAsyncTask getWSResponse(Context _context, WSRequestParams _callParams, ExecutorService _executor){
        WebserviceRequestAsyncTask currentTask = new WebserviceRequestAsyncTask();
        currentTask.mContext = _context.getApplicationContext();

        if(_executor != null) {
            currentTask.executeOnExecutor(_executor, _callParams);
        } else {
            currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _callParams);
        }

        return currentTask;
    }

    @Override
    protected void onCancelled(){
        if(mDataManager != null) {
            try {
                mDataManager.cancel();
            } catch (Exception ex) {
                Log.e("WSAsyncTask", "Error: " + ex.getLocalizedMessage(), ex);
            }
        }
        super.onCancelled();
    }

    @Override
    protected BasicWSResult doInBackground(WSRequestParams... params) {
        BasicWSResult res = new BasicWSResult();
        // Created here so that onCancelled can reach it. It is still null if the task is cancelled
        // before it starts, hence the check there.
        mDataManager = new SDataManager();
        String errorMsg = "";
        if (params.length > 0 && params[0] != null) {
            this.config = params[0];
            try {
                if (SNetworkUtils.isInternetConnectionAvailable(mContext)) {
                    SDataManagerResult sdatamanagerResult = mDataManager.getJSON(mContext, config);
                    // After cancellation the default result is returned unused, because
                    // onPostExecute skips listeners for cancelled tasks.
                    if(isCancelled()) {
                        return res;
                    }
                    // An error message, an empty body or no network each mark the call as failed.
                    // An empty body leaves errorMsg as "".
                    if (TextUtils.isEmpty(sdatamanagerResult.getStrErrMsg())) {
                        if (!TextUtils.isEmpty(sdatamanagerResult.getJsonResult())) {
                            // parseJSONResult never returns null. A parse failure yields a KO
                            // instance of the configured class.
                            res = parseJSONResult(sdatamanagerResult.getJsonResult(), config.getBasicWSResultClassName());
                            res.setHttpCode(sdatamanagerResult.getHttpServerCode());
                        } else {
                            error = true;
                            res.setHttpCode(sdatamanagerResult.getHttpServerCode());
                        }
                    } else {
                        error = true;
                        res.setHttpCode(sdatamanagerResult.getHttpServerCode());
                        errorMsg = sdatamanagerResult.getStrErrMsg();
                    }

                } else {
                    error = true;
                    errorMsg = mContext.getString(R.string.error_no_connection_available);
                }
            } catch (Exception e ){
                // Any exception becomes the generic handled-exception message. res keeps any HTTP
                // code already set on it.
                error = true;
                errorMsg = mContext.getString(R.string.error_handled_exception);
            }
        }

        // On failure the result is rebuilt from the configured class, so listeners still get the
        // expected type. It carries KO, the message and the HTTP code from the previous result.
        if(res == null || error){
            int httpCode = (res == null)? -1 : res.getHttpCode();
            res = instantiateBasicResult(config.getBasicWSResultClassName());
            res.setStrMsg(errorMsg);
            res.setResult("KO");
            res.setHttpCode(httpCode);
            Log.e(TAG, errorMsg);
        }

        // A KO parsed from a successful response is also an error, so failures reported by the
        // server reach onError.
        if(res.getResult().equals("KO")){
            error = true;
        }
        result = res;
        return res;
    }

    @Override
    protected void onPostExecute(BasicWSResult result) {
        super.onPostExecute(result);

        if (!isCancelled()) {
            if (error) {
                // The logout check runs before onError, so a forced log-out happens before the
                // error listener is called.
                logout(result, config.getListenerLogOut());
                error(result, config.getListener());
            } else {
                completion(result, config.getListener());
            }
        }
    }

    /**
     * Gets the result of the request.
     */
    public BasicWSResult getResult() {
        return result;
    }

    /**
     * Method executed onCompletion if exist a listener and it wasn't canceled.
     * @param result result of the webservice call
     */
    protected void completion(BasicWSResult result, SDataManagerListener _listener){
        if (_listener != null) {
            _listener.onCompletion(result);
        }
    }

    /**
     * Method executed onError if exist a listener and it wasn't canceled.
     * @param result result of the webservice call
     */
    protected void error(BasicWSResult result, SDataManagerListener _listener) {
        if (_listener != null) {
            _listener.onError(result);
        }
    }

    /**
     * Forces the logout when the result is KO with the message "1001".
     * @param _result BasicWSResult object representing the webservice result.
     * @param _listener SDataManagerLogOutListener when a logout must been performed.
     */
    protected void logout(BasicWSResult _result, SDataManagerLogOutListener _listener) {
        // Only a KO whose message equals "1001", ignoring case, forces the log-out. The message
        // must not be null.
        if (_listener != null && (_result.isKO() && _result.getStrMsg().equalsIgnoreCase("1001"))) {
            _listener.forceLogOut();
        }
    }

    /**
      * Method with the process of completion Json decoding / parsing
      *
      * @param _json String representing the JSON response of the webservice.
      * @param _model String Name of the class passed in config.
      * @return The result object.
      * @see BasicWSResult
      */
    private BasicWSResult parseJSONResult(String _json, String _model) {
        Gson gson;
        BasicWSResult result = instantiateBasicResult(_model);

        try {
            gson = new Gson();

            // Gson fills the runtime class of the new instance, so subclass fields are parsed.
            // That instance only supplies the class and is then replaced.
            result = gson.fromJson(_json, result.getClass());
            result.manualDeserialization();
        } catch (Exception ex) {
            Log.e(TAG, "Error: " + ex.getLocalizedMessage(), ex);
            result = null;
        }

        // Handles both an exception and a null returned by Gson.
        if (result == null) {
            result = instantiateBasicResult(_model);
            result.setResult("KO");
        }

        return result;
    }

    /**
     * Method with the process of completion class instantiation
     *
     * @param _modelClassName String Name of the class passed in config.
     * @return The object
     * @see BasicWSResult
     */
    private BasicWSResult instantiateBasicResult(String _modelClassName) {
        // The class needs a public no-argument constructor. If it is missing or the class is not
        // found, a plain BasicWSResult("KO") is returned, so the result is never null.
        Object result = null;
        boolean error = false;

        try {
            Class<?> class_to_instanciate = Class.forName(_modelClassName);

            Constructor<?> constructor = class_to_instanciate.getConstructor();

            result = constructor.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            error = true;
        }

        BasicWSResult return_result = (BasicWSResult) result;

        if (error) {
            return_result = new BasicWSResult("KO");
        }

        return return_result;
    }
}
