package com.alletia.sdatamanager.results;

import com.alletia.sdatamanager.database.results.BasicDBResult;
import com.alletia.sdatamanager.webservices.results.BasicWSResult;

/**
 * Bundles the three outcomes of one DataManager call: the save, the get and the webservice call.
 * Any of the three may be null.
 */
public class DataManagerResult {

    private BasicDBResult dbresult_save;
    private BasicDBResult dbresult_get;
    private BasicWSResult wsresut;

    /**
     * Constructor of The result from the execution of the methods of the of DataManager.
     * @param _dbresult_save BasicDBResult result of the insert / update database action.
     * @param _dbresult_get BasicDBResult result of the get database action.
     * @param _wsresult BasicWSResult result of the webservice invoked.
     */
    public DataManagerResult(BasicDBResult _dbresult_save, BasicDBResult _dbresult_get, BasicWSResult _wsresult) {
        dbresult_save = _dbresult_save;
        dbresult_get = _dbresult_get;
        wsresut = _wsresult;
    }

    /**
     * Get BasicDBResult from insert / update to the database actions.
     * @return BasicDBResult object from the database insert / update db action.
     */
    public BasicDBResult getDbresultSave() {
        return dbresult_save;
    }

    /**
     * Get BasicDBResult from a get from the database action.
     * @return BasicDBResult object from the database get db action.
     */
    public BasicDBResult getDbresultGet() {
        return dbresult_get;
    }

    /**
     * Set the BasicDBResult from a insert / update to the database action.
     * @param _dbresult BasicDBResult object from a database insert / update action.
     */
    @SuppressWarnings("unused")
    public void setDbresultSave(BasicDBResult _dbresult) {
        this.dbresult_save = _dbresult;
    }

    /**
     * Sets the BasicDBResult from a get to the database action.
     * @param _dbresult BasicDBResult object from a database get db action.
     */
    @SuppressWarnings("unused")
    public void setDbresultGet(BasicDBResult _dbresult) {
        this.dbresult_get = _dbresult;
    }

    /**
     * Gets a BasicWSResult from a calling to the webservice.
     * @return BasicWSResult result of the webservice.
     */
    public BasicWSResult getWsresult() {
        return wsresut;
    }

    /**
     * Sets a BasicWSResult.
     * @param _wsresut BasicWSResult result.
     */
    @SuppressWarnings("unused")
    public void setWsresult(BasicWSResult _wsresut) {
        this.wsresut = _wsresut;
    }

    /**
     * Gets the database get result when it is "OK", otherwise the webservice result.
     * You must cast the result to the Model Class you used in the webservice / Database Dao, example:
     *  <Code> getResult(); </Code>
     * @return Model object with the requested result.
     */
    public <T> T getResult() {
        // The database rows win only when the get result exists and is OK. In every other case the
        // webservice result object itself is returned. So the same call can yield a List or a
        // BasicWSResult, and the caller must know which. An OK get with no rows returns null and
        // does not fall back.
        return (getDbresultGet() != null && getDbresultGet().isOK()) ? getDbresultGet().getDbResult() : (T) getWsresult();
    }

    /**
     * Generate a trace by log to debug errors.
     */
    @Override
    public String toString(){
        // Only the result codes are printed, with "null" for absent parts, so partially filled
        // objects can still be logged.
        String DBsave = (dbresult_save != null) ? dbresult_save.getResult() : "null";
        String DBGet = (dbresult_get != null) ? dbresult_get.getResult() : "null";
        return "DataManagerResult{ DBSave="+ DBsave +" DBGET="+ DBGet +" WS=" + (wsresut != null ? wsresut.getResult() : "null") +"}";
    }
}
