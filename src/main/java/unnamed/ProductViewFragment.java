/*
 * Fragment that shows one product as a full-screen slide and reveals its name, price, description
 * and image through animations. onCreateView takes the theme from the arguments and the product
 * and slideshow parameters from saved state first, then from the arguments built by
 * createArguments, and caches the views. onStart calls bindProduct, which hides every panel,
 * decides which parts to show, records that in boolean fields and schedules the image lookup.
 * startAnimations reveals only the parts those fields mark, so it depends on a prior bind. Image
 * results arrive through the ResourceLoader callbacks, and cancelLoads, run on each rebind and in
 * onDestroyView, stops animations and detaches from the pending load.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.YoYo;

import com.ixlara.ecat.commonui.helpers.SlideHelper;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.ParamsContainerBase;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.ItemParamsDTO;
import com.ixlara.ecat.core.image.ResourceFromEntityImage;

public class ProductViewFragment extends Fragment implements ResourceLoader.LoadListener, ActivityAware {
	public static final String TAG = ProductViewFragment.class.getSimpleName();
	public ItemViews views;
	public Product product;
	public SlideHelper.PlaySlidesParams playSlidesParams;
	public boolean destroyed;
	public LayoutInflater layoutInflater;
	public ContextThemeWrapper themedContext;
	public int themeRes;

	private static final String THEME = "THEME";
	/**
	 * Set by bindProduct and read by startAnimations: priceShown and priceDiscountVisible track
	 * the price lines, nameShown and nameVisible the name, descriptionShown the description, and
	 * bottomPanelShown is true when either description or price is shown.
	 */
	public boolean priceShown;
	public boolean priceDiscountVisible;
	public boolean nameShown;
	public boolean descriptionShown;
	public boolean bottomPanelShown;
	public boolean nameVisible;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		// The arguments bundle must be present, so the fragment has to be created with
		// createArguments; the theme id from it styles every view inflated below.
		themeRes = arguments.getInt(THEME);
		themedContext = new ContextThemeWrapper(getActivity(), themeRes);
		layoutInflater = (LayoutInflater) themedContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Cloning the inflater into the themed context makes inflated views resolve attributes
		// against themeRes rather than the activity theme.
		layoutInflater = layoutInflater.cloneInContext(themedContext);
		int layoutResource = AppCompatLayouts.item_view_v3;

		View view = layoutInflater.inflate(layoutResource, container, false);
		Bundle savedState = savedInstanceState;
		product = null;
		// A product saved by onSaveInstanceState wins over the one in the arguments, and whichever
		// is found is refreshed through EditableEntitySaver.reload before use.
		if (savedState != null) {
			product = savedState.getParcelable(Product.class.getName());
		}

		if (product == null) {
			product = arguments.getParcelable(Product.class.getName());
		}

		if (product != null) {
			product = EditableEntitySaver.reload(product);
		}
		// Slideshow parameters follow the same priority, saved JSON first and then the argument
		// JSON, under one shared key.
		String playSlidesParamsJson = savedState == null ? null : savedState.getString("PLAY_SLIDES_PARAMS_KEY");
		if (playSlidesParamsJson == null) {
			playSlidesParamsJson = arguments.getString("PLAY_SLIDES_PARAMS_KEY");
		}

		playSlidesParams = new JsonMapper().fromJson(playSlidesParamsJson, SlideHelper.PlaySlidesParams.class);

		views = new ItemViews();
		views.topPanel = view.findViewById(ViewIds.lyt_top_panel);
		views.nameView = view.findViewById(ViewIds.txt_name);
		views.fullScreenViews.fullImage = view.findViewById(ViewIds.img_item_full_screen);
		views.fullScreenViews.emptyImage = view.findViewById(ViewIds.img_empty_full_screen);
		views.fullScreenViews.progressBar = view.findViewById(ViewIds.prb_full_screen);
		views.bottomPanel = view.findViewById(ViewIds.lyt_bottom_panel);
		views.descriptionView = view.findViewById(ViewIds.txt_short_description);
		views.priceWithoutDiscountView = view.findViewById(ViewIds.txt_price_without_discount);
		views.priceView = view.findViewById(ViewIds.txt_price);
		views.authorView = view.findViewById(ViewIds.txt_author_company_website);
		destroyed = false;

		return view;
	}

	@Override
	public void onDestroyView() {
		// Loads are cancelled before super.onDestroyView because cancelLoads still uses the cached
		// views and getView.
		cancelLoads();
		destroyed = true;
		super.onDestroyView();
	}

	public void bindProduct() {
		// Clearing the previous bind first stops running animations and detaches this fragment
		// from an earlier image load, so a late result cannot land on the new binding.
		cancelLoads();

		views.topPanel.setVisibility(View.INVISIBLE);
		views.nameView.setVisibility(View.INVISIBLE);

		views.bottomPanel.setVisibility(View.INVISIBLE);
		views.descriptionView.setVisibility(View.INVISIBLE);

		views.priceWithoutDiscountView.setVisibility(View.INVISIBLE);
		views.priceView.setVisibility(View.INVISIBLE);


		if (product != null) {
			Drawable d = DrawableUtils.loadDrawable(getActivity(), CropMode.UNDEFINED.getDrawableRes(true), true);
			views.fullScreenViews.emptyImage.setImageDrawable(d);
			
			ParamsContainerBase container = playSlidesParams;
			Product item = product;

			// Item-level flags override the slideshow defaults unless the item asks for the defaults
			boolean showName = item.getParams().getBooleanParam(ItemParamsDTO.ParamType.USE_DEFAULT_PARAMS)
				? container.getBooleanParam(SlideHelper.PlaySlidesParams.ParamType.SHOW_NAME)
				: item.getParams().getBooleanParam(ItemParamsDTO.ParamType.SHOW_NAME);
			// The name needs both the resolved flag and non-empty text; an item with
			// USE_DEFAULT_PARAMS true takes SHOW_NAME from the slideshow, and an empty name stays
			// hidden even when that flag is true.
			if (showName && !TextUtils.isEmpty(product.name)) {
				views.nameView.setText(product.name);
				nameShown = true;
				nameVisible = true;
				
			} else {
				nameShown = false;
				nameVisible = false;
			}


			container = playSlidesParams;
			item = product;

			boolean showPrice = item.getParams().getBooleanParam(ItemParamsDTO.ParamType.USE_DEFAULT_PARAMS)
				? container.getBooleanParam(SlideHelper.PlaySlidesParams.ParamType.SHOW_PRICE)
				: item.getParams().getBooleanParam(ItemParamsDTO.ParamType.SHOW_PRICE);
			// A price is shown only if the resolved flag, the AppUrls.isShowPrices switch and at
			// least one visible price all hold; the first visible price is the one displayed.
			if (showPrice && AppUrls.isShowPrices() && AppUtils.getVisiblePrices(product).size() > 0) {
				Price price = AppUtils.getVisiblePrices(product).get(0);

				boolean applyTax = AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.APPLY_TAX);
				boolean showTax = AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_TAX);
				// Tax is passed only when the business both applies and shows it; otherwise null
				// goes to the price computation.
				Float tax = (applyTax && showTax) ? AppUtils.getDefaultTax().value : null;
				
				priceShown = true;
				Float discountedPrice = AppUtils.computeDiscountedPrice(price, 1f, tax);
				views.priceView.setText(NumberFormatter.formatCurrency(discountedPrice));
				// A discount of exactly 0 leaves priceDiscountVisible false, so no struck-through
				// line is revealed; otherwise a second price is computed with null instead of 1f
				// as its second argument and shown struck through.
				if (AppUtils.computeDiscount(price, 1f) == 0f) {
					priceDiscountVisible = false;
				} else {
					priceDiscountVisible = true;
					Float priceWithoutDiscount = AppUtils.computeDiscountedPrice(price, null, tax);
					views.priceWithoutDiscountView.setText(NumberFormatter.formatCurrency(priceWithoutDiscount));

					AsyncTaskHelper.strikeThrough(views.priceWithoutDiscountView);
				}
			} else {
				priceDiscountVisible = false;
				priceShown = false;
			}


			container = playSlidesParams;
			item = product;
			boolean showDescription = item.getParams().getBooleanParam(ItemParamsDTO.ParamType.USE_DEFAULT_PARAMS)
				? container.getBooleanParam(SlideHelper.PlaySlidesParams.ParamType.SHOW_DESCRIPTION)
				: item.getParams().getBooleanParam(ItemParamsDTO.ParamType.SHOW_DESCRIPTION);
			if (showDescription && !TextUtils.isEmpty(product.description)) {
				descriptionShown = true;
				views.descriptionView.setText(product.description);
			} else {
				descriptionShown = false;
			}

			bottomPanelShown = descriptionShown || priceShown;

			// The company website line uses only the slideshow flag, with no per-item override,
			// and is shown or removed directly rather than animated.
			boolean showAuthorCompanyWebsite = playSlidesParams.getBooleanParam(SlideHelper.PlaySlidesParams.ParamType.SHOW_AUTHOR_COMPANY_WEBSITE);
			views.authorView.setText(StringResources.company_website);
			views.authorView.setVisibility(showAuthorCompanyWebsite ? View.VISIBLE : View.GONE);

			FullScreenViews fullScreenViews = views.fullScreenViews;
			// The image area is reset before the deferred lookup so the previous product's bitmap,
			// progress bar or placeholder does not stay on screen.
			fullScreenViews.progressBar.setVisibility(View.GONE);
			fullScreenViews.emptyImage.setVisibility(View.GONE);
			fullScreenViews.fullImage.setImageBitmap(null);

			// Posting to a Handler on this thread runs the image lookup after the current bind
			// returns; product is read again when the runnable runs.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					FullScreenViews f = views.fullScreenViews;
					try {
						// Only the SOURCE server image is considered; a product without one, or
						// any exception during the lookup, ends in the placeholder.
						if (product != null && BitmapOptionsFactory.hasServerImage(product.getImage(), EntityImage.ServerImageType.SOURCE)) {
							ResourceFromEntityImage imageIcon = new ResourceFromEntityImage(product.getImage(), EntityImage.ServerImageType.SOURCE);
							
							Bitmap source = ImageCache.getServerImage(imageIcon, EntityImage.ServerImageType.SOURCE);
							if (source != null) {
								showFullImage(f, source);
							} else {
								f.progressBar.setVisibility(View.VISIBLE);
								f.emptyImage.setVisibility(View.GONE);
								f.fullImage.setImageBitmap(null);

								// Not cached yet: load it and get notified through the LoadListener callbacks
								ImageCache.getInstance().loadResource(imageIcon, ProductViewFragment.this).startLoading(getActivity());
							}
						} else {
							showPlaceholder(f);
						}
					} catch (Exception e) {
						Logger.logException(TAG, e);
						showPlaceholder(f);
					}
				}
			});
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (product != null) {
			outState.putParcelable(Product.class.getName(), product);
		}

		// The slideshow parameters are always written, as JSON under the key onCreateView reads;
		// the product only when present.
		outState.putString("PLAY_SLIDES_PARAMS_KEY", new JsonMapper().toJson(playSlidesParams));
	}

	@Override
	public void onStart() {
		super.onStart();
		bindProduct();
	}

	public final void showFullImage(FullScreenViews fullViews, Bitmap source) {
		fullViews.progressBar.setVisibility(View.GONE);
		fullViews.emptyImage.setVisibility(View.GONE);

		// The displayed bitmap comes from ImageCache.getClientImage, sized to the image view as a
		// LARGE_SQUARE with CENTER_CROP, so product must be non-null here.
		ResourceFromEntityImage serverIcon = new ResourceFromEntityImage(product.getImage(), EntityImage.ServerImageType.SOURCE);
		ImageCache.ImageSize size = new ImageCache.ImageSize(fullViews.fullImage);
		ImageCache.ImageParams params = new ImageCache.ImageParams(size, EntityImage.ClientImageType.LARGE_SQUARE, ImageView.ScaleType.CENTER_CROP);
		Bitmap clientImage = ImageCache.getClientImage(serverIcon, params);
		fullViews.fullImage.setImageBitmap(clientImage);
	}

	public final void showPlaceholder(FullScreenViews fullViews) {
		fullViews.progressBar.setVisibility(View.GONE);
		fullViews.emptyImage.setVisibility(View.VISIBLE);
		fullViews.fullImage.setImageBitmap(null);
	}

	/**
	 * Reveals what the last bindProduct recorded: the top panel fades in over 1000 ms and the name
	 * bounces in over 2000 ms, then the bottom panel fades in over 1000 ms, with description and
	 * struck-through price over 500 ms each.
	 */
	public void startAnimations() {
		if (nameVisible) {
			YoYo.AnimationComposer name = YoYo.with(AnimationTechnique.FadeIn.getAnimator());
			name.duration(1000L);
			name.onStart(new ShowAfterAnimation(this));
			name.playOn(views.topPanel);
			if (nameShown) {

				YoYo.AnimationComposer slideRight = YoYo.with(AnimationTechnique.BounceInRightCustom.getAnimator());
				slideRight.duration(2000L);

				slideRight.onStart(new AnimationCallback(ProductViewFragment.this));
				slideRight.onEnd(new ShakeAnimationListener(ProductViewFragment.this));
				
				slideRight.playOn(views.nameView);
			}
		
		}

		if (bottomPanelShown) {
			YoYo.AnimationComposer bottomIn = YoYo.with(AnimationTechnique.FadeIn.getAnimator());
			bottomIn.duration(1000L);
			bottomIn.onStart(new AnimationShowListener(this));
			bottomIn.playOn(views.bottomPanel);
			
			if (descriptionShown) {
				YoYo.AnimationComposer shortIn = YoYo.with(AnimationTechnique.FadeIn.getAnimator());
				shortIn.duration(500L);
				
				shortIn.onStart(new DescriptionShowListener(this));
				shortIn.playOn(views.descriptionView);
			}

			if (priceDiscountVisible) {
				YoYo.AnimationComposer priceWithoutDiscountTextIn = YoYo.with(AnimationTechnique.FadeIn.getAnimator());
				priceWithoutDiscountTextIn.duration(500L);

				priceWithoutDiscountTextIn.onStart(new ShowImageAnimationListener(this));
				priceWithoutDiscountTextIn.playOn(views.priceWithoutDiscountView);
			}

			if (priceShown) {
				// The price is made visible directly and given an ongoing pulse through
				// ViewAnimationHelper, which cancelLoads stops.
				views.priceView.setVisibility(View.VISIBLE);
				ViewAnimationHelper.getInstance().startAnimation(AnimationTechnique.PulseCustomBigBottomRight, 1000, 5000, -1, views.priceView);
			}
		}
	}

	public void cancelLoads() {
		ViewAnimationHelper.getInstance().stopAnimation(views.nameView);
		
		ViewAnimationHelper.getInstance().stopAnimation(views.priceView);

		
		if (product != null && product.getImage() != null) {
			ResourceFromEntityImage imageIcon = new ResourceFromEntityImage(product.getImage(), EntityImage.ServerImageType.SOURCE);
			// Removing this fragment as a listener keeps a pending load from calling back after a
			// rebind or destroy.
			ImageCache.getInstance().loadResource(imageIcon, this).removeListener(this);
		}

		
		BitmapOptionsFactory.recycleViewImages(views.fullScreenViews.fullImage);

		AsyncTaskHelper.applyStyle(getView());
	}

	@Override
	public void onLoadFailed(ResourceLoader loader, Throwable error) {
		// Failed and cancelled loads both fall back to the placeholder.
		showPlaceholder(views.fullScreenViews);
	}

	@Override
	public void onLoadSuccess(ResourceLoader loader, Bitmap bitmap) {

		// An empty result means the cached source image is unusable, so drop it
		if (bitmap == null) {
			ImageCache.deleteImage(product.getImage().guid, EntityImage.ServerImageType.SOURCE);
		}

		// product must still be set here, since both the deletion above and showFullImage read its
		// image.
		if (bitmap != null) {
			showFullImage(views.fullScreenViews, bitmap);
		} else {
			showPlaceholder(views.fullScreenViews);
		}
	}

	@Override
	public void onLoadCancelled(ResourceLoader loader) {
		showPlaceholder(views.fullScreenViews);
	}

	@Override
	public void onLoadFinished(ResourceLoader loader) {

	}

	public static class ItemViews {
		public FullScreenViews fullScreenViews = new FullScreenViews();
		public View topPanel;
		public TextView nameView;
		
		public View bottomPanel;
		public TextView descriptionView;
		public TextView priceWithoutDiscountView;
		public TextView priceView;
		public TextView authorView;
	}

	public static class FullScreenViews {
		public ImageView fullImage;
		public ImageView emptyImage;
		public ProgressBar progressBar;
	}

	public static Bundle createArguments(int themeRes, Product product, SlideHelper.PlaySlidesParams playSlidesParams) {
		Bundle args = new Bundle();
		args.putInt(THEME, themeRes);
		args.putParcelable(Product.class.getName(), product);
		JsonMapper jsonMapper = new JsonMapper();

		args.putString("PLAY_SLIDES_PARAMS_KEY", jsonMapper.toJson(playSlidesParams));
		return args;
	}
}
