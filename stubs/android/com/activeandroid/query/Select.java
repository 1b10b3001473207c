/*
 * Builds a SELECT from the clause texts, binds arguments as String.valueOf text and reads rows
 * through TableInfo.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's Select (the library is on no registry):
 * new Select().from(C)[.where("col = ?", value)][.orderBy("col ASC")].execute() / executeSingle().
 * The clause text comes from the code; its values are bound as parameters.
 */
public class Select {

    public From from(Class<? extends Model> table) {
        return new From(table);
    }

    public static class From {
        private final TableInfo table;
        private String where;
        private Object[] args = new Object[0];
        private String orderBy;

        From(Class<? extends Model> table) {
            this.table = new TableInfo(table);
        }

        public From where(String clause, Object... args) {
            where = clause;
            this.args = args;
            return this;
        }

        public From orderBy(String orderBy) {
            this.orderBy = orderBy;
            return this;
        }

        public <T extends Model> List<T> execute() {
            String sql = "SELECT * FROM " + table.getName()
                    + (where == null ? "" : " WHERE " + where)
                    + (orderBy == null ? "" : " ORDER BY " + orderBy);
            String[] values = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = String.valueOf(args[i]);
            }
            List<T> rows = new ArrayList<>();
            try (Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql, values)) {
                while (cursor.moveToNext()) {
                    rows.add(table.<T>read(cursor));
                }
            }
            return rows;
        }

        /** The first row, or null. */
        public <T extends Model> T executeSingle() {
            // Reads every row and keeps the first; ActiveAndroid adds LIMIT 1 here instead.
            List<T> rows = execute();
            return rows.isEmpty() ? null : rows.get(0);
        }
    }
}
