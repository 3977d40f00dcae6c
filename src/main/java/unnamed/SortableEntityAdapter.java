/*
 * Lists entities for drag-and-drop sorting without ever reordering the entity list itself. A
 * positions array maps each displayed row to an index in entities; moveItem rearranges that array,
 * while getItem, getItemId, getItemViewType and isEnabled translate through it.
 * notifyDataSetChanged rebuilds the array as the identity mapping, discarding every earlier move.
 * The up-folder entry is shown without a drag handle or description, and moveItem keeps items from
 * being dropped onto it.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlara.ecat.commonui.dragndroplist.DragNDropListView;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithDescription;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithImage;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithName;

import java.util.List;

/**
 * Adapter for sorting entities using draggable handler
 * <p/>
 */
public class SortableEntityAdapter extends BaseAdapter implements SortableAdapter {
	/**
	 * An up folder is a Folder with a negative id.
	 */
	public static boolean isUpFolder(BaseEntity entity) {
		return entity instanceof Folder && ((Folder) entity).id < 0;
	}

	public LayoutInflater inflater;
	public AppCompatActivity activity;

	public List<BaseEntity> entities;
	public int sortMode;

	/**
	 * positions[i] is the index in entities of the row shown at i; it starts as the identity
	 * mapping.
	 */
	public int[] positions;

	public SortableEntityAdapter(AppCompatActivity activity, List<BaseEntity> entities, int sortMode) {
		super();
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;

		this.sortMode = sortMode;
		this.entities = entities;

		// Sized once to the list, which must therefore be non-null.
		positions = new int[entities.size()];
		for (int i = 0; i < positions.length; ++i) {
			positions[i] = i;
		}
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return super.getDropDownView(position, convertView, parent);
	}

	@Override
	public Object getItem(int position) {
		// -1 only when positions is empty, giving a null item.
		int pos = toPosition(position);
		return pos == -1 ? null : entities.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// The id is the entity index, so it stays with the entity after moves.
		return toPosition(position);
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(toPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder holder = null;

		BaseEntity entity = (BaseEntity) getItem(position);

		if (convertView == null) {
			holder = new BaseViewHolder();
			convertView = inflater.inflate(AppCompatLayouts.catalog_item_row_for_sorting, null);

			holder.icon = (ImageView) convertView.findViewById(ViewIds.icon);
			holder.nameText = (TextView) convertView.findViewById(ViewIds.txt_name);
			holder.descriptionText = (TextView) convertView.findViewById(ViewIds.txt_description);
			holder.statusText = (TextView) convertView.findViewById(ViewIds.txt_status);
			holder.handlerButton = (ImageView) convertView.findViewById(ViewIds.btn_handler);

			// The drag-handle drawable is set only when a new row is created.
			final Drawable drawable = DrawableUtils.loadDrawable(activity, Drawable2.ic_action_sort_handler_black, false);
			holder.handlerButton.setImageDrawable(drawable);

			convertView.setTag(holder);
		} else {
			holder = (BaseViewHolder) convertView.getTag();
		}
		if (entity == null) { // no data here
			return convertView;
		}
		holder.entity = entity;
		// Every entity must implement IEntityWithName and IEntityWithDescription, or the casts
		// fail.
		holder.nameText.setText(((IEntityWithName) entity).getName());
		holder.descriptionText.setText(((IEntityWithDescription) entity).getDescription());

		// Hiding the handle keeps the up folder from being dragged.
		if (isUpFolder(entity)) {
			holder.handlerButton.setVisibility(View.GONE);
			// Hide description of UpFolder
			holder.descriptionText.setVisibility(View.GONE);
		} else {
			holder.handlerButton.setVisibility(View.VISIBLE);
			holder.descriptionText.setVisibility(View.VISIBLE);
		}

		AsyncTaskHelper.showUnavailableStatus(holder.statusText, entity);

		// Set image
		EntityImage.ClientImageType clientImageType = EntityImage.ClientImageType.THUMBNAIL_ROUNDED;
		// This flag picks which variant of the placeholder icon is loaded.
		boolean isClientImageTypeCompressed = BitmapOptionsFactory.isPlainImageType(clientImageType);
		if (isUpFolder(entity)) {
			// The up folder shows the CATEGORY_UP icon and no entity image.
			Drawable drawable = DrawableUtils.loadDrawable(activity, CropMode.CATEGORY_UP.getIconRes(isClientImageTypeCompressed), false);
			BitmapOptionsFactory.setEntityImage(holder.icon, null, null, clientImageType, drawable);
		} else {
			EntityImage image = entity instanceof IEntityWithImage ? ((IEntityWithImage) entity).getImage() : null;
			// Products get the UNDEFINED placeholder and everything else the CATEGORY one, shown
			// until the entity image replaces it.
			Drawable drawable = DrawableUtils.loadDrawable(activity, (entity instanceof Product) ? CropMode.UNDEFINED.getIconRes(isClientImageTypeCompressed) : CropMode.CATEGORY.getIconRes(isClientImageTypeCompressed), false);
			BitmapOptionsFactory.setEntityImage(holder.icon, entity, image, clientImageType, drawable);
		}

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(toPosition(position));
	}

	@Override
	public void notifyDataSetChanged() {
		// Rebuilds the identity mapping for the current list size, losing any order made by
		// moveItem.
		positions = new int[entities.size()];
		for (int i = 0; i < positions.length; ++i) {
			positions[i] = i;
		}
		super.notifyDataSetChanged();
	}

	public final int toPosition(int index) {
		// An index past the array end throws instead of returning -1.
		return (positions == null || positions.length == 0) ? -1 : positions[index];
	}

	@Override
	public void onDragStarted(DragNDropListView parent, View row, int position, long id) {

	}

	@Override
	public void moveItem(DragNDropListView parent, View row, int from, int to, long id) {
		// Dropping onto the up folder shifts the target one row down; e.g. with the up folder at
		// row 0, a drop at 0 lands at 1.
		if (isUpFolder((BaseEntity) getItem(to))) {
			++to;
		}

		// Saves the dragged entity's index before the shift below overwrites positions[from].
		final int remember = toPosition(from);
		// From [0,1,2,3], moving row 1 to 3 shifts rows 2 and 3 up one and stores the saved 1 at
		// 3, giving [0,2,3,1].
		if (from < to) {
			for (; from < to; ++from) {
				positions[from] = positions[from + 1];
			}
		} else if (to < from) {
			// From [0,1,2,3], moving row 3 to 1 shifts rows 1 and 2 down one, giving [0,3,1,2].
			for (; from > to; --from) {
				positions[from] = positions[from - 1];
			}
		}
		positions[to] = remember;
	}

	@Override
	public int getSortMode() {
		return sortMode;
	}
}
