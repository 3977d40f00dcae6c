/*
 * Shows every catalog item in a swipeable pager, opened at the product passed in the intent or
 * restored from saved state. onCreate resolves and reloads that product and its folder, builds an
 * ItemPagerAdapter over all items gathered recursively from the catalog root, and swaps the
 * pager's internal scroller for one with a fixed duration. onResume then moves the pager to the
 * product's index and, one second later, starts blinking the two navigation buttons. The product
 * field is the state carried across recreation through onSaveInstanceState, and releaseResources
 * detaches the adapter and indicator from the pager.
 */
package com.ixlara.ecat.commonui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.AsyncTaskHelper;
import unnamed.EditableEntitySaver;
import unnamed.ItemAdapter;
import unnamed.AppCompatLayouts;
import unnamed.MenuManager;
import unnamed.ProductPageListener;
import unnamed.SlideableViewCallback;
import unnamed.CompatStyleIds;
import unnamed.ViewIds;
import unnamed.AppUtils;
import unnamed.ItemPagerAdapter;
import unnamed.ViewAnimations;
import unnamed.ItemPagerHost;

public class ItemViewV4SliderFragmentActivity extends BaseAppCompatActivity implements ItemPagerHost {
    /**
     * Applied in onCreate before super.onCreate and also passed to the pager adapter, so the
     * activity and its pages use the same theme.
     */
    public static final int themeResId = CompatStyleIds.Theme_MenuDroid;
    public List<BaseEntity> items;
    public Folder category;
    public Product product;
    public PagerViews views;
    public PagerAdapter pagerAdapter;

    
    /**
     * The product goes in under its class name, the same key that onCreate and onSaveInstanceState
     * use. The cast requires the runtime object to implement Parcelable.
     */
    public static Intent createIntent(Context ctx, Product product) {
        Intent intent = new Intent(ctx, ItemViewV4SliderFragmentActivity.class);
        intent.putExtra(Product.class.getName(), (Parcelable) product);
        return intent;
    }
    
    @Override
    public void refreshOptionsMenu() {
        invalidateOptionsMenu();
    }
    
    @Override
    public void releaseResources() {
        // Detaching the adapter and the indicator drops the pager's hold on the item list and page
        // fragments before the gc request.
        views.pager.setAdapter(null);
        views.indicator.setViewPager(null);
        AsyncTaskHelper.applyStyleToActivity(this);
        AsyncTaskHelper.applyStyleToActivity(this);
        System.gc();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour by opening the V2 item view for the current product.
        // This activity is not finished here, so it stays on the stack beneath the new one.
        Intent intent = ItemViewV2SliderFragmentActivity.createIntent(this, product);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place before the base class runs and before
        // the layout is inflated.
        setTheme(themeResId);
        
        super.onCreate(savedInstanceState);
        
        Bundle b = getIntent() != null ? getIntent().getExtras() : null;
        // Without extras the activity closes at once. This check runs before saved state is
        // consulted, so it applies on recreation too.
        if (b == null) {
            finish();
            return;
        }

        AsyncTaskHelper.applyImmersiveMode((Activity) this);
        
        setContentView(AppCompatLayouts.item_view_with_pager_and_indicator_v4);

        // Saved state wins over the intent extra. Whichever copy is found is then replaced by the
        // result of EditableEntitySaver.reload.
        product = savedInstanceState == null ? null : (Product) savedInstanceState.getParcelable(Product.class.getName());
        if (product == null) {
            product = (Product) b.getParcelable(Product.class.getName());
        }
        if (product != null) {
            product = EditableEntitySaver.reload(product);
        }
        // The folder comes from the already reloaded product, so a null product leaves category
        // null and skips its reload.
        category = product != null ? product.getFolder() : null;
        if (category != null) {
            category = EditableEntitySaver.reload(category);
        }
        
        views = new PagerViews();
        views.pager = (ViewPager) findViewById(ViewIds.pager);
        views.indicator = (UnderlinePageIndicator) findViewById(ViewIds.indicator);
        views.leftButton = findViewById(ViewIds.btn_go_left);
        views.rightButton = findViewById(ViewIds.btn_go_right);

        // The pager lists every item under the catalog root, not just the product's folder, so the
        // product's page has to be looked up by index in onResume.
        items = MenuManager.getFolderItemsRecursive(AppUtils.getOrCreateCatalogFolder(), MenuManager.MenuItemListFilter.ITEMS, false);
        pagerAdapter = new ItemPagerAdapter(getSupportFragmentManager(), items, themeResId);
        views.pager.setAdapter(pagerAdapter);

        // ProductPageListener is given this activity, which serves as its ItemPagerHost.
        views.pager.addOnPageChangeListener(new ProductPageListener(this));

        SlideableViewCallback transformation = new SlideableViewCallback();
        views.pager.setPageTransformer(true, transformation);


        // Replace the pager's scroller to slow down page transitions
        ViewGroup vg = views.pager;
        try {
	        Field mScroller;
	        // mScroller and sInterpolator are private ViewPager fields reached by reflection. If
	        // either cannot be found or read, the catch leaves the stock scroller in place and
	        // paging keeps its default speed.
	        mScroller = ViewPager.class.getDeclaredField("mScroller");
	        mScroller.setAccessible(true);
	        
	        Field sInterpolator;
	        sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
	        sInterpolator.setAccessible(true);
	        // sInterpolator is static, hence get(null). Reusing ViewPager's own interpolator keeps
	        // the easing curve, so only the duration changes.
	        Interpolator i = (Interpolator) sInterpolator.get(null);
	        
	        DurationScroller scroller = new DurationScroller(vg.getContext(), i);
	        // Every page settle now takes 700 ms, whatever duration ViewPager computes for the
	        // distance.
	        scroller.duration = 700;
	        mScroller.set(vg, scroller);

        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }

        // Attached only after the adapter is set, because the indicator reads the page count from
        // the pager's adapter when it is attached.
        views.indicator.setViewPager(views.pager);
        
    }
    
    /**
     * Both startScroll overloads discard the caller's duration and use the duration field instead.
     * The default of 5000 ms applies unless it is overwritten, as onCreate does with 700.
     */
    public static class DurationScroller extends Scroller {
        public int duration = 5000;

        public DurationScroller(Context context) {
            super(context);
        }

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
		public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, duration);
		}
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the adapter built in onCreate also implements ItemAdapter; if it does
        // not, every resume throws ClassCastException.
        ItemAdapter itemAdapter = (ItemAdapter) pagerAdapter;
        int index = itemAdapter.indexOfItem(product);
        // This runs on every resume, not only the first, so the page shown follows whatever the
        // product field holds at that moment.
        views.pager.setCurrentItem(index);
        
        // The Handler posts to the looper of the calling thread. A new delayed blink of both
        // buttons is scheduled 1000 ms after each resume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewAnimations.blink(views.leftButton, 1f, 0.2f, 1500, true);
                ViewAnimations.blink(views.rightButton, 1f, 0.2f, 1500, true);
            }
         }, 1000);
        
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so it is part of the saved bundle; onCreate reads this key first
        // when restoring.
        outState.putParcelable(Product.class.getName(), product);
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Holds the views found once in onCreate. The indicator is typed as the PageIndicator
     * interface even though an UnderlinePageIndicator is assigned to it.
     */
    public static class PagerViews {
        public ViewPager pager;
        public PageIndicator indicator;
        public View leftButton;
        public View rightButton;
    }

}
