package com.alletia.spushnotifications.db;

import android.content.Context;

import com.mobandme.ada.ObjectContext;

/**
 * The library's database (Ada): the stored push categories.
 */
public class DataBase {

    private static Context sContext;
    private static CategoriesObjectSet sCategories;

    /**
     * Opens the application's database once and loads the stored categories, which the lookups of
     * CategoriesObjectSet need.
     */
    public static synchronized void initialize(Context context) throws Exception {
        Context application = context.getApplicationContext();
        if (sCategories == null || sContext != application) {
            CategoriesObjectSet categories = new CategoriesObjectSet(new ObjectContext(application, "spushnotifications.db"));
            categories.getAllCategoriesFromBDD();
            sContext = application;
            sCategories = categories;
        }
    }

    /** The stored categories, or null before initialize. */
    public static synchronized CategoriesObjectSet getCategories() {
        return sCategories;
    }
}
