package com.alletia.sdatamanager.database.models;

import com.alletia.sdatamanager.webservices.results.BasicWSResult;

/**
 * Base of every table row, and through BasicWSResult of every web-service result, so one class
 * can be read from a Cursor and from JSON. Subclasses need a public constructor taking a Cursor.
 * It declares no JSON field of its own.
 */
public class BasicModel extends BasicWSResult {

    public BasicModel() {
        super();
    }

    /**
     * Column list for a statement: getCustomFields("id", "title") gives "id,title".
     */
    public static String getCustomFields(String... fields) {
        StringBuilder sb = new StringBuilder();
        for (String field : fields) {
            if (sb.length() > 0) sb.append(",");
            sb.append(field);
        }
        return sb.toString();
    }
}
