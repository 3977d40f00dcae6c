/*
 * Backs the catalog browser's list. The constructor starts a filter pass over the given entities;
 * Filter runs performFiltering on a worker thread and publishResults on the UI thread, which then
 * replaces the shown list and refreshes the view. Until that first publish, getCount returns zero.
 * Each row binds a name, a description, selection controls and a thumbnail, and how it behaves
 * depends on the browser style, the active entity filter and whether the catalog can be edited.
 * getViewType separately works out which view type a browser style uses, from the saved settings
 * and the business parameters.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlara.ecat.commonui.fragment.CatalogBrowserFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithDescription;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithImage;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithName;
import com.ixlara.slideplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the catalog browser: the browser's entities, filtered by a MenuItemListFilter passed as
 * constraint. The go-up row always passes the filter.
 */
public class CatalogAdapter extends BaseAdapter implements Filterable {
    public final CatalogBrowserFragmentActivity activity;
    public final LayoutInflater inflater;
    /**
     * The source list. Each filter pass copies it, so later changes show only after filtering
     * again.
     */
    public final List<BaseEntity> entities;
    /**
     * Replaced as a whole on each publish and never changed in place; it starts empty.
     */
    public List<BaseEntity> shown = new ArrayList<>();
    public Filter filter;

    public CatalogAdapter(CatalogBrowserFragmentActivity activity, List<BaseEntity> entities, CharSequence constraint) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.entities = entities;
        // The first call also creates the lazily built filter.
        getFilter().filter(constraint);
    }

    /**
     * The placeholder folder with id -1 that stands for the parent folder.
     */
    public static boolean isGoUpItem(BaseEntity entity) {
        return entity instanceof Folder && entity.id == -1;
    }

    /**
     * The view type saved for the style; the browser takes the business's default while none is
     * chosen.
     */
    public static SettingsDTO.CatalogBrowserViewTypeEnum getViewType(CatalogBrowserFragmentActivity.BrowserStyle style) {
        SettingsDTO settings = SettingsStore.getInstance().getSettings();
        SettingsDTO.CatalogBrowserViewTypeEnum type;
        if (style == CatalogBrowserFragmentActivity.BrowserStyle.SELECTOR) {
            type = settings.catalogBrowserForSelectViewType;
        } else if (style == CatalogBrowserFragmentActivity.BrowserStyle.DESIGNER) {
            type = settings.catalogBrowserForDesignerViewType;
        } else {
            type = settings.catalogBrowserViewType;
        }
        if (type == SettingsDTO.CatalogBrowserViewTypeEnum.TAKE_DEFAULT_FROM_BUSINESS) {
            // The business parameter is taken as an ordinal of the enum: index 0 picks its first
            // constant, and a negative or too-large index gives null.
            int index = (int) AppUtils.getBusinessParams().getLongParam(BusinessParamsDTO.ParamType.TYPE_VIEW_OF_ITEMS_OF_STANDARD_VIEW);
            SettingsDTO.CatalogBrowserViewTypeEnum[] types = SettingsDTO.CatalogBrowserViewTypeEnum.values();
            type = index >= 0 && index < types.length ? types[index] : null;
        }
        // Null covers both an unset setting and an out-of-range index. A business value that maps
        // back to TAKE_DEFAULT_FROM_BUSINESS also falls back to LIST_VIEW.
        if (type == null || type == SettingsDTO.CatalogBrowserViewTypeEnum.TAKE_DEFAULT_FROM_BUSINESS) {
            type = SettingsDTO.CatalogBrowserViewTypeEnum.LIST_VIEW;
        }
        return type;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when filtering changes the shown list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CatalogItemViewHolder holder;
        // The views are looked up once per inflated row and kept in the tag; recycled rows reuse
        // the holder.
        if (view == null) {
            view = inflater.inflate(AppCompatLayouts.item_view_row, parent, false);
            holder = new CatalogItemViewHolder();
            holder.icon = (ImageView) view.findViewById(ViewIds.icon);
            holder.name = (TextView) view.findViewById(ViewIds.txt_name);
            holder.descriptionText = (TextView) view.findViewById(ViewIds.txt_description);
            holder.detailsButton = (ImageView) view.findViewById(ViewIds.btn_details);
            holder.viewTypeButton = (ImageView) view.findViewById(ViewIds.btn_visible_for_guest_and_anonymous_roles);
            holder.checkBox = (CheckBox) view.findViewById(ViewIds.chk_selected);
            holder.radioButton = (RadioButton) view.findViewById(ViewIds.opt_selected);
            holder.selectButton = view.findViewById(R.id.btn_select);
            view.setTag(holder);
        } else {
            holder = (CatalogItemViewHolder) view.getTag();
        }
        BaseEntity entity = shown.get(position);
        holder.entity = entity;
        // The cast is unconditional, so every shown entity, the go-up folder included, must
        // implement IEntityWithName.
        holder.name.setText(((IEntityWithName) entity).getName());
        String description = entity instanceof IEntityWithDescription ? ((IEntityWithDescription) entity).getDescription() : null;
        holder.descriptionText.setText(description);
        // Hiding a null or empty description keeps the row from reserving blank space.
        holder.descriptionText.setVisibility(description == null || description.isEmpty() ? View.GONE : View.VISIBLE);

        boolean goUp = isGoUpItem(entity);
        // The go-up row is never editable, even when the catalog is.
        boolean editable = activity.canEditCatalog() && !goUp;
        // While picking a category, a category row's select button returns it to the caller.
        boolean pickCategory = !goUp && activity.browserStyle == CatalogBrowserFragmentActivity.BrowserStyle.SELECTOR
                && activity.entityFilter == MenuManager.MenuItemListFilter.CATEGORIES;
        // Only non-go-up Product rows are flagged as products. A select listener is passed only
        // while picking categories, and a refresh callback only for editable rows.
        CatalogListHelper.bindViewHolder(activity, holder, !goUp && entity instanceof Product, pickCategory ? new CatalogListHelper.ItemSelectListener() {
                    @Override
                    public void onItemSelected(BaseEntity entity) {
                        activity.returnEntityResult(entity);
                    }
                } : null,
                editable, false, editable ? new RefreshHolder(this) : null, null);
        if (editable) {
            // For editable rows, the check box shows the entity's selection flag.
            holder.checkBox.setChecked(entity.isSelected);
        }

        EntityImage image = entity instanceof IEntityWithImage ? ((IEntityWithImage) entity).getImage() : null;
        // Folders get the category placeholder icon; all other entities get the undefined one.
        CropMode mode = entity instanceof Folder ? CropMode.CATEGORY : CropMode.UNDEFINED;
        Drawable placeholder = DrawableUtils.getDefaultDrawable(activity, mode.getIconResId(false), false);
        BitmapOptionsFactory.setEntityImage(holder.icon, entity, image, EntityImage.ClientImageType.THUMBNAIL_ROUNDED, placeholder);
        return view;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // The constraint holds a serialized MenuItemListFilter. With a null constraint
                    // the type is null, which is not CATEGORIES, so every entity passes.
                    MenuManager.MenuItemListFilter type = constraint == null ? null
                            : (MenuManager.MenuItemListFilter) Serializer.deserialize(constraint.toString());
                    List<BaseEntity> result = new ArrayList<>();
                    // Iterates a copy, so the worker thread walks a snapshot rather than the live
                    // list.
                    for (BaseEntity entity : new ArrayList<>(entities)) {
                        // Folders stay in every list, so that the items below them can be reached.
                        if (type != MenuManager.MenuItemListFilter.CATEGORIES || entity instanceof Folder) {
                            result.add(entity);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = result;
                    results.count = result.size();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread. The values are always the list built in
                    // performFiltering.
                    shown = (List<BaseEntity>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
