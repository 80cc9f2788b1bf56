package com.alletia.sdatamanager.webservices.results;

/**
 * Raw answer of a call: the HTTP code, the body and, when the call could not be made, an error
 * message (null otherwise).
 */
public class SDataManagerResult {

    private int httpServerCode = -1;
    private String jsonResult = "";
    private String strErrMsg;

    public int getHttpServerCode() {
        return httpServerCode;
    }

    public void setHttpServerCode(int httpServerCode) {
        this.httpServerCode = httpServerCode;
    }

    public String getJsonResult() {
        return jsonResult;
    }

    public void setJsonResult(String jsonResult) {
        this.jsonResult = jsonResult;
    }

    public String getStrErrMsg() {
        return strErrMsg;
    }
}
