/*
 * Shows every active entity of one class, chosen by the "ENTITY_CLASS" extra that createIntent
 * sets, in a list. Each row can be tapped to edit, ticked for bulk actions, or long-pressed for
 * edit and delete. The activity's entities list is the same object the EntityAdapter holds, so
 * startLockActivity, run on every onResume, refills that list in place and then only needs
 * notifyDataSetChanged. EntityAdapter picks the row layout and holder type from the entity class.
 * The isSelected flag on each entity is the shared state that the row checkboxes set and the
 * options menu reads to enable its selection and delete items.
 */
package com.ixlara.ecat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Menu;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithKey;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithName;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithUserGuid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseViewHolder;
import unnamed.BitmapOptionsFactory;
import unnamed.BusinessRowHolder;
import unnamed.CategoryEditFragment;
import unnamed.CheckableViewHolder;
import unnamed.CrashReporter;
import unnamed.CropMode;
import unnamed.DeleteItemsTask;
import unnamed.AsyncTaskHelper;
import unnamed.DrawableIds3;
import unnamed.DrawableUtils;
import unnamed.EditableEntitySaver;
import unnamed.AppCompatLayouts;
import unnamed.Logger;
import unnamed.AttrIds;
import unnamed.MenuRes;
import unnamed.NavigationActions;
import unnamed.OrderLocationAdapter;
import unnamed.OrderLocationCallback;
import unnamed.SessionManager;
import unnamed.StringIds;
import unnamed.StringResources;
import unnamed.ViewIds2;

public class GenericListForEditing extends BaseAppCompatActivity {

	public static final String		simpleName			= GenericListForEditing.class.getSimpleName();

	/**
	 * Backing list shared with the adapter. It is created once in onCreate and afterwards only
	 * cleared and refilled, never reassigned, so the adapter keeps seeing the current contents.
	 */
	public List<BaseEntity>		entities			= null;
	public String					title				= null;
	public String					subtitle			= null;

	/**
	 * Entity type this screen lists. onCreate reads it from saved state or the intent, and
	 * onSaveInstanceState stores it again.
	 */
	public Class<? extends BaseEntity>	entityClass;
	public ListHolder				views				= null;


	public static class ListHolder {
		public ListView	listView;
		public View		subtitleLayout;
	}


	/**
	 * Holder for product rows. priceView is bound to the txt_path view and is filled with the
	 * product's folder path.
	 */
	public static class ProductRowHolder extends BaseViewHolder {
		public TextView	priceView;
	}


	/**
	 * The holder comes from the row tag set in getView, so a tap opens whichever entity is
	 * currently bound to that recycled row.
	 */
	public AdapterView.OnItemClickListener	itemClickListener	= new AdapterView.OnItemClickListener() {

																	@Override
																	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

																		final BaseViewHolder viewHolder = (BaseViewHolder) view.getTag();
																		final BaseEntity entity = viewHolder.entity;

																		EntityEditActivity.startEdit(GenericListForEditing.this, entity);
																	}
																};


	/**
	 * Static entry point to the same requery and refresh that onResume performs.
	 */
	public static void reload(GenericListForEditing activity) {

		activity.startLockActivity();
	}


	// Reloads the entities of the current class and refreshes the list
	public final void startLockActivity() {

		// Builds the query filters from the class. Folders exclude the catalog folder (id not
		// equal to it), and entities carrying a user guid are limited to the current device's
		// userGuid. A class matching both conditions gets both filters.
		final ArrayList<OrderLocationCallback> filterList = new ArrayList<OrderLocationCallback>();
		if(Folder.class.isAssignableFrom(entityClass)) {
			filterList.add(new OrderLocationCallback("id", AppUtils.getOrCreateCatalogFolder().id, OrderLocationCallback.FilterOperator.ne));
		}

		if(IEntityWithUserGuid.class.isAssignableFrom(entityClass)) {
			filterList.add(new OrderLocationCallback("userGuid", SessionManager.getInstance().getDevice().userGuid,
					OrderLocationCallback.FilterOperator.eq));
		}
		final List<BaseEntity> items = (List) EditableEntitySaver.queryActive(entityClass, filterList);

		// Selection flags are cleared on the old objects before they leave the list and on the new
		// ones after they arrive. This way no row shows a stale tick, and the menu starts with
		// nothing selected.
		EditableEntitySaver.setAllSelected(entities, false);
		this.entities.clear();
		this.entities.addAll(items);

		EditableEntitySaver.setAllSelected(this.entities, false);
		((EntityAdapter) views.listView.getAdapter()).notifyDataSetChanged();
	}


	/**
	 * Adapter over a list of a single entity class. It uses the caller's list directly. When a
	 * comparator is given, it sorts that list in place once at construction, not on later
	 * refreshes.
	 */
	public static class EntityAdapter extends BaseAdapter implements Filterable {

		public List<? extends BaseEntity>	entities;
		public Comparator<BaseEntity>			comparator;
		public Class<? extends BaseEntity>	entityClass;
		public GenericListForEditing				activity;

		public LayoutInflater				inflater			= null;


		public EntityAdapter(GenericListForEditing activity, Class<? extends BaseEntity> entityClass, List<? extends BaseEntity> entities, Comparator<BaseEntity> comparator) {
			inflater = LayoutInflater.from(activity);
			this.activity = activity;
			this.entityClass = entityClass;
			this.entities = entities;
			this.comparator = comparator;

			if(comparator != null) {
				Collections.sort(entities, comparator);
			}
		}


		@Override
		public int getCount() {

			return entities.size();
		}


		@Override
		public Object getItem(int position) {

			return entities.get(position);
		}


		/**
		 * Positions double as ids and carry no link to the entity's own key.
		 */
		@Override
		public long getItemId(int position) {

			return position;
		}


		@Override
		public Filter getFilter() {

			return null;
		}


		/**
		 * Builds or reuses a row. A new row gets a holder and layout chosen by entityClass and
		 * stores the holder as its tag; a reused row takes the holder back from its tag. The
		 * entity is then rebound and its fields written. Because one adapter serves one class, a
		 * recycled row always has the matching holder type.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final BaseEntity entity = entities.get(position);
			BaseViewHolder holder = null;

			if(convertView == null) {
				if(entityClass == Product.class) {
					holder = new ProductRowHolder();
					convertView = inflater.inflate(AppCompatLayouts.catalog_item_row_simple, null);

					holder.iconView = (ImageView) convertView.findViewById(ViewIds2.icon);
					holder.nameView = (TextView) convertView.findViewById(ViewIds2.txt_name);
					holder.descriptionView = (TextView) convertView.findViewById(ViewIds2.txt_description);
					holder.statusView = (TextView) convertView.findViewById(ViewIds2.txt_status);
					((ProductRowHolder) holder).priceView = (TextView) convertView.findViewById(ViewIds2.txt_path);
				} else if(entityClass == Folder.class) {
					holder = new CategoryEditFragment.FormViews();
					convertView = inflater.inflate(AppCompatLayouts.category_row, null);

					holder.iconView = (ImageView) convertView.findViewById(ViewIds2.icon);
					holder.nameView = (TextView) convertView.findViewById(ViewIds2.txt_name);
					holder.descriptionView = (TextView) convertView.findViewById(ViewIds2.txt_description);
					holder.statusView = (TextView) convertView.findViewById(ViewIds2.txt_status);
					((CategoryEditFragment.FormViews) holder).parentText = (TextView) convertView.findViewById(ViewIds2.txt_path);
				} else if(entityClass == Table.class) {
					holder = new CheckableViewHolder();
					convertView = inflater.inflate(AppCompatLayouts.order_location_row, null);

					holder.iconView = (ImageView) convertView.findViewById(ViewIds2.icon);
					((CheckableViewHolder) holder).image = (ImageView) convertView.findViewById(ViewIds2.img_order_location_availability);
					holder.nameView = (TextView) convertView.findViewById(ViewIds2.txt_name);
					holder.descriptionView = (TextView) convertView.findViewById(ViewIds2.txt_description);
					holder.statusView = (TextView) convertView.findViewById(ViewIds2.txt_status);
				} else if(entityClass == Menu.class) {
					holder = new BaseViewHolder();
					convertView = inflater.inflate(AppCompatLayouts.generic_selectable_row, null);

					holder.nameView = (TextView) convertView.findViewById(ViewIds2.txt_name);
					holder.descriptionView = (TextView) convertView.findViewById(ViewIds2.txt_description);
				} else if(entityClass == Business.class) {
					holder = new BusinessRowHolder();
					convertView = inflater.inflate(AppCompatLayouts.generic_selectable_with_binding_row, null);

					holder.iconView = (ImageView) convertView.findViewById(ViewIds2.icon);
					holder.nameView = (TextView) convertView.findViewById(ViewIds2.txt_name);
					holder.descriptionView = (TextView) convertView.findViewById(ViewIds2.txt_description);
					((BusinessRowHolder) holder).bindingText = (TextView) convertView.findViewById(ViewIds2.binding_text);

				}

				// Not every layout has a checkbox, so it is optional. The listener is attached
				// once per row and finds the entity through the checkbox tag rather than a
				// captured variable, because the row is later bound to other entities.
				holder.checkBox = convertView.findViewById(ViewIds2.selected_checkbox);
				if(holder.checkBox != null) {
					holder.checkBox.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							BaseEntity entity = ((BaseViewHolder) v.getTag()).entity;
							entity.isSelected = !entity.isSelected;
						}
					});
				}

				convertView.setTag(holder);
			} //
			else {
				holder = (BaseViewHolder) convertView.getTag();
			}

			// Rebinds on every call. The checkbox tag is refreshed to this holder and its checked
			// state is copied from the entity, so a recycled row does not keep the previous
			// entity's tick.
			holder.entity = entity;
			if(holder.checkBox != null) {
				holder.checkBox.setTag(holder);
				holder.checkBox.setChecked(entity.isSelected);
			}

			if(entityClass == Product.class) {
				holder.nameView.setText(((Product) entity).name);
				holder.descriptionView.setText(((Product) entity).description);
				AsyncTaskHelper.showUnavailableStatus(holder.statusView, entity);

				((ProductRowHolder) holder).priceView.setText(AppUtils.buildFolderPath(((Product) entity).getFolder()));

				// Placeholder shown when the entity has no image to display. Each class uses its
				// own: the undefined crop icon for products, the category crop icon for folders,
				// the status drawable for tables and the launcher icon for businesses.
				final Drawable placeholderDrawable = DrawableUtils.getCropDrawable(activity, CropMode.UNDEFINED.getIconRes(false), false);
				BitmapOptionsFactory.setEntityImage(holder.iconView, entity, ((Product) entity).getImage(),
						EntityImage.ClientImageType.THUMBNAIL_ROUNDED, placeholderDrawable);
			} else if(entityClass == Folder.class) {
				holder.nameView.setText(((Folder) entity).name);
				holder.descriptionView.setText(((Folder) entity).description);
				AsyncTaskHelper.showUnavailableStatus(holder.statusView, entity);
				((CategoryEditFragment.FormViews) holder).parentText.setText(AppUtils.buildFolderPath(((Folder) entity).getFolder()));

				final Drawable placeholderDrawable = DrawableUtils.getCropDrawable(activity, CropMode.CATEGORY.getIconRes(false), false);
				BitmapOptionsFactory.setEntityImage(holder.iconView, entity, ((Folder) entity).getImage(),
						EntityImage.ClientImageType.THUMBNAIL_ROUNDED, placeholderDrawable);
			} else if(entityClass == Table.class) {
				holder.nameView.setText(((Table) entity).name);
				holder.descriptionView.setText(((Table) entity).description);
				AsyncTaskHelper.showUnavailableStatus(holder.statusView, entity);

				final Drawable placeholderDrawable = OrderLocationAdapter.getStatusDrawable(activity, ((Table) entity).getOrderLocationStatus());
				BitmapOptionsFactory.setEntityImage(holder.iconView, entity, ((Table) entity).getImage(),
						EntityImage.ClientImageType.THUMBNAIL_ROUNDED, placeholderDrawable);
			} else if(entityClass == Menu.class) {
				holder.nameView.setText(((Menu) entity).name);
				holder.descriptionView.setText(((Menu) entity).description);
			} else if(entityClass == Business.class) {
				holder.nameView.setText(((Business) entity).name);
				holder.descriptionView.setText(((Business) entity).description);
				// A menu counts as assigned only when it is present and its id is above zero. For
				// example, a menu with id 0 shows the not-assigned text.
				IEntityWithKey menu = ((Business) entity).getMenu();
				((BusinessRowHolder) holder).bindingText.setText(menu != null && menu.getId() > 0 ? menu.toString() : CrashReporter.app.getString(StringIds.not_assigned));
				holder.iconView.setVisibility(View.VISIBLE);

				final Drawable placeholderDrawable = activity.getResources().getDrawable(DrawableIds3.ic_launcher_xxxhdpi);
				BitmapOptionsFactory.setEntityImage(holder.iconView, entity, ((Business) entity).getIconImage(),
						EntityImage.ClientImageType.THUMBNAIL_ROUNDED, placeholderDrawable);
			}

			return convertView;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		final int commandId = AsyncTaskHelper.getAppTheme();
		setTheme(commandId);

		super.onCreate(savedInstanceState);
		setContentView(AppCompatLayouts.entity_list_for_editing);

		views = new ListHolder();
		views.listView = (ListView) findViewById(ViewIds2.list_view);
		views.subtitleLayout = findViewById(ViewIds2.subtitle_layout);
		setSupportActionBar((Toolbar) findViewById(ViewIds2.toolbar));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Instance data
		Bundle passedArguments = null;
		if(getIntent() != null) {
			passedArguments = getIntent().getExtras();
		}
		// Saved state takes priority over the intent extra, so the listed class survives
		// recreation.
		this.entityClass = (Class<? extends BaseEntity>) (savedInstanceState == null ? null : savedInstanceState.getSerializable("ENTITY_CLASS"));
		if(this.entityClass == null) {
			this.entityClass = (Class<? extends BaseEntity>) (passedArguments != null ? passedArguments.getSerializable("ENTITY_CLASS") : null);
		}
		title = null;
		subtitle = null;

		// The title depends on the class. The subtitle stays null, and its layout is hidden in
		// onResume.
		Comparator<BaseEntity> entityComparator = null;
		if(entityClass == Product.class) {
			title = getString(StringResources.items);
		} else if(entityClass == Folder.class) {
			title = getString(StringResources.categories);
		} else if(entityClass == Table.class) {
			title = getString(StringResources.order_locations);
		} else if(entityClass == Menu.class) {
			title = getString(StringResources.catalogs);
		} else if(entityClass == Business.class) {
			title = getString(StringResources.businesses);
		}

		// A comparator is built only for classes that lack the name interface and are order items.
		// It orders by product name with nulls first. Example: (null, "A") gives -1, ("B", null)
		// gives 1, and two nulls give 0.
		if(!IEntityWithName.class.isAssignableFrom(entityClass)) {
			if(OrderItem.class.isAssignableFrom(entityClass)) {
				entityComparator = new Comparator<BaseEntity>() {

					@Override
					public int compare(BaseEntity entity1, BaseEntity entity2) {

						String name1 = ((OrderItem) entity1).getProduct().name;
						String name2 = ((OrderItem) entity2).getProduct().name;

						return name1 == null && name2 == null ? 0 : (name1 != null ? (name2 == null ? 1 : name1.compareTo(name2)) : -1);
					}
				};
			}
		}

		this.entities = new ArrayList<BaseEntity>();
		// The adapter receives this.entities itself, which is what lets startLockActivity update
		// the list in place.
		EntityAdapter adapter = new EntityAdapter((GenericListForEditing) this, entityClass, this.entities, entityComparator);
		views.listView.setAdapter(adapter);
		views.listView.setOnItemClickListener(itemClickListener);
		// Long presses open the context menu built in onCreateContextMenu.
		views.listView.setOnCreateContextMenuListener(this);

		registerForContextMenu(views.listView);
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		// The header reads "<type>: <name>" for the entity at the pressed position. Edit and
		// delete are the only items, and onContextItemSelected handles them.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		Object entity = views.listView.getItemAtPosition(info.position);
		String entityName = null;
		String entityTitle = null;

		if(entityClass == Product.class) {
			entityTitle = getString(StringResources.item);
			entityName = ((Product) entity).name;
		} else if(entityClass == Folder.class) {
			entityTitle = getString(StringResources.category);
			entityName = ((Folder) entity).name;
		} else if(entityClass == Table.class) {
			entityTitle = getString(StringResources.order_location);
			entityName = ((Table) entity).name;
		} else if(entityClass == Menu.class) {
			entityTitle = getString(StringResources.catalog);
			entityName = ((Menu) entity).name;
		} else if(entityClass == Business.class) {
			entityTitle = getString(StringResources.business);
			entityName = ((Business) entity).name;
		} else {
			entityTitle = null;
		}

		menu.setHeaderTitle(entityTitle + ": " + entityName);
		menu.add(0, ViewIds2.menu_option_edit, 0, StringResources.edit);
		menu.add(0, ViewIds2.menu_option_delete, 0, StringResources.delete);
	}


	@Override
	public void onResume() {

		// Refreshes before the count check so visibility reflects the new query. Data changed
		// while another screen was open is reloaded here.
		startLockActivity();

		if(views.subtitleLayout != null) {
			views.subtitleLayout.setVisibility(View.GONE);
		}

		// An empty result hides the list entirely.
		if(views.listView.getAdapter().getCount() != 0) {
			views.listView.setVisibility(View.VISIBLE);
		} //
		else {
			views.listView.setVisibility(View.GONE);
		}

		setTitle(title);
		getSupportActionBar().setSubtitle(subtitle);
		super.onResume();
	}


	@Override
	public void onPause() {

		super.onPause();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public boolean onPrepareOptionsMenu(android.view.Menu menu) {

		// Recomputed each time the menu is prepared: all four items start disabled, then the
		// selected count decides. Example: with 5 entities, 2 selected enables everything, 5
		// selected disables only select all, and none selected enables just select all and invert.
		// Any exception, such as a null item from findItem, is logged and reported, and false is
		// returned so the menu is not shown.
		try {
			MenuItem selectAllMenuItem = menu.findItem(ViewIds2.select_all);
			MenuItem deselectAllMenuItem = menu.findItem(ViewIds2.deselect_all);
			MenuItem invertSelectionMenuItem = menu.findItem(ViewIds2.invert_selection);
			MenuItem deleteSelectedMenuItem = menu.findItem(ViewIds2.entity_delete_selected);

			selectAllMenuItem.setEnabled(false);
			deselectAllMenuItem.setEnabled(false);
			invertSelectionMenuItem.setEnabled(false);
			deleteSelectedMenuItem.setEnabled(false);

			int entitySize = entities.size();

			int selectedCount = 0;
			for(BaseEntity entity : entities) {
				if(entity.isSelected) {
					selectedCount++;
				}
			}

			if(entitySize == 0) {
				selectAllMenuItem.setEnabled(false);
				deselectAllMenuItem.setEnabled(false);
				invertSelectionMenuItem.setEnabled(false);
				deleteSelectedMenuItem.setEnabled(false);
			} else if(selectedCount == 0) {
				selectAllMenuItem.setEnabled(true);
				deselectAllMenuItem.setEnabled(false);
				invertSelectionMenuItem.setEnabled(true);
				deleteSelectedMenuItem.setEnabled(false);
			} else if(selectedCount == entitySize) {
				selectAllMenuItem.setEnabled(false);
				deselectAllMenuItem.setEnabled(true);
				invertSelectionMenuItem.setEnabled(true);
				deleteSelectedMenuItem.setEnabled(true);
			} else {
				selectAllMenuItem.setEnabled(true);
				deselectAllMenuItem.setEnabled(true);
				invertSelectionMenuItem.setEnabled(true);
				deleteSelectedMenuItem.setEnabled(true);
			}
		} catch(Exception e) {
			Logger.logError(simpleName, e);
			CrashReporter.reportException(e);
			return false;
		}

		return true;
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Saved under the same key that onCreate checks first.
		outState.putSerializable("ENTITY_CLASS", this.entityClass);
		super.onSaveInstanceState(outState);
	}


	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MenuRes.generic_crud_menu, menu);

		// The add item is created in code in addition to the inflated menu. It is always shown in
		// the action bar together with its text.
		MenuItem addMenuItem = menu.add(0, ViewIds2.action_bar_add, 0, StringResources.add);
		addMenuItem.setIcon(DrawableUtils.getMenuIcon(this, AttrIds.mdIcActionNew));
		addMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return true;
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		BaseEntity entity = (BaseEntity) views.listView.getItemAtPosition(info.position);

		final int itemId = item.getItemId();

		if(itemId == ViewIds2.menu_option_edit) {
			EntityEditActivity.startEdit(this, entity);
			return true;
		} //
		else if(itemId == ViewIds2.menu_option_delete) {
			// A single delete is wrapped in a one-element list so it goes through the same
			// confirm-then-DeleteItemsTask path as the bulk delete, passing false where the bulk
			// path passes true.
			final ArrayList<BaseEntity> entityList = new ArrayList<BaseEntity>();
			entityList.add(entity);
			final DeleteItemsTask deleteTask = new DeleteItemsTask(this, entityList);
			AsyncTaskHelper.confirmDelete(this, entityList, false, deleteTask);

			return true;
		}

		return super.onContextItemSelected(item);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		final int itemId = item.getItemId();

		// Back button
		if(itemId == ViewIds2.action_bar_back) {
			NavigationActions.finishIfNotMain(this);
		} //
		// The system button
		else if(itemId == android.R.id.home) {
			NavigationActions.finishIfNotMain(this);
		} //
			// Add button
		else if(itemId == ViewIds2.action_bar_add) {
			EntityEditActivity.startCreate(this, entityClass);
		} //

		// Select all displayed items as selected
		else if(itemId == ViewIds2.select_all) {
			// Selection actions only change the isSelected flags, and notifyDataSetChanged redraws
			// the checkboxes from them.
			EditableEntitySaver.setAllSelected(entities, true);
			((EntityAdapter) views.listView.getAdapter()).notifyDataSetChanged();
		} //

		// Deselect all items
		else if(itemId == ViewIds2.deselect_all) {
			EditableEntitySaver.setAllSelected(entities, false);
			((EntityAdapter) views.listView.getAdapter()).notifyDataSetChanged();
		} //

		// Invert selection
		else if(itemId == ViewIds2.invert_selection) {
			EditableEntitySaver.toggleSelection(entities);
			((EntityAdapter) views.listView.getAdapter()).notifyDataSetChanged();
		} //

		// Delete selected items
		else if(itemId == ViewIds2.entity_delete_selected) {
			// The whole entities list, not a filtered copy, is handed to both the task and the
			// confirm call, together with true.
			final DeleteItemsTask deleteTask = new DeleteItemsTask(this, entities);
			AsyncTaskHelper.confirmDelete(this, entities, true, deleteTask);
		}

		// Returns true for every id, including ids not matched above, so super is never called
		// here.
		return true;
	}


	/**
	 * Puts the class as a Serializable extra under "ENTITY_CLASS", the key that onCreate reads.
	 */
	public static Intent createIntent(Context callingActivity, Class<? extends BaseEntity> entiryClass) {
		final Intent intent = new Intent(callingActivity, GenericListForEditing.class);

		intent.putExtra("ENTITY_CLASS", entiryClass);

		return intent;
	}

}
