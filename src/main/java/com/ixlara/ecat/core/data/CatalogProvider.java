/*
 * Serves products under the "catalog" path through the routing in BaseContentProvider. List and
 * suggestion queries search with ProductDeleter.search and wrap the results as an entity cursor or
 * a suggestion cursor. Item and shortcut queries load one Product by the numeric last path
 * segment. getAuthority and getContentUri build the same authority the matcher registers, so a URI
 * from getContentUri matches code 0.
 */
package com.ixlara.ecat.core.data;

import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.Product;

import java.util.ArrayList;
import java.util.List;

import unnamed.EditableEntitySaver;
import unnamed.IntentArguments;
import unnamed.ProductDeleter;
import unnamed.StringUtils;

public class CatalogProvider extends BaseContentProvider {

    @Override
    public UriMatcher createUriMatcher() {
        return createUriMatcher(
                getAuthority(getContext()),
                "catalog");
    }

    @Override
    public Cursor queryList(String searchTerm) {
        Cursor cursor = null;
        // A null or empty term returns a null cursor, not an empty one.
        if (!TextUtils.isEmpty(searchTerm)) {
            List<Product> list = ProductDeleter.search(searchTerm);
            cursor = EditableEntitySaver.toCursor(list);
        }
        return cursor;
    }

    @Override
    public Cursor querySuggestions(String searchTerm) {
        Cursor cursor = null;
        if (!TextUtils.isEmpty(searchTerm)) {
            List<Product> list = ProductDeleter.search(searchTerm);
            cursor = ProductDeleter.toSuggestionCursor(list, false);
        }
        return cursor;
    }

    @Override
    public Cursor queryShortcut(Uri uri) {
        Cursor cursor;
        // Integer.valueOf throws NumberFormatException for a segment that is not numeric, which
        // the "*" shortcut pattern lets through.
        int itemId = Integer.valueOf(uri.getLastPathSegment());
        Product item = EditableEntitySaver.getById2(Product.class, itemId);
        List<Product> list = new ArrayList<Product>();
        list.add(item);
        // true asks for the shortcut form, and querySuggestions passes false for the same kind of
        // list.
        cursor = ProductDeleter.toSuggestionCursor(list, true);
        return cursor;
    }

    @Override
    public Cursor queryItem(Uri uri) {
        Cursor cursor;
        // The "#" pattern ensures digits, but a digit string beyond int range still throws
        // NumberFormatException.
        int rowCatId = Integer.valueOf(uri.getLastPathSegment());
        Product cat = EditableEntitySaver.getById2(Product.class, rowCatId);
        List<Product> list = new ArrayList<Product>();
        list.add(cat);
        cursor = EditableEntitySaver.toCursor(list);
        return cursor;
    }

    public static String getAuthority(Context ctx) {
        // Example: if the prefix is "p", the authority is "p.CatalogProvider".
        return IntentArguments.getAuthorityPrefix(ctx) + "." + CatalogProvider.class.getSimpleName();
    }

    public static Uri getContentUri(Context ctx) {
        String str_uri =
                StringUtils.newBuilder("content://").append(getAuthority(ctx)).append(
                        "/").append("catalog").toString();
        Uri uri = Uri.parse(str_uri);
        return uri;
    }
}
