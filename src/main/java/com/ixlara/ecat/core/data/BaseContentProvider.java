/*
 * A read-only ContentProvider base that sends each query URI to one of four abstract hooks, chosen
 * by the match code. Code 0 is the table list, 1 is one numeric row, 2 is search suggestions and 3
 * is suggestion shortcuts. onCreate builds the matcher once through the subclass's no-arg
 * createUriMatcher, and both getType and query need it. Subclasses build it with the two-argument
 * helper at the bottom, so the codes it registers line up with the switch cases here. Insert,
 * update and delete are refused.
 */
package com.ixlara.ecat.core.data;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public abstract class BaseContentProvider extends ContentProvider {

    /**
     * Stays null until onCreate runs, and while it is null getType and query return null.
     */
    public UriMatcher uriMatcher;

    public abstract UriMatcher createUriMatcher();

    public abstract Cursor queryList(String searchTerm);

    public abstract Cursor querySuggestions(String searchTerm);

    public abstract Cursor queryShortcut(Uri uri);

    public abstract Cursor queryItem(Uri uri);

    @Override
    public int delete(Uri uri, String arg1, String[] arg2) {
        // Writes are not supported, so callers get UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        String result = null;
        if (uriMatcher != null) {
            switch (uriMatcher.match(uri)) {
                // Codes 0 and 1 get this provider's own dir and item MIME types, and codes 2 and 3
                // get the standard search-suggestion types.
                case 0:
                    result = "vnd.android.cursor.dir/vnd.acmesoft.data";
                    break;
                case 1:
                    result = "vnd.android.cursor.item/vnd.acmesoft.data";
                    break;
                case 2:
                    result = "vnd.android.cursor.dir/vnd.android.search.suggest";
                    break;
                case 3:
                    result = "vnd.android.cursor.item/vnd.android.search.suggest";
                    break;
                default:
                    // Reached when the matcher is set but gives NO_MATCH for the URI.
                    throw new IllegalArgumentException("Unknown URL " + uri);
            }
        }

        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues arg1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean onCreate() {
        uriMatcher = createUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uriMatcher != null) {
            switch (uriMatcher.match(uri)) {
                case 0:
                    if (selectionArgs != null) {
                        // Only the first selection argument is used as the search term, and an
                        // empty array throws ArrayIndexOutOfBoundsException.
                        String searchTerm = selectionArgs[0];
                        return queryList(searchTerm);
                    }
                    throw new IllegalArgumentException("selectionArgs must be provided for the Uri: " + uri);
                case 1:
                    return queryItem(uri);
                case 2:
                    if (selectionArgs != null) {
                        String searchTerm = selectionArgs[0];
                        return querySuggestions(searchTerm);
                    }
                    throw new IllegalArgumentException("selectionArgs must be provided for the Uri: " + uri);
                case 3:
                    return queryShortcut(uri);
                default:
                    throw new IllegalArgumentException("Unknown Uri: " + uri);
            }
        }

        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String arg2, String[] arg3) {
        throw new UnsupportedOperationException();
    }

    public UriMatcher createUriMatcher(String authority, String table) {
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, table, 0);
        // "#" matches only a numeric segment, so catalog/abc gets NO_MATCH and query throws
        // IllegalArgumentException.
        uriMatcher.addURI(authority, table + "/#", 1);

        // to get suggestions...
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, 2);
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 2);

        // to get shortcuts...
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT, 3);
        // "*" accepts any single segment, so queryShortcut can receive an ID that is not numeric.
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", 3);
        return uriMatcher;
    }
}
