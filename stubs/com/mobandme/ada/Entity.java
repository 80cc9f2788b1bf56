/*
 * Stand-in for Entity of the ADA framework (com.mobandme.ada), a small ORM over SQLite that no
 * registry reachable here serves. An entity is a row of its class's @Table: its own row id (column
 * ID) and its @TableField fields. Its status tells the next ObjectSet.save() what to do with it: a
 * new entity is inserted, an updated one updated and a deleted one deleted; entities read by fill()
 * are unchanged until marked.
 */
package com.mobandme.ada;

public class Entity {

    public static final int STATUS_NOTHING = 0;
    public static final int STATUS_NEW = 1;
    public static final int STATUS_UPDATED = 2;
    public static final int STATUS_DELETED = 3;

    /**
     * Stored as 0 or 1.
     */
    public static final int DATATYPE_BOOLEAN = 1;
    public static final int DATATYPE_INTEGER = 2;
    public static final int DATATYPE_TEXT = 6;

    // Transient, so that Gson neither writes nor reads them with the entity's own fields.
    transient Long ID;
    transient Integer status = STATUS_NEW;

    /**
     * Null until the entity is saved.
     */
    public Long getID() {
        return ID;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
