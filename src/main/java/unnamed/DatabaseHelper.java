/*
 * Owns the app's single ORMLite-backed SQLite database, data.db at schema version 25, and hands
 * out cached DAOs for the entity classes. A fresh database drops and recreates one table per
 * entity, in getEntityClasses order. An upgrade walks every version above the stored one. Most
 * steps queue SQL in DatabaseMigrations.statements, which then runs one statement per transaction
 * after the walk. A failure during either phase falls back to onCreate, which rebuilds every table
 * empty. getDao2 and refreshEntity give other code a shared per-class DAO cache and a way to
 * reload a saved entity.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.BusinessLightweight;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Menu;
import com.ixlara.ecat.core.data.domainentities.MenuItem;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithKey;
import com.ixlara.md.core.MDApplication;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public final static String TAG = DatabaseHelper.class.getSimpleName();

    public static DatabaseHelper instance = null;

    /**
     * Creates the helper on the first call, with CrashReporter.app as context. The method is
     * synchronized, so concurrent first calls still produce one instance.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(CrashReporter.app);
        }

        return instance;
    }

    /* Changelog
    * 20                BusinessLightweight
    */

    public Map<String, Dao<?, ?>> daoCache = new HashMap<String, Dao<?, ?>>();

    public DatabaseHelper(Context context) {
        // Passes version 25. When a device holds a lower version, opening the database calls
        // onUpgrade with the stored version and this one.
        super(context, "data.db", null, 25);
    }

    /**
     * Null until getEntityClasses fills it on first use.
     */
    public ArrayList<Class<?>> entityClasses;

    /**
     * Logs which class failed and rethrows. onCreate catches the error and continues with the next
     * class, while onUpgrade treats it as fatal for the walk.
     */
    public final void createTable(Class<?> tc, ConnectionSource connectionSource) throws SQLException {
        try {
            TableUtils.createTable(connectionSource, tc);
        } catch (SQLException e) {
            Logger.logError(TAG, e, "Could not create new table for " + tc.getName());
            throw e;
        }
    }

    /**
     * The same list, in this order, drives both dropping and creating in onCreate.
     */
    public final ArrayList<Class<?>> getEntityClasses() {
        if (entityClasses == null) {
            entityClasses = new ArrayList<>();
            entityClasses.add(EntityImage.class);
            entityClasses.add(Table.class);
            entityClasses.add(Folder.class);
            entityClasses.add(Product.class);
            entityClasses.add(OrderItem.class);
            entityClasses.add(Order.class);
            entityClasses.add(MenuItem.class);
            entityClasses.add(Menu.class);
            entityClasses.add(Business.class);
            entityClasses.add(BusinessLightweight.class);
        }

        return entityClasses;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        for (Class<?> tc : getEntityClasses()) {
            try {
                // Drops with errors ignored, so a table that does not exist yet is fine. A thrown
                // failure is logged and the loop moves on to the next class.
                TableUtils.dropTable(connectionSource, tc, true);
            } catch (SQLException e) {
                try {
                    Logger.logError(TAG, e, "Could not drop the table for " + tc.getName());
                    throw e;
                } catch (SQLException e1) {
                    Logger.logException(TAG, e1);
                }
            }
        }


        // Creation starts only after every drop has been tried. A failing class is logged without
        // stopping the others, so some tables may exist while others do not.
        for (Class<?> tc : getEntityClasses()) {
            try {
                createTable(tc, connectionSource);
            } catch (SQLException e) {
                Logger.logException(TAG, e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Logs the version pair only in debug mode or when INFO logging is enabled for the
        // MenuDroid tag.
        if (CrashReporter.configuration.isDebugMode() || Log.isLoggable("MenuDroid", Log.INFO)) {
            Log.i("MenuDroid", String.format("%s>%s", TAG,
                    String.format("onUpgrade, oldVersion=[%s], newVersion=[%s]", oldVersion, newVersion)));
        }

        // Visits each version after oldVersion up to newVersion. For example, 19 to 25 visits 20
        // through 25, and a version with no case does nothing.
        for (int currentVersion = oldVersion + 1; currentVersion <= newVersion; currentVersion++) {
            try {
                // Most steps only queue SQL into DatabaseMigrations.statements. Nothing runs
                // against the database until this loop ends.
                switch (currentVersion) {
                    case 4:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;
                    case 5:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;

                    case 6:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;

                    case 7:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;

                    case 8:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;

                    case 9:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;

                    case 10:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;
                    case 11:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;

                    case 12:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;

                    case 13:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;

                    case 14:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;

                    case 15:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;
                    case 16:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;
                    case 17:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;
                    case 18:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;
                    case 19:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;

                    case 20:
                        // Unlike the other steps, version 20 creates the BusinessLightweight table
                        // at once instead of queuing SQL.
                        createTable(BusinessLightweight.class, connectionSource);
                        break;

                    case 21:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;

                    case 22:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;

                    case 23:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;
                    case 24:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;

                    case 25:
                        DatabaseMigrations.addMigrations(currentVersion);
                        break;
                }
            } catch (Exception e) {
                // Abandons the walk: onCreate rebuilds every table, and the return skips the
                // execution phase below, so no queued statement runs.
                Logger.logError(TAG, e, "Can't migrate databases, bootstrap database, data will be lost");
                onCreate(sqLiteDatabase, connectionSource);
                return;
            }
        }

        // execute SQL statements by this point
        try {
            CrashReporter.app.getResources();
            // Statements run in list order.
            List<String> allSql = DatabaseMigrations.statements;


            Logger.log(TAG, "Found a total of %s update statements", allSql.size());
            for (String sql : allSql) {
                // Each statement gets its own transaction. If execSQL throws, the finally block
                // still closes the transaction, the exception then leaves the loop, and later
                // statements are skipped.
                sqLiteDatabase.beginTransaction();

                try {
                    Logger.log(TAG, "Executing statement: %s", sql);
                    sqLiteDatabase.execSQL(sql);
                } finally {
                    // Marked successful even when the statement throws, so the enclosing upgrade
                    // transaction is not forced to roll back the rebuild done by onCreate.
                    sqLiteDatabase.setTransactionSuccessful();
                    sqLiteDatabase.endTransaction();
                }

            }
        } catch (Exception e) {
            // A failure while executing statements also ends in a full rebuild through onCreate.
            Logger.logError(TAG, e, "Can't migrate databases, bootstrap database, data will be lost");
            onCreate(sqLiteDatabase, connectionSource);
        }
    }

    /**
     * Caches one DAO per class name under this object's lock, so repeated calls reuse the first
     * DAO. The unchecked cast assumes every entity class is keyed by Integer.
     */
    public synchronized <T> Dao<T, Integer> getDao2(Class<T> cls) throws SQLException {
        Dao<T, Integer> dao = (Dao<T, Integer>) daoCache.get(cls.getName());
        if (dao == null) {
            dao = getDao(cls);
            daoCache.put(cls.getName(), dao);
        }

        return dao;
    }

    public <T extends IEntityWithKey> void refreshEntity(T entity) {
        // Skips a null entity and any id of zero or below, since neither has a saved row to
        // reload. A SQL failure is logged, not thrown.
        if (entity == null || entity.getId() <= 0) {
            return;
        }

        try {
            Dao<T, Integer> dao = getDao2((Class<T>) entity.getClass());
            dao.refresh(entity);
        } catch (SQLException e) {
            Logger.logException(TAG, e);
        }
    }
}
