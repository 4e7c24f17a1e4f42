// Stand-in for xUtils 2's Selector: the class to read and at most one "column op ?" condition.
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private String selection;
    private String[] selectionArgs;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        selection = columnName + " " + op + " ?";
        selectionArgs = new String[]{String.valueOf(value)};
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getSelection() {
        return selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }
}
