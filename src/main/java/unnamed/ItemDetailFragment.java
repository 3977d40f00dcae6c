/*
 * Shows one product either as a details page or as a full-screen image, switching between the two
 * children of a ViewSwitcher by the view mode kept in a StateHolder, which is the parent fragment
 * or else the activity. onCreateView restores the product and caches view references, and onStart
 * calls showContent, which resets the views, binds the page for the current mode and posts the
 * image load. The image comes from the image cache, or is requested asynchronously with this
 * fragment as listener, whose callbacks then show the bitmap or the placeholder.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixlara.ecat.activity.EntityEditActivity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.UserPrivileges;
import com.ixlara.ecat.core.image.ResourceFromEntityImage;

public class ItemDetailFragment extends BaseFragment {

	public static final String TAG = ItemDetailFragment.class.getSimpleName();

	private static final String ARG_ITEM = "ITEM";

	/**
	 * The product travels as a Parcelable argument, so it is still there when the system recreates
	 * the fragment.
	 */
	public static ItemDetailFragment newInstance(Product entity) {
		ItemDetailFragment fragment = new ItemDetailFragment();

		Bundle args = new Bundle();
		args.putParcelable(ARG_ITEM, entity);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Set in onCreateView; it stays null when neither saved state nor arguments carry a product.
	 */
	public Product product;
	public ItemViews viewHolder;

	/**
	 * Rebinds from scratch on each call: refreshViews first drops the image listener and old
	 * bitmaps, then the page for the current mode gets its listeners and data.
	 */
	public void showContent() {
		refreshViews();

		EntityFragmentPagerAdapter.ViewMode state = getStateHolder().getState();
		if (state == EntityFragmentPagerAdapter.ViewMode.ITEM_DETAILS) {
			// Child 0 is the details page and child 1 the full-screen image page.
			viewHolder.switcher.setDisplayedChild(0);

			if (RolePermissions.hasPrivilege(UserPrivileges.Privilege.EDIT_CATALOG)) {
				viewHolder.editButton.setVisibility(View.VISIBLE);
				viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getStateHolder().reset();

						EntityEditActivity.startEdit(getActivity(), product);
					}
				});
			} else {
				viewHolder.editButton.setVisibility(View.GONE);
			}

			// The zoom button and the details image share this listener, which moves the holder to
			// ITEM_IMAGE mode.
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getStateHolder().setState(EntityFragmentPagerAdapter.ViewMode.ITEM_IMAGE);
				}
			};

			viewHolder.zoomButton.setOnClickListener(onClickListener);
			viewHolder.normalImages.imageView.setOnClickListener(onClickListener);

			// Description, prices, modifiers and status are filled only for a non-null product;
			// otherwise those views keep what the layout gave them.
			if (product != null) {
				if (TextUtils.isEmpty(product.description)) {
					viewHolder.descriptionContainer.setVisibility(View.GONE);
				} else {
					viewHolder.descriptionContainer.setVisibility(View.VISIBLE);
					viewHolder.descriptionView.setText(product.description);
				}

				AsyncTaskHelper.fillPriceList(viewHolder.priceListContainer, product.getPriceList(), getString(StringResourceIds.prices), true);
				AsyncTaskHelper.fillModifierList(viewHolder.modifierListContainer, product.getModifierPriceList(), getString(StringResourceIds.modifiers), true);
				AsyncTaskHelper.showUnavailableStatus(viewHolder.statusView, product);
			}
		} else if (state == EntityFragmentPagerAdapter.ViewMode.ITEM_IMAGE) {
			viewHolder.switcher.setDisplayedChild(1);

			viewHolder.detailsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getStateHolder().setState(EntityFragmentPagerAdapter.ViewMode.ITEM_DETAILS);
				}
			});
		}

		// load the image in a later pass of the switcher's message queue
		viewHolder.switcher.post(new Runnable() {
			@Override
			public void run() {
				// Looked up when the runnable runs, so it targets the image views of the mode that
				// is current at that moment.
				ImageViews images = getImageViews();

				try {
					// No product, or no source image on the server, leads straight to the
					// placeholder.
					if ((product != null) && (BitmapOptionsFactory.hasServerImage(product.getImage(), EntityImage.ServerImageType.SOURCE))) {
						ResourceFromEntityImage locator = new ResourceFromEntityImage(product.getImage(), EntityImage.ServerImageType.SOURCE);
						Bitmap image = ImageCache.getServerImage(locator, EntityImage.ServerImageType.SOURCE);
						if (image != null) {
							images.progressBar.setVisibility(View.GONE);
							images.emptyView.setVisibility(View.GONE);
							images.imageView.setImageBitmap(image);
						} else {
							// On a cache miss the image is fetched only when
							// LicenseManager.hasLicenseType(3) holds; otherwise the placeholder is
							// shown.
							if (LicenseManager.hasLicenseType(3)) {
								// The spinner stays up until onLoadSuccess, onLoadFailed or
								// onLoadCancelled replaces it.
								images.progressBar.setVisibility(View.VISIBLE);
								images.emptyView.setVisibility(View.GONE);
								images.imageView.setImageBitmap(null);

								// request the image from the cache
								ImageCache.getInstance().loadResource(locator, ItemDetailFragment.this).startLoading(getActivity());
							} else {
								showPlaceholder(images);
							}
						}
					} else {
						showPlaceholder(images);
					}
				} catch (Exception e) {
					// Errors are logged, leaving the views as they were when the runnable started.
					Logger.error(TAG, e);
				}
			}
		});

		// Runs before the posted load, so the image area starts blank, with neither spinner nor
		// placeholder, until the runnable decides what to show.
		ImageViews images = getImageViews();
		images.progressBar.setVisibility(View.GONE);
		images.emptyView.setVisibility(View.GONE);
		images.imageView.setImageBitmap(null);
	}

	public final StateHolder getStateHolder() {
		// Nested fragments use their parent fragment and others the activity; whichever is chosen
		// must implement StateHolder or the cast throws.
		return (StateHolder) ((getParentFragment() == null) ? getActivity() : getParentFragment());
	}

	public final ImageViews getImageViews() {
		// Any mode other than ITEM_DETAILS uses the full-screen views.
		if (getStateHolder().getState() == EntityFragmentPagerAdapter.ViewMode.ITEM_DETAILS) {
			return viewHolder.normalImages;
		} else {
			return viewHolder.fullScreenImages;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Saved state takes precedence over the arguments, so a product saved in
		// onSaveInstanceState is what comes back after recreation.
		product = savedInstanceState == null ? null : savedInstanceState.<Product>getParcelable(ARG_ITEM);
		if (product == null) {
			product = getArguments().getParcelable(ARG_ITEM);
		}

		if (product != null) {
			// Swapped for the copy EditableEntitySaver.reload returns.
			product = EditableEntitySaver.reload(product);
		}

		// get the themed context and view for this item
		Context themedContext = new ContextThemeWrapper(getActivity(), AsyncTaskHelper.getAppTheme());
		LayoutInflater localInflater = ((LayoutInflater) themedContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).cloneInContext(themedContext);

		View view = localInflater.inflate(AppCompatLayouts.item_view_dual_2, container, false);

		viewHolder = new ItemViews();
		viewHolder.switcher = view.findViewById(ViewIds.view_switcher);
		viewHolder.editButton = view.findViewById(ViewIds.btn_edit_item);
		viewHolder.normalImages.imageView = view.findViewById(ViewIds.img_item_normal);
		viewHolder.normalImages.emptyView = view.findViewById(ViewIds.img_empty_normal);
		viewHolder.normalImages.progressBar = view.findViewById(ViewIds.prb_normal);
		viewHolder.zoomButton = view.findViewById(ViewIds.btn_zoom);
		viewHolder.statusView = view.findViewById(ViewIds.txt_status);
		viewHolder.descriptionContainer = view.findViewById(ViewIds.lyt_description);
		viewHolder.descriptionView = view.findViewById(ViewIds.txt_description);
		viewHolder.priceListContainer = view.findViewById(ViewIds.lyt_price_list);
		viewHolder.modifierListContainer = view.findViewById(ViewIds.lyt_modifier_list);
		viewHolder.fullScreenImages.imageView = view.findViewById(ViewIds.img_item_full_screen);
		viewHolder.fullScreenImages.emptyView = view.findViewById(ViewIds.img_empty_full_screen);
		viewHolder.fullScreenImages.progressBar = view.findViewById(ViewIds.prb_full_screen);
		viewHolder.detailsButton = view.findViewById(ViewIds.btn_details);

		DrawableUtils.applyBackgroundColor(viewHolder.zoomButton, DrawableUtils.resolveColor(view.getContext(), android.R.color.transparent));
		DrawableUtils.applyBackgroundColor(viewHolder.detailsButton, DrawableUtils.resolveColor(view.getContext(), android.R.color.transparent));

		// create and set the placeholder drawable
		Drawable placeholder = DrawableUtils.getPlaceholder(themedContext, CropMode.UNDEFINED.toImageType(true), false);
		viewHolder.normalImages.emptyView.setImageDrawable(placeholder);
		viewHolder.fullScreenImages.emptyView.setImageDrawable(placeholder);

		return view;
	}

	@Override
	public void onDestroyView() {
		// Detaches the image listener and recycles bitmaps before the base class tears the view
		// down.
		refreshViews();
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// A null product is not saved, so onCreateView then falls back to the arguments.
		if (product != null) {
			outState.putParcelable(ARG_ITEM, product);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		showContent();
	}

	/**
	 * Used for every failed, cancelled or empty load, and for products that have no server image.
	 */
	public final void showPlaceholder(ImageViews images) {
		images.progressBar.setVisibility(View.GONE);
		images.emptyView.setVisibility(View.VISIBLE);
		images.imageView.setImageBitmap(null);
	}

	@Override
	public void onLoadFailed(ResourceLoader loader, Throwable exception) {
		// Both image sets get the placeholder, since the mode may have changed while the load ran.
		showPlaceholder(viewHolder.normalImages);
		showPlaceholder(viewHolder.fullScreenImages);
	}

	@Override
	public void onLoadFinished(ResourceLoader loader) {
		// no-op
	}

	/**
	 * Shows the loaded bitmap; a null bitmap drops the cached image and shows
	 * the placeholder instead.
	 */
	@Override
	public void onLoadSuccess(ResourceLoader loader, Bitmap bitmap) {
		// Only a load started in showContent reaches here, and that needs a non-null product, so
		// product can be dereferenced.
		if (bitmap == null) {
			ImageCache.deleteImage(product.getImage().guid, EntityImage.ServerImageType.SOURCE);
		}

		if (bitmap != null) {
			// Only the image views of the current mode get the bitmap; the other set is left as it
			// was.
			ImageViews images = getImageViews();
			images.progressBar.setVisibility(View.GONE);
			images.emptyView.setVisibility(View.GONE);
			images.imageView.setImageBitmap(bitmap);
		} else {
			showPlaceholder(viewHolder.normalImages);
			showPlaceholder(viewHolder.fullScreenImages);
		}
	}

	@Override
	public void onLoadCancelled(ResourceLoader loader) {
		showPlaceholder(viewHolder.normalImages);
		showPlaceholder(viewHolder.fullScreenImages);
	}

	public void refreshViews() {
		if (getView() != null) {
			// Obtains the loader for the same locator and removes this fragment from its
			// listeners, so a load still running doesn't call back into views being rebound or
			// destroyed.
			if ((product != null) && (product.getImage() != null)) {
				ResourceFromEntityImage locator = new ResourceFromEntityImage(product.getImage(), EntityImage.ServerImageType.SOURCE);
				ImageCache.getInstance().loadResource(locator, this).removeListener(this);
			}

			BitmapOptionsFactory.recycleViewImages(viewHolder.normalImages.imageView);
			BitmapOptionsFactory.recycleViewImages(viewHolder.fullScreenImages.imageView);
			AsyncTaskHelper.applyStyle(getView());
		}
	}

	/**
	 * View references looked up once in onCreateView; normalImages belong to the details page and
	 * fullScreenImages to the image page.
	 */
	public static class ItemViews {
		public ViewSwitcher switcher;
		public View editButton;
		public View zoomButton;
		public TextView statusView;
		public View descriptionContainer;
		public TextView descriptionView;
		public View priceListContainer;
		public View modifierListContainer;
		public View detailsButton;
		public ImageViews normalImages = new ImageViews();
		public ImageViews fullScreenImages = new ImageViews();
	}

	/**
	 * The three views of one image area; getImageViews picks the set for the current mode.
	 */
	public static class ImageViews {
		public ImageView imageView;
		public ImageView emptyView;
		public ProgressBar progressBar;
	}
}
