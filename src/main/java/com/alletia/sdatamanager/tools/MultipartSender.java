/*
 * Sends a multipart form request through MultipartUtility and stores the HTTP status and response
 * body in an SDataManagerResult. The request parameters may build the parts themselves; otherwise
 * each multipart file is added as a file part, followed by the serialized parameters in a form
 * field named "json".
 */
package com.alletia.sdatamanager.tools;

import android.util.Log;

import com.alletia.sdatamanager.webservices.parameters.WSRequestParams;
import com.alletia.sdatamanager.webservices.results.SDataManagerResult;

import java.io.File;
import java.util.List;

public class MultipartSender {

    private static final String TAG = "MultipartSender";
    private static final String CHARSET = "UTF-8";

    public static SDataManagerResult send(String _urlServer, String _params, WSRequestParams _config) {
        SDataManagerResult sdataResult = new SDataManagerResult();
        MultipartUtility multipart;
        try {
            multipart = new MultipartUtility(_urlServer, CHARSET);
            // A true return means customMultiPartElements already filled the request, so the
            // default file parts and json field are skipped.
            boolean isCustom = _config.customMultiPartElements(multipart);
            if (!isCustom) {
                for (WSRequestParams.MultipartFile multipartFile : _config.getMultiPartFiles()) {
                    multipart.addFilePart(multipartFile.getParamName(), new File(multipartFile.getFilePath()));
                }
                multipart.addFormField("json", _params);
            }
            List<String> response = multipart.finish();

            StringBuilder sb = new StringBuilder();
            // Lines are joined with a newline only between them, so ["a","b"] becomes "a\nb".
            for (String line : response) {
                if(sb.length()>0) {
                    sb.append("\n");
                }
                sb.append(line);
            }
            sdataResult.setHttpServerCode(multipart.getResponseCode());
            sdataResult.setJsonResult(sb.toString());
        } catch (Exception ex) {
            // On failure, the result is returned as constructed, with no status or JSON set.
            Log.e(TAG, "Error: " + ex.getLocalizedMessage(), ex);
        }
        return sdataResult;
    }
}
