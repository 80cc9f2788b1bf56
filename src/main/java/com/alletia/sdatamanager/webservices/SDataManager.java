/*
 * Performs one HTTP request described by a WSRequestParams and returns its status code and body as
 * an SDataManagerResult. getJSON builds the parameter string, either as Gson JSON of the whole
 * request object or as encoded fields, and appends the request path to the base URL. Multipart
 * requests go to MultipartSender; the others get a connection configured by SDataManagerFunctions,
 * write a body for POST, and read the response into one string. The connection field is shared
 * with cancel(), which WebserviceRequestAsyncTask calls from onCancelled to disconnect a request
 * that is still running.
 */
package com.alletia.sdatamanager.webservices;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.alletia.sdatamanager.tools.MultipartSender;
import com.alletia.sdatamanager.webservices.parameters.WSRequestParams;
import com.alletia.sdatamanager.webservices.results.SDataManagerResult;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 *  DataManager
 *  Real integration with the webservice, not intended for direct use (use the WebserviceRequestAsyncTask).
 *  @see WebserviceRequestAsyncTask
 */
public class SDataManager {

    /**
     * POST_MULTIPART requests are sent by MultipartSender rather than over the connection opened
     * in getJSON.
     */
    public enum HttpMethod {
        GET,
        POST,
        POST_MULTIPART
    }

    /**
     * Selects plain HttpURLConnection setup, or HttpsURLConnection setup with a fixed-length body.
     */
    public enum HttpType {
        HTTP,
        HTTPS
    }

    /**
     * Assigned by getJSON for non-multipart requests and read by cancel(). It stays null until the
     * first such request, so cancel() does nothing for multipart requests.
     */
    private HttpURLConnection connection;

    /**
     * Method to cancel a processing carrying out request.
     */
    void cancel() {
        // A cancel that arrives before any connection was opened has nothing to stop.
        if (connection != null) {
            try {
                // run() executes here on the calling thread; no new thread is started.
                new ConnectionStopper(connection).run();
            } catch (Exception ex) {
                Log.e(SDataManager.class.getSimpleName(), "Error: " + ex.getLocalizedMessage(), ex);
            }
        }
    }

    /**
     * Wraps a disconnect call; the constructor rejects a null connection, so run() always has a
     * target.
     */
    private static class ConnectionStopper implements Runnable {
        private final HttpURLConnection conn;

        ConnectionStopper(HttpURLConnection conn) {
            if(conn == null) {
                throw new NullPointerException();
            }
            this.conn = conn;
        }

        @Override
        public void run() {
            conn.disconnect();
        }
    }

    /**
     * Call to a webservice (HTTP/HTTPS)
     *
     * @param _context    needed for performing the URL calltasks
     * @param _DataRequest The webservice call's parameter fields data
     * @return SDataManagerResult with the HTTP code and the response
     */
    SDataManagerResult getJSON(Context _context, WSRequestParams _DataRequest) {

        // Returned unchanged only if no branch below replaces it or sets its fields.
        SDataManagerResult sdatamanagerResult = new SDataManagerResult();
        InputStream is = null;

        HttpMethod httpMetode = _DataRequest.getHttpMethod();
        // Stays -1 when no response code could be read, for example when an IOException is thrown
        // before getResponseCode.
        int http_status = -1;

        String strparms = "";

        // In JSON mode the whole WSRequestParams object is serialized. If encoding the fields
        // fails, strparms stays "".
        if (_DataRequest.getSendAsJSON()) {
            Gson gson = new Gson();
            strparms = gson.toJson(_DataRequest);
        } else {
            try {
                strparms = _DataRequest.encapsulateGeneralFields();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Construcció de la crida:
        String strUrlCridaActual = _DataRequest.getUrlBase();

        // The request path is appended only when it is non-empty; getRequestUrl is evaluated twice
        // here.
        if (!TextUtils.isEmpty(_DataRequest.getRequestUrl(_context))) {
            strUrlCridaActual = strUrlCridaActual.concat(_DataRequest.getRequestUrl(_context));
        }

        if (httpMetode == HttpMethod.GET) {
            strUrlCridaActual = strUrlCridaActual.concat(strparms);
            strparms = "";
        }

        // The multipart result is returned as is; the status and body handling below is not
        // applied to it.
        if(httpMetode == HttpMethod.POST_MULTIPART){
            sdatamanagerResult = MultipartSender.send(strUrlCridaActual, strparms, _DataRequest);
        } else {

            // Any uri type other than HTTP takes the HTTPS path, which also needs strparms to fix
            // the body length.
            if (_DataRequest.getUriType().equals(HttpType.HTTP)) {
                connection = SDataManagerFunctions.getHttpURLConnection(strUrlCridaActual, _DataRequest);
            } else {
                connection = SDataManagerFunctions.getHttpsURLConnection(strUrlCridaActual, strparms, _DataRequest);
            }

            // The response code is read first because HttpURLConnection throws IOException from
            // getInputStream on error statuses such as 404. In that case http_status keeps the
            // code and is stays null.
            if(httpMetode == HttpMethod.GET) {
                try {
                    http_status = connection.getResponseCode();
                    is = connection.getInputStream();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (httpMetode == HttpMethod.POST){
                try {
                    // The body is written as UTF-8, and closing the writer sends it before the
                    // response code is requested. Any exception leaves http_status at -1 or at the
                    // code already read.
                    DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(dos, "UTF-8"));
                    writer.write(strparms);
                    writer.close();
                    http_status = connection.getResponseCode();
                    is = connection.getInputStream();
                    dos.flush();
                    dos.close();
                } catch (Exception ex) {
                    Log.e(SDataManager.class.getSimpleName(), "Error downloading: " + ex.getLocalizedMessage(), ex);
                }
            } else if(httpMetode == HttpMethod.POST_MULTIPART) {
                final String boundary = "********";
                final String crlf = "\r\n";
                final String twoHyphens = "--";
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try
                {
                    OutputStream outputStream = connection.getOutputStream();
                    PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream), true);
                    for (WSRequestParams.MultipartFile multipartFile : _DataRequest.getMultiPartFiles()){
                        writer.append(String.format("%s%s%s", twoHyphens, boundary, crlf));
                        writer.append(String.format("Content-Disposition: form-data; name=\"%s\";filename=\"%s\"%s", multipartFile.getParamName(), multipartFile.getFileName(), crlf));
                        writer.append(crlf);
                        writer.append(String.format("Content-Type: %s", URLConnection.guessContentTypeFromName(multipartFile.getFileName())));
                        writer.append("Content-Transfer-Encoding: binary");
                        writer.append(crlf);
                        writer.flush();
                        FileInputStream inputStream = new FileInputStream(multipartFile.getFilePath());
                        byte[] buffer = new byte[4096];
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                        outputStream.flush();
                        inputStream.close();
                        writer.append(crlf);
                        writer.flush();
                    }
                    writer.append(String.format("%s%s%s", twoHyphens, boundary, crlf));
                    writer.append("Content-Disposition: form-data; name=\"json\"");
                    writer.append(crlf);
                    writer.append("Content-Type: application/json");
                    writer.append(crlf);
                    writer.append(crlf);
                    writer.append(strparms);
                    writer.append(crlf);
                }
                catch (Exception ex){
                    Log.e(SDataManager.class.getSimpleName(), "Error downloading: " + ex.getLocalizedMessage(), ex);
                }
            }
            // readLine strips line breaks and the lines are appended with no separator, so a body
            // "{\n}" becomes "{}". MultipartSender joins lines with "\n" instead.
            String jsonResult = "";
            if (is != null) {
                InputStream inputS = new BufferedInputStream(is);
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputS));
                    StringBuilder out = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                    }
                    jsonResult = out.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The connection is disconnected here when a response stream was obtained,
                    // and below when none was, as after an error status.
                    connection.disconnect();
                }
            } else {
                connection.disconnect();
            }
            // The status and body are stored even when the body is empty, e.g. 404 with "".
            // WebserviceRequestAsyncTask treats an empty body as an error.
            sdatamanagerResult.setHttpServerCode(http_status);
            sdatamanagerResult.setJsonResult(jsonResult);
        }
        return sdatamanagerResult;
    }

}
