/*
 * Runs one UPDATE on the model's table, binding the SET values ahead of the WHERE values to match
 * their placeholder order.
 */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

/**
 * Stand-in for ActiveAndroid's Update (the library is on no registry):
 * new Update(C).set("col = ?", value).where("col = ?", value).execute(). The clause text comes
 * from the code; its values are bound as parameters.
 */
public class Update {
    private final TableInfo table;

    public Update(Class<? extends Model> table) {
        this.table = new TableInfo(table);
    }

    public Set set(String set, Object... args) {
        return new Set(set, args);
    }

    public class Set {
        private final String set;
        private final Object[] setArgs;
        private String where;
        private Object[] whereArgs = new Object[0];

        Set(String set, Object[] setArgs) {
            this.set = set;
            this.setArgs = setArgs;
        }

        public Set where(String clause, Object... args) {
            where = clause;
            whereArgs = args;
            return this;
        }

        public void execute() {
            Object[] args = new Object[setArgs.length + whereArgs.length];
            System.arraycopy(setArgs, 0, args, 0, setArgs.length);
            System.arraycopy(whereArgs, 0, args, setArgs.length, whereArgs.length);
            ActiveAndroid.getDatabase().execSQL("UPDATE " + table.getName() + " SET " + set
                    + (where == null ? "" : " WHERE " + where), args);
        }
    }
}
