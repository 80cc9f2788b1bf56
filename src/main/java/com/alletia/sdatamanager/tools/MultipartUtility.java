/*
 * Builds a multipart/form-data POST in one pass over an open connection. The constructor opens the
 * connection and its output stream, addFormField and addFilePart each append one
 * boundary-delimited part, and finish writes the closing boundary, sends the request and reads the
 * reply line by line. Calls must come in that order, because finish closes the writer and
 * disconnects. Text goes through the PrintWriter while file bytes go straight to the underlying
 * stream, so the writer is flushed before raw bytes are written.
 */
package com.alletia.sdatamanager.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a multipart/form-data POST: form fields and files, one part each, then reads the answer.
 * The connection is opened by the constructor; finish() closes the body and returns the response
 * lines.
 */
public class MultipartUtility {

    /**
     * Multipart framing uses CRLF line ends, not the platform separator.
     */
    private static final String LINE_FEED = "\r\n";

    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;
    private final PrintWriter writer;
    /**
     * Stays -1 until finish has read the status.
     */
    private int responseCode = -1;

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // No part may contain the boundary; a time-based string is unlikely to occur in ordinary
        // content.
        boundary = "===" + System.currentTimeMillis() + "===";

        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        outputStream = httpConn.getOutputStream();
        // Autoflush only acts on println-style calls, so the append calls are flushed by hand.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value).append(LINE_FEED);
        // Flushing here keeps this text ahead of any raw file bytes that addFilePart later writes
        // straight to outputStream.
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        // guessContentTypeFromName returns null for unknown extensions, and generic binary is sent
        // then.
        writer.append("Content-Type: ").append(contentType == null ? "application/octet-stream" : contentType).append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.flush();

        InputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } finally {
            inputStream.close();
        }
        // The CRLF after the bytes ends the part before the next boundary.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Ends the body and returns the response lines. A status the server answers with an error
     * throws IOException.
     */
    public List<String> finish() throws IOException {
        List<String> response = new ArrayList<>();
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        writer.close();

        responseCode = httpConn.getResponseCode();
        // getInputStream throws IOException for error statuses, so the response lines are read
        // only on success.
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
        } finally {
            reader.close();
            httpConn.disconnect();
        }
        return response;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
