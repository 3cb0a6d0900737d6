package common.data.db.base;

import android.content.Context;

/**
 * Gives the data access of one entity type its database, through the helper a subclass supplies.
 */
public abstract class BaseDaoProvider<T> {

    protected Context context;

    public BaseDaoProvider(Context context) {
        this.context = context;
    }

    public abstract BaseDbHelper getDbHelper();
}
