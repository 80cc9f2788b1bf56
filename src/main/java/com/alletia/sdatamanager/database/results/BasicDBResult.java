package com.alletia.sdatamanager.database.results;

import com.alletia.sdatamanager.database.models.BasicModel;

import java.util.List;

/**
 * DataBase result entity, is returned from the internal methods to the user in the listeners to tell him how the
 * action was.
 */
public class BasicDBResult {

    /**
     * The row list is public. It stays null until it is set, and getFirst and getCount treat null
     * as an empty result.
     */
    public static final String LOG_TAG = "BasicDBResult";
    public List<BasicModel> dbResult;

    private String result;
    private String strMsg;

    public static final String error_timeout = "timeout";

    public static final String OK = "OK";
    public static final String KO = "KO";

    /**
     * Constructor of BasicDBResult.
     * @param _result String indicating the result of the database operation.
     * @param _strMsg String only used when result is KO, contains the message to display to the user.
     */
    @SuppressWarnings("unused")
    public BasicDBResult(String _result, String _strMsg) {
        this.result = _result;
        this.strMsg = _strMsg;
    }

    /**
     * Constructor of BasicDBResult.
     * Use this method if you want to get an working object, which members you would like to set.
     */
    public BasicDBResult(){
        // A fresh object reads as a successful, empty result: OK, an empty message and no rows.
        this.setStrMsg("");
        this.setResult(OK);
        this.dbResult = null;
    }

    /**
     * Return a String with the result of the database operation, can be OK or KO (this is a constant
     * to avoid not handled possibilities).
     * @return String result of the database operation, can be OK or KO.
     */
    @SuppressWarnings("unused")
    public String getResult() {
        return result;
    }

    /**
     * Sets the value of the result indicates how the operation was executed. Use constants BasicDBResult.OK and BasicDBResult.KO to
     * avoid not contemplated possibilities.
     * @param _result String representing the result of the operation.
     * @see BasicDBResult
     */
    @SuppressWarnings("unused")
    public void setResult(String _result) {
        this.result = _result;
    }

    /**
     * Returns the message to display to the user, this method should be called only when de result is KO or you will receive
     * the message.
     * @return String with the message to display to the user when an error occurs.
     */
    @SuppressWarnings("unused")
    public String getStrMsg() {
        return strMsg;
    }

    /**
     * Sets the message which display to the user when there's an error on the operation.
     * @param _strMsg String cotaining the message to show to the user.
     */
    @SuppressWarnings("unused")
    public void setStrMsg(String _strMsg) {
        this.strMsg = _strMsg;
    }

    /**
     * Gets the full result retrieved from the database get of the object.
     * You must cast the result to a List of the Entity Class you retrieved from the database, example:
     *  <Code> List<MyModel> results = getDbResult(); </Code>
     * @return List of objects depending on the performed action.
     */
    @SuppressWarnings("unused")
    public <T> T getDbResult() {
        // This is an unchecked cast. The type comes from the caller's assignment, so a wrong
        // target type fails with ClassCastException only where the value is first used.
        return (T) dbResult;
    }

    /**
     * Gets the first result retrieved from the database get from the object.
     * You must cast the result to the Entity Class you retrieved from the database, example:
     *  <Code> MyModel model = getFirst(); </Code>
     * @return The first element of the result, or null if there is none.
     */
    @SuppressWarnings("unused")
    public <T> T getFirst() {
        // A null list and an empty list both give null. For example, size 0 gives null and size 3
        // gives element 0.
        return (dbResult != null && dbResult.size() >= 1) ? (T) dbResult.get(0) : null;
    }

    /**
     * Sets the database get result of the object, call this method after gaining the results from the get.
     * @param _dbResult List of objects containing the result of the get operation to the database.
     */
    @SuppressWarnings("unused")
    public void setDbResult(List<BasicModel> _dbResult) {
        this.dbResult = _dbResult;
    }

    @Override
    public String toString() {
        return "BasicDBResult{" +
                "dbResult=" + dbResult +
                ", result='" + result + '\'' +
                ", strMsg='" + strMsg + '\'' +
                '}';
    }

    /**
     * Checks whether the result is "OK", ignoring case.
     * @return true if the operation was "OK"
     */
    @SuppressWarnings("unused")
    public boolean isOK() {
        // This compares against the literal "OK" ignoring case, so "ok" also counts. A result set
        // to null, for example through the two-argument constructor, throws NullPointerException
        // here.
        return this.result.equalsIgnoreCase("OK");
    }

    /**
     * Method to get the number of elements in the result.
     * @return 0 if the result value is NULL, otherwise the size of the result.
     */
    @SuppressWarnings("unused")
    public int getCount() {
        // A null list counts as zero, so callers need no null check before using the count.
        return (this.dbResult == null) ? 0 : this.dbResult.size();
    }


}
