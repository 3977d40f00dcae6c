/*
 * Serves orders under the "order" path through the routing in BaseContentProvider. List and
 * suggestion searches go through OrderRules.search with orderListFilter, which is read from
 * SettingsStore on each call. Item and shortcut queries load one Order by its numeric last
 * segment. getAuthority and getContentUri give the authority and list URI that the matcher
 * registers.
 */
package com.ixlara.ecat.core.data;

import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.Order;

import java.util.ArrayList;
import java.util.List;

import unnamed.EditableEntitySaver;
import unnamed.IntentArguments;
import unnamed.OrderRules;
import unnamed.SettingsStore;
import unnamed.StringUtils;

public class OrderProvider extends BaseContentProvider {

    @Override
    public UriMatcher createUriMatcher() {
        return createUriMatcher(
                getAuthority(getContext()),
                "order");
    }

    @Override
    public Cursor queryList(String searchTerm) {
        Cursor cursor = null;
        // A null or empty term gives a null cursor, not an empty one.
        if (!TextUtils.isEmpty(searchTerm)) {
            SettingsStore store = SettingsStore.getInstance();
            List<Order> list = OrderRules.search(searchTerm, store.getSettings().orderListFilter);
            cursor = EditableEntitySaver.toCursor(list);
        }
        return cursor;
    }

    @Override
    public Cursor querySuggestions(String searchTerm) {
        Cursor cursor = null;
        if (!TextUtils.isEmpty(searchTerm)) {
            SettingsStore store = SettingsStore.getInstance();
            List<Order> list = OrderRules.search(searchTerm, store.getSettings().orderListFilter);
            cursor = OrderRules.toSuggestionCursor(list, false);
        }
        return cursor;
    }

    @Override
    public Cursor queryShortcut(Uri uri) {
        Cursor cursor;
        // A shortcut segment that is not numeric throws NumberFormatException.
        int itemId = Integer.valueOf(uri.getLastPathSegment());
        Order item = EditableEntitySaver.getById2(Order.class, itemId);
        List<Order> list = new ArrayList<Order>();
        list.add(item);
        // true selects shortcut-form rows, and querySuggestions passes false.
        cursor = OrderRules.toSuggestionCursor(list, true);
        return cursor;
    }

    @Override
    public Cursor queryItem(Uri uri) {
        Cursor cursor;
        // "#" ensures digits, but a number beyond int range still throws NumberFormatException.
        int rowBusinessId = Integer.valueOf(uri.getLastPathSegment());
        Order business = EditableEntitySaver.getById2(Order.class, rowBusinessId);
        List<Order> list = new ArrayList<Order>();
        list.add(business);
        cursor = EditableEntitySaver.toCursor(list);
        return cursor;
    }

    public static String getAuthority(Context ctx) {
        // Example: if the prefix is "p", the authority is "p.OrderProvider".
        return IntentArguments.getAuthorityPrefix(ctx) + "." + OrderProvider.class.getSimpleName();
    }

    public static Uri getContentUri(Context ctx) {
        String str_uri =
                StringUtils.newBuilder("content://").append(getAuthority(ctx)).append(
                        "/").append("order").toString();
        Uri uri = Uri.parse(str_uri);
        return uri;
    }
}
