package org.litepal.crud;

import java.util.List;

/**
 * Stand-in for LitePal's ClusterQuery: the query that DataSupport.where(...) returns.
 */
public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        // Results here are always sorted by ascending id, whereas LitePal's find adds no order
        // unless order() was called.
        return DataSupport.query(modelClass, DataSupport.whereClause(conditions),
                DataSupport.whereArgs(conditions), "id asc", null);
    }
}
