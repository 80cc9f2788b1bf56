/*
 * Shares one DatabaseModelHelper per database name among callers and counts the references to it.
 * getHelper builds the helper on the first request by loading the named class and calling its
 * public constructor that takes a Context, then increments that name's counter. closeHelper
 * decrements the counter and, at zero, removes the helper and closes it. Both methods synchronize
 * on the class, so creation and counting never interleave, and each getHelper must be matched by
 * exactly one closeHelper.
 */
package com.alletia.sdatamanager.database.helpers;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiDBHelperManager {

    /**
     * Overwritten with the application context on every getHelper call.
     */
    private static Context mContext;
    private static ConcurrentHashMap<String, DatabaseModelHelper> helperToInstantiateMap = null;
    private static ConcurrentHashMap<String, AtomicInteger> helperCountersMap = null;
    private static final String LOG_TAG = "MultiDBHelpManager";

    /**
     * The class name is read only when no helper exists for _dbName, so later calls get the
     * existing helper whatever class name they pass. Any reflection failure is printed and
     * replaced by the generic exception created below, and neither map gets an entry for that
     * name.
     */
    public synchronized static DatabaseModelHelper getHelper(Context context, String _classHelperName, String _dbName) throws Exception {
        boolean error = false;
        mContext = context.getApplicationContext();

        if (helperToInstantiateMap == null)
            helperToInstantiateMap = new ConcurrentHashMap<>();
        if (helperCountersMap == null)
            helperCountersMap = new ConcurrentHashMap<>();

        Exception ex = new Exception("Error on getHelper (MultiDBHelpManager) probably a QueryEncapsulation not OK on TransactionAsyncTask!");

        if (helperToInstantiateMap.get(_dbName) == null) {
            // No helper for this database yet: instantiate the given class by reflection

            try {

                Class<?> class_to_instanciate = Class.forName(_classHelperName);
                Constructor<?> constructor = class_to_instanciate.getConstructor(Context.class);
                helperToInstantiateMap.put(_dbName, (DatabaseModelHelper) constructor.newInstance(mContext.getApplicationContext()));
                helperCountersMap.put(_dbName, new AtomicInteger(0));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                throw ex;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                throw ex;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throw ex;
            } catch (InstantiationException e) {
                e.printStackTrace();
                throw ex;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                throw ex;
            }
        }
        helperCountersMap.get(_dbName).incrementAndGet();

        return (error == false) ? helperToInstantiateMap.get(_dbName) : null;

    }

    public synchronized static void closeHelper(String _dbName) {
        // Throws NullPointerException if getHelper was never called, or never registered this
        // name. Example: two getHelper calls followed by two closeHelper calls take the count from
        // 2 to 1 to 0, and only the second close shuts the helper.
        if (helperCountersMap.get(_dbName).decrementAndGet() == 0) {
            helperCountersMap.remove(_dbName);
            helperToInstantiateMap.remove(_dbName).close();
        }
    }
}
