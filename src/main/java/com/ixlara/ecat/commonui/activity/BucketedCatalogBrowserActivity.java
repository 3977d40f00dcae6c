package com.ixlara.ecat.commonui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.Folder;

import unnamed.AppCompatLayouts;
import unnamed.AppUtils;
import unnamed.EditableEntitySaver;
import unnamed.FolderListAdapter;
import unnamed.FolderNavigator;
import unnamed.NavigationActions;
import unnamed.ViewIds;

/**
 * Catalog in buckets (catalog layout 2): the items of a folder, then each subcategory under its
 * header with its items in rows of cells; a header opens that subcategory.
 */
public class BucketedCatalogBrowserActivity extends BaseAppCompatActivity implements FolderNavigator {
    public Folder folder;
    public Folder selectedFolder;
    public ListView listView;

    public static Intent createIntent(Context context, Folder parent, Folder selected) {
        Intent intent = new Intent(context, BucketedCatalogBrowserActivity.class);
        intent.putExtra("CURRENT_CATEGORY", (Parcelable) parent);
        intent.putExtra("SELECTED_CATEGORY", (Parcelable) selected);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getThemeResource());
        super.onCreate(savedInstanceState);
        setContentView(AppCompatLayouts.catalog_browser);
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(ViewIds.loading_layout).setVisibility(View.GONE);
        listView = (ListView) findViewById(ViewIds.list_view);

        Bundle extras = getIntent().getExtras();
        folder = savedInstanceState == null ? null : (Folder) savedInstanceState.getParcelable("CURRENT_CATEGORY");
        if (folder == null && extras != null) {
            folder = (Folder) extras.getParcelable("CURRENT_CATEGORY");
        }
        selectedFolder = extras != null ? (Folder) extras.getParcelable("SELECTED_CATEGORY") : null;
        openFolder(folder != null ? EditableEntitySaver.reload(folder) : AppUtils.getOrCreateCatalogFolder());
    }

    @Override
    public void openFolder(Folder folder) {
        this.folder = folder;
        setTitle(folder.name);
        getSupportActionBar().setSubtitle(AppUtils.buildFolderPath(folder));
        listView.setAdapter(new FolderListAdapter(this, AppCompatLayouts.catalog_item_row, folder));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            NavigationActions.finishIfNotMain(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("CURRENT_CATEGORY", folder);
        super.onSaveInstanceState(outState);
    }
}
