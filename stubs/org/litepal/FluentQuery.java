/*
 * Stand-in for LitePal's org.litepal.FluentQuery (LitePal ORM); no package registry serves
 * LitePal, so this replacement is written from the app's use of it.
 */
package org.litepal;

import org.litepal.crud.TableStore;
import org.litepal.crud.async.FindMultiExecutor;

import java.util.List;

/**
 * A query built by chaining where, order and limit, run by find, findFirst, findAsync or max.
 */
public class FluentQuery {

    private String[] mConditions;
    private String mOrder;
    private String mLimit;

    public FluentQuery where(String... conditions) {
        mConditions = conditions;
        return this;
    }

    /** Sort order, e.g. "orderNo desc". */
    public FluentQuery order(String column) {
        mOrder = column;
        return this;
    }

    public FluentQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /** isEager also fills the linked models: List fields of models and fields of a model type. */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return TableStore.find(modelClass, mConditions, mOrder, mLimit, isEager);
    }

    public <T> T findFirst(Class<T> modelClass) {
        return findFirst(modelClass, false);
    }

    /** First matching row in the query's order, or null. */
    public <T> T findFirst(Class<T> modelClass, boolean isEager) {
        List<T> rows = TableStore.find(modelClass, mConditions, mOrder, "1", isEager);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public <T> FindMultiExecutor<T> findAsync(final Class<T> modelClass) {
        return new FindMultiExecutor<>(() -> find(modelClass));
    }

    public <T> T max(Class<?> modelClass, String columnName, Class<T> columnType) {
        return TableStore.max(modelClass, columnName, columnType, mConditions);
    }
}
