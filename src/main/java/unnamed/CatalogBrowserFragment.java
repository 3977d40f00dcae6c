/*
 * Shows one catalog folder as a two-panel screen: a header for the folder, a horizontal strip of
 * its subfolders, and a list of the products in the selected subfolder. The folder and the
 * selected index come from saved state first, then from the arguments written by newInstance.
 * onCreateView looks up the panels and builds a broadcast receiver. onResume registers that
 * receiver and calls updateCategories, which fills the strip and calls updateItemList directly
 * when the strip cannot select the stored index. Order broadcasts reach refresh, which rebinds the
 * product rows and shows the order button only while guest ordering is allowed and the current
 * order holds items.
 */
package unnamed;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.commonui.activity.ItemViewV2SliderFragmentActivity;
import com.ixlara.ecat.commonui.widgets.CenterLockHorizontalScrollView;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.ItemModifier;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithDescription;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithImage;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithName;

import java.util.List;

public class CatalogBrowserFragment extends Fragment implements Refreshable
{
	/**
	 * Used as the log tag when unregistering the receiver fails in onPause.
	 */
	public static final String TAG = CatalogBrowserFragment.class.getSimpleName();
	
	/**
	 * Holds the views looked up once in onCreateView. Every later method reads them from here, so
	 * none of those methods may run before onCreateView has built this object. categoryContainer
	 * is checked for null before each use, so a layout without it still works.
	 */
	public static class PanelViews
	{
		public View actionBarContainer;
		public View searchButton;
		public View orderButton;
		public View header;
		public View categoryContainer;
		public CenterLockHorizontalScrollView subcategoriesView;
		public View subcategoryDescriptionContainer;
		public TextView subcategoryDescription;
		public ListView itemList;
	}
	
	/**
	 * Lists the entities of one subfolder. getView casts every entity to IEntityWithName,
	 * IEntityWithDescription and Product without checking, so the list must hold only products.
	 * The list is kept as passed in, not copied, and reads of it are synchronized on the adapter.
	 */
	public static class ItemListAdapter extends BaseAdapter
	{
		/**
		 * Cached in each row view's tag so that a recycled row skips the findViewById lookups.
		 */
		public static class ItemRowHolder
		{
			/**
			 * Reassigned on every bind, so after recycling it names the product the row shows now.
			 * onItemClick reads the product from here rather than from the position.
			 */
			public BaseEntity entity;
			public TextView name;
			public TextView description;
			public TextView limitedLicense;
			public TextView status;
			public ImageView image;
			/**
			 * Created with the holder so that getView can fill in its view fields directly.
			 */
			public OrderItemUi.ProductRowViews priceHolder = new OrderItemUi.ProductRowViews();
		}
		
		public FragmentActivity activity;
	    public LayoutInflater inflater;
	    public List<BaseEntity> entities;

	    public ItemListAdapter(FragmentActivity context, List<BaseEntity> entities)
	    {
	    	this.activity = context;
	    	this.inflater = LayoutInflater.from(context);
			this.entities = entities;
		}

	    @Override
		public int getCount()
	    {
	    	synchronized (this)
	    	{
	    		return entities.size();
			}
		}

	    @Override
		public Object getItem(int i)
	    {
	    	synchronized (this)
	    	{
				return entities.get(i);
			}
		}

	    @Override
		public long getItemId(int position)
	    {
			// The position doubles as the row id; no entity id is used.
			return position;
		}

	    @Override
		public View getView(int position, View convertView, ViewGroup parent)
	    {
	    	// When convertView is given, its cached holder is reused. Otherwise the row is
	    	// inflated, its children are looked up once, and the holder is stored in the tag.
	    	BaseEntity selectedEntity = (BaseEntity)getItem(position);
			View view;
	    	ItemRowHolder rowHolder;
			
			if (convertView == null)
            {
				rowHolder = new ItemRowHolder();
                view = inflater.inflate(AppCompatLayouts.catalog_item_row, null);
                rowHolder.image = (ImageView)view.findViewById(ViewIds.image);
                rowHolder.name = (TextView)view.findViewById(ViewIds.txt_name);
                rowHolder.description = (TextView)view.findViewById(ViewIds.txt_description);
                rowHolder.limitedLicense = (TextView)view.findViewById(ViewIds.lbl_limited_license);
                rowHolder.status = (TextView)view.findViewById(ViewIds.txt_status);
                // Hidden by default; each bind sets it again from the license check below.
                rowHolder.limitedLicense.setVisibility(View.GONE);
                rowHolder.priceHolder.view = view.findViewById(ViewIds.lyt_price);
                rowHolder.priceHolder.priceNameText = (TextView)view.findViewById(ViewIds.txt_price_without_discount);
                rowHolder.priceHolder.priceText = (TextView)view.findViewById(ViewIds.txt_price);
            	rowHolder.priceHolder.addButton = (ImageView)view.findViewById(ViewIds.btn_add_order_item);
            	rowHolder.priceHolder.quantityText = (TextView)view.findViewById(ViewIds.txt_quantity);

				int color = DrawableUtils.getColor(activity, ColorRes.transparent);
            	DrawableUtils.setBackgroundColor(view, color);
				
                view.setTag(rowHolder);
            }
			else
			{
				view = convertView;
				rowHolder = (ItemRowHolder)view.getTag();
			}
			
            // Every field is rebound even on a reused view, because the holder may still hold the
            // values of the product shown before.
            rowHolder.entity = selectedEntity;
            rowHolder.name.setText(((IEntityWithName)selectedEntity).getName());
            rowHolder.description.setText(((IEntityWithDescription)selectedEntity).getDescription());
            AsyncTaskHelper.showUnavailableStatus(rowHolder.status, selectedEntity);
			
			// The fallback icon is resolved with the inverse of whether the theme's
			// mdColorTheme100 color is light.
			boolean isLight = DrawableUtils.isLightColor(DrawableUtils.resolveColor(activity, AttrIds.mdColorTheme100));
			EntityImage image = (selectedEntity instanceof IEntityWithImage) ? ((IEntityWithImage)selectedEntity).getImage() : null;
            Drawable defaultDrawable = DrawableUtils.resolveDrawable(activity, CropMode.UNDEFINED.getIconResource(true), !isLight);
            // A row counts as limited when the entity has a BIG_ROUNDED image but license type 3
            // is not held. For such a row the limited-license label is shown and
            // ImageDefaults.defaultResId goes to the image loader as its fallback id; otherwise
            // null is passed.
            boolean isLimited = BitmapOptionsFactory.hasImage(image, EntityImage.ClientImageType.BIG_ROUNDED) && !LicenseManager.hasLicenseType(3);
            Integer defaultImageId = isLimited ? ImageDefaults.defaultResId : null;
            rowHolder.limitedLicense.setVisibility(isLimited ? View.VISIBLE : View.GONE);
            BitmapOptionsFactory.setEntityImageSized(rowHolder.image, selectedEntity, image, EntityImage.ClientImageType.BIG_ROUNDED, defaultDrawable, defaultImageId);
			
			// Products added from a row's add button go straight into the shared
			// CurrentOrderHolder order.
			OrderItemUi.bindAddButton(activity, rowHolder.priceHolder, (Product)selectedEntity, new OrderItemUi.OnProductAddedListener()
			{
				@Override
				public void onProductAdded(Product product, Price selectedPrice, int quantity, List<ItemModifier> selectedModifiers, String note, String selectedSize)
				{
					CurrentOrderHolder.getInstance().addProduct(product, selectedPrice, quantity, selectedModifiers, note, selectedSize, true);
				}
			});
			
			return view;
	    }
	}
	
	/**
	 * Built in onCreateView, registered in onResume and unregistered in onPause, so it only calls
	 * refresh while the fragment is resumed.
	 */
	public BroadcastReceiver receiver;
	/**
	 * The folder this screen shows. updateCategories does nothing while it is null.
	 */
	public Folder category;
	/**
	 * The view id of the selected strip child, not a list index. It may be null and is written
	 * back on every selection so it survives onSaveInstanceState.
	 */
	public Integer subcategoryIndex;
	
	public PanelViews panels;
	
	/**
	 * Opens the product detail screen for the tapped row, using the entity held in the row's tag.
	 */
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
		{
			ItemListAdapter.ItemRowHolder holder = (ItemListAdapter.ItemRowHolder)view.getTag();
			BaseEntity selectedEntity = holder.entity;
			Intent intent = ItemViewV2SliderFragmentActivity.createIntent(getActivity(), (Product)selectedEntity);
			getActivity().startActivity(intent);
		}
	};
	
	/**
	 * Stores the folder under the Folder simple class name and the index under
	 * "SUBCATEGORY_INDEX". onCreateView and onSaveInstanceState use the same keys.
	 */
	public static CatalogBrowserFragment newInstance(Folder clickedCategory, Integer subcategoryIndex)
	{
		CatalogBrowserFragment f = new CatalogBrowserFragment();
		
		Bundle args = new Bundle();
		args.putParcelable(Folder.class.getSimpleName(), clickedCategory);
		args.putSerializable("SUBCATEGORY_INDEX", subcategoryIndex);
		f.setArguments(args);
		
		return f;
	}
	
	@Override
	public void refresh()
	{
		// notifyDataSetChanged only rebinds the current rows; it does not fetch the folder's items
		// again. The adapter is null until updateItemList has found a selection.
		ItemListAdapter adapter = (ItemListAdapter)panels.itemList.getAdapter();
		
    	if (adapter != null)
    	{
			adapter.notifyDataSetChanged();
    	}
		
		updateOptionsMenu();
	}
	
	public void updateOptionsMenu()
    {
    	// Example: with guest ordering allowed and two items in the current order the button
    	// shows; with an empty order it is gone.
    	boolean isVisible = AppUrls.isGuestOrderingAllowed() && CurrentOrderHolder.getInstance().orderState.orderItems.size() > 0;
    	
    	panels.orderButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    	
		// Any Exception or NoSuchMethodError from invalidating the menu is swallowed, so the
		// button state set above still stands.
		try
		{
			getActivity().invalidateOptionsMenu();
		}
		catch (Exception e)
		{
		}
		catch (NoSuchMethodError e)
		{
		}
	}
	
	/**
	 * Rebuilds the product list from the strip's selected child. The child's id becomes
	 * subcategoryIndex and its tag holder gives the folder.
	 */
	public final void updateItemList()
	{
		View currentView = panels.subcategoriesView.getSelectedView();
		
		// Hidden first, so a description from the previous selection never stays on screen for one
		// without a description.
		panels.subcategoryDescriptionContainer.setVisibility(View.GONE);
		
		if (currentView != null)
		{
			subcategoryIndex = currentView.getId();
			CustomerCatalogFragment.CategoryAdapter.ViewHolder holder = (CustomerCatalogFragment.CategoryAdapter.ViewHolder)currentView.getTag();
			Folder selectedCategory = (Folder)holder.entity;
			
			List<BaseEntity> entities = null;
			
			// An id of -1 marks the unclassified entry that updateCategories appends, so the list
			// then shows the items held directly in the shown folder. A null folder in the holder
			// is handled the same way.
			if (selectedCategory == null || selectedCategory.id == -1)
			{
				entities = MenuManager.getFolderItems(category, MenuManager.MenuItemListFilter.ITEMS, true);
			}
			else
			{
				entities = MenuManager.getFolderItems(selectedCategory, MenuManager.MenuItemListFilter.ITEMS, true);
				
				// The description is shown only when the business param is on and the text is
				// neither null nor empty.
				if (AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_SUBCATEGORY_DESCRIPTION))
				{
					if (!TextUtils.isEmpty(selectedCategory.description))
					{
						panels.subcategoryDescriptionContainer.setVisibility(View.VISIBLE);
						panels.subcategoryDescription.setText(selectedCategory.description);
					}
				}
			}
			
			// A new adapter is set each time, so refresh afterwards rebinds this list, not the one
			// from before.
			ItemListAdapter itemAdapter = new ItemListAdapter(getActivity(), entities);
			panels.itemList.setAdapter(itemAdapter);
			panels.itemList.setOnItemClickListener(itemClickListener);
		}
		else
		{
			// With nothing selected, the list is emptied instead of keeping the old subfolder's
			// products.
			panels.itemList.setAdapter(null);
		}
	}
	
	/**
	 * Binds the folder header, then builds the strip from the folder's subfolders plus, when the
	 * folder holds items directly, a synthetic unclassified entry.
	 */
	public final void updateCategories()
	{
		if (category == null)
		{
			return;
		}
		
		if (panels.categoryContainer != null)
		{
			boolean hideImage = !AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_CATEGORY_ICON);
			boolean hideDescription = !AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_CATEGORY_DESCRIPTION);
			
			CustomerCatalogFragment.CategoryAdapter.bindView(panels.categoryContainer, category, hideImage, hideDescription, true);
			
			// Tapping the header finishes the activity.
			panels.header.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					getActivity().finish();
				}
			});
		}

		List<BaseEntity> items = MenuManager.getFolderItems(category, MenuManager.MenuItemListFilter.ITEMS, true);
		boolean hasItems = items.size() > 0;
		
		List<BaseEntity> categories = MenuManager.getFolderItems(category, MenuManager.MenuItemListFilter.CATEGORIES, true);
		
		// The unclassified entry gets id -1, which updateItemList tests for. It is added last,
		// after all real subfolders.
		if (hasItems)
		{
			Folder unclassifiedItemFilter = new Folder();
			unclassifiedItemFilter.id = -1;
			unclassifiedItemFilter.name = getActivity().getString(StringResourceIds.unclassified_items);
			EditableEntitySaver.cacheEntity(category);
			unclassifiedItemFilter.parent = category;
			categories.add(unclassifiedItemFilter);
		}
		
		boolean hideImage = !AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_SUBCATEGORY_ICON);
		CustomerCatalogFragment.CategoryAdapter categoriesAdapter = new CustomerCatalogFragment.CategoryAdapter(getActivity(), categories, hideImage, true, true);
		
		// Example: a folder with no subfolders and five items gets a one-entry strip holding only
		// the unclassified entry. The strip is hidden, but it still gets the adapter, so selection
		// runs and the five items are listed.
		boolean hideCategories = categories.size() == 0 || (categories.size() == 1 && hasItems);
		panels.subcategoriesView.setVisibility(hideCategories ? View.GONE : View.VISIBLE);
		
		panels.subcategoriesView.setAdapter(categoriesAdapter);
		
		// When the stored index cannot be selected, the list is refreshed directly so it does not
		// keep stale rows.
		if (!panels.subcategoriesView.selectItem(subcategoryIndex))
		{
			updateItemList();
		}
	}
    
	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		// Without a container, no view and no panels are created.
		if (container == null)
		{
			return null;
		}
		
		View view = inflater.inflate(AppCompatLayouts.catalog_browser_for_customer_2_panel, container, false);
		
		Bundle arguments = getArguments();
		// Saved state wins over the arguments for both the folder and the index, so a recreated
		// fragment keeps the subfolder chosen last, not the one it was opened with.
		category = savedInstanceState == null ? null : (Folder)savedInstanceState.getParcelable(Folder.class.getSimpleName());

		if (category == null)
		{
			category = arguments != null ? (Folder)arguments.get(Folder.class.getSimpleName()) : null;
		}
		
        if (category != null)
        {
        	// The parcelled folder is swapped for the entity EditableEntitySaver.reload returns.
        	category = EditableEntitySaver.reload(category);
        }
		
        subcategoryIndex = (Integer)(savedInstanceState == null ? null : savedInstanceState.getSerializable("SUBCATEGORY_INDEX"));
		
		if (subcategoryIndex == null)
		{
			subcategoryIndex = (Integer)(arguments != null ? arguments.getSerializable("SUBCATEGORY_INDEX") : null);
		}
        
		panels = new PanelViews();
		panels.actionBarContainer = view.findViewById(ViewIds.lyt_action_bar_container);
		panels.searchButton = view.findViewById(ViewIds.btn_search);
		panels.orderButton = view.findViewById(ViewIds.btn_order);
		panels.header = view.findViewById(ViewIds.lyt_header);
		panels.categoryContainer = view.findViewById(ViewIds.lyt_catalog_category);
		panels.subcategoriesView = (CenterLockHorizontalScrollView)view.findViewById(ViewIds.lst_subcategories);
		panels.subcategoryDescriptionContainer = view.findViewById(ViewIds.lyt_selected_subcategory_description);
		panels.subcategoryDescription = (TextView)view.findViewById(ViewIds.txt_selected_subcategory_description);
		panels.itemList = (ListView)view.findViewById(ViewIds.lst_items);

		Drawable background = AppUtils.getTintedDrawable(getActivity(), Drawable2.bg_search_2_panel_theme_gray, null);
		panels.actionBarContainer.setBackgroundDrawable(background);
		
		if (panels.categoryContainer != null)
		{
			background = AppUtils.getTintedDrawable(getActivity(), Drawable2.bg_category_selected_2_panel_theme_gray, null);
			panels.categoryContainer.setBackgroundDrawable(background);
			DrawableUtils.setBackgroundColor(panels.header, DrawableUtils.getColor(getActivity(), ColorRes.transparent));
		}
		
		background = AppUtils.getTintedDrawable(getActivity(), Drawable2.bg_subcategory_2_panel_theme_gray, null);
		panels.subcategoryDescriptionContainer.setBackgroundDrawable(background);
		background = AppUtils.getTintedDrawable(getActivity(), Drawable2.bg_subcategory_selected_description_2_panel_theme_gray, null);
		panels.subcategoryDescription.setBackgroundDrawable(background);
		background = AppUtils.getTintedDrawable(getActivity(), Drawable2.bg_2_panel_theme_gray, null);
		panels.itemList.setBackgroundDrawable(background);
		
		// Starts hidden; only updateItemList shows it.
		panels.subcategoryDescriptionContainer.setVisibility(View.GONE);
		
		Drawable selector = DrawableUtils.getListSelector(getActivity());
		panels.itemList.setSelector(selector);
		
		DrawableUtils.setBackgroundColor(panels.searchButton, DrawableUtils.getColor(getActivity(), ColorRes.transparent));
		DrawableUtils.setBackgroundColor(panels.orderButton, DrawableUtils.getColor(getActivity(), ColorRes.transparent));
		
		panels.searchButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getActivity().onSearchRequested();
			}
		});
		
		panels.orderButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				OrderNavigator.openOrder(getActivity(), AppUtils.getThemeResource(), null);
			}
		});
		
		Drawable subcategoryBackground = AppUtils.getTintedDrawable(getActivity(), Drawable2.bg_subcategory_2_panel_theme_gray, null);
		Drawable subcategoryUnselectedItemBackground = AppUtils.getTintedDrawable(getActivity(), Drawable2.bg_subcategory_unselected_2_panel_theme_gray, null);
		Drawable subcategoryFocusedItemBackground = AppUtils.getTintedDrawable(getActivity(), Drawable2.bg_subcategory_focused_2_panel_theme_gray, null);
		Drawable subcategorySelectedItemBackground = AppUtils.getTintedDrawable(getActivity(), Drawable2.bg_subcategory_selected_2_panel_theme_gray, null);
		panels.subcategoriesView.setHeight((int)getResources().getDimension(DimenResources.customer_view_2_panel_header_height));
		panels.subcategoriesView.setChildViewWidth((int)getResources().getDimension(DimenResources.customer_view_subcategory_view_width));
		panels.subcategoriesView.setBackground(subcategoryBackground);
		panels.subcategoriesView.setBackgroundUnselectedItem(subcategoryUnselectedItemBackground);
		panels.subcategoriesView.setBackgroundFocusedItem(subcategoryFocusedItemBackground);
		panels.subcategoriesView.setBackgroundSelectedItem(subcategorySelectedItemBackground);
		
		// A tap on a strip child stores its view id as the new index and rebuilds the product
		// list.
		panels.subcategoriesView.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				subcategoryIndex = v.getId();
				updateItemList();
			}
		});
		
		// Only Integer order events 32 through 37 cause a refresh; a missing extra or any other
		// code is ignored.
		receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent broadcastIntent)
			{
				Integer orderEvent = (Integer)broadcastIntent.getSerializableExtra(OrderEvent.class.getName());

				if (orderEvent != null)
				{
					switch (orderEvent)
					{
						case 32:
						case 33:
						case 34:
						case 35:
						case 36:
						case 37:
						{
							refresh();
							break;
						}
					}
				}
			}
		};
		
		// Sets the button state once before any broadcast arrives.
		updateOptionsMenu();
		
		return view;
	}
	
	@Override
    public void onPause()
    {
        super.onPause();
        
        try
        {
            // A failure to unregister is logged, not thrown, so the pause goes on.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		// Only ORDER_UPDATED broadcasts are received; the receiver then filters on the event code
		// itself.
		IntentFilter filter = new IntentFilter();
		filter.addAction(OrderActions.ORDER_UPDATED);
		
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
		
		// Runs on every resume, so the strip and list are rebuilt from current menu data and the
		// stored subcategory is selected again.
		updateCategories();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Written under the same keys as newInstance, which onCreateView reads before the
		// arguments.
		outState.putParcelable(Folder.class.getSimpleName(), category);
		outState.putSerializable("SUBCATEGORY_INDEX", subcategoryIndex);
	}
}
