/*
 * Holds the database name, helper class, SQL text, write flag and optional result class for one
 * database request, and validates them before TransactionAsyncTask runs it. useTransaction is not
 * set by the constructor and stays true unless changed.
 */
package com.alletia.sdatamanager.database.executors;

import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 *
 * Clase que encapsula una transacció de base de dades i realitza les comprovacions
 * corresponents als parametres d'aquesta.
 */

public class QueryEncapsulation {

    protected String dbName = "";
    protected Class helperClass = null;
    /**
     * Reads need it, since each result row is built as an instance of this class.
     */
    protected Class resultClass = null;

    private String rawQuery = "";
    private boolean isToWrite = false;
    private boolean useTransaction = true;

    public QueryEncapsulation(String _dbName, Class _helperClass, @Nullable Class _resultClass, String _rawQuery, boolean _isToWrite) {
        dbName = _dbName;
        resultClass = _resultClass;
        helperClass = _helperClass;
        isToWrite = _isToWrite;
        rawQuery = _rawQuery;
    }

    // Getters & Setters

    public boolean isToWrite() {
        return isToWrite;
    }

    public void setisToWrite(boolean _isToWrite) {
        isToWrite = _isToWrite;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public Class getHelperClass() {
        return helperClass;
    }

    public void setHelperClass(Class helperClass) {
        this.helperClass = helperClass;
    }

    public String getRawQuery() {
        return rawQuery;
    }

    public void setRawQuery(String rawQuery) {
        this.rawQuery = rawQuery;
    }

    /**
     * Never returns false: it either returns true or throws. dbName and rawQuery must be non-null
     * and non-empty and helperClass set; a read also needs resultClass, so a SELECT with a null
     * result class throws while the same request marked as a write passes.
     */
    public boolean isRequestOK() throws Exception {
        boolean result = !TextUtils.isEmpty(dbName) && helperClass != null && !TextUtils.isEmpty(rawQuery);

        Exception ex = new Exception("Error: QueryEncapsulation is not OK on TransactionAsyncTask!");

        if (!result) {
            throw ex;

        } else {
            //Si isToWrite = true no importa que resultClass no estigui informat.
            if (!isToWrite && resultClass == null) {
                throw ex;
            }
        }

        return result;
    }

    public Class getResultClass() {
        return resultClass;
    }

    public void setResultClass(Class resultClass) {
        this.resultClass = resultClass;
    }

    public boolean isUseTransaction() {
        return useTransaction;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public QueryEncapsulation setUseTransaction(boolean useTransaction) {
        this.useTransaction = useTransaction;
        return this;
    }
}
