/*
 * Collects the SQL schema changes for one database version into a shared static list. Each call
 * appends the ALTER TABLE statements tied to the given version and nothing else. The list is never
 * cleared here, so statements build up across calls. Calling twice with the same version adds its
 * statements twice. To upgrade across several versions, the method has to be called once per
 * version in ascending order, and the caller then runs the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides the list of ALTER TABLE statements required on database updates.
 */
public class DatabaseMigrations {

    /**
     * The list is shared by all callers and grows with every addMigrations call. Whoever runs the
     * statements owns the decision of when to empty it.
     */
    public static List<String> statements = new ArrayList<String>();


    /**
     * The switch has no fall-through: every case ends in break. Version 7, for example, adds
     * exactly one statement, not those of 8 and beyond. Versions below 5, version 20 and any
     * version above 25 have no case and add nothing.
     */
    public static void addMigrations(int dbVersion) {

        // add migration statements for database versions
        switch (dbVersion) {

            // ADD COLUMN without a default leaves existing rows with NULL in the new column. Each
            // statement here only appends a column and never changes existing data.
            case 5: {
                statements.add("ALTER TABLE `EntityImage` ADD COLUMN lastSynchronizationDate LONG;");
                break;
            }

            // Order and OrderItem are wrapped in backticks because ORDER is an SQL reserved word.
            // Table needs the same quoting in later cases.
            case 6: {
                // new field in Order entity
                statements.add("ALTER TABLE `Order` ADD COLUMN deviceUUID TEXT;");
                statements.add("ALTER TABLE `Order` ADD COLUMN note TEXT;");

                // new fields in OrderItem entity
                statements.add("ALTER TABLE `OrderItem` ADD COLUMN quantity FLOAT;");
                statements.add("ALTER TABLE `OrderItem` ADD COLUMN note TEXT;");
                break;
            }

            // This version adds a single Order column. A call with version 7 therefore grows the
            // list by exactly one entry.
            case 7: {
                // new field in Order entity
                statements.add("ALTER TABLE `Order` ADD COLUMN guestsQuantity INTEGER;");
                break;
            }

            // Besides the Business columns, this version also gives Table an image_id column. A
            // call with 8 appends four statements in all.
            case 8: {
                // new field in Business entity
                statements.add("ALTER TABLE `Business` ADD COLUMN fancyName VARCHAR;");
                statements.add("ALTER TABLE `Business` ADD COLUMN iconImage_id INTEGER;");
                statements.add("ALTER TABLE `Business` ADD COLUMN bgImage_id INTEGER;");

                statements.add("ALTER TABLE `Table` ADD COLUMN image_id INTEGER;");
                break;
            }

            // Version 9 adds a single EntityImage column.
            case 9: {
                statements.add("ALTER TABLE `EntityImage` ADD COLUMN typesIncluded VARCHAR;");
                break;
            }

            // Version 10 appends ten statements across Menu, Folder, Product and Order, in that
            // order. Folder and Product receive the same pair of columns, visible and status.
            case 10: {
                // new Menu fields
                statements.add("ALTER TABLE `Menu` ADD COLUMN applyTax INTEGER;");

                statements.add("ALTER TABLE `Menu` ADD COLUMN taxArraySerialized VARCHAR;");

                statements.add("ALTER TABLE `Menu` ADD COLUMN showTax INTEGER;");

                statements.add("ALTER TABLE `Menu` ADD COLUMN isPublic INTEGER;");

                // new Folder fields
                statements.add("ALTER TABLE `Folder` ADD COLUMN visible VARCHAR;");

                statements.add("ALTER TABLE `Folder` ADD COLUMN status INTEGER;");

                // new Product fields
                statements.add("ALTER TABLE `Product` ADD COLUMN visible VARCHAR;");

                statements.add("ALTER TABLE `Product` ADD COLUMN status INTEGER;");

                // order/order item fields
                statements.add("ALTER TABLE `Order` ADD COLUMN taxName VARCHAR;");

                statements.add("ALTER TABLE `Order` ADD COLUMN taxValue FLOAT;");
                break;
            }

            // Version 11 appends two Menu columns.
            case 11: {
                // new Menu fields
                statements.add("ALTER TABLE `Menu` ADD COLUMN nameToShow VARCHAR;");

                statements.add("ALTER TABLE `Menu` ADD COLUMN currencyFormat VARCHAR;");
                break;
            }

            // The same customOrdering column is added to both Folder and Product. Both tables keep
            // matching shapes here, as in versions 10, 18 and 24.
            case 12: {
                // new Folder fields
                statements.add("ALTER TABLE `Folder` ADD COLUMN customOrdering INTEGER;");

                // new Product fields
                statements.add("ALTER TABLE `Product` ADD COLUMN customOrdering INTEGER;");
                break;
            }

            // Version 13 touches Product and OrderItem only.
            case 13: {
                // new Product fields
                statements.add("ALTER TABLE `Product` ADD COLUMN modifierPriceArraySerialized VARCHAR;");
                // new OrderItem fields
                statements.add("ALTER TABLE `OrderItem` ADD COLUMN modifierArraySerialized VARCHAR;");
                statements.add("ALTER TABLE `OrderItem` ADD COLUMN tags VARCHAR;");
                break;
            }

            // Version 14 appends two Business columns.
            case 14: {
                // new Business fields
                statements.add("ALTER TABLE `Business` ADD COLUMN businessParamsSerialized VARCHAR;");

                statements.add("ALTER TABLE `Business` ADD COLUMN isPublic INTEGER;");
                break;
            }

            // userGuid is added to Business, Menu and EntityImage in this one step, along with
            // tags and rating for Business. That makes five statements.
            case 15: {
                // new Business fields
                statements.add("ALTER TABLE `Business` ADD COLUMN userGuid VARCHAR;");

                statements.add("ALTER TABLE `Business` ADD COLUMN tags VARCHAR;");

                statements.add("ALTER TABLE `Business` ADD COLUMN rating FLOAT;");

                // new Menu fields
                statements.add("ALTER TABLE `Menu` ADD COLUMN userGuid VARCHAR;");

                // new EntityImage fields
                statements.add("ALTER TABLE `EntityImage` ADD COLUMN userGuid VARCHAR;");
                break;
            }

            // A synchronizable column goes to each of the eight entity tables. It is followed by a
            // separate Order deliveryDate column, for nine statements.
            case 16: {
                // new EntityImage fields
                statements.add("ALTER TABLE `EntityImage` ADD COLUMN synchronizable INTEGER;");

                // new Business fields
                statements.add("ALTER TABLE `Business` ADD COLUMN synchronizable INTEGER;");

                // new Menu fields
                statements.add("ALTER TABLE `Menu` ADD COLUMN synchronizable INTEGER;");

                // new Product fields
                statements.add("ALTER TABLE `Product` ADD COLUMN synchronizable INTEGER;");

                // new Folder fields
                statements.add("ALTER TABLE `Folder` ADD COLUMN synchronizable INTEGER;");

                // new Table fields
                statements.add("ALTER TABLE `Table` ADD COLUMN synchronizable INTEGER;");

                // new Order fields
                statements.add("ALTER TABLE `Order` ADD COLUMN synchronizable INTEGER;");

                // new OrderItem fields
                statements.add("ALTER TABLE `OrderItem` ADD COLUMN synchronizable INTEGER;");

                // new Order fields
                statements.add("ALTER TABLE `Order` ADD COLUMN deliveryDate BIGINT;");
                break;
            }

            // Version 17 adds eleven Business columns, for type, address, contact emails, phones
            // and website.
            case 17: {
                // new Business fields
                statements.add("ALTER TABLE `Business` ADD COLUMN type INTEGER;");
                statements.add("ALTER TABLE `Business` ADD COLUMN country VARCHAR;");
                statements.add("ALTER TABLE `Business` ADD COLUMN state VARCHAR;");
                statements.add("ALTER TABLE `Business` ADD COLUMN county VARCHAR;");
                statements.add("ALTER TABLE `Business` ADD COLUMN city VARCHAR;");
                statements.add("ALTER TABLE `Business` ADD COLUMN postalCode VARCHAR;");
                statements.add("ALTER TABLE `Business` ADD COLUMN contactEmail VARCHAR;");
                statements.add("ALTER TABLE `Business` ADD COLUMN notifEmail VARCHAR;");
                statements.add("ALTER TABLE `Business` ADD COLUMN mainPhone VARCHAR;");
                statements.add("ALTER TABLE `Business` ADD COLUMN supportPhone VARCHAR;");
                statements.add("ALTER TABLE `Business` ADD COLUMN website VARCHAR;");
                break;
            }

            // Folder and Product each get the same three columns, allowOrdering, iconImageType and
            // iconImageColor.
            case 18: {
                // new Folder fields
                statements.add("ALTER TABLE `Folder` ADD COLUMN allowOrdering VARCHAR;");
                statements.add("ALTER TABLE `Folder` ADD COLUMN iconImageType INTEGER;");
                statements.add("ALTER TABLE `Folder` ADD COLUMN iconImageColor INTEGER;");

                // new Product fields
                statements.add("ALTER TABLE `Product` ADD COLUMN allowOrdering VARCHAR;");
                statements.add("ALTER TABLE `Product` ADD COLUMN iconImageType INTEGER;");
                statements.add("ALTER TABLE `Product` ADD COLUMN iconImageColor INTEGER;");
                break;
            }

            // Version 19 adds two Folder filtering columns and a Product tags column.
            case 19: {
                // new Folder fields
                statements.add("ALTER TABLE `Folder` ADD COLUMN includeTaggedItems INTEGER;");
                statements.add("ALTER TABLE `Folder` ADD COLUMN filteringTags VARCHAR;");

                // new Product fields
                statements.add("ALTER TABLE `Product` ADD COLUMN tags VARCHAR;");
                break;
            }

            // localTimeStamp is added to the same eight tables that gained synchronizable in
            // version 16, one statement per table.
            case 21: {
                // new EntityImage fields
                statements.add("ALTER TABLE `EntityImage` ADD COLUMN localTimeStamp LONG;");

                // new Business fields
                statements.add("ALTER TABLE `Business` ADD COLUMN localTimeStamp LONG;");

                // new Menu fields
                statements.add("ALTER TABLE `Menu` ADD COLUMN localTimeStamp LONG;");

                // new Product fields
                statements.add("ALTER TABLE `Product` ADD COLUMN localTimeStamp LONG;");

                // new Folder fields
                statements.add("ALTER TABLE `Folder` ADD COLUMN localTimeStamp LONG;");

                // new Table fields
                statements.add("ALTER TABLE `Table` ADD COLUMN localTimeStamp LONG;");

                // new Order fields
                statements.add("ALTER TABLE `Order` ADD COLUMN localTimeStamp LONG;");

                // new OrderItem fields
                statements.add("ALTER TABLE `OrderItem` ADD COLUMN localTimeStamp LONG;");
                break;
            }

            // Version 22 adds two Product video columns.
            case 22: {
                // new Product fields
                statements.add("ALTER TABLE `Product` ADD COLUMN videoTitle VARCHAR;");
                statements.add("ALTER TABLE `Product` ADD COLUMN videoUrl VARCHAR;");
                break;
            }

            // Version 23 adds a single OrderItem column.
            case 23: {
                // new OrderItem fields
                statements.add("ALTER TABLE `OrderItem` ADD COLUMN discount FLOAT;");
                break;
            }

            // The same paramsSerialized column is added to Folder and Product.
            case 24: {
                // new Folder fields
                statements.add("ALTER TABLE `Folder` ADD COLUMN paramsSerialized VARCHAR;");

                // new Product fields
                statements.add("ALTER TABLE `Product` ADD COLUMN paramsSerialized VARCHAR;");
                break;
            }

            // Version 25 is the highest version handled. A call with 26 or more lands in default.
            case 25: {
                // new Order fields
                statements.add("ALTER TABLE `Order` ADD COLUMN extendedStatus INTEGER;");
                break;
            }

            // Unknown versions are silently ignored rather than rejected, so the list is
            // unchanged.
            default:
                break;
        }
    }
}
