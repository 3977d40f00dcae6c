package unnamed;

import android.app.SearchManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.BaseColumns;

import com.ixlara.ecat.core.data.CatalogProvider;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Catalog search over products and the removal of a product.
 */
public class ProductDeleter {

    /**
     * Products that are not deleted, are visible to the current role, and hold the term in their
     * name, description or code, sorted by name. A failed query gives an empty list.
     */
    public static List<Product> search(String term) {
        List<Product> result = new ArrayList<>();
        try {
            Dao<Product, Integer> dao = DatabaseHelper.getInstance().getDao2(Product.class);
            QueryBuilder<Product, Integer> query = dao.queryBuilder().selectColumns("id");
            Where<Product, Integer> where = query.where();
            String pattern = "%" + term + "%";
            where.eq("isDeleted", false);
            where.like("name", new SelectArg(pattern));
            where.like("description", new SelectArg(pattern));
            where.like("code", new SelectArg(pattern));
            where.or(3);
            where.and(2);
            where.and().raw(MenuManager.productVisibilityClause());
            query.orderBy("name", true);
            result = EditableEntitySaver.getAllByIdNoRefresh(Product.class, dao.query(query.prepare()));
        } catch (SQLException e) {
            Logger.logException("ProductDeleter", e);
            CrashReporter.reportException(e);
        }
        return result;
    }

    /**
     * One search suggestion per product: its name, its description and the product's content uri,
     * which the searchable activity loads on a click. Shortcut rows also carry the id as shortcut
     * id, so the search box can refresh them.
     */
    public static Cursor toSuggestionCursor(List<Product> products, boolean shortcut) {
        List<String> columns = new ArrayList<>();
        columns.add(BaseColumns._ID);
        columns.add(SearchManager.SUGGEST_COLUMN_TEXT_1);
        columns.add(SearchManager.SUGGEST_COLUMN_TEXT_2);
        columns.add(SearchManager.SUGGEST_COLUMN_INTENT_DATA);
        if (shortcut) {
            columns.add(SearchManager.SUGGEST_COLUMN_SHORTCUT_ID);
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (Product product : products) {
            if (product == null) {
                continue;
            }
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(product.id);
            row.add(product.name);
            row.add(product.description);
            row.add(CatalogProvider.getContentUri(CrashReporter.app) + "/" + product.id);
            if (shortcut) {
                row.add(String.valueOf(product.id));
            }
        }
        return cursor;
    }

    /**
     * Deletes the product together with its image, both softly (marked deleted, to be synchronized)
     * or both for good.
     */
    public static void deleteProduct(Product product, boolean softDelete) {
        EditableEntitySaver.deleteEntity(product.getImage(), softDelete);
        EditableEntitySaver.deleteEntity(product, softDelete);
    }
}
