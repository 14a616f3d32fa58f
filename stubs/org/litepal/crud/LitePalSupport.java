/*
 * Stand-in for LitePal's org.litepal.crud.LitePalSupport (LitePal ORM); no package registry serves
 * LitePal, so this replacement is written from the app's use of it.
 */
package org.litepal.crud;

/**
 * Base class of the models: each subclass is a table, each supported field a column, and an
 * instance a row once saved.
 */
public class LitePalSupport {

    /** Id of this object's row; 0 until it is saved. Transient, so Gson leaves it out of JSON. */
    transient long baseObjId;

    /**
     * Inserts the row, or updates it when this object was saved or loaded before. Returns false
     * when the database refuses it (e.g. a unique column repeated).
     */
    public boolean save() {
        return TableStore.save(this);
    }

    /**
     * Updates every row matching the conditions ("column = ? and ...", then the values) with this
     * object's fields, or inserts it when none matches or no condition is given.
     */
    public boolean saveOrUpdate(String... conditions) {
        return TableStore.saveOrUpdate(this, conditions);
    }

    /**
     * Deletes this object's row; returns the number of rows deleted (0 when it was never saved).
     */
    public int delete() {
        // Deletes this row only; LitePal also deletes rows whose foreign key points here.
        return TableStore.delete(this);
    }
}
