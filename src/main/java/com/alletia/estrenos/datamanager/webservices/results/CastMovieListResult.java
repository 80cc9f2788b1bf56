/*
 * Holds a list of Model_Cast_Movie entries next to the inherited BasicEstrenosResult fields;
 * getArray creates an empty list on first use when none was set, so it never returns null.
 */
package com.alletia.estrenos.datamanager.webservices.results;

import android.support.annotation.NonNull;

import com.alletia.estrenos.datamanager.database.model.Model_Cast_Movie;
import com.alletia.estrenos.datamanager.results.BasicEstrenosResult;

import java.util.ArrayList;
import java.util.List;

public class CastMovieListResult extends BasicEstrenosResult {

    private List<Model_Cast_Movie> array;

    @NonNull
    public List<Model_Cast_Movie> getArray() {
        if (array == null) {
            array = new ArrayList<>();
        }
        return array;
    }
}
