/*
 * Robolectric tests of the catalog features a user reaches from the home screen: browsing
 * categories, choosing a view type, the business catalog layouts, the item view and ordering,
 * search, product and deep links, and the slideshow and its settings. Before each test the setup
 * drops the cached database helper and stores a new business that becomes the current one. It then
 * builds a root with Drinks (three products) and Food (one), each product carrying one unit price.
 * Most tests build an activity, take the intent it started from its shadow, build the next
 * activity from that intent, and advance the main looper so posted work runs.
 */
package com.ixlara.slideplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixlara.ecat.PortalTestSupport;
import com.ixlara.ecat.activity.MainActivity;
import com.ixlara.ecat.activity.SlidePlayerFragmentActivity;
import com.ixlara.ecat.commonui.activity.BucketedCatalogBrowserActivity;
import com.ixlara.ecat.commonui.activity.ItemViewV2SliderFragmentActivity;
import com.ixlara.ecat.commonui.activity.ItemViewV4SliderFragmentActivity;
import com.ixlara.ecat.commonui.activity.ParseDeepLinkActivity;
import com.ixlara.ecat.commonui.activity.SearchableCatalog;
import com.ixlara.ecat.commonui.fragment.CatalogBrowserForCustomerFragmentActivity;
import com.ixlara.ecat.commonui.fragment.CatalogBrowserFragmentActivity;
import com.ixlara.ecat.commonui.helpers.SlideHelper;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppUtils;
import unnamed.AsyncTaskHelper;
import unnamed.CurrentOrderHolder;
import unnamed.DatabaseHelper;
import unnamed.EditableEntitySaver;
import unnamed.EntityPagerDialogFragment;
import unnamed.EntityUtils2;
import unnamed.ProductViewFragment;
import unnamed.SlideshowFragment;
import unnamed.SlideshowHostFragment;
import unnamed.ViewIds;
import unnamed.ViewIds2;

/**
 * The catalog jobs from the home screen, on a catalog of two categories made through the ORM.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    /**
     * Filled by the setup before each test; coffee is kept for the tests that open or link that
     * one product.
     */
    Application app;
    Folder drinks;
    Folder food;
    Product coffee;

    @Before
    public void catalog() {
        app = RuntimeEnvironment.getApplication();
        // a fresh database in this test's own files directory
        DatabaseHelper.instance = null;
        Business shop = AppUtils.createDefaultBusiness();
        shop.guid = UUID.randomUUID().toString();
        shop.name = "Shop";
        // saveAndGetId returns the new row id, which is written back onto the object so later
        // calls work on the stored row.
        shop.id = EditableEntitySaver.saveAndGetId(shop);
        // Makes the new business the current one, whose params a later test reads through
        // AppUtils.getCurrentBusiness.
        AppUtils.switchBusinessIfChanged(shop);
        Folder root = AppUtils.getOrCreateCatalogFolder();
        drinks = folder(root, "Drinks");
        food = folder(root, "Food");
        // The slideshow test expects the products in this order, with Coffee as slide 0 and Tea as
        // slide 1.
        coffee = product(drinks, "Coffee", 1.5f);
        product(drinks, "Tea", 1.2f);
        product(drinks, "Orange juice", 2.5f);
        product(food, "Sandwich", 4f);
    }

    /**
     * Saves a folder under the parent and returns it with its new id set, so it can serve as the
     * parent or folder of later rows.
     */
    Folder folder(Folder parent, String name) {
        Folder f = new Folder();
        f.guid = UUID.randomUUID().toString();
        f.name = name;
        f.parent = parent;
        f.id = EditableEntitySaver.saveAndGetId(f);
        return f;
    }

    /**
     * Saves a product in the folder with one price named Unit, kept as a JSON array in
     * priceArraySerialized.
     */
    Product product(Folder folder, String name, float price) {
        Product p = new Product();
        p.guid = UUID.randomUUID().toString();
        p.name = name;
        p.folder = folder;
        Price unit = new Price();
        unit.name = "Unit";
        unit.amount = price;
        p.priceArraySerialized = EntityUtils2.toJson(new Price[]{unit});
        p.id = EditableEntitySaver.saveAndGetId(p);
        return p;
    }

    /**
     * Each call builds and runs a new home activity through create, start and resume.
     */
    MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs the main looper until the condition holds; work handed to other threads (list filters,
     * loaders) posts its results back there.
     */
    static void until(Callable<Boolean> condition) throws Exception {
        PortalTestSupport.await(condition);
    }

    @Test
    public void browseTheCatalogIntoACategory() throws Exception {
        MainActivity home = home();
        // The catalog button only starts the browser; Robolectric records the intent, and the test
        // builds the browser from it.
        home.findViewById(R.id.btn_catalog).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        final CatalogBrowserFragmentActivity browser = Robolectric.buildActivity(CatalogBrowserFragmentActivity.class, intent).setup().get();
        final ListView list = browser.findViewById(ViewIds.list_view);
        // At the root, once loading ends, the list holds the two categories, Drinks at position 0
        // and Food at 1.
        until(() -> list.getAdapter().getCount() == 2);

        shadowOf(list).performItemClick(0);
        // the go-up row and the three drinks
        until(() -> list.getAdapter().getCount() == 4);
        assertEquals("Drinks", browser.getSupportActionBar().getTitle().toString());
        // a product opens in the item dialog (once the list has laid out its new rows)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Position 1 is the first drink, after the go-up row at 0.
        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The product opens in a pager dialog fragment on the same browser, not in a new activity.
        assertNotNull(browser.getSupportFragmentManager().findFragmentByTag(EntityPagerDialogFragment.TAG));

        shadowOf(browser).clickMenuItem(ViewIds.action_bar_go_up);
        // Going up brings back the root's two categories.
        until(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void theChosenViewTypeIsKeptForItsBrowserStyleOnly() {
        CatalogBrowserFragmentActivity browser = browser(CatalogBrowserFragmentActivity.BrowserStyle.BROWSER);
        // The view-type menu item opens a dialog whose list holds the four choices.
        shadowOf(browser).clickMenuItem(ViewIds.action_bar_view_type);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(ViewIds.list);
        // the rows are drawn, each with its radio button
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(choices.getChildAt(0).findViewById(ViewIds.chk_selected) instanceof RadioButton);
        // list, small, medium, big icons
        shadowOf(choices).performItemClick(3);
        // Position 3, big icons, replaces the list with a grid.
        assertTrue(browser.listView instanceof GridView);

        // A new BROWSER screen opens as a grid, so the choice was stored, while a SELECTOR screen
        // still lists, so the choice belongs to one style only.
        assertTrue(browser(CatalogBrowserFragmentActivity.BrowserStyle.BROWSER).listView instanceof GridView);
        assertTrue(browser(CatalogBrowserFragmentActivity.BrowserStyle.SELECTOR).listView instanceof ListView);
    }

    /**
     * Opens a browser on the catalog root in the given style, with the two other arguments null.
     */
    CatalogBrowserFragmentActivity browser(CatalogBrowserFragmentActivity.BrowserStyle style) {
        return Robolectric.buildActivity(CatalogBrowserFragmentActivity.class, CatalogBrowserFragmentActivity.createIntent(
                app, AppUtils.getOrCreateCatalogFolder(), null, style, null)).setup().get();
    }

    @Test
    public void theBusinessCatalogLayoutPicksTheCustomerOrTheBucketedBrowser() {
        MainActivity home = home();
        // The params are changed in memory without a save, and the next click on the catalog
        // button is expected to follow them.
        BusinessParamsDTO params = AppUtils.getCurrentBusiness().getBusinessParams();
        // Layout 1 leads to the customer browser, with a category list whose rows open a second
        // panel.
        params.setParam(BusinessParamsDTO.ParamType.CATALOG_LAYOUT, 1);
        home.findViewById(R.id.btn_catalog).performClick();
        CatalogBrowserForCustomerFragmentActivity customer = Robolectric.buildActivity(
                CatalogBrowserForCustomerFragmentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView categories = customer.findViewById(ViewIds.lst_categories);
        // Two rows, one per category.
        assertEquals(2, categories.getAdapter().getCount());
        shadowOf(categories).performItemClick(0);
        Intent second = shadowOf(customer).getNextStartedActivity();
        assertEquals(CatalogBrowserForCustomerFragmentActivity.SecondPanelActivity.class.getName(), second.getComponent().getClassName());
        // Building the second panel only checks that it starts from the intent without failing.
        Robolectric.buildActivity(CatalogBrowserForCustomerFragmentActivity.SecondPanelActivity.class, second).setup();

        // Layout 2 leads to the bucketed browser.
        params.setParam(BusinessParamsDTO.ParamType.CATALOG_LAYOUT, 2);
        home.findViewById(R.id.btn_catalog).performClick();
        BucketedCatalogBrowserActivity buckets = Robolectric.buildActivity(
                BucketedCatalogBrowserActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // a header per category, the three drinks in two rows of cells, the food in one
        assertEquals(5, buckets.listView.getAdapter().getCount());
    }

    @Test
    public void viewAnItemAndAddItToTheCurrentOrder() {
        // The current order is a shared singleton, so it is cleared to make the count below start
        // from zero.
        CurrentOrderHolder.getInstance().clear();
        ItemViewV2SliderFragmentActivity item = Robolectric.buildActivity(ItemViewV2SliderFragmentActivity.class,
                ItemViewV2SliderFragmentActivity.createIntent(app, coffee)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Coffee", item.getTitle().toString());

        // The add button lives in the page fragment of the item the pager shows, fetched through
        // the slider adapter.
        View page = item.sliderAdapter.getFragment(item.pager.getCurrentItem()).getView();
        page.findViewById(ViewIds.btn_add_order_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One tap puts one coffee in the current order, and the page's quantity field shows the
        // same count.
        assertEquals(1, CurrentOrderHolder.getInstance().getProductCount(coffee));
        TextView quantity = page.findViewById(ViewIds.txt_quantity);
        assertEquals("1", quantity.getText().toString());

        // the zoom button pages through the images of all items
        page.findViewById(ViewIds.btn_zoom).performClick();
        Intent zoom = shadowOf(item).getNextStartedActivity();
        // Only checks that the zoom viewer can be built from the intent the zoom button started.
        Robolectric.buildActivity(ItemViewV4SliderFragmentActivity.class, zoom).setup();
    }

    @Test
    public void searchFindsByPartOfTheNameAndNothingForAnUnknownWord() throws Exception {
        // The browser is kept as a controller so it can be paused and resumed later, as if the
        // search screen had covered it.
        ActivityController<CatalogBrowserFragmentActivity> browser = Robolectric.buildActivity(CatalogBrowserFragmentActivity.class,
                AsyncTaskHelper.createCatalogIntent(app, AppUtils.getOrCreateCatalogFolder())).setup();
        // Under Robolectric the search menu item shows no system search box, so the test checks
        // the meta-data that routes searches and then starts the search screen itself.
        shadowOf(browser.get()).clickMenuItem(ViewIds.action_bar_search);
        // the system's search box for the browser searches in the screen named by its default_searchable
        ActivityInfo info = app.getPackageManager().getActivityInfo(browser.get().getComponentName(), PackageManager.GET_META_DATA);
        // default_searchable can sit on the activity or on the application, so the application's
        // meta-data is read when the activity has none.
        Bundle meta = info.metaData != null ? info.metaData : app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        assertEquals(SearchableCatalog.class.getName(), meta.getString("android.app.default_searchable"));
        // The partial word juic matches only Orange juice among the four products.
        final SearchableCatalog found = search("juic");
        until(() -> found.views.resultList.getAdapter() != null && found.views.resultList.getAdapter().getCount() == 1);
        // the picked result is shown by the browser the search was started from
        shadowOf(found.views.resultList).performItemClick(0);
        // Picking a result finishes the search screen, and the browser is expected to show the
        // item once it comes back to the front, which pause and resume simulate.
        assertTrue(found.isFinishing());
        browser.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(browser.get().getSupportFragmentManager().findFragmentByTag(EntityPagerDialogFragment.TAG));

        final SearchableCatalog none = search("zebra");
        // An unknown word shows the message text and leaves the result list with no adapter or no
        // rows.
        until(() -> none.views.messageText.getVisibility() == View.VISIBLE);
        assertTrue(none.views.resultList.getAdapter() == null || none.views.resultList.getAdapter().getCount() == 0);
    }

    /**
     * Starts the search screen the way the system does, with ACTION_SEARCH and the query under
     * SearchManager.QUERY.
     */
    SearchableCatalog search(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        return Robolectric.buildActivity(SearchableCatalog.class, intent).setup().get();
    }

    @Test
    public void aProductLinkOpensThatItem() {
        // A browsable view intent for the product's URL must resolve, through the manifest, to the
        // deep-link parser.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.buildProductUrl(coffee))).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(ParseDeepLinkActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // The parser is then run on the link's URI, and the last screen it started is taken.
        Intent started = link(view.getData());
        assertEquals(ItemViewV2SliderFragmentActivity.class.getName(), started.getComponent().getClassName());
        ItemViewV2SliderFragmentActivity item = Robolectric.buildActivity(ItemViewV2SliderFragmentActivity.class, started).setup().get();
        assertEquals("Coffee", item.currentProduct.name);
    }

    @Test
    public void aDeepLinkTakesTheShortItemIdAndCategories() {
        // The short id is the guid's 16 bytes, most significant half first, in URL-safe base64
        // without padding, which gives 22 characters.
        UUID id = UUID.fromString(coffee.guid);
        byte[] bytes = ByteBuffer.allocate(16).putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).array();
        String shortId = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        // The item screen gets the product as a parcelable extra keyed by the Product class name.
        assertEquals(coffee.guid, ((Product) link("item/" + shortId).getParcelableExtra(Product.class.getName())).guid);
        // a short id that is not base64 (a mistyped code) opens the home screen, as an unknown item does
        assertEquals(MainActivity.class.getName(), link("item/!!!!!!!!!!!!!!!!!!!!!!").getComponent().getClassName());

        // A category link carries the full guid and opens the browser on that folder under the
        // CURRENT_CATEGORY extra.
        Intent category = link("category/" + food.guid);
        assertEquals(CatalogBrowserFragmentActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(food.guid, ((Folder) category.getParcelableExtra("CURRENT_CATEGORY")).guid);
    }

    /**
     * Opens the link and gives the top screen of the task stack it starts.
     */
    Intent link(String path) {
        // Prefixes the path with a fixed https host before parsing; the path alone chooses what
        // opens.
        return link(Uri.parse("https://example.com/" + path));
    }

    Intent link(Uri uri) {
        Robolectric.buildActivity(ParseDeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup();
        Intent top = null;
        // Takes every intent the application recorded, in order, and keeps the last one; the
        // result is null if nothing started.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            top = i;
        }
        return top;
    }

    @Test
    public void theSlideshowPagesThroughTheProductsAndATapOpensTheOneShown() {
        MainActivity home = home();
        // The play button shows the slideshow as a fragment hosted in the home screen, not as a
        // new activity.
        home.findViewById(R.id.btn_play_slides).performClick();
        SlideshowFragment slides = slideshow(home);
        // One slide per product, four in all, starting at the first.
        assertEquals(4, slides.pagerAdapter.getCount());
        assertEquals(0, slides.views.pager.getCurrentItem());
        // without the slide player licence each slide shows the app's website
        TextView tagline = ((ProductViewFragment) slides.pagerAdapter.getFragment(0)).views.authorView;
        assertEquals(View.VISIBLE, tagline.getVisibility());
        assertEquals(app.getString(R.string.common_server_root_uri), tagline.getText().toString());
        // With the default settings the pager is expected to have moved on by one page after
        // twenty seconds of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        assertEquals(1, slides.views.pager.getCurrentItem());

        // A down and an up at the same point, 50 ms apart, make a tap that opens the slide shown,
        // which is now Tea.
        long t = SystemClock.uptimeMillis();
        slides.views.pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        slides.views.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Advances simulated time so that delayed or posted tap handling runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent item = shadowOf(home).getNextStartedActivity();
        assertEquals(ItemViewV2SliderFragmentActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("Tea", ((Product) item.getParcelableExtra(Product.class.getName())).name);
    }

    @Test
    public void theHomeScreenLeftAloneStartsTheSlideshowAfterTheAutoplayDelay() {
        MainActivity home = home();
        // Nothing plays when the home screen first opens.
        assertNull(home.getSupportFragmentManager().findFragmentByTag(SlideshowHostFragment.TAG));
        // the default settings: autoplay after 10 s
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);
        assertEquals(4, slideshow(home).pagerAdapter.getCount());
    }

    /**
     * Runs pending transactions, then searches the host fragment's child fragments for the
     * slideshow, returning null if the host holds none.
     */
    static SlideshowFragment slideshow(MainActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        SlideshowHostFragment host = (SlideshowHostFragment) home.getSupportFragmentManager().findFragmentByTag(SlideshowHostFragment.TAG);
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof SlideshowFragment) {
                return (SlideshowFragment) f;
            }
        }
        return null;
    }

    @Test
    public void aCategoryPickedInTheSlidePlayerSettingsIsWhatTheSlideshowPlays() throws Exception {
        MainActivity home = home();
        // The configure-slides menu item starts the slide player settings screen.
        shadowOf(home).clickMenuItem(ViewIds.action_bar_configure_slides);
        SlidePlayerFragmentActivity screen = Robolectric.buildActivity(SlidePlayerFragmentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Choosing to include items from a category comes before the path button, which starts the
        // catalog browser for a result.
        screen.findViewById(ViewIds2.opt_include_items_from_category).performClick();
        screen.findViewById(ViewIds2.btn_select_path).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        CatalogBrowserFragmentActivity picker = Robolectric.buildActivity(CatalogBrowserFragmentActivity.class, pick.intent).setup().get();
        final ListView list = picker.findViewById(ViewIds.list_view);
        // the go-up row and the two categories; the select button of Food returns it
        until(() -> list.getChildCount() == 3);
        // Child 2 is Food, after the go-up row and Drinks.
        list.getChildAt(2).findViewById(R.id.btn_select).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not pass the picker's result back by itself, so the test hands it to
        // the settings screen.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Done saves the settings, and the next slideshow on the home screen is expected to play
        // only the picked category.
        screen.onOptionsItemSelected(new RoboMenuItem(ViewIds2.action_bar_done));

        home.findViewById(R.id.btn_play_slides).performClick();
        SlideshowFragment slides = slideshow(home);
        // Food holds only Sandwich, so there is one slide.
        assertEquals(1, slides.pagerAdapter.getCount());
        assertEquals("Sandwich", ((Product) slides.pagerAdapter.getItem(0)).name);
    }

    @Test
    public void slidePlayerSettingsSaveAndReload() {
        MainActivity home = home();
        shadowOf(home).clickMenuItem(ViewIds.action_bar_configure_slides);
        Intent intent = shadowOf(home).getNextStartedActivity();
        SlidePlayerFragmentActivity screen = Robolectric.buildActivity(SlidePlayerFragmentActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(ViewIds2.txt_slide_delay)).setText("5");
        // full screen needs the slide player licence, which this device lacks
        CheckBox fullscreen = screen.findViewById(ViewIds2.chk_fullscreen);
        fullscreen.setChecked(true);
        assertFalse(fullscreen.isChecked());
        // with autoplay off its delay is neither checked nor changed
        long autoplayDelay = SlideHelper.loadParams(SettingsDTO.SettingType.PLAY_SLIDES_PARAMS_CONFIG_01)
                .getLongParam(SlideHelper.PlaySlidesParams.ParamType.AUTOPLAY_DELAY_MILLIS);
        ((CheckBox) screen.findViewById(ViewIds2.chk_autoplay)).setChecked(false);
        ((EditText) screen.findViewById(ViewIds2.txt_autoplay_delay)).setText("");
        // Done finishes the screen even with the autoplay delay field left blank, because autoplay
        // is off.
        screen.onOptionsItemSelected(new RoboMenuItem(ViewIds2.action_bar_done));
        assertTrue(screen.isFinishing());
        assertFalse(SlideHelper.loadParams(SettingsDTO.SettingType.PLAY_SLIDES_PARAMS_CONFIG_01)
                .getBooleanParam(SlideHelper.PlaySlidesParams.ParamType.FULLSCREEN));
        // The delay typed as 5 seconds is stored in milliseconds as 5000.
        assertEquals(5000, SlideHelper.loadParams(SettingsDTO.SettingType.PLAY_SLIDES_PARAMS_CONFIG_01)
                .getLongParam(SlideHelper.PlaySlidesParams.ParamType.SLIDE_DELAY_MILLIS));
        // Equals the value read before the edit, so the blank field left the stored autoplay delay
        // as it was.
        assertEquals(autoplayDelay, SlideHelper.loadParams(SettingsDTO.SettingType.PLAY_SLIDES_PARAMS_CONFIG_01)
                .getLongParam(SlideHelper.PlaySlidesParams.ParamType.AUTOPLAY_DELAY_MILLIS));

        // A new screen built from the same intent reads the saved values back, showing the 5000 ms
        // delay as 5.0 seconds.
        SlidePlayerFragmentActivity again = Robolectric.buildActivity(SlidePlayerFragmentActivity.class, intent).setup().get();
        assertEquals("5.0", ((EditText) again.findViewById(ViewIds2.txt_slide_delay)).getText().toString());
    }
}
