/*
 * Shows one product's details: name, image, an optional video, the description and a row for each
 * visible price with controls for the current order. onCreateView chooses the product, inflates a
 * themed layout and caches its views in a ProductHolder. onStart calls refresh, which sizes and
 * fills those views and posts the image lookup to run afterwards. Between onResume and onPause a
 * local receiver re-renders the prices on order updates. The fragment is also the image loader's
 * listener, so each load result switches between the loaded image and the placeholder.
 */
package unnamed;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixlara.ecat.commonui.activity.ItemViewV4SliderFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.ICatalogItem;
import com.ixlara.ecat.core.image.ResourceFromEntityImage;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductDetailFragment extends Fragment implements ResourceLoader.LoadListener, ActivityAware, YouTubePlayer.OnInitializedListener {

    public static final String TAG = ProductDetailFragment.class.getSimpleName();

    /**
     * Builds the arguments onCreateView reads back: the theme resource under "THEME" and the
     * product parcel under the Product class name, which is also the key used for saved state.
     */
    public static Bundle newArguments(int theme, Product product) {
        Bundle b = new Bundle();
        b.putInt("THEME", theme);
        b.putParcelable(Product.class.getName(), product);
        return b;
    }

    /**
     * Theme resource from the arguments; themedContext and inflater are derived from it, so rows
     * inflated later in renderPrices share the same theme.
     */
    public int theme;
    public Product product;
    public BroadcastReceiver receiver;
    public ProductHolder holder;
    /**
     * Set in refresh from license type 3, not from the screen. When false, the video is replaced
     * by a license note, a missing image is not downloaded and a shown image gets reduced opacity.
     */
    public boolean isLargeScreen;
    public LayoutInflater inflater;
    public ContextThemeWrapper themedContext;
    /**
     * Assigned by the inline player listener in refresh, and only when the player initializes
     * without restored state.
     */
    public YouTubePlayer youTubePlayer;

    /**
     * Views of the image area; showImage and showEmptyImage switch the spinner, placeholder and
     * license label among them.
     */
    public static class ImageHolder {

        public ImageView image;
        public View zoomButton;
        public ImageView emptyImage;
        public ProgressBar progressBar;
        public TextView licenseLabel;

    }

    /**
     * Views are looked up once in onCreateView, so refresh, renderPrices and the load callbacks
     * update them without repeated lookups.
     */
    public static class ProductHolder {

        public ImageHolder imageHolder = new ImageHolder();
        public View nameLayout;
        public TextView nameText;
        public TextView statusText;
        public View videoLayout;
        public TextView videoTitleText;
        public FrameLayout videoContainer;
        public TextView videoLicenseText;
        public View descriptionLayout;
        public TextView descriptionText;
        public View addItemsLayout;
        public LinearLayout addItemRowsLayout;

    }

    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup parent, Bundle state) {
        // The system inflater is cloned into a ContextThemeWrapper. The layout and every price row
        // then take the theme from the arguments rather than the activity's theme.
        theme = getArguments().getInt("THEME");
        themedContext = new ContextThemeWrapper(getActivity(), theme);
        inflater = ((LayoutInflater) themedContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).cloneInContext(themedContext);
        View view = inflater.inflate(AppCompatLayouts.item_view_v2, parent, false);
        // A product from saved state wins over the one in the arguments. Only a non-null product
        // is passed through EditableEntitySaver.reload.
        product = state == null ? null : (Product) state.getParcelable(Product.class.getName());
        if (product == null) {
            product = getArguments().getParcelable(Product.class.getName());
        }
        if (product != null) {
            product = EditableEntitySaver.reload(product);
        }
        holder = new ProductHolder();
        holder.nameLayout = view.findViewById(ViewIds.lyt_name);
        holder.nameText = (TextView) view.findViewById(ViewIds.txt_name);
        holder.statusText = (TextView) view.findViewById(ViewIds.txt_status);
        holder.imageHolder.image = (ImageView) view.findViewById(ViewIds.img_item_normal);
        holder.imageHolder.zoomButton = view.findViewById(ViewIds.btn_zoom);
        holder.imageHolder.emptyImage = (ImageView) view.findViewById(ViewIds.img_empty_normal);
        holder.imageHolder.progressBar = (ProgressBar) view.findViewById(ViewIds.prb_normal);
        holder.imageHolder.licenseLabel = (TextView) view.findViewById(ViewIds.lbl_limited_license);
        holder.videoLayout = view.findViewById(ViewIds.lyt_video);
        holder.videoTitleText = (TextView) view.findViewById(ViewIds.txt_video_title);
        holder.videoContainer = (FrameLayout) view.findViewById(ViewIds.lyt_video_container);
        holder.videoLicenseText = (TextView) view.findViewById(ViewIds.lbl_limited_license_for_video);
        holder.descriptionLayout = view.findViewById(ViewIds.lyt_description);
        holder.descriptionText = (TextView) view.findViewById(ViewIds.txt_description);
        holder.addItemsLayout = view.findViewById(ViewIds.lyt_add_items);
        holder.addItemRowsLayout = (LinearLayout) view.findViewById(ViewIds.lyt_add_item_rows);
        // The receiver is created here but only registered from onResume to onPause. It ignores
        // broadcasts that lack an OrderEvent extra and re-renders prices only for codes 32 through
        // 37.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Integer code = (Integer) intent.getSerializableExtra(OrderEvent.class.getName());
                if (code != null) {
                    switch (code) {
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                        case 36:
                        case 37:
                            renderPrices();
                            break;
                    }
                }
            }
        };
        return view;
    }

    @Override
    public void onDestroyView() {
        // The image listener is detached and the bitmap recycled while the view hierarchy still
        // exists.
        releaseImage();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Any exception from unregistering is logged and swallowed, so pausing continues.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(OrderActions.ACTION_UPDATE);
        // Prices are rendered again on resume because order updates broadcast while paused were
        // not received.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        renderPrices();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        if (product != null) {
            state.putParcelable(Product.class.getName(), product);
        }
        // Saved state is disabled for the views visited inside the video container. refresh
        // replaces the player fragment on every start, so those views need no restored state.
        ActionLogger.forEachView(holder.videoContainer, new ActionLogger.ViewVisitor() {
            @Override
            public void visit(View view) {
                view.setSaveEnabled(false);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // refresh runs on every start, so coming back to the screen reloads the image and rebuilds
        // the video fragment.
        refresh();
    }

    /**
     * Resets the image first. Only when a product is set does it fill the views and post the image
     * lookup; with no product, the views keep their previous content.
     */
    public void refresh() {
        releaseImage();
        if (product != null) {
            // Recomputed on each refresh, so a license change shows the next time the fragment
            // starts.
            isLargeScreen = LicenseManager.hasLicenseType(3);
            holder.imageHolder.licenseLabel.setVisibility(View.GONE);
            holder.nameText.setText(product.name);
            // The placeholder drawable is prepared up front; it stays hidden until showEmptyImage
            // makes it visible.
            Drawable placeholder = DrawableUtils.getPlaceholder(getActivity(), CropMode.UNDEFINED.getImageType(true), true);
            holder.imageHolder.emptyImage.setImageDrawable(placeholder);
            // With a server source image, the height follows the default image size's aspect ratio
            // across the full screen width. It is multiplied by 0.75 when screen width divided by
            // height exceeds 1. Example: default size 1200x800 gives a ratio of 1.5, so a 1080 by
            // 1920 screen gets 1080 / 1.5 * 1 = 720 px. Without such an image, the height is 30%
            // of the screen height, 576 px for 1920.
            float imageHeight;
            if (BitmapOptionsFactory.hasServerImage(product.getImage(), EntityImage.ServerImageType.SOURCE)) {
                ImageCache.ImageSize size = ImageCache.getDefaultSize();
                float aspectRatio = (float) size.width / size.height;
                float scalingFactor = DrawableUtils.getScreenWidth(getActivity()) / DrawableUtils.getScreenHeight(getActivity()) > 1.0F ? 0.75f : 1f;
                imageHeight = (DrawableUtils.getScreenWidth(getActivity()) / aspectRatio) * scalingFactor;
            } else {
                imageHeight = DrawableUtils.getScreenHeight(getActivity()) * 0.3f;
            }
            RelativeLayout.LayoutParams paramsImage =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) imageHeight);

            // The image view fills the parent's width; only its height is fixed from the value
            // above.
            holder.imageHolder.image.setLayoutParams(paramsImage);
            LinearLayout.LayoutParams paramsVideo =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each side of the video container gets a margin of 10% of the screen width, truncated
            // to int: 108 px on a 1080 px wide screen.
            paramsVideo.leftMargin = paramsVideo.rightMargin = (int) (DrawableUtils.getScreenWidth(getActivity()) * 0.1f);

            holder.videoContainer.setLayoutParams(paramsVideo);
            // Zoom opens the slider screen for this product. FLAG_ACTIVITY_NO_HISTORY keeps that
            // screen off the back stack once the user leaves it.
            holder.imageHolder.zoomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = ItemViewV4SliderFragmentActivity.createIntent(getActivity(), product);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    ActivityTransitions.applyTransition(getActivity());
                }
            });
            String url = product.videoUrl;
            String videoId = null;
            // The video id is capture group 1 of the product's URL validator. The pattern is
            // matched case-insensitively against the whole URL, so an empty or non-matching URL
            // leaves no id and hides the video section.
            if (!TextUtils.isEmpty(url)) {
                Matcher matcher = Pattern.compile(Product.Validators.youTubeUrlValidator, Pattern.CASE_INSENSITIVE).matcher(url);
                if (matcher.matches()) {
                    videoId = matcher.group(1);
                }
            }
            if (TextUtils.isEmpty(videoId)) {
                holder.videoLayout.setVisibility(View.GONE);
            } else {
                holder.videoLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(product.videoTitle)) {
                    holder.videoTitleText.setVisibility(View.GONE);
                } else {
                    holder.videoTitleText.setVisibility(View.VISIBLE);
                    holder.videoTitleText.setText(product.videoTitle);
                }
                // Without license type 3 no player is created, and a license note takes the
                // container's place.
                if (!isLargeScreen) {
                    holder.videoContainer.setVisibility(View.GONE);
                    holder.videoLicenseText.setVisibility(View.VISIBLE);
                } else {
                    holder.videoContainer.setVisibility(View.VISIBLE);
                    holder.videoLicenseText.setVisibility(View.GONE);
                    // Copied into a final local so the anonymous listener below can capture it.
                    final String videoIdCopy = videoId;
                    // A new player fragment is built on every refresh and replaces whatever the
                    // container already holds.
                    YouTubePlayerFragment youTubePlayerFragment = new YouTubePlayerFragment();
                    // The decoded developer key is cached under id 1
                    if (StringCipher.cache.indexOfKey(1) < 0) {
                        StringCipher.cache.append(1,
                                StringCipher.decrypt("MXlXCwbjK8RpIMK3o67cc1YXTAenTZTBGGZwiKZ5LonCGDincEXDHiknkKJARmMcOybmQNH8KI9aM9FceAbaFv=="));
                    }
                    String developerKey = StringCipher.cache.get(1);
                    YouTubePlayer.OnInitializedListener listener = new YouTubePlayer.OnInitializedListener() {
                        // On a fresh initialization, the video is cued at position 0 through the
                        // player's service, which loads it without starting playback. A restored
                        // player keeps its state. A RemoteException is rethrown as an unchecked
                        // RemoteWrapperException.
                        @Override
                        public void onYouTubeInitSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                            if (!wasRestored) {
                                YouTubePlayerImpl playerImpl = (YouTubePlayerImpl) player;
                                try {
                                    playerImpl.service.cueVideo(videoIdCopy, 0);
                                } catch (RemoteException e) {
                                    throw new RemoteWrapperException(e);
                                }
                                youTubePlayer = player;
                            }
                        }

                        @Override
                        public void onYouTubeInitFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                            // A recoverable error shows the library's own error dialog with
                            // request code 1; any other error only gets a long toast with the
                            // result's text.
                            if (result.isUserRecoverableError()) {
                                result.getErrorDialog(getActivity(), 1).show();
                            } else {
                                String errorMessage =
                                        String.format("There was an error initializing the YouTubePlayer (%1$s)", result.toString());
                                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                            }
                        }
                    };
                    // The key and listener must be set on the fragment before initialize() runs.
                    // The transaction then puts the fragment into the video container under a
                    // fixed tag.
                    DrawableUtils.checkNotEmpty(developerKey, "Developer key cannot be null or empty");
                    youTubePlayerFragment.developerKey = developerKey;
                    youTubePlayerFragment.listener = listener;
                    youTubePlayerFragment.initialize();
                    getChildFragmentManager().beginTransaction().replace(holder.videoContainer.getId(), youTubePlayerFragment, "VIDEO_FRAGMENT_TAG").commit();
                }
            }

            // An empty or null description hides its whole section rather than showing a blank
            // text.
            if (TextUtils.isEmpty(product.description)) {
                holder.descriptionLayout.setVisibility(View.GONE);
            } else {
                holder.descriptionLayout.setVisibility(View.VISIBLE);
                holder.descriptionText.setText(product.description);
            }
            // Prices, the unavailable status and a cleared image view are set at once; the real
            // image is resolved in the posted runnable below.
            renderPrices();
            AsyncTaskHelper.showUnavailableStatus(holder.statusText, product);
            holder.imageHolder.progressBar.setVisibility(View.GONE);
            holder.imageHolder.emptyImage.setVisibility(View.GONE);
            BitmapOptionsFactory.setDefaultDrawable(holder.imageHolder.image, null);

            // The runnable goes to a Handler on the current thread's looper, which defers the
            // cache lookup until the current message has finished.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ImageHolder imageHolder = holder.imageHolder;
                    try {
                        // Checked again when the runnable runs; no product, or no server source
                        // image, leads to the placeholder.
                        if (product == null || !BitmapOptionsFactory.hasServerImage(product.getImage(), EntityImage.ServerImageType.SOURCE)) {
                            showEmptyImage(imageHolder);
                            return;
                        }
                        ResourceFromEntityImage resource = new ResourceFromEntityImage(product.getImage(), EntityImage.ServerImageType.SOURCE);
                        Bitmap bitmap = ImageCache.getServerImage(resource, EntityImage.ServerImageType.SOURCE);
                        // There are three outcomes. A cached bitmap is shown at once. A missing
                        // one is loaded only with license type 3, with this fragment as listener
                        // so a load callback finishes the display. Otherwise the placeholder and
                        // license note appear.
                        if (bitmap != null) {
                            showImage(imageHolder);
                        } else if (isLargeScreen) {
                            imageHolder.progressBar.setVisibility(View.VISIBLE);
                            imageHolder.emptyImage.setVisibility(View.GONE);
                            BitmapOptionsFactory.setDefaultDrawable(imageHolder.image, null);
                            imageHolder.licenseLabel.setVisibility(isLargeScreen ? View.GONE : View.VISIBLE);

                            ImageCache.getInstance().loadResource(resource, ProductDetailFragment.this).startLoading(getActivity());
                        } else {
                            showEmptyImage(imageHolder);
                        }
                    } catch (Exception e) {
                        // Any error during the lookup is logged and ends with the placeholder
                        // instead of a stuck spinner.
                        Logger.logError(TAG, e);
                        showEmptyImage(imageHolder);
                    }
                }
            });
        }
    }

    /**
     * Final state for every no-image outcome: spinner hidden, placeholder shown, image view
     * cleared, and the license note shown only without license type 3.
     */
    public final void showEmptyImage(ImageHolder imageHolder) {
        imageHolder.progressBar.setVisibility(View.GONE);
        imageHolder.emptyImage.setVisibility(View.VISIBLE);
        BitmapOptionsFactory.setDefaultDrawable(imageHolder.image, null);
        imageHolder.licenseLabel.setVisibility(isLargeScreen ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onYouTubeInitSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
    }

    @Override
    public void onYouTubeInitFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(getActivity(), 1).show();
        } else {
            String errorMessage =
                    String.format("There was an error initializing the YouTubePlayer (%1$s)", result.toString());
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds the price rows on every call. It clears the old rows, then inflates one row per
     * visible price with its name, price, order controls and the quantity already in the current
     * order. It is called from refresh, onResume and the order-update receiver.
     */
    public final void renderPrices() {
        // With no visible prices, the whole add-items section is hidden and no rows are built.
        if (AppUtils.getVisiblePrices(product).size() > 0) {
            holder.addItemsLayout.setVisibility(View.VISIBLE);
            LinearLayout rowsLayout = holder.addItemRowsLayout;
            Order order = CurrentOrderHolder.getInstance().orderState.order;
            Product _product = product;
            rowsLayout.removeAllViews();
            List<Price> prices = AppUtils.getVisiblePrices(_product);
            Context themedContext = new ContextThemeWrapper(getActivity(), AppUtils.getThemeResource());
            // Tax applies only when the order has a tax name and the SHOW_TAX business parameter
            // is on. Otherwise taxPercent is passed as null to the price computations.
            Float taxPercent = null;
            boolean useTaxes = !TextUtils.isEmpty(order.taxName);
            boolean validTaxes = AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_TAX);
            if (useTaxes && validTaxes) {
                taxPercent = order.taxValue;
            }
            for (Price price : prices) {
                // Rows are inflated without a parent, so the root layout attributes in the row XML
                // are not applied when the row is added.
                View row = inflater.inflate(AppCompatLayouts.add_order_item_row, null);
                TextView priceNameText = (TextView) row.findViewById(ViewIds.txt_price_name);
                TextView priceWithoutDiscountText = (TextView) row.findViewById(ViewIds.txt_price_without_discount);
                TextView priceText = (TextView) row.findViewById(ViewIds.txt_price);
                View addButton = row.findViewById(ViewIds.btn_add_order_item);
                ImageView removeButton = (ImageView) row.findViewById(ViewIds.btn_remove_order_item);
                TextView quantityText = (TextView) row.findViewById(ViewIds.txt_quantity);
                priceNameText.setText(price.name);
                // The shown price is computed for quantity 1 with taxPercent. The struck-through
                // original uses a null quantity and appears only when the discount for quantity 1
                // is non-zero.
                if (AppUrls.isShowPrices()) {
                    priceWithoutDiscountText.setVisibility(View.VISIBLE);
                    priceText.setVisibility(View.VISIBLE);
                    float discountedPrice = AppUtils.computeDiscountedPrice(price, 1f, taxPercent);
                    priceText.setText(NumberFormatter.formatCurrency(discountedPrice));
                    float discount = AppUtils.computeDiscount(price, 1f);
                    if (discount == 0) {
                        priceWithoutDiscountText.setVisibility(View.GONE);
                    } else {
                        priceWithoutDiscountText.setVisibility(View.VISIBLE);
                        float priceWithoutDiscount = AppUtils.computeDiscountedPrice(price, null, taxPercent);
                        priceWithoutDiscountText.setText(NumberFormatter.formatCurrency(priceWithoutDiscount));
                        AsyncTaskHelper.strikeThrough(priceWithoutDiscountText);
                    }
                } else {
                    priceWithoutDiscountText.setVisibility(View.GONE);
                    priceText.setVisibility(View.GONE);
                }

                // Add and remove controls appear only when the current order accepts this product.
                // Each button carries the price name as its tag for its listener.
                if (CurrentOrderHolder.getInstance().canAddToOrder((ICatalogItem) _product)) {
                    addButton.setVisibility(View.VISIBLE);
                    removeButton.setVisibility(View.VISIBLE);
                    DrawableUtils.setBackgroundDrawable(addButton, DrawableUtils.getSelectorDrawable(themedContext));
                    if (addButton instanceof ImageView) {
                        ImageView image = (ImageView) addButton;
                        int iconRes = DrawableIds.ic_action_plus_black;
                        int color = getResources().getColor(ColorRes.white_100);
                        Integer alpha = 255;
                        Drawable icon = themedContext.getResources().getDrawable(iconRes);
                        // The icon is mutated before tinting, so the white tint does not change
                        // the drawable state shared with other uses of the same resource.
                        icon.mutate();
                        DrawableUtils.tintDrawable(icon, color, alpha);
                        image.setImageDrawable(icon);
                    }
                    DrawableUtils.setBackgroundDrawable(removeButton, DrawableUtils.getColorDrawable(themedContext, android.R.color.transparent));
                    removeButton.setImageDrawable(DrawableUtils.getIconDrawable(themedContext, DrawableIds.ic_action_cancel_black));
                    addButton.setTag(price.name);
                    addButton.setOnClickListener(new ProductClickListener(this));
                    removeButton.setTag(price.name);
                    removeButton.setOnClickListener(new ProductRemoveListener(this));
                } else {
                    addButton.setVisibility(View.GONE);
                    removeButton.setVisibility(View.GONE);
                }

                // Quantity of this price already in the current order. Zero hides the count and
                // disables remove; a count of 2 shows "2" and enables remove.
                int count = CurrentOrderHolder.getInstance().getPriceCount(_product, price);
                if (count == 0) {
                    quantityText.setVisibility(View.GONE);
                    removeButton.setEnabled(false);
                } else {
                    quantityText.setVisibility(View.VISIBLE);
                    quantityText.setText(String.valueOf(count));
                    removeButton.setEnabled(true);
                }
                rowsLayout.addView(row);
            }
        } else {
            holder.addItemsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows whatever bitmap the cache holds for the product's source image rather than a bitmap
     * passed in, and shows the license note without license type 3.
     */
    public final void showImage(ImageHolder imageHolder) {
        imageHolder.progressBar.setVisibility(View.GONE);
        imageHolder.emptyImage.setVisibility(View.GONE);
        ResourceFromEntityImage resource = new ResourceFromEntityImage(product.getImage(), EntityImage.ServerImageType.SOURCE);
        Bitmap bitmap = ImageCache.getServerImage(resource, EntityImage.ServerImageType.SOURCE);
        imageHolder.image.setImageBitmap(bitmap);
        // Opacity is alpha / 255, and it is only changed when alpha is below full. With license
        // type 3, alpha is 255 and the view keeps its normal opacity.
        float alpha = isLargeScreen ? 255.0F : ImageAlpha.limitedLicense.intValue();
        if (alpha != 255.0F) {
            BitmapOptionsFactory.setImageOpacity(imageHolder.image, alpha / 255.0F);
        }
        imageHolder.licenseLabel.setVisibility(isLargeScreen ? View.GONE : View.VISIBLE);
    }

    /**
     * Removes this fragment as listener from the loader for the source image, so a late result no
     * longer reaches it. It then recycles the image view's bitmap and reapplies style to the root
     * view. It runs at the start of each refresh and in onDestroyView.
     */
    public void releaseImage() {
        if (product != null && product.getImage() != null) {
            ResourceFromEntityImage resource = new ResourceFromEntityImage(product.getImage(), EntityImage.ServerImageType.SOURCE);
            ImageCache.getInstance().loadResource(resource, this).removeListener(this);
        }
        BitmapOptionsFactory.recycleViewImages(holder.imageHolder.image);
        AsyncTaskHelper.applyStyle(getView());
    }

    @Override
    public void onLoadSuccess(ResourceLoader loader, Bitmap bitmap) {
        ImageHolder imageHolder = holder.imageHolder;
        // A null result deletes the cached source entry keyed by the image guid and falls through
        // to the placeholder; a bitmap leads to showImage, which reads the image back from the
        // cache.
        if (bitmap == null) {
            ImageCache.deleteImage(product.getImage().guid, EntityImage.ServerImageType.SOURCE);
        }
        if (bitmap != null) {
            showImage(imageHolder);
        } else {
            showEmptyImage(imageHolder);
        }
    }

    /**
     * Cancellation and failure both end in the placeholder, which also hides the spinner shown
     * while loading.
     */
    @Override
    public void onLoadCancelled(ResourceLoader loader) {
        ImageHolder imageHolder = holder.imageHolder;
        showEmptyImage(imageHolder);
    }

    @Override
    public void onLoadFailed(ResourceLoader loader, Throwable ex) {
        ImageHolder imageHolder = holder.imageHolder;
        showEmptyImage(imageHolder);
    }

    @Override
    public void onLoadFinished(ResourceLoader loader) {
        //noop
    }

}
