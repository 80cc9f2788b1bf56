/*
 * Keeps the local categories table in step with category lists, as an Ada object set of
 * SModPushCategory. Incoming categories are matched by id against the elements the set currently
 * holds: a match is overwritten in place and marked updated, anything else is added, and one
 * save() then persists the batch. Reads, bulk deletion and the id lookup first call fill with
 * SModPushCategory.DEFAULT_ORDER, so their results follow strTitle ascending. Every Ada exception
 * is printed or dropped rather than rethrown, so callers get no failure signal.
 */
package com.alletia.spushnotifications.db;

import com.mobandme.ada.Entity;
import com.mobandme.ada.ObjectContext;
import com.mobandme.ada.ObjectSet;
import com.mobandme.ada.exceptions.AdaFrameworkException;
import com.alletia.spushnotifications.model.SModPushCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoriesObjectSet extends ObjectSet<SModPushCategory> {

    CategoriesObjectSet(ObjectContext pContext) throws AdaFrameworkException
    {
        super( SModPushCategory.class, pContext);
    }

    public void updateWithCategories(List<SModPushCategory> _Categories)
    {
        for(SModPushCategory notif : _Categories){

            // The lookup scans only elements already in this set and nothing here fills it first,
            // so whether a category counts as existing depends on an earlier fill.
            SModPushCategory ndb = getCategoryById(notif.getId());
            if(ndb != null){
                ndb.modificar(notif);
            }
            else{
                add(notif);
            }
        }
        // A single save after the loop writes all additions and in-place updates together.
        try {
            save();
        } catch (AdaFrameworkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search returning the first element with the id, or null; with duplicate ids only the
     * first is ever found or updated.
     */
    private SModPushCategory getCategoryById(int id) {
        for (SModPushCategory category : this)
        {
            if( category.getId() == id)
            {
                return category;
            }
        }

        return null;
    }

    public void saveNewCategory(SModPushCategory _Category)
    {
        add(_Category);
        try {
            save();
        } catch (AdaFrameworkException e) {
            e.printStackTrace();
        }
    }

    public void updateCategory(SModPushCategory _existingNotif)
    {
        SModPushCategory ndb = getCategoryById(_existingNotif.getId());
        if(ndb!=null){
            ndb.modificar(_existingNotif);
        }
        else{
            add(_existingNotif);
        }

        try {
            save();
        } catch (AdaFrameworkException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<SModPushCategory> getAllCategoriesFromBDD(){
        ArrayList<SModPushCategory>arrayResultat = new ArrayList<SModPushCategory>();
        try {
            fill(SModPushCategory.DEFAULT_ORDER);
        } catch (AdaFrameworkException e) {
            e.printStackTrace();
        }

        // The copy runs even when fill threw, and then holds whatever the set contained before.
        arrayResultat.addAll(this);

        return arrayResultat;
    }

    public void deleteAllCategories() {
        try
        {
            fill(SModPushCategory.DEFAULT_ORDER);
            for (int i = 0; i < this.size(); i++) {
                SModPushCategory categ = this.get(i);
                // Rows are only marked here; the save below is what turns the deleted status into
                // removals.
                categ.setStatus(Entity.STATUS_DELETED);
            }
            this.save();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public int getNewestNotificationID() {

        int i = -1 ;

        try {
            fill(SModPushCategory.DEFAULT_ORDER);
            // Takes the first element in title-ascending order, so the result is the id of the
            // alphabetically first title, for example titles "A"(id 7) and "B"(id 9) give 7; an
            // empty set or any exception leaves -1.
            i= (this.size() > 0 ? this.get(0).getId() : -1) ;
        }
        catch (Exception e)
        {}
        return i;
    }
}
