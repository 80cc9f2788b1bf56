/*
 * Builds SQL text against one table and wraps it in a QueryEncapsulation, along with the database
 * name, helper class and model class that a concrete subclass supplies through the four abstract
 * getters. Overloads without a table name use getTableName(). The select builders, rawSelect and
 * count pass the model class and false as the last constructor argument. The insert, update,
 * delete, emptyTable and rawQuery builders pass null for the model and true. Apart from update's
 * SET values, every value goes into the SQL text exactly as given, so callers use escape or
 * getEscapedValues to turn Java values into SQL literals.
 */
package com.alletia.sdatamanager.database.helpers;

import android.database.DatabaseUtils;
import android.support.annotation.NonNull;

import com.alletia.sdatamanager.database.executors.QueryEncapsulation;

public abstract class BaseModelHelper {
    public static final String ERROR_MSG = "Error in Operation Executor! Method:";
    public static final String TAG = "BaseModelHelper";
    /**
     * Table used by every overload that is not given an explicit table name.
     */
    public abstract String getTableName();
    /**
     * Handed to QueryEncapsulation only by the select builders, rawSelect and count. The writing
     * builders pass null in its place.
     */
    public abstract Class getModel();
    public abstract String getDBName();
    public abstract Class getHelperClass();

    ///////////////////
    // --- SELECTS --- //
    ///////////////////

    public static QueryEncapsulation selectAll(BaseModelHelper _baseModelHelper, String orderBy, int limit, int destPage) {
        return selectAll(_baseModelHelper.getTableName(), _baseModelHelper, orderBy, limit, destPage);
    }

    public static QueryEncapsulation selectAll(BaseModelHelper _baseModelHelper, String orderBy) {
        // A limit and destPage of 0 leave out both LIMIT and OFFSET.
        return selectAll(_baseModelHelper.getTableName(), _baseModelHelper, orderBy, 0, 0);
    }


    public static QueryEncapsulation selectAll(BaseModelHelper _baseModelHelper) {
        return selectAll(_baseModelHelper.getTableName(), _baseModelHelper, null, 0, 0);
    }


    /**
     * ORDER BY is added only when orderBy is non-null, and its text is inserted verbatim, for
     * example "name DESC". LIMIT is added only when limit > 0. Pages count from 1: OFFSET is
     * (destPage - 1) * limit and appears only for destPage above 1, so page 0 and page 1 both
     * start at row 0. Example: limit 20 and destPage 3 give LIMIT 20 OFFSET 40.
     */
    public static QueryEncapsulation selectAll(String taula, BaseModelHelper _baseModelHelper, String orderBy, int limit, int destPage) {

        StringBuilder sb = new StringBuilder(String.format("SELECT * FROM %s", taula));

        if (orderBy != null) {
            sb.append(" ORDER BY ").append(orderBy);
        }

        if (limit > 0) {
            sb.append(" LIMIT ").append(limit);
            // destPage has no effect when limit is 0, because this branch is reached only inside
            // the limit check.
            if (destPage > 1) {
                sb.append(" OFFSET ").append((destPage - 1) * limit);
            }
        }

        return new QueryEncapsulation(_baseModelHelper.getDBName(), _baseModelHelper.getHelperClass(), _baseModelHelper.getModel(), sb.toString(), false);
    }

    public static QueryEncapsulation selectAll(String taula, BaseModelHelper _baseModelHelper) {
        return selectAll(taula, _baseModelHelper, null, 0, 0);
    }

    public static QueryEncapsulation selectWhere(BaseModelHelper _baseModelHelper, String WhereField, String WhereValue, String orderBy, int limit, int destPage) {
        return selectWhere(_baseModelHelper.getTableName(), _baseModelHelper, WhereField, WhereValue, orderBy, limit, destPage);
    }

    public static QueryEncapsulation selectWhere(BaseModelHelper _baseModelHelper, String WhereField, String WhereValue) {
        return selectWhere(_baseModelHelper.getTableName(), _baseModelHelper, WhereField, WhereValue, null, 0, 0);
    }

    public static QueryEncapsulation selectWhere(BaseModelHelper _baseModelHelper, String WhereField, int... WhereValue) {
        // Each int becomes its decimal text, and the field name is repeated once per value so the
        // core selectWhere can pair them by index. The core joins pairs with AND, so field id with
        // values 1 and 2 gives WHERE id = 1 AND id = 2.
        String[] tmpValue = new String[WhereValue.length];
        for (int i = 0; i < tmpValue.length; i++) {
            tmpValue[i] = Integer.toString(WhereValue[i]);
        }
        String[] tmpWhere = new String[WhereValue.length];
        for (int i = 0; i < tmpWhere.length; i++) {
            tmpWhere[i] = WhereField;
        }
        return selectWhere(_baseModelHelper.getTableName(), _baseModelHelper, tmpWhere, tmpValue, null, 0, 0);
    }

    /**
     * A call with exactly one String value resolves to the fixed-arity overload above rather than
     * this one, because Java tries fixed-arity overloads before varargs. Values are inserted
     * unquoted, so text values must be escaped first.
     */
    public static QueryEncapsulation selectWhere(BaseModelHelper _baseModelHelper, String WhereField, String... WhereValue) {
        String[] tmpValue = new String[WhereValue.length];
        for (int i = 0; i < tmpValue.length; i++) {
            tmpValue[i] = WhereValue[i];
        }
        String[] tmpWhere = new String[WhereValue.length];
        for (int i = 0; i < tmpWhere.length; i++) {
            tmpWhere[i] = WhereField;
        }
        return selectWhere(_baseModelHelper.getTableName(), _baseModelHelper, tmpWhere, tmpValue, null, 0, 0);
    }

    public static QueryEncapsulation selectWhere(String taula, BaseModelHelper _baseModelHelper, String WhereField, String WhereValue, String orderBy, int limit, int destPage) {
        // Wraps the single pair in one-element arrays for the array-based core builder.
        return selectWhere(taula, _baseModelHelper, new String[]{WhereField}, new String[]{WhereValue}, orderBy, limit, destPage);
    }

    public static QueryEncapsulation selectWhere(BaseModelHelper _baseModelHelper, String WhereField, int WhereValue, String orderBy, int limit, int destPage) {
        // The int is turned into text and sent through the String overload, which supplies the
        // table name.
        return selectWhere(_baseModelHelper, WhereField, Integer.toString(WhereValue), orderBy, limit, destPage);
    }

    public static QueryEncapsulation selectWhere(BaseModelHelper _baseModelHelper, String WhereField, int WhereValue) {
        return selectWhere(_baseModelHelper, WhereField, Integer.toString(WhereValue), null, 0, 0);
    }

    public static QueryEncapsulation selectWhere(BaseModelHelper _baseModelHelper, String WhereField, int WhereValue, String orderBy) {
        return selectWhere(_baseModelHelper, WhereField, Integer.toString(WhereValue), orderBy, 0, 0);
    }

    public static QueryEncapsulation selectWhere(String taula, BaseModelHelper _baseModelHelper, String WhereField, int WhereValue, String orderBy, int limit, int destPage) {
        return selectWhere(taula, _baseModelHelper, WhereField, Integer.toString(WhereValue), orderBy, limit, destPage);
    }

    public static QueryEncapsulation selectWhere(BaseModelHelper _baseModelHelper, String[] WhereFields, String[] WhereValues, String orderBy, int limit, int destPage) {
        return selectWhere(_baseModelHelper.getTableName(), _baseModelHelper, WhereFields, WhereValues, orderBy, limit, destPage);
    }

    public static QueryEncapsulation selectWhere(BaseModelHelper _baseModelHelper, String[] WhereFields, String[] WhereValues, String orderBy) {
        return selectWhere(_baseModelHelper.getTableName(), _baseModelHelper, WhereFields, WhereValues, orderBy, 0, 0);
    }

    public static QueryEncapsulation selectWhere(BaseModelHelper _baseModelHelper, String[] WhereFields, String[] WhereValues) {
        return selectWhere(_baseModelHelper.getTableName(), _baseModelHelper, WhereFields, WhereValues, null, 0, 0);
    }

    /**
     * Writes each WhereFields[i] and WhereValues[i] as "field = value", joining the pairs with
     * AND. WhereValues must be at least as long as WhereFields, or indexing throws
     * ArrayIndexOutOfBoundsException; any extra values are ignored. Example: fields {a, b} and
     * values {1, 'x'} give WHERE a = 1 AND b = 'x'. Ordering and paging follow the same rules as
     * selectAll.
     */
    public static QueryEncapsulation selectWhere(String taula, BaseModelHelper _baseModelHelper, String[] WhereFields, String[] WhereValues, String orderBy, int limit, int destPage) {

        StringBuilder sb = new StringBuilder(String.format("SELECT * FROM %s WHERE ", taula));

        // With empty arrays the loop adds nothing, so the text ends right after "WHERE ".
        for (int i = 0; i < WhereFields.length; i++) {
            if (i > 0) sb.append(" AND ");
            sb.append(String.format("%s = %s", WhereFields[i], WhereValues[i]));
        }
        if (orderBy != null) {
            sb.append(" ORDER BY ").append(orderBy);
        }

        if (limit > 0) {
            sb.append(" LIMIT ").append(limit);
            if (destPage > 1) {
                sb.append(" OFFSET ").append((destPage - 1) * limit);
            }
        }

        return new QueryEncapsulation(_baseModelHelper.getDBName(), _baseModelHelper.getHelperClass(), _baseModelHelper.getModel(), sb.toString(), false);
    }

    public static QueryEncapsulation rawSelect(BaseModelHelper _baseModelHelper, String RawQuery) {
        // The query text is passed unchanged, with the model class and false, the same as the
        // generated selects.
        return new QueryEncapsulation(_baseModelHelper.getDBName(), _baseModelHelper.getHelperClass(), _baseModelHelper.getModel(), RawQuery, false);
    }

    ///////////////////
    // --- INSERTS --- //
    ///////////////////

    public static QueryEncapsulation insertOrReplace(BaseModelHelper _baseModelHelper, String fields, String... values) {
        return insertOrReplace(_baseModelHelper.getTableName(), _baseModelHelper, fields, values);
    }

    /**
     * Each element of values is one complete row: a comma-separated list of SQL literals, such as
     * getEscapedValues returns. Each row is wrapped in parentheses, rows are joined with commas,
     * and a semicolon follows the last one. Example: fields "id, name" with {"1, 'a'", "2, 'b'"}
     * gives INSERT OR REPLACE INTO t (id, name) VALUES(1, 'a'),(2, 'b');. An empty array leaves
     * the text ending at VALUES.
     */
    public static QueryEncapsulation insertOrReplace(String taula, BaseModelHelper _baseModelHelper, String fields, String[] values) {
        String rawquery = String.format("INSERT OR REPLACE INTO %s (%s) VALUES", taula, fields);

        for (int i = 0; i < values.length; i++) {
            rawquery = rawquery.concat(String.format("(%s)", values[i]));
            if (i == values.length - 1) rawquery = rawquery.concat(";");
            else rawquery = rawquery.concat(",");
        }
        return new QueryEncapsulation(_baseModelHelper.getDBName(), _baseModelHelper.getHelperClass(), null, rawquery, true);
    }

    public static QueryEncapsulation insert(BaseModelHelper _baseModelHelper, String _fields, String[] _values) {
        // Same row format as insertOrReplace, but INSERT OR IGNORE makes SQLite skip any row that
        // conflicts with a unique constraint instead of replacing it.
        String rawquery = "INSERT OR IGNORE INTO " + _baseModelHelper.getTableName() + " (" + _fields + ") VALUES";

        for (int i = 0; i < _values.length; i++) {
            rawquery = rawquery.concat("(" + _values[i] + ")");
            if (i == _values.length - 1) rawquery = rawquery.concat(";");
            else rawquery = rawquery.concat(",");
        }
        return new QueryEncapsulation(_baseModelHelper.getDBName(), _baseModelHelper.getHelperClass(), null, rawquery, true);
    }

    public static QueryEncapsulation insert(String taula, BaseModelHelper _baseModelHelper, String fields, String[] values) {
        String rawquery = String.format("INSERT OR IGNORE INTO %s (%s) VALUES", taula, fields);

        for (int i = 0; i < values.length; i++) {
            rawquery = rawquery.concat(String.format("(%s)", values[i]));
            if (i == values.length - 1) rawquery = rawquery.concat(";");
            else rawquery = rawquery.concat(",");
        }
        return new QueryEncapsulation(_baseModelHelper.getDBName(), _baseModelHelper.getHelperClass(), null, rawquery, true);
    }

    ///////////////////
    // --- UPDATES --- //
    ///////////////////

    public static QueryEncapsulation update(BaseModelHelper _baseModelHelper, String[] fields, String[] values, String primaryField, String primaryValue) {
        return update(_baseModelHelper.getTableName(), _baseModelHelper, fields, values, primaryField, primaryValue);
    }

    /**
     * Unlike the other builders, each SET value passes through escape(String). Text is therefore
     * quoted, numbers given as text become quoted text, and null or "null" becomes NULL. Fields
     * are paired with values by index over values.length. primaryValue is appended unescaped, so a
     * text key must arrive quoted. Example: fields {name, age}, values {Ann, null}, key id = 5
     * give UPDATE t SET name = 'Ann', age = NULL WHERE id = 5.
     */
    public static QueryEncapsulation update(String taula, BaseModelHelper _baseModelHelper, String[] fields, String[] values, String primaryField, String primaryValue) {
        String rawquery = String.format("UPDATE %s SET ", taula);

        for (int i = 0; i < values.length; i++) {
            rawquery = rawquery.concat(fields[i]).concat(" = ");
            rawquery = rawquery.concat(escape(values[i]));
            if (i < values.length - 1) rawquery = rawquery.concat(", ");
        }
        rawquery = rawquery.concat(" WHERE " + primaryField + " = " + primaryValue);

        return new QueryEncapsulation(_baseModelHelper.getDBName(), _baseModelHelper.getHelperClass(), null, rawquery, true);
    }

    ///////////////////
    // --- DELETES --- //
    ///////////////////

    public static QueryEncapsulation delete(BaseModelHelper _baseModelHelper) {
        // Empty arrays produce DELETE FROM t with no WHERE clause, which removes every row.
        return delete(_baseModelHelper.getTableName(), _baseModelHelper, new String[]{}, new String[]{});
    }

    public static QueryEncapsulation delete(BaseModelHelper _baseModelHelper, String WhereField, Object WhereValue) {
        // String.format with %s turns null into the text null and puts strings in unquoted, so
        // text values should be escaped before this call.
        return delete(_baseModelHelper, new String[]{WhereField}, new String[]{String.format("%s", WhereValue)});
    }

    public static QueryEncapsulation deleteOr(BaseModelHelper _baseModelHelper, String WhereField, Object WhereValue) {
        return deleteOr(_baseModelHelper, new String[]{WhereField}, new String[]{String.format("%s", WhereValue)});
    }

    public static QueryEncapsulation deleteOr(BaseModelHelper _baseModelHelper, String WhereField, String[] WhereValue) {
        // Repeats the field once per value, so values {3, 4} on id become id = 3 OR id = 4.
        String[] fields = new String[WhereValue.length];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = WhereField;
        }
        return deleteOr(_baseModelHelper, fields, WhereValue);
    }

    public static QueryEncapsulation delete(BaseModelHelper _baseModelHelper, String[] WhereFields, String[] valueFields) {
        return delete(_baseModelHelper.getTableName(), _baseModelHelper, WhereFields, valueFields);
    }

    public static QueryEncapsulation deleteOr(BaseModelHelper _baseModelHelper, String[] WhereFields, String[] valueFields) {
        return deleteOr(_baseModelHelper.getTableName(), _baseModelHelper, WhereFields, valueFields);
    }

    /**
     * WHERE is added only when at least one field is given. Conditions are joined with AND, and
     * values are paired with fields by index and inserted unquoted. Example: fields {a, b} and
     * values {1, 2} give DELETE FROM t WHERE a = 1 AND b = 2.
     */
    public static QueryEncapsulation delete(String taula, BaseModelHelper _baseModelHelper, String[] WhereFields, String[] valueFields) {
        String rawQuery = String.format("DELETE FROM %s ", taula);

        if (WhereFields.length > 0) rawQuery += "WHERE ";

        for (int i = 0; i < WhereFields.length; i++) {
            rawQuery += String.format("%s = %s", WhereFields[i], valueFields[i]);
            if (i < WhereFields.length - 1) {
                rawQuery += " AND ";
            }

        }

        return new QueryEncapsulation(_baseModelHelper.getDBName(), _baseModelHelper.getHelperClass(), null, rawQuery, true);
    }

    /**
     * Same as delete except that conditions are joined with OR. Example: fields {id, id} and
     * values {3, 4} give DELETE FROM t WHERE id = 3 OR id = 4.
     */
    public static QueryEncapsulation deleteOr(String taula, BaseModelHelper _baseModelHelper, String[] WhereFields, String[] valueFields) {
        String rawQuery = String.format("DELETE FROM %s ", taula);

        if (WhereFields.length > 0) rawQuery += "WHERE ";

        for (int i = 0; i < WhereFields.length; i++) {
            rawQuery += String.format("%s = %s", WhereFields[i], valueFields[i]);
            if (i < WhereFields.length - 1) {
                rawQuery += " OR ";
            }
        }

        return new QueryEncapsulation(_baseModelHelper.getDBName(), _baseModelHelper.getHelperClass(), null, rawQuery, true);
    }

    /////////////////////////////
    ///////// UTILITIES /////////
    /////////////////////////////

    public static String escape(String value) {
        // null and "null" in any letter case both map to the unquoted keyword NULL, so that word
        // cannot be stored as text through this method. Any other string is wrapped in single
        // quotes by sqlEscapeString, which doubles embedded quotes: O'Neil becomes 'O''Neil'.
        if (value == null || "null".equalsIgnoreCase(value)) return "NULL";
        return DatabaseUtils.sqlEscapeString(value);
    }

    public static String escape(int value) {
        // Numeric overloads return plain unquoted text. Double and Float may use exponent form,
        // for example 1.0E10.
        return Integer.toString(value);
    }

    public static String escape(double value) {
        return Double.toString(value);
    }

    public static String escape(float value) {
        return Float.toString(value);
    }

    /**
     * Escapes each element and joins them with ", ". Inside the loop, escape(val) on an Object
     * picks the fixed-arity escape(Object), not this varargs method.
     */
    @NonNull
    public static String escape(Object... value) {
        StringBuilder sb = new StringBuilder();
        for (Object val : value) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(escape(val));
        }
        return sb.toString();
    }

    /**
     * Dispatches on the runtime type. Integer, Double and Float stay unquoted, a String is quoted,
     * and a Boolean becomes 1 or 0. An int[] becomes one quoted string, so {1, 2, 3} gives
     * '1,2,3'. Anything else is formatted with %s and then quoted: a Long 7 gives '7', and null
     * formats to "null", which gives NULL.
     */
    public static String escape(Object value) {
        if (value instanceof Integer)
            return escape((int) value);
        if (value instanceof Double)
            return escape((double) value);
        if (value instanceof Float)
            return escape((float) value);
        if (value instanceof String)
            return escape((String) value);
        if (value instanceof Boolean)
            return escape(!(boolean) value ? 0 : 1);
        if (value instanceof int[])
            return escape((int[]) value);
        return escape(String.format("%s", value));
    }

    /**
     * A null or empty array yields an escaped empty string.
     */
    public static String escape(int[] array) {
        StringBuilder sb = new StringBuilder();
        if (array != null && array.length > 0) {
            for (int val : array) {
                if (sb.length() > 0) sb.append(",");
                sb.append(val);
            }
        }
        return escape(sb.toString());
    }

    /**
     * Joins column names with ", " for the fields argument of the insert builders. Names are not
     * quoted.
     */
    public static String getFields(String... fields) {
        StringBuilder sb = new StringBuilder();
        for (String field : fields) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(field);
        }
        return sb.toString();
    }

    /**
     * Produces one row string for the insert builders' values array, escaping each value by its
     * type. Example: (1, "a", true) gives 1, 'a', 1.
     */
    public static String getEscapedValues(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(escape(value));
        }
        return sb.toString();
    }

    public static String CreateTable(String _table, String _fieldDefinitions) {
        // Has no IF NOT EXISTS, so SQLite raises an error when the table already exists.
        return "CREATE TABLE " + _table + " (" + _fieldDefinitions + ")";
    }

    public static String DropTable(String _table) {
        return "DROP TABLE IF EXISTS " + _table;
    }

    public static QueryEncapsulation emptyTable(BaseModelHelper _baseModelHelper) {
        return emptyTable(_baseModelHelper.getTableName(), _baseModelHelper);
    }

    public static QueryEncapsulation emptyTable(String taula, BaseModelHelper _baseModelHelper) {
        // Same statement as delete with no conditions: it removes all rows and keeps the table.
        return new QueryEncapsulation(_baseModelHelper.getDBName(), _baseModelHelper.getHelperClass(), null, String.format("DELETE FROM %s", taula), true);
    }

    public QueryEncapsulation count() {
        // Goes through rawSelect, so the result carries the model class and false like a select.
        // The single count column is aliased cant.
        return rawSelect(this, "SELECT COUNT(*) AS `cant` FROM " + getTableName());
    }

    public static QueryEncapsulation rawQuery(BaseModelHelper _baseModelHelper, String query) {
        // Differs from rawSelect only in passing a null model and true, as the writing builders
        // do.
        return new QueryEncapsulation(_baseModelHelper.getDBName(), _baseModelHelper.getHelperClass(), null, query, true);
    }
}
