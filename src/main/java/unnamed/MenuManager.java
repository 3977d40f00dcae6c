/*
 * Keeps the menu selected for the device's user in a synchronized static cache, and builds the
 * ORMLite queries that list a menu's folders and products. getCurrentMenu reloads the cache
 * whenever the device's user or menu guid no longer matches it, and setCurrentMenu clears it after
 * storing the new guid so that the next read reloads. The listing and search methods select only
 * ids and filter on deletion, parent and role visibility, with an optional ordering; they then
 * load the full entities by those ids. The visibility clauses depend on RolePermissions having a
 * loaded role list, and SQL failures are logged and reported while the partial list is still
 * returned.
 */
package unnamed;

import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Menu;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.CategoryParamsDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.DeviceDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MenuManager {

    /**
     * Cached menu; a null value or a mismatch with the device's userGuid or menuGuid makes
     * getCurrentMenu query again.
     */
    public static Menu currentMenu;

    // cancella tutti i prodotti e tutte le cartelle
    public static void refreshEntityTables() {
        // Deletes whatever getAll returns for each class, products before folders.
        for (Class clz : getTopLevelEntityClasses()) {
            EditableEntitySaver.deleteAll(EditableEntitySaver.getAll(clz),false);
        }
    }

    /**
     * Fixed list of Product then Folder; the unchecked casts let callers treat both as Class<T>
     * for any BaseEntity subtype.
     */
    public static <T extends BaseEntity> List<Class<T>> getTopLevelEntityClasses() {
        List<Class<T>> result = new ArrayList<>();
        result.add((Class<T>) Product.class);
        result.add((Class<T>) Folder.class);
        return (result);
    }

    public static synchronized Menu getCurrentMenu() {

        DeviceDTO device = SessionManager.getInstance().getDevice();
        // A reload happens if the cache is empty, another user is logged in on the device, or the
        // device points at a different menu guid.
        if (currentMenu == null || !currentMenu.userGuid.equals(device.userGuid) || !currentMenu.guid.equals(device.menuGuid)) {
            List<OrderLocationCallback> filters = new ArrayList<>();
            filters.add(new OrderLocationCallback("userGuid", device.userGuid, OrderLocationCallback.FilterOperator.eq));
            filters.add(new OrderLocationCallback("guid", device.menuGuid, OrderLocationCallback.FilterOperator.eq));
            // Both filters must hold, and only the first match is used if several rows share the
            // user and guid.
            List<Menu> menuList = EditableEntitySaver.queryByFilter4(Menu.class, filters);
            Menu m = (menuList.size() > 0) ? menuList.get(0) : null;
            // If no stored menu matches this user and guid, the menu of the current business is
            // used, if a business is found.
            if (m == null) {
                Business b = AppUtils.findCurrentBusiness();
                if (b != null) {
                    m = b.getMenu();
                }
            }
            // A null result is cached too, but because null fails the check above, the next call
            // queries again.
            currentMenu = m;
        }

        return (currentMenu);
    }

    public static void deleteMenu(Menu m, boolean deleteChildren) {
        // elimina le aziende collegate al menu
        List<Business> businessList = EditableEntitySaver.queryByFilterSingle(Business.class, new OrderLocationCallback("menu_id", m.id, OrderLocationCallback.FilterOperator.eq));
        for (Business b : businessList) {
            AppUtils.deleteBusiness(b, deleteChildren);
        }

        // The guids are compared before the menu row is deleted; when this is the selected menu,
        // all products and folders are cleared too.
        if (getCurrentMenu() != null && getCurrentMenu().guid.equals(m.guid)) {
            refreshEntityTables();
        }
        EditableEntitySaver.deleteEntity(m,deleteChildren);
    }

    /**
     * A null folder or one with id 0 or below stands for the menu root, and the queries then match
     * items whose parent column is 0 or NULL.
     */
    public static boolean isNewFolder(Folder f) {
        return (f == null || f.id <= 0);
    }

    public static void syncMenuSelection(Menu m) {
        // Menus without a positive id are ignored, and the device is only rewritten when the guid
        // differs, so reselecting the same menu keeps its sync timestamp.
        if (m != null && m.id > 0) {
            Menu sm = MenuManager.getCurrentMenu();
            if (sm == null || !m.guid.equals(sm.guid)) {
                MenuManager.setCurrentMenu(m);
            }
        }
    }

    /**
     * Requires a non-null menu. Clearing the cache makes the next getCurrentMenu reload by the new
     * guid, and the device's menu sync timestamp restarts at 0 before the device is saved.
     */
    public static synchronized void setCurrentMenu(Menu m) {
        currentMenu = null;
        SessionManager.getInstance().getDevice().menuGuid = m.guid;
        SessionManager.getInstance().getDevice().menuLastSyncTs = 0;
        SessionManager.getInstance().saveDevice();
    }

    /**
     * Builds a raw SQL condition on folder.visible. A NULL or empty value shows the folder to
     * everyone; otherwise the character at position role code + 1 (SUBSTR is 1-based) must be '1',
     * and only the first loaded role is checked. Example: role code 2 gives SUBSTR(visible, 3, 1),
     * and visible '0101' yields '0', so the folder is hidden.
     */
    public static String folderVisibilityClause(){
        RolePermissions.ensureLoaded();
        String rolePosition = String.valueOf(RolePermissions.roles.get(0).mCodeValue + 1);
        return ("(" + AppUtils.quotedName("folder", "visible") + " is NULL OR " +
                AppUtils.quotedName("folder", "visible") + " = " + "'' OR " +
                "SUBSTR(" +
                AppUtils.quotedName("folder", "visible") + ", " +
                rolePosition + ", 1" +
                ") = " + "'" + "1" + "')");
    }

    /**
     * Same rule as folderVisibilityClause, applied to product.visible.
     */
    public static String productVisibilityClause(){
        RolePermissions.ensureLoaded();
        String rolePosition = String.valueOf(RolePermissions.roles.get(0).mCodeValue + 1);
        return ("(" + AppUtils.quotedName("product", "visible") + " is NULL OR " +
                AppUtils.quotedName("product", "visible") + " = " + "'' OR " +
                "SUBSTR(" +
                AppUtils.quotedName("product", "visible") + ", " +
                rolePosition + ", 1" +
                ") = " + "'" + "1" + "')");
    }

    /**
     * <p>restituisce la lista di elementi di una cartella in base ai parametri impostati
     *
     * @param parent         cartella iniziale
     * @param itemTypes      tipi di elemento da includere: ALL, CATEGORIES, ITEMS
     * @param limitToVisible include anche i prodotti che hanno i tag filtro della cartella
     * @return cartelle e prodotti trovati
     */

    public static List<BaseEntity> getFolderItems(Folder parent, MenuItemListFilter itemTypes, boolean limitToVisible) {
        // Folders are added first, then products; on a SQL error it holds whatever was added
        // before the failure.
        List<BaseEntity> result = new ArrayList<>();

        try {
            //load subfolders
            if (itemTypes == MenuItemListFilter.ALL || itemTypes == MenuItemListFilter.CATEGORIES) {
                Dao folderDao = DatabaseHelper.getInstance().getDao(Folder.class);
                // Only ids are selected, and the full folders are loaded afterwards by
                // getAllByIdNoRefresh.
                QueryBuilder batchQuery = folderDao.queryBuilder().selectColumns("id");

                Where batchWhere = batchQuery.where();
                batchWhere.eq("isDeleted", false);
                // Root case: or(2) joins the two parent_id tests and and(2) joins that group with
                // the isDeleted test, giving isDeleted = false AND (parent_id = 0 OR parent_id IS
                // NULL).
                if (isNewFolder(parent)) {
                    batchWhere.eq("parent_id", 0);
                    batchWhere.isNull("parent_id");
                    batchWhere.or(2);
                    batchWhere.and(2);
                } else {
                    batchWhere.and().eq("parent_id", parent.id);
                }

                // Folders hidden for the current role are excluded here, so
                // getFolderItemsRecursive never descends into them.
                batchWhere.and().raw(folderVisibilityClause());


                boolean handleOrdering = true;
                if (!isNewFolder(parent)) {
                    // A saved folder's own ordering param wins when its ordinal is 2, 3 or 4
                    // (custom ascending, name ascending, name descending). Any other ordinal
                    // leaves handleOrdering true, and the business-wide setting applies; root
                    // folders always use the business setting.
                    CategoryParamsDTO.Ordering ordering = CategoryParamsDTO.Ordering.fromCodeValue((int) parent.getParams().getLongParam(CategoryParamsDTO.ParamType.ORDERING));
                    switch (ordering.ordinal()) {
                        case 2:
                            batchQuery.orderBy("customOrdering", true);
                            handleOrdering = false;
                            break;
                        case 3:
                            batchQuery.orderBy("name", true);
                            handleOrdering = false;
                            break;
                        case 4:
                            batchQuery.orderBy("name", false);
                            handleOrdering = false;
                            break;
                    }
                }

                if (handleOrdering) {
                    // The stored number is used directly as an index into
                    // CategoryListSort.values(), so it must lie within that enum's range; ordinal
                    // 0 adds no ORDER BY.
                    SettingsDTO.CategoryListSort sorting = SettingsDTO.CategoryListSort.values()[(int) AppUtils.getBusinessParams().getLongParam(BusinessParamsDTO.ParamType.ORDERING_OF_CATEGORIES)];
                    switch (sorting.ordinal()) {
                        case 1:
                            batchQuery.orderBy("customOrdering", true);
                            break;
                        case 2:
                            batchQuery.orderBy("customOrdering", false);
                            break;
                        case 3:
                            batchQuery.orderBy("name", true);
                            break;
                        case 4:
                            batchQuery.orderBy("name", false);
                            break;
                    }
                }
                // In debug mode the prepared SQL text is logged under the "qw" tag.
                if (((AppConfig) CrashReporter.config).isDebugMode()) {
                    Logger.d("qw", "List<BaseEntity> getMenuItemList(Folder, MenuItemListFilterEnum, CategoryListSort, ItemListSort)" + " -> generated query:");
                    Logger.d("qw", batchQuery.prepareStatementString());
                }
                // Turns the ordered id rows into Folder entities.
                List<Folder> categoryListBatch = EditableEntitySaver.getAllByIdNoRefresh(Folder.class, folderDao.query(batchQuery.prepare()));

                //add category list
                result.addAll(categoryListBatch);
            }

            //then add products
            if (itemTypes == MenuItemListFilter.ALL || itemTypes == MenuItemListFilter.ITEMS) {
                Dao productDao = DatabaseHelper.getInstance().getDao(Product.class);
                // Products follow the same id-then-load pattern as folders, with folder_id as the
                // parent column.
                QueryBuilder productQuery = productDao.queryBuilder().selectColumns("id");

                Where whereProd = productQuery.where();
                whereProd.eq("isDeleted", false);
                if (isNewFolder(parent)) {
                    // eq(...).or().isNull(...) forms one OR clause, and and(2) then joins it with
                    // the isDeleted test.
                    whereProd.eq("folder_id", 0).or().isNull("folder_id");
                    whereProd.and(2);
                } else {
                    whereProd.eq("folder_id", parent.id);

                    // For a saved folder that includes tagged items, products carrying one of its
                    // filtering tags are matched as well, whatever their folder_id. This only
                    // happens when limitToVisible is true and the tag string is non-empty.
                    if (limitToVisible && parent.includeTaggedItems && !TextUtils.isEmpty(parent.filteringTags)) {
                        String[] tags = parent.filteringTags.split(",");
                        for (int i = 0; i < tags.length; i++) {
                            // Each trimmed tag must appear followed by a comma somewhere in the
                            // tags column.
                            whereProd.like("tags", "%" + tags[i].trim() + ",%");
                        }
                        // The OR spans the folder_id test plus one LIKE per tag. Example:
                        // filteringTags "veg, spicy" gives folder_id = id OR tags LIKE '%veg,%' OR
                        // tags LIKE '%spicy,%', which is or(3).
                        whereProd.or(tags.length + 1);
                    }

                    // Joins the isDeleted test with the folder condition built above.
                    whereProd.and(2);
                }
                whereProd.and().raw(productVisibilityClause());

                boolean handleOrdering = true;
                if (!isNewFolder(parent)) {
                    // Same folder-level override as for subfolders. Otherwise ORDERING_OF_ITEMS
                    // picks the sort through ItemListSort.values(), which again needs an in-range
                    // number.
                    CategoryParamsDTO.Ordering ordering = CategoryParamsDTO.Ordering.fromCodeValue((int) parent.getParams().getLongParam(CategoryParamsDTO.ParamType.ORDERING));
                    switch (ordering.ordinal()) {
                        case 2:
                            productQuery.orderBy("customOrdering", true);
                            handleOrdering = false;
                            break;
                        case 3:
                            productQuery.orderBy("name", true);
                            handleOrdering = false;
                            break;
                        case 4:
                            productQuery.orderBy("name", false);
                            handleOrdering = false;
                            break;
                    }
                }

                if (handleOrdering) {
                    SettingsDTO.ItemListSort sorting = SettingsDTO.ItemListSort.values()[(int) AppUtils.getBusinessParams().getLongParam(BusinessParamsDTO.ParamType.ORDERING_OF_ITEMS)];
                    switch (sorting.ordinal()) {
                        case 1:
                            productQuery.orderBy("customOrdering", true);
                            break;
                        case 2:
                            productQuery.orderBy("customOrdering", false);
                            break;
                        case 3:
                            productQuery.orderBy("name", true);
                            break;
                        case 4:
                            productQuery.orderBy("name", false);
                            break;
                    }
                }
                if (((AppConfig) CrashReporter.config).isDebugMode()) {
                    Logger.d("qw", "List<BaseEntity> getMenuItemList(Folder, MenuItemListFilterEnum, CategoryListSort, ItemListSort)" + " -> generated query:");
                    Logger.d("qw", productQuery.prepareStatementString());
                }
                List<Product> productListBatch = EditableEntitySaver.getAllByIdNoRefresh(Product.class, productDao.query(productQuery.prepare()));

                //then add batch product list
                result.addAll(productListBatch);
            }

        } catch (SQLException ex) {
            // Errors from either query end here, and folders already added stay in the result.
            Logger.logException("qw", ex);
            CrashReporter.reportException(ex);
        }
        return result;
    }

    /**
     * <p>restituisce la lista di elementi
     *
     * @param parent         cartella iniziale
     * @param itemTypes      tipi di elemento da includere: ALL, CATEGORIES, ITEMS
     * @param limitToVisible include anche i prodotti che hanno i tag filtro della cartella
     * @return cartelle e prodotti trovati, comprese le sottocartelle
     */
    public static List<BaseEntity> getFolderItemsRecursive(Folder parent, MenuItemListFilter itemTypes, boolean limitToVisible) {
        //carica prima i prodotti poi le sottocartelle
        List<BaseEntity> items = getFolderItems(parent, MenuItemListFilter.ALL, limitToVisible);
        // ALL is requested even when only products or only folders are wanted, because subfolders
        // are needed in order to descend.
        List<BaseEntity> result = new ArrayList<>();

        // prima i prodotti della cartella corrente
        for (BaseEntity be : items) {
            // Products of this folder come first, and only when ITEMS or ALL was asked for.
            if (be instanceof Product && (itemTypes == MenuItemListFilter.ALL || itemTypes == MenuItemListFilter.ITEMS)) {
                result.add(be);
            }
        }

        //poi crea recorsivamente la lista delle sottocartelle con i propri prodotti e le proprie sottocartelle
        for (BaseEntity be : items) {
            // Every returned subfolder is descended into even when CATEGORIES is excluded, so
            // ITEMS still collects products of nested folders.
            if (be instanceof Folder) {
                if (itemTypes == MenuItemListFilter.ALL || itemTypes == MenuItemListFilter.CATEGORIES) {
                    result.add(be);
                }
                // Depth-first: a subfolder is followed by its products and then its own subfolders
                // before the next sibling, and recursion stops at folders with no visible,
                // non-deleted subfolders. Example: a root with product P and folder A holding
                // product Q gives P, A, Q for ALL and P, Q for ITEMS.
                result.addAll(getFolderItemsRecursive((Folder) be, itemTypes, limitToVisible));
            }
        }

        return result;
    }

    /**
     * Finds non-deleted, role-visible products whose tags match any of the comma-separated tags; a
     * null or empty tag list returns an empty list without querying.
     */
    public static List<BaseEntity> searchItemsByTags(String tagList, SettingsDTO.ItemListSort sorting) {
        List<BaseEntity> result = new ArrayList<>();
        if (!TextUtils.isEmpty(tagList)) {
            try {
                //then add products
                Dao productDao = DatabaseHelper.getInstance().getDao(Product.class);
                QueryBuilder batchQuery = productDao.queryBuilder().selectColumns("id");

                Where batchWhere = batchQuery.where();
                batchWhere.eq("isDeleted", false);


                String[] tags = tagList.split(",");
                for (int i = 0; i < tags.length; i++) {
                    batchWhere.like("tags", "%" + tags[i].trim() + ",%");
                }
                // or(tags.length) joins only the LIKE clauses, and and(2) joins that group with
                // isDeleted. Example: "a, b" gives isDeleted = false AND (tags LIKE '%a,%' OR tags
                // LIKE '%b,%').
                batchWhere.or(tags.length);
                batchWhere.and(2);

                batchWhere.and().raw(productVisibilityClause());


                // A null sorting or ordinal 0 leaves the query unordered.
                if (sorting != null) {
                    switch (sorting.ordinal()) {
                        case 1:
                            batchQuery.orderBy("customOrdering", true);
                            break;
                        case 2:
                            batchQuery.orderBy("customOrdering", false);
                            break;
                        case 3:
                            batchQuery.orderBy("name", true);
                            break;
                        case 4:
                            batchQuery.orderBy("name", false);
                            break;
                    }
                }

                if (((AppConfig) CrashReporter.config).isDebugMode()) {
                    Logger.d("qw", "List<BaseEntity> getCatalogItemList(String, MenuItemListFilterEnum, ItemListSort)" + " -> generated query:");
                    Logger.d("qw", batchQuery.prepareStatementString());
                }
                List<Product> productList = EditableEntitySaver.getAllByIdNoRefresh(Product.class, productDao.query(batchQuery.prepare()));

                //then add batch product list
                result.addAll(productList);

            } catch (SQLException ex) {
                // On failure the empty list built above is returned.
                Logger.logException("qw", ex);
                CrashReporter.reportException(ex);
            }
        }
        return result;
    }

    /**
     * Chooses which kinds of entity the listing methods return, and each constant maps to a string
     * resource for its label.
     */
    public enum MenuItemListFilter implements LabeledOption {
        ALL, CATEGORIES, ITEMS;

        @Override
        public int getTitleResId() {
            switch (this) {
                case ALL:
                    return StringIds.all_elements_title;
                case CATEGORIES:
                    return StringIds.categories;
                case ITEMS:
                    return StringIds.items;
            }
            // Unreachable for the three constants, but needed because Java does not treat this
            // switch as returning on every path.
            return -1;
        }
    }

}
