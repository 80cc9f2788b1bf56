package com.alletia.sdatamanager.database.listeners;

import com.alletia.sdatamanager.database.results.BasicDBResult;

/**
 * Listeners to interact with the Db.
 * Default implementation does nothing, you should override methods to handle in the proper way your results.
 */
public abstract class SDataBaseListener {

    /**
     * Method executed when a database action has succesfully finished.
     * @param _result BasicDBResult object with the result of the database action.
     */
    @SuppressWarnings("unused")
    public void onCompletion(BasicDBResult _result){
        //Override this method to react to a successful finished DB action.
    }
}
