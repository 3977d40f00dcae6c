package com.ixlara.ecat.commonui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixlara.ecat.core.data.domainentities.Folder;

import unnamed.AppUtils;
import unnamed.CatalogBrowserFragment;
import unnamed.CustomerCatalogFragment;

/**
 * Catalog for customers (catalog layout 1): the categories of the catalog; a category opens its
 * subcategories and items in SecondPanelActivity.
 */
public class CatalogBrowserForCustomerFragmentActivity extends BaseAppCompatActivity {
    public static final String CONTENT_FRAGMENT_TAG = "CATALOG_FOR_CUSTOMER_FRAGMENT_TAG";

    public static Intent createIntent(Context context) {
        return new Intent(context, CatalogBrowserForCustomerFragmentActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getThemeResource());
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager brings the fragment back by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new CustomerCatalogFragment(), CONTENT_FRAGMENT_TAG).commit();
        }
    }

    /**
     * The subcategories and items of one category, passed as extra under Folder's simple name.
     */
    public static class SecondPanelActivity extends BaseAppCompatActivity {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(AppUtils.getThemeResource());
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                Folder category = getIntent().getParcelableExtra(Folder.class.getSimpleName());
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, CatalogBrowserFragment.newInstance(category, null), CatalogBrowserFragment.TAG).commit();
            }
        }
    }
}
