package com.ixlara.ecat.commonui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Product;

import java.util.List;

import unnamed.AppCompatLayouts;
import unnamed.AppUtils;
import unnamed.CompatStyleIds;
import unnamed.EditableEntitySaver;
import unnamed.EntityFragmentPagerAdapter;
import unnamed.ItemPageChangeListener;
import unnamed.MenuManager;
import unnamed.NavigationActions;
import com.viewpagerindicator.PageIndicator;
import unnamed.ProductFragmentAdapter;
import unnamed.ViewIds;

/**
 * Product details (ProductDetailFragment, with the order buttons of each price) paged through the
 * items of the product's category, opening on the product.
 */
public class ItemViewV2SliderFragmentActivity extends BaseAppCompatActivity {
    public static final int themeResId = CompatStyleIds.Theme_MenuDroid;

    public Product currentProduct;
    public List<BaseEntity> items;
    public EntityFragmentPagerAdapter<?, ?> sliderAdapter;
    public ViewPager pager;
    public PageIndicator indicator;

    /**
     * The product goes in under its class name, as onCreate and onSaveInstanceState read it.
     */
    public static Intent createIntent(Context context, Product product) {
        Intent intent = new Intent(context, ItemViewV2SliderFragmentActivity.class);
        intent.putExtra(Product.class.getName(), (Parcelable) product);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(themeResId);
        super.onCreate(savedInstanceState);
        setContentView(AppCompatLayouts.view_pager_simple_underline);
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        currentProduct = savedInstanceState == null ? null : (Product) savedInstanceState.getParcelable(Product.class.getName());
        if (currentProduct == null && extras != null) {
            currentProduct = (Product) extras.getParcelable(Product.class.getName());
        }
        if (currentProduct != null) {
            currentProduct = EditableEntitySaver.reload(currentProduct);
        }
        // Without a product there is nothing to page through.
        if (currentProduct == null) {
            finish();
            return;
        }
        Folder folder = currentProduct.getFolder();
        if (folder != null) {
            folder = EditableEntitySaver.reload(folder);
        }

        pager = (ViewPager) findViewById(ViewIds.pager);
        indicator = (PageIndicator) findViewById(ViewIds.indicator);
        items = MenuManager.getFolderItems(folder, MenuManager.MenuItemListFilter.ITEMS, true);
        sliderAdapter = new ProductFragmentAdapter(getSupportFragmentManager(), items, themeResId);
        pager.setAdapter(sliderAdapter);
        indicator.setViewPager(pager);
        pager.addOnPageChangeListener(new ItemPageChangeListener(this));
        pager.setCurrentItem(items.indexOf(currentProduct));
        showProduct(currentProduct);
    }

    public void showProduct(Product product) {
        setTitle(product.name);
        getSupportActionBar().setSubtitle(AppUtils.buildFolderPath(product.getFolder()));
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
        outState.putParcelable(Product.class.getName(), currentProduct);
        super.onSaveInstanceState(outState);
    }
}
