/*
 * Base class for search screens. onCreate picks a theme and background by role and resolves
 * searchMode from saved state, then from the launch bundle's mode key, and otherwise defaults to
 * browse-all; it then passes the intent to handleIntent. A VIEW intent loads one row from its data
 * URI and returns that entity, a SEARCH intent restarts loader 0 with SearchLoaderCallbacks, and
 * anything else opens the search UI. Picking a list item or a viewed row ends in
 * setResultAndFinish, which returns the entity in the result intent and also in the static
 * pendingResult that consumePendingResult hands out once.
 */
package com.ixlara.ecat.commonui.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.UserRoles;

import unnamed.DrawableUtils;
import unnamed.ViewIds;
import unnamed.AppUtils;
import unnamed.StringResourceIds;
import unnamed.CompatStyleIds;
import unnamed.SearchLoaderCallbacks;
import unnamed.CrashReporter;
import unnamed.IntentArguments;
import unnamed.NavigationActions;
import unnamed.EditableEntitySaver;
import unnamed.AttrIds;
import unnamed.ColorRes;
import unnamed.BaseViewHolder;
import unnamed.AsyncTaskHelper;
import unnamed.RolePermissions;
import unnamed.LabeledOption;
import unnamed.SearchExtraKey;

public abstract class BaseSearchableActivity extends BaseAppCompatActivity {
    /**
     * Static, so it is shared by all instances and overwritten in every onCreate.
     */
    public static BaseSearchableActivity.ResultAction searchMode = null;

    public SearchViews views;

    /**
     * Set by setResultAndFinish and cleared by consumePendingResult.
     */
    public static BaseEntity pendingResult = null;

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Relies on each row view's tag being a BaseViewHolder with its entity set.
            BaseEntity entity = ((BaseViewHolder)view.getTag()).entity;

            setResultAndFinish(entity);
        }
    };

    public final void handleIntent(Intent intent) {
        // A null intent or a missing action opens the search UI.
        if (intent == null || intent.getAction() == null)
            onSearchRequested();
        else
            if (intent.getAction().equals(Intent.ACTION_VIEW)) {
                final Uri uri = intent.getData();

                // Loader id 1 is used for the single-row lookup and id 0 for searches, so each
                // restart replaces the previous load of the same kind.
                getSupportLoaderManager().restartLoader(1, null,
                        new LoaderManager.LoaderCallbacks<Cursor>() {

                    private void onCursorReady(Cursor cursor) {
                        // A null or empty cursor, including the one passed on loader reset,
                        // finishes the screen without setting a result.
                        if (cursor == null || !cursor.moveToFirst())
                            finish();
                        else {
                            // The _id column is read as a string and parsed, so a non-numeric
                            // value throws NumberFormatException.
                            int id = Integer.valueOf(cursor.getString(
                                    cursor.getColumnIndex("_id")));

                            setResultAndFinish(
                                    EditableEntitySaver.getById2(getEntityClass(), id));
                        }
                    }

                    @Override
                    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                        return new CursorLoader(BaseSearchableActivity.this,
                                uri, null, null, null, null);
                    }

                    @Override
                    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
                        onCursorReady(cursor);
                    }

                    @Override
                    public void onLoaderReset(Loader<Cursor> cursorLoader) {
                        onCursorReady(null);
                    }
                });


            } else if (intent.getAction().equals(Intent.ACTION_SEARCH)) {
                final String query = intent.getStringExtra(SearchManager.QUERY);

                getSupportLoaderManager().restartLoader(0, null,
                        new SearchLoaderCallbacks(BaseSearchableActivity.this, query));
            } else
                onSearchRequested();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Guest and anonymous users get a fixed theme, a progress dialog and a darker background;
        // every other user gets the app theme.
        if (RolePermissions.hasRole(UserRoles.Role.GUEST) || RolePermissions.hasRole(UserRoles.Role.ANONYMOUS))
            setTheme(CompatStyleIds.Theme_MenuDroid);
        else
            setTheme(AsyncTaskHelper.getAppTheme());

        super.onCreate(savedInstanceState);

        if (RolePermissions.hasRole(UserRoles.Role.GUEST) || RolePermissions.hasRole(UserRoles.Role.ANONYMOUS))
            AsyncTaskHelper.showProgressDialog(this, AppUtils.getThemeResource());

        LayoutInflater inflater = createInflater();
        View view = inflater.inflate(getLayoutId(), null, false);

        if (RolePermissions.hasRole(UserRoles.Role.GUEST) || RolePermissions.hasRole(UserRoles.Role.ANONYMOUS))
            view.setBackgroundColor(view.getContext().getResources().getColor(ColorRes.chalk_darker_100));

        setContentView(view);

        views = new SearchViews();

        views.messageText = (TextView)findViewById(ViewIds.text);
        views.resultList = (ListView)findViewById(ViewIds.list);

        setSupportActionBar((Toolbar)findViewById(ViewIds.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getTitleResId());

        // Mode lookup compares each constant's prefixed key with the bundle's MODE_KEY string. For
        // example, a bundle holding the key for TO_PICK_UP_ITEM_DIRECTLY selects that mode, while
        // no match leaves null and falls back to browse-all.
        searchMode = (savedInstanceState == null) ? null :
                (ResultAction) savedInstanceState.getSerializable("SEARCH_MODE");

        if (searchMode == null) {
            Bundle bundle = getIntent().getBundleExtra("app_data");

            if (bundle != null)
                for (ResultAction action : ResultAction.values())
                    if (action.getSearchModeKey().equals(
                            bundle.getString(SearchExtraKey.MODE_KEY))) {
                        searchMode = action;

                        break;
                    }
        }

        if (searchMode == null)
            searchMode = ResultAction.TO_BROWSE_THROUGH_ALL_ITEMS;

        // The message text starts hidden for every mode.
        views.messageText.setVisibility(View.GONE);

        handleIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the search action, which can collapse an action view; selecting it calls
        // onSearchRequested.
        MenuItem item = menu.add(0, ViewIds.action_bar_search, 0, StringResourceIds.search)
                        .setIcon(DrawableUtils.getIcon(this,
                                        AttrIds.mdIcActionSearch));

        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        final int itemId = menuItem.getItemId();

        if (itemId == ViewIds.action_bar_back)
            NavigationActions.finishIfNotMain(this);
        else
            if (itemId == android.R.id.home)
                NavigationActions.finishIfNotMain(this);
            else
                if (itemId == ViewIds.action_bar_search)
                    onSearchRequested();

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * getLabelResId returns 0 for every constant.
     */
    public enum ResultAction implements LabeledOption {
        TO_VIEW_ITEM_DETAILS, TO_BROWSE_THROUGH_RESULTS, TO_BROWSE_THROUGH_ALL_ITEMS,
        TO_PICK_UP_ITEM_DIRECTLY, TO_PICK_UP_ITEM_FROM_ITEM_DETAILS;

        @Override
        public int getLabelResId() {
            return 0;
        }

        /**
         * The key is the app's key prefix followed by the constant's name, for example the prefix
         * plus TO_VIEW_ITEM_DETAILS.
         */
        public String getSearchModeKey () {
            return IntentArguments.getKeyPrefix(CrashReporter.app) + toString ();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("SEARCH_MODE", searchMode);

        super.onSaveInstanceState(outState);
    }

    public abstract <T extends BaseEntity> Class<T> getEntityClass();

    public abstract Uri getDataUri();

    public abstract int getLayoutId();

    public abstract CursorAdapter createAdapter(BaseSearchableActivity context, Cursor startCursor, boolean isDetailed);

    public abstract int getTitleResId ();

    public LayoutInflater createInflater() {
        // Uses the same role test as onCreate to choose the inflation theme.
        int theme = !RolePermissions.hasRole(UserRoles.Role.GUEST) &&
                    !RolePermissions.hasRole(UserRoles.Role.ANONYMOUS) ?
                        AsyncTaskHelper.getAppTheme() :
                        AppUtils.getThemeResource();

        Context context = new ContextThemeWrapper(this, theme);

        return LayoutInflater.from(context);
    }

    public <T extends BaseEntity> void setResultAndFinish(T entity) {
        Intent intent = new Intent ();

        // The entity must implement Parcelable or this cast throws. The extra's key is the
        // entity's runtime class name.
        intent.putExtra(entity.getClass().getName(), (Parcelable) entity);

        setResult(Activity.RESULT_OK, intent);

        pendingResult = entity;

        finish();
    }

    /**
     * Returns the last result once; later calls return null until setResultAndFinish runs again.
     */
    public static BaseEntity consumePendingResult() {
        BaseEntity result = pendingResult;

        pendingResult = null;

        return result;
    }

    public class SearchViews {
        public TextView messageText;
        public ListView resultList;
    }
}
