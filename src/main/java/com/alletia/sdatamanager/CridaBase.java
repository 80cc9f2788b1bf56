package com.alletia.sdatamanager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alletia.sdatamanager.database.DatabaseAPI;
import com.alletia.sdatamanager.results.DataManagerResult;
import com.alletia.sdatamanager.webservices.WebserviceRequestAsyncTask;
import com.alletia.sdatamanager.webservices.parameters.WSRequestParams;
import com.alletia.sdatamanager.webservices.results.BasicWSResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Class which can be inherited to use the SDataManager with caches.
 */
public abstract class CridaBase {

    private final static String TAG = "CridaBase";
    /**
     * Waits below use this unit with DatabaseAPI.timeOut, so that value is read as seconds.
     */
    private static TimeUnit timeOutUnits = TimeUnit.SECONDS;

    protected Context mContext;
    private boolean error = false;
    private Handler mainHandler;
    private String errorMessage;
    private AsyncTask<Void, Void, DataManagerResult> operation;

    /**
     * Constructor
     */
    public CridaBase(Context context) {
        mContext = context;
        mainHandler = new Handler(Looper.getMainLooper());

        // The operation is built once per instance, and an AsyncTask can run only once, so each
        // CridaBase drives one request.
        operation = new AsyncTask<Void, Void, DataManagerResult>() {

            WebserviceRequestAsyncTask task;

            @Override
            protected void onCancelled() {
                // The inner request is assigned only inside doInBackground, so it is null if
                // cancellation comes before the request is launched.
                if (task!=null){
                    try{
                        task.cancel(true);
                    } catch (Exception ex){
                        Log.e(TAG, "Error: " + ex.getLocalizedMessage(), ex);
                    }
                }
                super.onCancelled();
            }

            @Override
            protected DataManagerResult doInBackground(Void... params) {
                try {
                    // prepareCache runs on the background thread. readFromCache is then posted to
                    // the main thread and runs while the request is in flight, not after it. A
                    // failure in either is only logged and the request still goes ahead.
                    prepareCache();
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            readFromCache();
                        }
                    });
                } catch (Exception ex) {
                    Log.e(TAG, "Error: " + ex.getLocalizedMessage(), ex);
                }

                //  Launch exchange
                ExecutorService innerExecutor = Executors.newSingleThreadExecutor();
                task = WebserviceRequestAsyncTask.getWSResponse(context, getRequest(), innerExecutor);

                // shutdown accepts no new work but lets the queued request finish.
                // awaitTermination then blocks this thread until it ends or DatabaseAPI.timeOut
                // seconds pass.
                innerExecutor.shutdown();
                try {
                    innerExecutor.awaitTermination(DatabaseAPI.timeOut, timeOutUnits);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // A cancelled operation returns an empty result. AsyncTask then calls onCancelled
                // instead of onPostExecute, so no callback fires.
                if (isCancelled()) {
                    return new DataManagerResult(null, null, null);
                }
                BasicWSResult result = task.getResult();

                 /**
                  * Check result and call readResult or saveData
                  */
                if (result == null || result.isKO()) {
                    error = true;
                    // A null result leaves an empty message, which onPostExecute replaces with the
                    // generic error string.
                    setErrorMessage(result == null ? "" : result.getStrMsg());
                } else {
                    error = false;
                    try {
                        readResult(result);
                    } catch (Exception ex) {
                        Log.e(TAG, "Error: " + ex.getLocalizedMessage(), ex);
                        error = true;
                        // A message already set is kept, and the exception text is used only when
                        // none exists.
                        if (TextUtils.isEmpty(errorMessage)){
                            errorMessage = ex.getLocalizedMessage();
                        }
                    }
                }
                if (!error) {
                    // saveData runs on this background thread and only when the result was OK and
                    // readResult did not throw.
                    saveData();
                }

                return new DataManagerResult(null, null, result);
            }

            @Override
            protected void onPostExecute(DataManagerResult dataManagerResult) {
                super.onPostExecute(dataManagerResult);
                if (!isCancelled()){
                    if (error) {
                        // A fatal server error takes precedence, and onError is not called for it.
                        if (dataManagerResult.getWsresult() != null && dataManagerResult.getWsresult().isFatalError()) {
                            onFatalError();
                        } else {
                            onError(TextUtils.isEmpty(errorMessage) ? mContext.getString(R.string.generic_datamanager_error) : errorMessage);
                        }
                    } else {
                        onSuccess();
                    }
                }
                // Cleared after completion so cancel() finds nothing to cancel.
                operation=null;
            }
        };
    }

    /**
     * Cancels the current operation.
     */
    public void cancel (){
        try{
            if (operation!=null)
                operation.cancel(true);
        } catch (Exception ex){
            Log.e(TAG, "Error cancelling request: " + ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Executes the current operation.
     */
    protected void execute() {
        operation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * This method will be invoked if the response from server has been successful
     */
    protected abstract void onSuccess();

    /**
     * This method will be invoked if the request failed or its content
     * could not be processed correctly.
     *
     * @param msg - error message
     */
    protected abstract void onError(String msg);

    /**
     * This method will be invoked if the response from server contains a fatal error.
     */
    protected abstract void onFatalError();

    /**
     * This method will be invoked before launching the request. You can read the data from database here.
     */
    protected void prepareCache() {
    }

    /**
     * This method will be invoked when the server response is received successful, before
     * calling onSuccess(), and only if readResult(data) has not been thrown an exception.
     * In this method the application must write the data received in the database.
     *
     * This method is not called in the main thread.
     */
    protected void saveData() {
    }

    /**
     * This method will be invoked on the main thread after prepareCache(), while the request is launched.
     *     In this method, you can read all data from the database. If you don't want to read any data from the database then you can overwrite this method with an empty body.
     */
    protected abstract void readFromCache();

    /**
     *
     * This method will be invoked if the server response is received. Here you can process
     * the data received in the response. If you don't want to process any data
     * then you can overwrite this method with an empty body.
     *
     * This method is not called in the main thread.
     *
     * @param res - the data received in the response
     */
    protected abstract void readResult(BasicWSResult res);

    /**
     *
     * This method must return a WSRequestParams which describes the request
     * (GET method, POST method, JSON, etc)
     * @return The request
     */
    protected abstract WSRequestParams getRequest();

    /**
     * @return Handler - the handler which will be used to execute methods in the main thread
     */
    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * @param mainHandler - the handler which will be used to execute methods in the main thread
     */
    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    /**
     * @return String - Error message from server response
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * @param errorMessage - Error message from server response
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     *
     * @return AsyncTask representing the operation
     */
    public AsyncTask<Void, Void, DataManagerResult> getOperation() {
        return operation;
    }

    /**
     * Sets the operation to execute.
     */
    public void setOperation(AsyncTask<Void, Void, DataManagerResult> operation) {
        this.operation = operation;
    }

    /**
     * Checks if there is an error at the current execution.
     * @return true if there is an error, false otherwise.
     */
    public boolean isError() {
        return error;
    }

    /**
     * Sets global error status
     */
    public void setError(boolean error) {
        this.error = error;
    }
}
