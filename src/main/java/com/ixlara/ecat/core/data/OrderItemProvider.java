/*
 * Serves order items under the "order_item" path through the routing in BaseContentProvider.
 * Searches go through OrderItemFormatter.search, narrowed by orderItemListFilter. That filter is
 * read from SettingsStore on every call, so a change to it affects the next query. Item and
 * shortcut queries load one OrderItem by the last path segment and wrap it in a one-element list.
 * The static helpers build the authority and list URI the matcher is registered with.
 */
package com.ixlara.ecat.core.data;

import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.OrderItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.EditableEntitySaver;
import unnamed.IntentArguments;
import unnamed.OrderItemFormatter;
import unnamed.SettingsStore;
import unnamed.StringUtils;

public class OrderItemProvider extends BaseContentProvider {

    @Override
    public UriMatcher createUriMatcher() {
        return createUriMatcher(
                getAuthority(getContext()),
                "order_item");
    }

    @Override
    public Cursor queryList(String searchTerm) {
        Cursor cursor = null;
        // A null or empty term returns a null cursor.
        if (!TextUtils.isEmpty(searchTerm)) {
            SettingsStore store = SettingsStore.getInstance();
            // The filter is read when the query runs, not cached in the provider.
            List<OrderItem> list = OrderItemFormatter.search(searchTerm, store.getSettings().orderItemListFilter);
            cursor = EditableEntitySaver.toCursor(list);
        }
        return cursor;
    }

    @Override
    public Cursor querySuggestions(String searchTerm) {
        Cursor cursor = null;
        if (!TextUtils.isEmpty(searchTerm)) {
            SettingsStore store = SettingsStore.getInstance();
            List<OrderItem> list = OrderItemFormatter.search(searchTerm, store.getSettings().orderItemListFilter);
            cursor = OrderItemFormatter.toSuggestionCursor(list, false);
        }
        return cursor;
    }

    @Override
    public Cursor queryShortcut(Uri uri) {
        Cursor cursor;
        // A shortcut segment that is not numeric throws NumberFormatException.
        int itemId = Integer.valueOf(uri.getLastPathSegment());
        OrderItem item = EditableEntitySaver.getById2(OrderItem.class, itemId);
        List<OrderItem> list = new ArrayList<OrderItem>();
        list.add(item);
        // true gives shortcut rows, and querySuggestions uses false.
        cursor = OrderItemFormatter.toSuggestionCursor(list, true);
        return cursor;
    }

    @Override
    public Cursor queryItem(Uri uri) {
        Cursor cursor;
        // The "#" pattern ensures digits, but a value beyond int range still throws
        // NumberFormatException.
        int rowBusinessId = Integer.valueOf(uri.getLastPathSegment());
        OrderItem business = EditableEntitySaver.getById2(OrderItem.class, rowBusinessId);
        List<OrderItem> list = new ArrayList<OrderItem>();
        list.add(business);
        cursor = EditableEntitySaver.toCursor(list);
        return cursor;
    }

    public static String getAuthority(Context ctx) {
        // The suffix is the class's simple name, so each provider gets its own authority under the
        // shared prefix.
        return IntentArguments.getAuthorityPrefix(ctx) + "." + OrderItemProvider.class.getSimpleName();
    }

    public static Uri getContentUri(Context ctx) {
        String str_uri =
                StringUtils.newBuilder("content://").append(getAuthority(ctx)).append(
                        "/").append("order_item").toString();
        Uri uri = Uri.parse(str_uri);
        return uri;
    }
}
