/*
 * Runs QueryEncapsulation requests through TransactionAsyncTask, either without waiting and with
 * an optional listener, or by blocking the caller on a one-thread executor until the task finishes
 * or the timeout passes. The blocking path feeds selectList and selectItem, which turn a
 * BasicDBResult into a typed list or single object and swallow errors into an empty list or null.
 */
package com.alletia.sdatamanager.database;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alletia.sdatamanager.database.executors.QueryEncapsulation;
import com.alletia.sdatamanager.database.executors.TransactionAsyncTask;
import com.alletia.sdatamanager.database.listeners.SDataBaseListener;
import com.alletia.sdatamanager.database.results.BasicDBResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 *
 * Gestiona totes les operacions de base de dades de l'aplicació.
 * Quan es vol fer una transacció o consulta amb la base de dades, cal
 * emplenar tots els paràmetres de la
 * classe QueryEncapsulation i posteriorment passar-la a la funció executeAsyncDatabaseOperation i
 * esperar la resposta de l'SDataBaseListener.
 *
 */


public class DatabaseAPI {

    /**
     * Counted in the unit below, so the blocking wait lasts up to 2000 seconds, not milliseconds.
     */
    public static int timeOut = 2000;
    private static TimeUnit units = TimeUnit.SECONDS;


    //Query Execution
    public static void executeAsyncDatabaseOperation(Context _context, QueryEncapsulation _currentTransaction, SDataBaseListener _listener) {
        // The constructor starts the task itself on AsyncTask's shared thread pool because no
        // executor is passed; the listener gets the outcome on the main thread.
        new TransactionAsyncTask(_listener, null, _currentTransaction, _context);
    }

    public static void executeAsyncDatabaseOperation(Context _context, QueryEncapsulation _currentTransaction) {
        new TransactionAsyncTask(null, null, _currentTransaction, _context);
    }


    public static BasicDBResult execute(Context context, QueryEncapsulation query) {
        return DatabaseAPI.executeSynchDatabaseOperation(context, query);
    }


    public static BasicDBResult executeSynchDatabaseOperation(Context _context, QueryEncapsulation _currentTransaction) {
        BasicDBResult result = new BasicDBResult();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        TransactionAsyncTask task = new TransactionAsyncTask(null, executor, _currentTransaction, _context);

        boolean terminated = false;
        try {
            // shutdown lets the already queued task run but accepts no more work, so
            // awaitTermination returns true once that task's background work ends; its
            // onPreExecute has already created the result object on this thread.
            executor.shutdown();
            terminated = executor.awaitTermination(timeOut, units);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // An interrupt leaves terminated false, so it is reported the same way as a timeout.
        if (terminated) {
            result = task.getResult();
        } else {
            result.setResult("KO");
            result.setStrMsg("timeout");
        }

        return result;
    }


    @NonNull
    public static <T> List<T> selectList(Context context, QueryEncapsulation query) {

        List<T> list = new ArrayList<>();

        try {
            BasicDBResult result = DatabaseAPI.execute(context, query);

            if (result.isOK()) {
                // The element type isn't checked here, so a wrong T only fails where an element is
                // later used.
                list.addAll((List<T>) result.getDbResult());
            }
        } catch (Exception ex) {
            Log.e("DatabaseAPI", "Error: " + ex.getLocalizedMessage(), ex);
        }

        return list;
    }

    @Nullable
    public static <T> T selectItem(Context context, QueryEncapsulation query) {
        T item = null;
        try {
            BasicDBResult result = DatabaseAPI.execute(context, query);

            if (result.isOK()) {
                item = (T) result.getFirst();
            }
        } catch (Exception ex) {
            Log.e("DatabaseAPI", "Error: " + ex.getLocalizedMessage(), ex);
        }

        return item;
    }



}
