/*
 * Fragment that shows one product's full-size image, with a progress spinner and an empty
 * placeholder. onCreateView inflates a themed layout and picks the product from saved state,
 * falling back to the arguments, then reloads it. onStart calls loadProductImage, which resets the
 * views and posts the image lookup to a Handler. A cached server bitmap is shown at once;
 * otherwise a ResourceLoader is started with this fragment as listener, and its callbacks show the
 * image or the placeholder. cancelImageLoad removes that listener before each load and when the
 * view is destroyed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.ixlara.ecat.commonui.activity.ItemViewV2SliderFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.image.ResourceFromEntityImage;

public class ProductImageFragment extends Fragment implements ResourceLoader.LoadListener, ActivityAware {

    public static final String TAG = ProductImageFragment.class.getSimpleName();

    /**
     * Written into saved state and read back under the Product class name, so the same product
     * survives recreation.
     */
    public Product product;
    public LayoutInflater inflater;
    public ContextThemeWrapper themeContext;
    /**
     * Theme resource id, read from the THEME argument.
     */
    public int theme;

    /**
     * Created in onCreateView. The load, cancel and listener methods all dereference it, so they
     * need the view to exist first.
     */
    public FullScreenHolder fullScreenHolder;

    public static class ImageViewHolder {
        public ProgressBar progressBar;
        public ImageView fullImage;
        public ImageView emptyImage;
    }

    public static class FullScreenHolder {
        public ImageViewHolder imageViews = new ImageViewHolder();
    }

    /**
     * Builds the bundle that onCreateView reads: the theme under THEME and the product keyed by
     * the Product class name, the same key that saved state uses.
     */
    public static Bundle createArguments(int theme, Product product) {

        Bundle args = new Bundle();
        args.putInt("THEME", theme);
        args.putParcelable(Product.class.getName(), product);

        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // extract theme and set up inflater
        theme = getArguments().getInt("THEME");
        // Cloning the inflater into a ContextThemeWrapper makes the inflated views take the given
        // theme instead of the activity's own.
        this.themeContext = new ContextThemeWrapper(getActivity(), theme);
        LayoutInflater layoutInflater = (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflater = layoutInflater.cloneInContext(themeContext);

        View view = this.inflater.inflate(AppCompatLayouts.item_view_v4, container, false);

        // Saved state wins over the arguments, so a recreated fragment keeps the product it held.
        // With no saved entry, the argument product is used.
        product = savedInstanceState == null ? null : (Product) savedInstanceState.getParcelable(Product.class.getName());
        if (product == null)
            product = getArguments().getParcelable(Product.class.getName());
        if (product != null)
            product = EditableEntitySaver.reload(product);

        fullScreenHolder = new FullScreenHolder();
        fullScreenHolder.imageViews.fullImage = (ImageView) view.findViewById(ViewIds2.img_item_full_screen);
        fullScreenHolder.imageViews.emptyImage = (ImageView) view.findViewById(ViewIds2.img_empty_full_screen);
        fullScreenHolder.imageViews.progressBar = (ProgressBar) view.findViewById(ViewIds2.prb_full_screen);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes this fragment as the loader's listener before the views are released.
        cancelImageLoad();
        super.onDestroyView();
    }

    /**
     * Save current product state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a non-null product is stored. On restore, a missing entry reads as null and
        // onCreateView falls back to the arguments.
        if (product != null) {
            outState.putParcelable(Product.class.getName(), product);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        loadProductImage();
    }

    public void loadProductImage() {

        // Detaching first means a repeated onStart starts from a clean listener state before a new
        // lookup. A null product stops here, with no views touched.
        cancelImageLoad();
        if (product == null)
            return;

        // Reset step: the placeholder drawable is set but hidden, the spinner is hidden and the
        // image is cleared. The posted lookup then decides which of the three to show.
        final Drawable drawable = ViewStyler.getDrawable(getActivity(), CropMode.UNDEFINED.getIcon(true), true);
        final ImageViewHolder views = fullScreenHolder.imageViews;
        views.emptyImage.setImageDrawable(drawable);
        views.progressBar.setVisibility(View.GONE);
        views.emptyImage.setVisibility(View.GONE);
        views.fullImage.setImageBitmap(null);

        // new Handler() binds to the calling thread's looper. The lookup therefore runs on a later
        // pass, after onStart has returned.
        new Handler().post(new Runnable() {

            @Override
            public void run() {

                final ImageViewHolder views = fullScreenHolder.imageViews;
                try {
                    // Only a product whose image has a SOURCE server image is looked up. Any other
                    // case, or any exception in the block, shows the placeholder.
                    if (product != null && BitmapOptionsFactory.hasServerImage(product.getImage(), EntityImage.ServerImageType.SOURCE)) {

                        ResourceFromEntityImage resource = new ResourceFromEntityImage(product.getImage(), EntityImage.ServerImageType.SOURCE);
                        Bitmap bitmap = ImageCache.getServerImage(resource, EntityImage.ServerImageType.SOURCE);
                        // A cache hit is shown directly. A miss shows the spinner and starts a
                        // load, whose result comes back through the LoadListener callbacks below.
                        if (bitmap != null) {

                            showBitmap(views, bitmap);
                        } else {
                            // set "loading" state
                            views.progressBar.setVisibility(View.VISIBLE);
                            views.emptyImage.setVisibility(View.GONE);
                            views.fullImage.setImageBitmap(null);

                            // launch loading
                            ResourceLoader loader = ImageCache.getInstance().loadResource(resource, ProductImageFragment.this);
                            loader.startLoading(getActivity());
                        }
                    } else {
                        showPlaceholder(views);
                    }

                } catch (Exception e) {
                    Logger.log(TAG, e);
                    showPlaceholder(views);
                }
            }
        });

        // Set on every load. The intent reads the product field as it is at click time.
        fullScreenHolder.imageViews.fullImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = ItemViewV2SliderFragmentActivity.createIntent(getActivity(), product);
                startActivity(intent);
            }
        });
    }

    /**
     * What is displayed is the LARGE_SQUARE client image that ImageCache returns for the product's
     * SOURCE resource, sized from the image view and scaled FIT_CENTER.
     */
    public final void showBitmap(final ImageViewHolder views, Bitmap bitmap) {

        views.progressBar.setVisibility(View.GONE);
        views.emptyImage.setVisibility(View.GONE);

        ResourceFromEntityImage resource = new ResourceFromEntityImage(product.getImage(), EntityImage.ServerImageType.SOURCE);
        ImageCache.ImageSize sizePart = new ImageCache.ImageSize(views.fullImage);
        ImageCache.ImageParams params = new ImageCache.ImageParams(sizePart, EntityImage.ClientImageType.LARGE_SQUARE, ImageView.ScaleType.FIT_CENTER);
        Bitmap scaledBitmap = ImageCache.getClientImage(resource, params);
        views.fullImage.setImageBitmap(scaledBitmap);
    }

    /**
     * Placeholder state: the spinner is hidden, the empty image is shown and the full image is
     * cleared.
     */
    public final void showPlaceholder(final ImageViewHolder views) {

        views.progressBar.setVisibility(View.GONE);
        views.emptyImage.setVisibility(View.VISIBLE);
        views.fullImage.setImageBitmap(null);
    }

    /**
     * The loader for the product's SOURCE resource is looked up and this fragment removed from it
     * as listener. The full image view is then passed to recycleViewImages, and the style is
     * reapplied to the root view.
     */
    public void cancelImageLoad() {

        if (product != null && product.getImage() != null) {
            ResourceFromEntityImage resource = new ResourceFromEntityImage(product.getImage(), EntityImage.ServerImageType.SOURCE);
            ImageCache.getInstance().loadResource(resource, this).removeListener(this);
        }

        BitmapOptionsFactory.recycleViewImages(fullScreenHolder.imageViews.fullImage);
        AsyncTaskHelper.applyStyle(getView());
    }

    //region LoadListener

    @Override
    public void onLoadFinished(ResourceLoader loader) {
    }

    @Override
    public void onLoadFailed(ResourceLoader loader, Throwable throwable) {
        // A failed load shows the placeholder and hides the spinner that loadProductImage turned
        // on.
        showPlaceholder(fullScreenHolder.imageViews);
    }

    @Override
    public void onLoadSuccess(ResourceLoader loader, Bitmap bitmap) {

        // A successful load that yields no bitmap deletes the product's SOURCE image from the
        // cache by guid, then shows the placeholder. A real bitmap goes through showBitmap.
        if (bitmap == null) {
            ImageCache.deleteImage(product.getImage().guid, EntityImage.ServerImageType.SOURCE);
        }

        if (bitmap != null)
            showBitmap(fullScreenHolder.imageViews, bitmap);
        else
            showPlaceholder(fullScreenHolder.imageViews);
    }

    @Override
    public void onLoadCancelled(ResourceLoader loader) {
        // A cancelled load also ends on the placeholder, so the spinner is never left showing.
        showPlaceholder(fullScreenHolder.imageViews);
    }

    //endregion
}
