// Replacement for the unserved LitePal ORM (org.litepal): a query built by LitePal.order / LitePal.where.
package org.litepal;

import java.util.List;

public final class FluentQuery {
    private final String where;
    private final String[] whereArgs;
    private final String orderBy;

    FluentQuery(String where, String[] whereArgs, String orderBy) {
        this.where = where;
        this.whereArgs = whereArgs;
        this.orderBy = orderBy;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return EntityTable.query(modelClass, where, whereArgs, orderBy, null);
    }

    /**
     * The first matching row (lowest id unless an order was given), or null.
     */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = EntityTable.query(modelClass, where, whereArgs, orderBy == null ? "id" : orderBy, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
