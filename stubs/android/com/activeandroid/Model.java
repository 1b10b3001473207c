package com.activeandroid;

import com.activeandroid.query.Select;

/**
 * Stand-in for ActiveAndroid's Model (the library is on no registry): a row of its class's @Table,
 * keyed by the "Id" column; save() inserts it the first time and updates it after that.
 */
public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    public final void save() {
        TableInfo table = new TableInfo(getClass());
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insertOrThrow(table.getName(), null, table.toValues(this));
        } else {
            ActiveAndroid.getDatabase().update(table.getName(), table.toValues(this), "Id = ?", new String[]{mId.toString()});
        }
    }

    /** The row with that id, or null. */
    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where("Id = ?", id).executeSingle();
    }
}
