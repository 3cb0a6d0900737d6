/*
 * Supplies the DAO base class with one lazily built CollectDbHelper for the androidinject_db
 * database.
 */
package app.database;

import android.content.Context;

import common.data.db.base.BaseDaoProvider;
import common.data.db.base.BaseDbHelper;

public class DbProvider<T> extends BaseDaoProvider<T> {

	private CollectDbHelper helper = null;
	
	public DbProvider(Context context) {
		super(context);
	}

	@Override
	public BaseDbHelper getDbHelper() {
		
		// Built on the first call and reused afterwards; version 29 is one above onUpgrade's last
		// case, 28.
		if (helper == null) {
			helper = new CollectDbHelper(context,
					"androidinject_db", 29);
		}
		return helper;
	}
	
}
