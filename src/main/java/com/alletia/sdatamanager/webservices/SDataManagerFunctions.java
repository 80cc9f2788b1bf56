/*
 * Static helpers used by SDataManager.getJSON: they format name/value parameters into strings,
 * split parameters by a name prefix, and open HttpURLConnection or HttpsURLConnection objects with
 * timeouts, headers, authorization and the request method already set. The connection builders
 * wrap URL and I/O errors in RuntimeException, so those errors propagate past getJSON to
 * WebserviceRequestAsyncTask's catch.
 */
package com.alletia.sdatamanager.webservices;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alletia.sdatamanager.webservices.parameters.SNameValuePair;
import com.alletia.sdatamanager.webservices.parameters.WSRequestParams;
import com.alletia.sdatamanager.webservices.security.SSecurityManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class SDataManagerFunctions {


    /**
     * Builds one string from the pairs. For [a=1, b="x y"] with name=true, init "?", midle "=",
     * finalpair "&", final "", charset "UTF-8" and an empty prefix, the result is "?a=1&b=x+y". An
     * empty list gives "". An unknown charset name throws UnsupportedEncodingException to the
     * caller.
     */
    public static String getParamsString(List<SNameValuePair> params, boolean _appendParmName, String _init, String _midle, String _finalpair, String _final, String _codificacio, String _prefix)
            throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (SNameValuePair pair : params) {
            // Parameters whose name starts with the prefix are left out
            if (TextUtils.isEmpty(_prefix) || !pair.getName().startsWith(_prefix)) {
                // _init goes before the first written pair and _finalpair between later ones, so
                // skipped pairs never leave a stray separator.
                if (first) {
                    result.append(_init);
                    first = false;
                } else {
                    result.append(_finalpair);
                }

                if (_appendParmName) {
                    result.append(pair.getName());
                }

                result.append(_midle);

                // URLEncoder turns spaces into "+" and escapes reserved characters; with no
                // charset the value is appended raw.
                if (!TextUtils.isEmpty(_codificacio)) {
                    result.append(URLEncoder.encode(pair.getValue(), _codificacio));
                } else {
                    result.append(pair.getValue());
                }
            }
        }
        // The closing text is added only if something was written, so an all-filtered list still
        // yields "".
        if (!TextUtils.isEmpty(result)) {
            result.append(_final);
        }

        return result.toString();
    }


    /**
     * The opposite filter to getParamsString: it keeps only the pairs whose names start with the
     * prefix, in their original order.
     */
    public static ArrayList<SNameValuePair> getMultipartParameters(List<SNameValuePair> params, String _prefix) {
        ArrayList<SNameValuePair> arrayToReturn = new ArrayList<>();

        for (SNameValuePair nvp : params) {
            String name = nvp.getName();
            if (name.startsWith(_prefix)) {
                arrayToReturn.add(nvp);
            }
        }

        return arrayToReturn;
    }

    /**
     * Applies the settings shared by HTTP and HTTPS connections. The one timeout value is used for
     * both connect and read, in milliseconds. JSON requests get a JSON Content-Type, and the
     * connection is passed to SSecurityManager for authorization before the method is set.
     */
    public static void setCommonProperties(HttpURLConnection _connection, WSRequestParams _requestParams) {

        _connection.setDoInput(true);
        _connection.setRequestProperty("Accept", "*/*");
        _connection.setRequestProperty("Connection", "Keep-Alive");
        _connection.setReadTimeout(_requestParams.getTimeOutTime());
        _connection.setConnectTimeout(_requestParams.getTimeOutTime());
        _connection.setUseCaches(false);

        if (_requestParams.getSendAsJSON()) {
            _connection.setRequestProperty("Content-Type", "application/json");
        }

        SSecurityManager.ProcessRequestAuthorization(_requestParams, _connection);

        try {
            // POST also enables output so getJSON can write the body. POST_MULTIPART enables
            // output and sets the multipart Content-Type but calls no setRequestMethod.
            if (_requestParams.getHttpMethod() == SDataManager.HttpMethod.GET) {
                _connection.setRequestMethod("GET");
            } else if (_requestParams.getHttpMethod() == SDataManager.HttpMethod.POST) {
                _connection.setRequestMethod("POST");
                _connection.setDoOutput(true);
            } else if(_requestParams.getHttpMethod() == SDataManager.HttpMethod.POST_MULTIPART){
                _connection.setDoOutput(true);
                String boundary = "********";
                _connection.setRequestProperty("Connection", "Keep-Alive");
                _connection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a connection for the given URL and applies the common properties; a malformed URL or
     * an open failure becomes a RuntimeException.
     */
    public static HttpURLConnection getHttpURLConnection(@NonNull String _url, @NonNull WSRequestParams _requestParams) {
        URL url;
        HttpURLConnection connection = null;
        try {
            url = new URL(_url);
            connection = (HttpURLConnection) url.openConnection();

        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        SDataManagerFunctions.setCommonProperties(connection, _requestParams);

        return connection;
    }

    /**
     * The cast needs an https URL; other schemes throw ClassCastException. The body length is
     * fixed from _strParams, e.g. "{\"a\":1}" is 7 bytes, and the bytes later written must match
     * that count.
     */
    public static HttpsURLConnection getHttpsURLConnection(@NonNull String _url, @NonNull String _strParams, @NonNull WSRequestParams _requestParams) {
        URL url;
        HttpsURLConnection connection = null;
        try {
            url = new URL(_url);
            connection = (HttpsURLConnection) url.openConnection();
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        SDataManagerFunctions.setCommonProperties(connection, _requestParams);

        connection.setRequestProperty("Content-Length", String.valueOf( _strParams.getBytes().length ));
        connection.setFixedLengthStreamingMode(_strParams.getBytes().length);

        return connection;
    }

}
