/*
 * Static access point to the app database. init opens it with the application context, and both
 * getters look the same database up again through DbUtils.create, using the running application
 * instance.
 */
package db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;

/**
 * The app's one xUtils database. init() opens it at start (launcher); getDb() and getInstance()
 * hand it out. DbUtils.create keeps one instance per database and application, so the current
 * application's database is always the one answered.
 */
public class DbManager {

    public static void init(Context context) {
        // The application context keeps the database from holding on to an activity.
        DbUtils.create(context.getApplicationContext());
    }

    public static DbUtils getDb() {
        return DbUtils.create(RazApplication.getInstance());
    }

    /**
     * Gives the same result as getDb.
     */
    public static DbUtils getInstance() {
        return getDb();
    }
}
