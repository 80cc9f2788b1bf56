/*
 * Binds every helper subclass to the estrenos database name and its helper class.
 */
package com.alletia.estrenos.datamanager.database.helpers;

import com.alletia.sdatamanager.database.helpers.BaseModelHelper;

public abstract class BaseEstrenosModelHelper extends BaseModelHelper {

    @Override
    public String getDBName() {
        return EstrenosDatabaseModelHelper.DATABASE_NAME;
    }

    @Override
    public Class getHelperClass() {
        return EstrenosDatabaseModelHelper.class;
    }

    /**
     * Does nothing with its argument, so dlog calls log nothing.
     */
    public void dlog(String what) {}
}
