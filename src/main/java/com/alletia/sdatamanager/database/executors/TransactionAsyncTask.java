/*
 * Executes one QueryEncapsulation on a background thread against the SQLite database from
 * MultiDBHelperManager and fills a BasicDBResult. Writes run the SQL with execSQL; reads run it as
 * a query and turn each row into an instance of the result class. onPreExecute creates the result,
 * doInBackground fills it, onPostExecute hands it to the listener unless cancelled, and getResult
 * exposes it to callers waiting on an executor.
 */
package com.alletia.sdatamanager.database.executors;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.alletia.sdatamanager.R;
import com.alletia.sdatamanager.database.helpers.DatabaseModelHelper;
import com.alletia.sdatamanager.database.helpers.MultiDBHelperManager;
import com.alletia.sdatamanager.database.listeners.SDataBaseListener;
import com.alletia.sdatamanager.database.models.BasicModel;
import com.alletia.sdatamanager.database.results.BasicDBResult;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * TransactionAsyncTask és una classe que encapsula les operacions de base de dades.
 * S'executa en segon terme de manera asíncrona i notifica el resultat mitjançant l'SDataBaseListener.
 * <p>
 * S'ha de passar per paràmetre un QueryEncapsulation i cridant al mètode start de la classe, o passar el QueryEncapsulation a
 * l'execució de l'asynctask
 */

public class TransactionAsyncTask extends AsyncTask<QueryEncapsulation, Void, BasicDBResult> {

    private static String LOG_TAG = "TransactionAsyncTask";


    /**
     * Created in onPreExecute, which runs on the thread that starts the task, so it exists before
     * doInBackground and before a waiting caller reads getResult.
     */
    protected BasicDBResult res;

    protected SDataBaseListener listener;
    protected Context context;

    /**
     * Starts nothing; the caller must call start afterwards.
     */
    public TransactionAsyncTask(SDataBaseListener _listener, Context _context) {
        listener = _listener;
        context = _context;
    }

    public TransactionAsyncTask(SDataBaseListener _listener, ExecutorService _executor, QueryEncapsulation _config, Context _context) {
        listener = _listener;
        context = _context;

        // The task is already running when the constructor returns.
        start(_config, _executor);
    }

    /**
     * An AsyncTask can be executed only once, so a second start on the same object throws
     * IllegalStateException. A null executor selects the shared pool, where tasks may run in
     * parallel.
     */
    public void start(QueryEncapsulation _config, ExecutorService _executor) {
        if (_executor == null) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _config);
        } else {
            executeOnExecutor(_executor, _config);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        res = new BasicDBResult();
    }

    @Override
    protected BasicDBResult doInBackground(QueryEncapsulation... params) {
        if (params.length > 0) {

            QueryEncapsulation current_transaction = params[0];
            SQLiteDatabase conn = null;
            Cursor c = null;

            try {
                if (current_transaction.isRequestOK()) {
                    DatabaseModelHelper helper = MultiDBHelperManager.getHelper(context, current_transaction.getHelperClass().getName(), current_transaction.getDbName());

                    if (current_transaction.isToWrite()) {
                        conn = helper.getWritableDatabase();

                    } else {
                        conn = helper.getReadableDatabase();
                    }

                    if (conn != null) {
                        if (current_transaction.isUseTransaction()) {
                            // Writes commit only if execSQL returns, since success is marked after
                            // it; reads never mark success, so ending their transaction commits
                            // nothing, which a SELECT does not need.
                            conn.beginTransaction();
                        }

                        if (current_transaction.isToWrite()) {
                            conn.execSQL(current_transaction.getRawQuery());

                            if (current_transaction.isUseTransaction()) {
                                conn.setTransactionSuccessful();
                            }

                        } else {
                            c = conn.rawQuery(current_transaction.getRawQuery(), null);

                            List<BasicModel> rows = new ArrayList<>();
                            // On an empty result moveToFirst fails and isAfterLast is already
                            // true, so the list stays empty.
                            c.moveToFirst();

                            while (!c.isAfterLast()) {
                                // Each model reads the cursor at its current row before moveToNext
                                // advances it.
                                rows.add(instantiateBasicModel(current_transaction.getResultClass().getName(), c));
                                c.moveToNext();

                            }

                            res.setDbResult(rows);
                        }
                    } else {
                        res.setResult("KO");
                        res.setStrMsg("Error: SQLiteDatabase es null on TransactionAsyncTask");
                        Log.e(LOG_TAG, res.getStrMsg());
                    }
                }

            } catch (Exception ex) {
                // No connection
                if (conn != null && current_transaction.isUseTransaction()) {
                    conn.endTransaction();
                }

                // Any failure, including a request rejected by isRequestOK or a missing model
                // constructor, lands here and is reported with the generic no-connection message;
                // the real cause appears only in the log.
                res.setResult("KO");
                res.setStrMsg(context.getString(R.string.error_no_connection_available));
                Log.e(LOG_TAG, res.getStrMsg(), ex);
            } finally {
                // The cursor of a read is closed whether its rows were built or one failed.
                if (c != null) {
                    c.close();
                }
                // On the failure path the catch block has already ended the transaction, so this
                // second call may throw; that is caught and only logged as a warning.
                if (conn != null && current_transaction.isUseTransaction()) {
                    try {
                        conn.endTransaction();
                    } catch (Exception e) {
                        Log.w(LOG_TAG, "Possible error tancant transacció: " + e.getLocalizedMessage());
                    }
                }
            }
        } else {
            res.setResult("KO");
            res.setStrMsg("No Query Encapsulation received on TransactionAsyncTask!");
            Log.e(LOG_TAG, res.getStrMsg());
        }

        return res;
    }

    @Override
    protected void onPostExecute(BasicDBResult result) {
        super.onPostExecute(result);

        // Runs on the main thread; a cancelled task never reaches the listener.
        if (!isCancelled()) {
            completion(result, listener);
        }
    }

    public BasicDBResult getResult() {
        return res;
    }

    protected void completion(BasicDBResult result, SDataBaseListener listener) {
        if (listener != null) {
            listener.onCompletion(result);
        }
    }


    //Instanciar la BasicModel que ve per parametre
    private BasicModel instantiateBasicModel(String _modelClassName, Cursor _cursor) throws Exception {
        BasicModel o;
        try {
            Class<?> class_to_instanciate = Class.forName(_modelClassName);

            // The result class must be a BasicModel with a public constructor taking a Cursor; a
            // missing constructor or a failure inside it propagates as its own reflection
            // exception, and only a missing class is wrapped.
            Constructor<?> constructor = class_to_instanciate.getConstructor(Cursor.class);
            o = (BasicModel) constructor.newInstance(_cursor);

        } catch (ClassNotFoundException e) {
            throw new Exception(e);
        }

        return o;
    }
}
