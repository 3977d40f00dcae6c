/*
 * Shows an information page for the current business supplied by AppDataUtils, with a toolbar
 * offering up navigation and a share action. onCreate finds all the views once into the
 * ViewHolder, tints a copy icon, and loads the logo and name. It then fills the description,
 * phone, email, website and address rows, hiding each one whose value is empty. Each row that is
 * shown gets a click listener on its text. Each copy button copies whatever its TextView currently
 * displays and shows a toast. Back and home both go through NavigationActions.finishIfNotMain, and
 * share hands the current business to AppDataUtils.shareBusiness.
 */
package com.ixlara.ecat.commonui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;

import unnamed.ViewStyler;
import unnamed.ViewIds;
import unnamed.AppCompatLayouts;
import unnamed.AppDataUtils;
import unnamed.StringResources;
import unnamed.CompatStyleIds;
import unnamed.PhoneClickListener;
import unnamed.ContactEmailClickListener;
import unnamed.WebsiteClickListener;
import unnamed.AddressClickListener;
import unnamed.DrawableIds3;
import unnamed.NavigationActions;
import unnamed.ColorRes;
import unnamed.DrawableIds;
import unnamed.AsyncTaskHelper;

public class BusinessInfoFragmentActivity extends BaseAppCompatActivity {

    // region ViewHolder
    public static class ViewHolder {
        public View headerLayout;
        public ImageView iconImage;
        public TextView nameText;
        public TextView descriptionText;
        public View mainPhoneLayout;
        public TextView mainPhoneText;
        public ImageView copyMainPhoneButton;
        public View contactEmailLayout;
        public TextView contactEmailText;
        public ImageView copyContactEmailButton;
        public View websiteLayout;
        public TextView websiteText;
        public ImageView copyWebsiteButton;
        public View addressLayout;
        public TextView addressText;
        public ImageView copyAddressButton;
    }

    public ViewHolder views = new ViewHolder();
    // endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
// Apply theme for the action bar and status bar.
        setTheme(CompatStyleIds.Theme_MenuDroid);

        // setTheme runs before this call and before setContentView so that the theme is in place
        // when the layout is inflated.
        super.onCreate(savedInstanceState);

        setContentView(AppCompatLayouts.business_info);

        // The layout must contain this Toolbar; getSupportActionBar below relies on
        // setSupportActionBar having installed it.
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        // The up arrow sends android.R.id.home, which onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(StringResources.information);

        // region Setup UI, ViewHolder
        views.headerLayout = findViewById(ViewIds.lyt_header);
        // Each cast assumes the layout declares that id with a matching view type.
        views.iconImage = (ImageView) findViewById(ViewIds.img_business_icon);
        views.nameText = (TextView) findViewById(ViewIds.txt_business_name);
        views.descriptionText = (TextView) findViewById(ViewIds.txt_business_description);
        views.mainPhoneLayout = findViewById(ViewIds.lyt_main_phone);
        views.mainPhoneText = (TextView) findViewById(ViewIds.txt_main_phone);
        views.copyMainPhoneButton = (ImageView) findViewById(ViewIds.btn_copy_main_phone);
        views.contactEmailLayout = findViewById(ViewIds.lyt_contact_email);
        views.contactEmailText = (TextView) findViewById(ViewIds.txt_contact_email);
        views.copyContactEmailButton = (ImageView) findViewById(ViewIds.btn_copy_contact_email);
        views.websiteLayout = findViewById(ViewIds.lyt_website);
        views.websiteText = (TextView) findViewById(ViewIds.txt_website);
        views.copyWebsiteButton = (ImageView) findViewById(ViewIds.btn_copy_website);
        views.addressLayout = findViewById(ViewIds.lyt_address);
        views.addressText = (TextView) findViewById(ViewIds.txt_address);
        views.copyAddressButton = (ImageView) findViewById(ViewIds.btn_copy_address);
        // endregion

        // region Apply dynamic UI settings to static layout
        AsyncTaskHelper.setActionBarColor(this, AppDataUtils.getThemeResource());

        // Tint the copy icon shared by all copy buttons.
        int actionIconDrawable = DrawableIds.ic_action_copy_black;
        int color = getResources().getColor(ColorRes.white_100);
        // Integer arithmetic gives 255 × 75 / 100 = 191, about 75% opacity.
        Integer alpha = 255 * 75 / 100;

        Drawable drawable = getResources().getDrawable(actionIconDrawable);
        // mutate gives this drawable its own state, so tinting it does not change other drawables
        // loaded from the same resource.
        drawable.mutate();
        ViewStyler.applyTint(drawable, color, alpha);

        // The same tinted Drawable instance is shared by all four copy buttons.
        views.copyMainPhoneButton.setImageDrawable(drawable);
        views.copyContactEmailButton.setImageDrawable(drawable);
        views.copyWebsiteButton.setImageDrawable(drawable);
        views.copyAddressButton.setImageDrawable(drawable);

        // Apply the background color of the App content.
        AppDataUtils.setActivityBackground(this, true, null);
        AppDataUtils.setViewBackground(views.headerLayout, false, null);
        // endregion

        // Load Business Logo
        EntityImage.ClientImageType imageType = EntityImage.ClientImageType.BIGGER_ROUNDED_10_PERCENT;
        ImageView iconImage = views.iconImage;
        int defaultImageResource = DrawableIds3.ic_launcher_xxxhdpi;
        AppDataUtils.loadEntityImage(this, imageType, iconImage, defaultImageResource);

        views.nameText.setText(AppDataUtils.getBusinessDisplayName());
        // TextUtils.isEmpty is true for both null and "", so a row is hidden with GONE, taking no
        // space, in either case; VISIBLE is set explicitly in the other branch.
        if (TextUtils.isEmpty(AppDataUtils.getCurrentBusiness().description)) {
            views.descriptionText.setVisibility(View.GONE);
        } else {
            views.descriptionText.setVisibility(View.VISIBLE);
            views.descriptionText.setText(AppDataUtils.getCurrentBusiness().description);
        }
        if (TextUtils.isEmpty(AppDataUtils.getCurrentBusiness().mainPhone)) {
            views.mainPhoneLayout.setVisibility(View.GONE);
        } else {
            views.mainPhoneLayout.setVisibility(View.VISIBLE);
            views.mainPhoneText.setText(AppDataUtils.getCurrentBusiness().mainPhone);
            // The phone click listener is attached only when the row is shown.
            views.mainPhoneText.setOnClickListener(new PhoneClickListener(this));
        }
        if (TextUtils.isEmpty(AppDataUtils.getCurrentBusiness().contactEmail)) {
            views.contactEmailLayout.setVisibility(View.GONE);
        } else {
            views.contactEmailLayout.setVisibility(View.VISIBLE);
            views.contactEmailText.setText(AppDataUtils.getCurrentBusiness().contactEmail);
            views.contactEmailText.setOnClickListener(new ContactEmailClickListener(this));
        }
        if (TextUtils.isEmpty(AppDataUtils.getCurrentBusiness().website)) {
            views.websiteLayout.setVisibility(View.GONE);
        } else {
            views.websiteLayout.setVisibility(View.VISIBLE);
            views.websiteText.setText(AppDataUtils.getCurrentBusiness().website);
            views.websiteText.setOnClickListener(new WebsiteClickListener(this));
        }
        // The address is formatted once from the business and the whole result is tested, so the
        // row hides when formatting yields null or an empty string.
        String addressText = AppDataUtils.formatAddress(AppDataUtils.getCurrentBusiness());
        if (TextUtils.isEmpty(addressText)) {
            views.addressLayout.setVisibility(View.GONE);
        } else {
            views.addressLayout.setVisibility(View.VISIBLE);
            views.addressText.setText(addressText);
            views.addressText.setOnClickListener(new AddressClickListener(this));
        }

        // Each copy listener is attached only if its button was found, and it reads the TextView's
        // text at click time, so it copies exactly what is displayed.
        if (views.copyMainPhoneButton != null) {
            views.copyMainPhoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AsyncTaskHelper.copyToClipboard(views.mainPhoneText.getText().toString());
                    // The resource_copied string is used as the format pattern, with the localized
                    // field label as its argument.
                    String msg = String.format(getString(StringResources.resource_copied), getString(StringResources.main_phone));
                    Toast.makeText(BusinessInfoFragmentActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (views.copyContactEmailButton != null) {
            views.copyContactEmailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AsyncTaskHelper.copyToClipboard(views.contactEmailText.getText().toString());
                    String msg = String.format(getString(StringResources.resource_copied), getString(StringResources.contact_email));
                    Toast.makeText(BusinessInfoFragmentActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (views.copyWebsiteButton != null) {
            views.copyWebsiteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AsyncTaskHelper.copyToClipboard(views.websiteText.getText().toString());
                    String msg = String.format(getString(StringResources.resource_copied), getString(StringResources.website));
                    Toast.makeText(BusinessInfoFragmentActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (views.copyAddressButton != null) {
            views.copyAddressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AsyncTaskHelper.copyToClipboard(views.addressText.getText().toString());
                    String msg = String.format(getString(StringResources.resource_copied), getString(StringResources.address));
                    Toast.makeText(BusinessInfoFragmentActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int actionIconDrawable = DrawableIds.ic_action_share_black;
        boolean onState = false;
        // Passes onState false when building the share icon.
        Drawable drawable = ViewStyler.getDrawable(this, actionIconDrawable, onState);
        // Group 0 and order 0; SHOW_AS_ACTION_ALWAYS together with WITH_TEXT keeps the share item
        // in the bar and shows its title when there is room.
        menu.add(0, ViewIds.action_bar_share, 0, StringResources.share)
                .setIcon(drawable)
                .setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_ALWAYS
                                | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The custom back item and the system home/up item both go to finishIfNotMain.
        if (itemId == ViewIds.action_bar_back) {
            NavigationActions.finishIfNotMain(this);
        } else if (itemId == android.R.id.home) {
            NavigationActions.finishIfNotMain(this);
        } else if (itemId == ViewIds.action_bar_share) {
            AppDataUtils.shareBusiness(this, AppDataUtils.getCurrentBusiness());
        }
        // Each item, including those handled above, is still passed to the superclass, and its
        // result is returned.
        return super.onOptionsItemSelected(item);
    }
}
