/*
 * Flattens a folder into list rows: first content rows for the folder's own items, then, for each
 * subcategory that has items at any depth, a header row followed by its content rows. Each content
 * row stands for one row's worth of entities, which getView turns into a horizontal strip of
 * equal-width cells bound by the row sizer. Entity lists are fetched through getEntities and kept
 * in a cache keyed by folder and kind. notifyDataSetChanged empties that cache, so later binds
 * refetch the lists.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderListAdapter extends ArrayAdapter<ItemPosition> implements RowCallbacks {

	/**
	 * Widget references of an inflated header row, kept in the row's tag so a recycled header
	 * skips the findViewById lookups.
	 */
	public static class CategoryViewHolder {
		public View headerLayout;
		public TextView titleView;
		public TextView quantityView;
	}

	/**
	 * getView reads the view type from position and inflates id, so the 0 and the layout passed
	 * here must line up with CATEGORY_HEADER and the header layout.
	 */
	public class CategoryHeaderItem extends ItemPosition {
		public final Folder folder;

		public CategoryHeaderItem(Folder folder, boolean recursive) {
			super(0, AppCompatLayouts.category_header);
			this.folder = folder;
		}
	}

	/**
	 * rowIndex selects which slice of the folder's entity list this row shows, and recursive picks
	 * ITEMS_RECURSIVE over ITEMS for that list; view type 1 matches CATEGORY_CONTENT_ROW's
	 * ordinal.
	 */
	public class ContentRowItem extends ItemPosition {
		public final Folder folder;
		public final int rowIndex;
		public boolean recursive;

		public ContentRowItem(Folder folder, boolean recursive, int rowIndex) {
			super(1);
			this.folder = folder;
			this.recursive = recursive;
			this.rowIndex = rowIndex;
		}
	}

	public enum EntityType {
		CATEGORIES,
		ITEMS,
		ITEMS_RECURSIVE
	}

	/**
	 * Ordinals double as view type ids, so this order must stay in step with the 0 and 1 passed by
	 * the row item constructors.
	 */
	public enum RowType {
		CATEGORY_HEADER,
		CATEGORY_CONTENT_ROW
	}

	public ContextThemeWrapper themedContext;
	public LayoutInflater inflater;

	public int itemLayoutRes;
	public final ListAdapter2<BaseEntity> rowSizer;
	/**
	 * Cap on content rows shown per category, read from business params; 0 means no cap.
	 */
	public Integer rowsPerCategory;
	public boolean showModifiers;
	/**
	 * Keyed by folder guid plus entity kind; emptied by notifyDataSetChanged.
	 */
	public Map<String, List<BaseEntity>> entityCache;

	/**
	 * The context must be a FragmentActivity for the row sizer, and a FolderNavigator for header
	 * clicks to open folders.
	 */
	public FolderListAdapter(Context context, int itemLayoutRes, Folder folder) {
		super(context, itemLayoutRes, -1);
		this.itemLayoutRes = itemLayoutRes;
		themedContext = new ContextThemeWrapper(context, this.itemLayoutRes);
		inflater = ((LayoutInflater) themedContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).cloneInContext(themedContext);
		rowsPerCategory = (int) AppUtils.getBusinessParams().getLongParam(BusinessParamsDTO.ParamType.ROWS_OF_ITEMS_PER_CATEGORY);
		rowSizer = new ProductAdapter((FragmentActivity) context, this.itemLayoutRes, this);

		// Created before clear() because clear() notifies by default, and the overridden
		// notifyDataSetChanged clears this map.
		entityCache = new HashMap<>();

		clear();

		// Each add would otherwise notify, and every notify empties entityCache; turning it off
		// keeps the cache filled while rows are built and avoids a redraw per row.
		setNotifyOnChange(false);
		entityCache.clear();

		List<BaseEntity> items = getEntities(folder, EntityType.ITEMS);
		// One row per itemsPerRow entities, rounded up: 7 items at 3 per row gives i = 0, 3, 6 and
		// rows 0, 1, 2.
		for (int i = 0; i < items.size(); i += rowSizer.getItemsPerRow()) {
			int rowIndex = i / rowSizer.getItemsPerRow();
			add(new ContentRowItem(folder, false, rowIndex));
		}

		List<BaseEntity> categories = getEntities(folder, EntityType.CATEGORIES);
		for (BaseEntity entity : categories) {
			Folder category = (Folder) entity;
			List<BaseEntity> categoryItems = getEntities(category, EntityType.ITEMS_RECURSIVE);
			// Categories with no items at any depth get neither a header nor rows.
			if (categoryItems.size() > 0) {
				// add a header for this category
				add(new CategoryHeaderItem(category, true));

				for (int i = 0; i < categoryItems.size(); i += rowSizer.getItemsPerRow()) {
					int rowIndex = i / rowSizer.getItemsPerRow();
					add(new ContentRowItem(category, true, rowIndex));

					// rowIndex is bumped to a row count before the check: with a cap of 2, the
					// break comes right after row 1 is added. A cap of 0 never breaks.
					if (rowsPerCategory != 0 && ++rowIndex == rowsPerCategory) {
						break;
					}
				}
			}
		}
		setNotifyOnChange(true);
	}

	/**
	 * Loads a list on first request and then serves the same list from the cache; synchronized so
	 * two callers cannot both load into the map at once.
	 */
	public final synchronized List<BaseEntity> getEntities(Folder folder, EntityType entityType) {
		// A folder with guid g and kind ITEMS gives the key "g - ITEMS", so each folder and kind
		// is cached separately.
		String cacheKey = folder.guid + " - " + entityType.name();

		if (!entityCache.containsKey(cacheKey)) {
			switch (entityType) {
				case CATEGORIES: {
					entityCache.put(cacheKey, MenuManager.getFolderItems(folder, MenuManager.MenuItemListFilter.CATEGORIES, true));
					break;
				}
				case ITEMS: {
					entityCache.put(cacheKey, MenuManager.getFolderItems(folder, MenuManager.MenuItemListFilter.ITEMS, true));
					break;
				}
				case ITEMS_RECURSIVE: {
					entityCache.put(cacheKey, MenuManager.getFolderItemsRecursive(folder, MenuManager.MenuItemListFilter.ITEMS, true));
					break;
				}
			}
		}

		return entityCache.get(cacheKey);
	}

	@Override
	public int getItemViewType(int position) {
		ItemPosition item = getItem(position);
		// The item's position field holds its view type, 0 or 1, not its index in the list.
		return item.position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types, so the list view recycles header and content rows in separate pools.
		return RowType.values().length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder header = null;
		ItemPosition item = getItem(position);
		int viewType = item.position;
		View rowView = convertView;

		// inflate the row view and store the widget references
		if (rowView == null) {
			if (viewType == RowType.CATEGORY_HEADER.ordinal()) {
				rowView = inflater.inflate(item.id, null);
				header = new CategoryViewHolder();
				header.headerLayout = rowView.findViewById(ViewIds.lyt_header);
				header.titleView = rowView.findViewById(ViewIds.txt_title);
				header.quantityView = rowView.findViewById(ViewIds.txt_quantity);

				DrawableUtils.applyBackgroundColor(header.headerLayout, DrawableUtils.resolveColor(themedContext, android.R.color.transparent));

				// add background and border to quantity label
				TextView view = header.quantityView;
				Context context = themedContext;
				int bgColor = DrawableUtils.resolveThemeColor(context, AttrIds.mdColorTheme100);
				int outlineColor = DrawableUtils.withAlpha(bgColor, 25);
				// A 2 dp corner radius converted to pixels, applied to all eight radii, an x and a
				// y value for each corner.
				int radius = (int) DrawableUtils.toPixels(context, 2);
				float[] radii = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable.setCornerRadii(radii);
				gradientDrawable.setColor(bgColor);
				gradientDrawable.setStroke((int) DrawableUtils.toPixels(context, 1), outlineColor);
				DrawableUtils.applyBackground(view, gradientDrawable);

				// handle header navigation from the header itself
				header.headerLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The tag is set to the bound item on every bind, so a recycled header
						// opens the category it currently shows, not the one it was inflated for.
						CategoryHeaderItem category = (CategoryHeaderItem) view.getTag();
						((FolderNavigator) getContext()).openFolder(category.folder);
					}
				});

				rowView.setTag(header);
			}
		} else {
			// A recycled view comes from the pool of its own view type, so a recycled header
			// already carries its holder in the tag.
			if (viewType == RowType.CATEGORY_HEADER.ordinal()) {
				header = (CategoryViewHolder) rowView.getTag();
			}
		}

		// update header data and content data
		if (viewType == RowType.CATEGORY_HEADER.ordinal()) {
			CategoryHeaderItem categoryItem = (CategoryHeaderItem) item;
			header.titleView.setText(categoryItem.folder.name);

			List<BaseEntity> items = getEntities(categoryItem.folder, EntityType.ITEMS_RECURSIVE);
			// Entities beyond the shown rows: 10 items with a cap of 2 rows at 3 per row leaves 10
			// - 6 = 4 hidden. With no cap nothing is hidden, and a zero or negative result hides
			// the label.
			int remainingHiddenItems = (rowsPerCategory == 0) ? 0 : items.size() - (rowsPerCategory * rowSizer.getItemsPerRow());

			if (position == 0) {
				rowView.requestFocus();
			}

			// cache the category for navigation
			header.headerLayout.setTag(item);

			if (remainingHiddenItems > 0) {
				header.quantityView.setVisibility(View.VISIBLE);
				header.quantityView.setText(String.valueOf(remainingHiddenItems) + " " + getContext().getString(StringResourceIds.more).toUpperCase());
			} else {
				header.quantityView.setVisibility(View.GONE);
			}
		} else if (viewType == RowType.CATEGORY_CONTENT_ROW.ordinal()) {
			ContentRowItem categoryItem = (ContentRowItem) item;
			final List<BaseEntity> entities;

			if (categoryItem.recursive) {
				entities = getEntities(categoryItem.folder, EntityType.ITEMS_RECURSIVE);
			} else {
				entities = getEntities(categoryItem.folder, EntityType.ITEMS);
			}

			List<BaseEntity> subset = new ArrayList<>();
			// Slice for this row, clipped at the end of the list: row 2 at 3 per row covers
			// indices 6 to 8, and with 7 entities only index 6 is taken.
			for (int i = categoryItem.rowIndex * rowSizer.getItemsPerRow(); i < (categoryItem.rowIndex * rowSizer.getItemsPerRow()) + rowSizer.getItemsPerRow(); ++i) {
				if (i < entities.size()) {
					subset.add(entities.get(i));
				}
			}

			// reuse the row layout or create a horizontal one
			LinearLayout rowLayout;
			// A recycled content row is reused only when it is a LinearLayout, and its existing
			// cells are rebound in place.
			if (rowView != null && rowView instanceof LinearLayout) {
				rowLayout = (LinearLayout) rowView;
			} else {
				rowLayout = new LinearLayout(rowSizer.context);
				rowLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			}
			rowView = rowLayout;

			// one equally weighted cell per column, hidden when it has no entity
			for (int column = 0; column < rowSizer.columnCount; column++) {
				BaseEntity entity = column < subset.size() ? subset.get(column) : null;
				if (rowLayout.getChildAt(column) != null && rowLayout.getChildAt(column) instanceof FrameLayout) {
					FrameLayout cell = (FrameLayout) rowLayout.getChildAt(column);
					View cellView = cell.getChildAt(0);
					rowSizer.getCellView(column, cellView, entity);
					if (cellView != null) {
						cellView.setVisibility(entity == null ? View.GONE : View.VISIBLE);
					}
				} else {
					FrameLayout cell = new FrameLayout(rowSizer.context);
					// Zero width with weight 1 gives every column an equal share of the row width;
					// the first cell gets the sizer's start margin on the left and the last its
					// end margin on the right.
					cell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
					((LinearLayout.LayoutParams) cell.getLayoutParams()).setMargins(column == 0 ? rowSizer.startMargin : 0, 0, column == rowSizer.columnCount - 1 ? rowSizer.endMargin : 0, 0);
					View cellView = rowSizer.getCellView(column, null, entity);
					cellView.setVisibility(entity == null ? View.GONE : View.VISIBLE);
					cell.addView(cellView);
					rowLayout.addView(cell);
				}
			}
		}

		return rowView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Cleared before the base notify so views rebound by it fetch fresh entity lists.
		entityCache.clear();
		super.notifyDataSetChanged();
	}
}
