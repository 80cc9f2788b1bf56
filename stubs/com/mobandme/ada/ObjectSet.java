/*
 * Stand-in for ObjectSet of the ADA framework (com.mobandme.ada): the loaded rows of one Entity
 * class, as a list. The constructor creates the class's table from its @Table and @TableField
 * annotations when the database lacks it; fill() replaces the list with the stored rows, and save()
 * writes each entity as its status says (deleted ones also leave the list) and marks them unchanged.
 */
package com.mobandme.ada;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mobandme.ada.annotations.Table;
import com.mobandme.ada.annotations.TableField;
import com.mobandme.ada.exceptions.AdaFrameworkException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObjectSet<T extends Entity> extends ArrayList<T> {

    private static final String ID = "ID";

    private final Class<T> mType;
    private final ObjectContext mContext;
    private final String mTable;
    private final List<Field> mFields = new ArrayList<>();

    public ObjectSet(Class<T> type, ObjectContext context) throws AdaFrameworkException {
        mType = type;
        mContext = context;
        try {
            mTable = type.getAnnotation(Table.class).name();
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + mTable + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Class<?> c = type; c != Entity.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    TableField column = field.getAnnotation(TableField.class);
                    if (column != null) {
                        field.setAccessible(true);
                        mFields.add(field);
                        sql.append(", ").append(column.name()).append(column.datatype() == Entity.DATATYPE_TEXT ? " TEXT" : " INTEGER");
                    }
                }
            }
            context.getDatabase().execSQL(sql.append(")").toString());
        } catch (Exception e) {
            throw new AdaFrameworkException(e);
        }
    }

    public void fill(String orderBy) throws AdaFrameworkException {
        clear();
        try (Cursor cursor = mContext.getDatabase().query(mTable, null, null, null, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                T entity = mType.newInstance();
                entity.ID = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
                for (Field field : mFields) {
                    TableField column = field.getAnnotation(TableField.class);
                    int index = cursor.getColumnIndexOrThrow(column.name());
                    if (cursor.isNull(index)) {
                        if (!field.getType().isPrimitive()) {
                            field.set(entity, null);
                        }
                    } else if (column.datatype() == Entity.DATATYPE_BOOLEAN) {
                        field.set(entity, cursor.getInt(index) != 0);
                    } else if (column.datatype() == Entity.DATATYPE_INTEGER) {
                        field.set(entity, cursor.getInt(index));
                    } else {
                        field.set(entity, cursor.getString(index));
                    }
                }
                entity.status = Entity.STATUS_NOTHING;
                add(entity);
            }
        } catch (Exception e) {
            throw new AdaFrameworkException(e);
        }
    }

    public void save() throws AdaFrameworkException {
        SQLiteDatabase db = mContext.getDatabase();
        db.beginTransaction();
        try {
            for (Iterator<T> it = iterator(); it.hasNext(); ) {
                T entity = it.next();
                String[] id = {String.valueOf(entity.ID)};
                switch (entity.status) {
                    case Entity.STATUS_NEW:
                        entity.ID = db.insertOrThrow(mTable, null, values(entity));
                        break;
                    case Entity.STATUS_UPDATED:
                        db.update(mTable, values(entity), ID + " = ?", id);
                        break;
                    case Entity.STATUS_DELETED:
                        db.delete(mTable, ID + " = ?", id);
                        it.remove();
                        break;
                    default:
                        break;
                }
                entity.status = Entity.STATUS_NOTHING;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new AdaFrameworkException(e);
        } finally {
            db.endTransaction();
        }
    }

    private ContentValues values(T entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : mFields) {
            String column = field.getAnnotation(TableField.class).name();
            Object value = field.get(entity);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value instanceof Number) {
                values.put(column, ((Number) value).longValue());
            } else {
                values.put(column, value.toString());
            }
        }
        return values;
    }
}
