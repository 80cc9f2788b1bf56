/*
 * Models the common envelope of a web-service reply: a result code and a message mapped from the
 * JSON keys result and strMsg, plus an HTTP status kept outside serialization. Constructors chain
 * so the defaults apply first. The status checks combine the result text with the HTTP code, and
 * subclasses get number-parsing helpers and a manualDeserialization hook.
 */
package com.alletia.sdatamanager.webservices.results;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class BasicWSResult {

    public static final String OK = "OK";
    public static final String KO = "KO";
    private static final String FATAL_ERROR = "1001";
    @SerializedName("result")
    private String result;
    @SerializedName("strMsg")
    private String strMsg;
    /**
     * transient keeps httpCode out of Gson serialization; the -1 set by the constructor marks it
     * as not yet set.
     */
    private transient int httpCode;

    public String getResult() {
        return result;
    }

    public String getStrResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getStrMsg() {
        return strMsg;
    }

    public String getMessage() {
        return strMsg;
    }

    public void setStrMsg(String strMsg) {
        this.strMsg = strMsg;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public BasicWSResult() {
        setResult(OK);
        setStrMsg("");
        this.httpCode = -1;
    }

    public BasicWSResult(String result) {
        this();
        setResult(result);
    }

    /**
     * Chains through BasicWSResult(String) to the no-arg constructor, so OK, an empty message and
     * -1 are set first and then overwritten.
     */
    public BasicWSResult(String _strMsg, String result) {
        this(result);
        setStrMsg(_strMsg);
    }

    public boolean isOK() {
        return !TextUtils.isEmpty(this.result) && (this.result.equals(OK));
    }

    /**
     * This is not simply the opposite of isOK: result OK with httpCode 401 makes both true, while
     * a result such as ERROR with code 200 makes both false.
     */
    public boolean isKO() {
        return (TextUtils.isEmpty(this.result)) || (KO.equals(this.result)) || (this.httpCode == 401);
    }

    public void manualDeserialization() {
        //Nothing to do here, subclasses may override this method to implement a custom deserialization.
    }

    @Override
    public String toString() {
        return "BasicWSResult{" +
                "result='" + result + '\'' +
                ", strMsg='" + strMsg + '\'' +
                ", httpCode=" + httpCode +
                '}';
    }

    /**
     * isDigitsOnly rejects signs and decimal points, so -5 or 1.5 return 0 without logging. A
     * digit string beyond int range, such as 9999999999, passes the check but fails parseInt, is
     * logged and also yields 0.
     */
    protected int toInt(String source) {
        int result = 0;
        if (!TextUtils.isEmpty(source) && TextUtils.isDigitsOnly(source)) {
            try {
                result = Integer.parseInt(source);
            } catch (Exception ex) {
                Log.e(getTag(), "Error: " + ex.getLocalizedMessage(), ex);
            }
        }
        return result;
    }

    protected double toDouble(String source) {
        double result = 0;
        if (!TextUtils.isEmpty(source)) {
            try {
                result = Double.parseDouble(source);
            } catch (Exception ex) {
                Log.e(getTag(), "Error: " + ex.getLocalizedMessage(), ex);
            }
        }
        return result;
    }

    protected String getTag() {
        return "Result";
    }

    /**
     * True only when the result is not OK and either the HTTP code is 401 or the message equals
     * FATAL_ERROR exactly.
     */
    public boolean isFatalError() {
        return !isOK() && (this.httpCode == 401 || FATAL_ERROR.equals(getStrMsg()));
    }
}
