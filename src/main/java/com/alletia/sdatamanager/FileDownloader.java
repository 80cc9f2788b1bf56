/*
 * Downloads a remote file over HTTP or HTTPS into a folder under the app's files directory, as an
 * AsyncTask that subclasses start with start(). Each constructor fixes the target path and builds
 * or takes the request parameters; doInBackground then opens the connection, sends the GET query
 * or POST body, and streams the response into the file. While reading, it reports the size and
 * throttled progress to the DownloadListener through a main-thread Handler. onPostExecute then
 * reports completion or error, unless the task was cancelled. The outcome is kept as a
 * BasicWSResult with result "OK" or "KO", readable through getResult().
 */
package com.alletia.sdatamanager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.alletia.sdatamanager.webservices.SDataManager;
import com.alletia.sdatamanager.webservices.SDataManagerFunctions;
import com.alletia.sdatamanager.webservices.parameters.WSRequestParams;
import com.alletia.sdatamanager.webservices.results.BasicWSResult;
import com.alletia.sutils.classes.SNetworkUtils;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class which can be inherited to download a file into the app's files folder.
 */
public abstract class FileDownloader extends AsyncTask<Void, Integer, BasicWSResult> {

    public static final String TAG = "FileDownloader";
    private String localPath;
    private String remoteUrl;
    private WSRequestParams config;
    protected boolean error = false;

    private String filename;
    private String userName;
    private String password;
    private BasicWSResult result;
    private Exception ex;
    private long fileSize = -1;
    private Handler mainHandler;
    protected Context mContext;
    private long lastProgress = 0;
    private DownloadListener listener;

    /**
     * Constructor
     */
    public FileDownloader(Context context, String remoteUrl, String filename, DownloadListener listener) {
        this.mContext = context;
        this.remoteUrl = remoteUrl;
        this.filename = filename;
        // Computing the path also runs getDownloadFolder(), so the download folder is created
        // here, at construction, by calling the subclass's getDownloadFolderName().
        this.localPath = getFilePath();
        this.listener = listener;
        // The scheme is picked by a substring test: any URL containing "https" anywhere is sent as
        // HTTPS, otherwise as HTTP, through a GET with no extra fields.
        config = new DefaultConfig(remoteUrl.contains("https") ? SDataManager.HttpType.HTTPS : SDataManager.HttpType.HTTP);
    }

    /**
     * Constructor
     */
    public FileDownloader(Context context, String filename, String remoteUrl, String user, String pass, DownloadListener listener) {
        this.mContext = context;
        this.remoteUrl = remoteUrl;
        this.filename = filename;
        this.localPath = getFilePath();
        this.userName = user;
        this.password = pass;
        this.listener = listener;
        config = new DefaultConfig(remoteUrl.contains("https") ? SDataManager.HttpType.HTTPS : SDataManager.HttpType.HTTP);
    }

    /**
     * Constructor
     */
    public FileDownloader(Context context, WSRequestParams config, String filename, DownloadListener listener) {
        this.mContext = context;
        // With a supplied request, the download URL is its base URL followed by its request URL,
        // and the request's own method and type are used.
        this.remoteUrl = config.getUrlBase() + config.getRequestUrl(context);
        this.filename = filename;
        this.localPath = getFilePath();
        this.config = config;
        this.listener = listener;
    }

    /**
     * Constructor
     */
    public FileDownloader(Context context, String filename, WSRequestParams config, String user, String pass, DownloadListener listener) {
        this.mContext = context;
        this.remoteUrl = config.getUrlBase() + config.getRequestUrl(context);
        this.filename = filename;
        this.localPath = getFilePath();
        this.config = config;
        this.userName = user;
        this.password = pass;
        this.listener = listener;
    }

    /**
     * Returns the timeout value.
     * You can overwrite this method to change the behaviour.
     *
     * @return the timeout.
     */
    protected int getTimeout() {
        return 180000;
    }

    /**
     * Minimum number of milliseconds between two onProgress notifications, compared in
     * progressDone() against the time since the last one.
     */
    protected int progressDelay(){
        return 50;
    }

    /**
     * Whether the download progress should be reported to the listener.
     */
    protected abstract boolean progressEnabled();

    /**
     * Returns the file download folder
     */
    protected String getDownloadFolder() {
        // Returns the folder path even when mkdirs() fails; the failure is only logged, and the
        // later file write is what fails then.
        String localPath = String.format("%s/%s", mContext.getFilesDir().getAbsolutePath(), getDownloadFolderName());
        File downfolder = new File(localPath);
        if (!downfolder.exists()) {
            if (!downfolder.mkdirs()) {
                Log.v(TAG, "Download folder not created");
            }

        }
        return localPath;
    }

    protected abstract String getDownloadFolderName();

    /**
     * Returns a file path including the filename
     */
    private String getFilePath() {
       return String.format("%s/%s", getDownloadFolder(), filename);
    }

    public File getFile(){
        return new File(getFilePath());
    }

    /**
     * Request used by the URL-only constructors: GET, with general fields that encode to nothing,
     * so doInBackground appends no query text to the URL.
     */
    private class DefaultConfig extends WSRequestParams {
        public DefaultConfig(SDataManager.HttpType type) {
            super(null);
            setHttpMethod(SDataManager.HttpMethod.GET);
            setUriType(type);
        }

        @Override
        public String encapsulateGeneralFields() throws UnsupportedEncodingException {
            return "";
        }
    }

    /**
     * @return the handler that is used to submit Runnable objects to.
     */
    private Handler getMainHandler() {
        // Created lazily on first use, always bound to the main looper, so listener callbacks run
        // on the UI thread whichever thread posts them.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Checks if the file already exists
     */
    public boolean exists() {
        //Check if file exists
        return getFile().exists();
    }

    /**
     * Starts the download
     */
    public FileDownloader start(ExecutorService executorService) {
        // With no executor given, a new single-thread executor is created for each call, and shut
        // down once the download is handed to it, so its thread ends with the download.
        ExecutorService own = null;
        if (executorService == null) {
            executorService = own = Executors.newSingleThreadExecutor();
        }
        executeOnExecutor(executorService);
        if (own != null) {
            own.shutdown();
        }
        // Returns this so the call can be chained, for example to keep the downloader and later
        // read getResult().
        return this;
    }

    /**
     * Downloads the file
     */
    @Override
    protected BasicWSResult doInBackground(Void... params) {
        BasicWSResult res = new BasicWSResult();
        // Stays -1 when no response code could be read, and is stored in the result at the end.
        int http_status = -1;
        String errorMsg = "";
        // The query is built from the request before the URL is changed below; for HTTPS it is
        // passed to the connection, and for POST it is the body.
        String paramString = getQuery(config);
        if (config.getHttpMethod() == SDataManager.HttpMethod.GET) {
            try {
                remoteUrl += config.encapsulateGeneralFields();
            } catch (Exception ex) {
                Log.e(TAG, "Error: " + ex.getLocalizedMessage(), ex);
            }
        }
        try {
            // Without a connection nothing is requested and the result becomes KO with the
            // no-connection message.
            if (SNetworkUtils.isInternetConnectionAvailable(mContext)) {
                HttpURLConnection connection;
                if (config.getUriType().equals(SDataManager.HttpType.HTTP)) {
                    connection = SDataManagerFunctions.getHttpURLConnection(remoteUrl, config);
                } else {
                    connection = SDataManagerFunctions.getHttpsURLConnection(remoteUrl, paramString, config);
                }
                if (userName != null) {
                    // Basic authentication: "user:pass" is encoded as UTF-8, then Base64 without
                    // line breaks.
                    connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString((userName + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP));
                }

                InputStream in = null;
                if (config.getHttpMethod() == SDataManager.HttpMethod.GET) {
                    //  Launch GET
                    try {
                        // Reading the status first keeps http_status set even when
                        // getInputStream() then throws, as HttpURLConnection does for error
                        // statuses; in stays null and the result becomes KO.
                        http_status = connection.getResponseCode();
                        in = connection.getInputStream();
                    } catch (Exception ex) {
                        Log.e(TAG, "Error: " + ex.getLocalizedMessage(), ex);
                    }
                } else if (config.getHttpMethod() == SDataManager.HttpMethod.POST) {
                    //  Launch POST
                    try {
                        // The POST body is written as UTF-8 before the status and response stream
                        // are read.
                        DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(dos, "UTF-8"));
                        writer.write(paramString);
                        writer.close();
                        http_status = connection.getResponseCode();
                        in = connection.getInputStream();
                        dos.flush();
                        dos.close();
                    } catch (Exception ex) {
                        Log.e(TAG, "Error: " + ex.getLocalizedMessage(), ex);
                    }
                }
                connection.connect();

                if (progressEnabled()) {
                    // getContentLength returns -1 when the server sends no length. No percentage is
                    // then published, and the listener gets the bytes read with a total of -1.
                    fileSize = connection.getContentLength();
                    // Posts onConnected(size) to the main thread before any data is read.
                    sizeFound(fileSize);
                }

                if (in != null) {
                    OutputStream output = new FileOutputStream(localPath);

                    // The response is copied in 1024-byte chunks until read() returns -1.
                    byte data[] = new byte[1024];
                    long total = 0;

                    int count;
                    while ((count = in.read(data)) != -1) {
                        total += count;
                        if (progressEnabled()) {
                            try {
                                // Percentage of bytes read, for example 512 of 2048 gives 25; it
                                // is only published when the total length is known.
                                int progress =  (int)(100 * total / fileSize);
                                if (fileSize > 0) {
                                    publishProgress(progress);
                                }
                                progressDone(total);
                            } catch (Exception ex) {
                                Log.e(TAG, "Error: " + ex.getLocalizedMessage(), ex);
                            }
                        }
                        // writing data to file
                        output.write(data, 0, count);
                    }
                    output.flush();
                    // closing streams
                    output.close();
                    in.close();
                    // On success the message carries the local file path rather than text from the
                    // server.
                    res.setResult("OK");
                    res.setStrMsg(localPath);
                } else {
                    // Reached when no response stream was obtained; the KO here sets error through
                    // the check below.
                    errorMsg = "";
                    res.setResult("KO");
                    res.setStrMsg(errorMsg);
                }
            } else {
                error = true;
                errorMsg = mContext.getString(R.string.error_no_connection_available);
            }
        } catch (Exception e) {
            error = true;
            // Kept so onPostExecute can pass the exception to the listener; every exception in the
            // request or copy is reported as no connection.
            ex = e;
            errorMsg = mContext.getString(R.string.error_no_connection_available);
        }

        if (error) {
            res.setStrMsg(errorMsg);
            res.setResult("KO");
            Log.d(TAG, errorMsg);
        }

        // Keeps the error flag in line with the result, since the no-stream branch sets KO without
        // setting error.
        if (res.getResult().equalsIgnoreCase("KO")) {
            error = true;
        }
        result = res;
        res.setHttpCode(http_status);
        return res;
    }



    @Override
    protected void onPostExecute(BasicWSResult basicWSResult) {
        super.onPostExecute(basicWSResult);
        // A cancelled download triggers no listener callback.
        if (isCancelled()) {
            return;
        }
        if (basicWSResult.isOK()) {
            // A fresh File is built from the same path that the data was written to.
            if (listener!=null)
                listener.onComplete(new File(getFilePath()));
        } else {
            if (listener!=null)
                listener.onError(basicWSResult.getStrMsg(), ex);
        }
    }

    /**
     * Returns the result
     */
    public BasicWSResult getResult() {
        return result;
    }


    /**
     * Computes the query of a request (JSON or REST)
     */
    private String getQuery(WSRequestParams request) {
        String paramString;
        // In JSON mode the whole request object is serialized by Gson; otherwise its general
        // fields are encoded, and an encoding failure yields an empty query.
        if (request.getSendAsJSON()) {
            Gson gson = new Gson();
            paramString = gson.toJson(request);
        } else {
            try {
                paramString = request.encapsulateGeneralFields();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                paramString = "";
            }
        }
        return paramString;
    }

    /**
     * Notifies the listener of the file size on the main thread.
     */
    private void sizeFound(final long size){
        //  Notify main thread that file was found
        Handler h = getMainHandler();
        if (h != null) {
            if (listener!=null){
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnected(size);
                    }
                });
            }
        }
    }

    /**
     * Downloading progress update
     */
    private void progressDone(final long progress) {
        // Throttles notifications: with the default 50, a call 30 ms after the last post is
        // dropped, and one 60 ms after it is posted. The posted Runnable also resets lastProgress
        // once it has run on the main thread.
        long delay = System.currentTimeMillis() - lastProgress;
        if (delay > progressDelay()) {
            lastProgress = System.currentTimeMillis();
            Handler h = getMainHandler();
            if (h != null) {
                if (listener!=null) {
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(progress, fileSize);
                            lastProgress = System.currentTimeMillis();
                        }
                    });
                }
            }
        }
    }

    /**
     * onConnected and onProgress are posted to the main thread; onComplete and onError come from
     * onPostExecute, which AsyncTask runs on the main thread.
     */
    public interface DownloadListener {
        /**
         * Called when file size was found
         * @param size
         */
        void onConnected(long size);

        /**
         * Called when download's progress updates
         * @param progress
         */
        void onProgress(long progress, long total);

        /**
         * Called when download completely ends
         * @param f
         */
        void onComplete(File f);

        /**
         * Called when download failed
         * @param msg
         * @param ex
         */
        void onError(@Nullable String msg, @Nullable Exception ex);
    }

}
