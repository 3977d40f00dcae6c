/*
 * Supplies BaseSearchableActivity with the catalog's title, layout, content URI, entity class and
 * a cursor adapter for search results. Each cursor row carries a product id. CatalogAdapter loads
 * the matching Product and fills a row view with its name, description, selection state,
 * thumbnail, price and availability status. Whether rows get an edit listener depends on the
 * shared static search mode and on the user's EDIT_CATALOG privilege.
 */
package com.ixlara.ecat.commonui.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.ixlara.ecat.core.data.CatalogProvider;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.UserPrivileges;

import unnamed.CatalogItemViewHolder;
import unnamed.BitmapOptionsFactory;
import unnamed.CatalogListHelper;
import unnamed.CropMode;
import unnamed.AsyncTaskHelper;
import unnamed.DrawableUtils;
import unnamed.EditItemClickListener;
import unnamed.EditableEntitySaver;
import unnamed.AppCompatLayouts;
import unnamed.OrderItemUi;
import unnamed.RolePermissions;
import unnamed.StringResourceIds;
import unnamed.ViewIds;

public class SearchableCatalog extends BaseSearchableActivity {

    @Override
    public int getTitleResId() {
        return StringResourceIds.search_label_catalog;
    }

    @Override
    public int getLayoutId() {
        return AppCompatLayouts.searchable;
    }

    @Override
    public Uri getDataUri() {
        return CatalogProvider.getContentUri(getApplication());
    }

    @Override
    public CursorAdapter createAdapter(BaseSearchableActivity context, Cursor cursor, boolean autoRequery) {
        return new CatalogAdapter(context, cursor, autoRequery);
    }

    public static class CatalogAdapter extends CursorAdapter {
        public final BaseSearchableActivity activity;


        public CatalogAdapter(BaseSearchableActivity context, Cursor c, boolean autoRequery) {
            super(context, c, autoRequery);
            this.activity = context;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            BaseSearchableActivity activity = (BaseSearchableActivity) context;
            LayoutInflater inflater = activity.createInflater();
            // Inflated with no parent, so the row root's layout parameters are not resolved
            // against a parent here.
            View v = inflater.inflate(AppCompatLayouts.item_view_row, null);
            
            CatalogViewHolder holder = new CatalogViewHolder();
            holder.iconImage = (ImageView) v.findViewById(ViewIds.icon);
            holder.nameText = (TextView) v.findViewById(ViewIds.txt_name);
            holder.descriptionText = (TextView) v.findViewById(ViewIds.txt_description);
            holder.statusText = (TextView) v.findViewById(ViewIds.txt_status);
            holder.visibleForGuestsButton = (ImageView) v.findViewById(ViewIds.btn_visible_for_guest_and_anonymous_roles);
            holder.detailsButton = (ImageView) v.findViewById(ViewIds.btn_details);
            holder.editButton = (ImageView) v.findViewById(ViewIds.btn_edit);
            holder.selectedCheckBox = (CheckBox) v.findViewById(ViewIds.chk_selected);
            holder.selectedRadioButton = (RadioButton) v.findViewById(ViewIds.opt_selected);

            holder.price.view = v.findViewById(ViewIds.lyt_price);
            holder.price.priceNameText = (TextView) v.findViewById(ViewIds.txt_price_without_discount);
            holder.price.priceText = (TextView) v.findViewById(ViewIds.txt_price);
            holder.price.addButton = (ImageView) v.findViewById(ViewIds.btn_add_order_item);
            holder.price.quantityText = (TextView) v.findViewById(ViewIds.txt_quantity);
            
            // The holder must be tagged before binding, because bindView reads it back through
            // getTag.
            v.setTag(holder);


            // Binds straight away. CursorAdapter.getView also calls bindView after newView, so a
            // newly created row is bound twice at the same cursor position.
            bindView(v, context, cursor);
            
            return v;
        }

        @Override
        public void bindView(View v, Context context, Cursor cursor) {

            // The "_id" column is read as text and then parsed. getColumnIndex returns -1 when the
            // column is absent, and a non-numeric value makes Integer.valueOf throw
            // NumberFormatException.
            int id = cursor.getColumnIndex("_id");
            String value = cursor.getString(id);
            int idValue = Integer.valueOf(value);

            // Each id in the cursor must resolve to a Product, because the lines below call
            // methods on the result.
            Product item = EditableEntitySaver.getById2(Product.class, idValue);

            CatalogViewHolder holder = (CatalogViewHolder) v.getTag();

            holder.entity = item;
            // Selection mode is on when the static search mode is one of the two pick-up actions.
            // Example: with TO_PICK_UP_ITEM_DIRECTLY and the edit privilege, editMode is false, so
            // null is passed instead of an edit listener.
            boolean catalogSelectionMode = BaseSearchableActivity.searchMode == BaseSearchableActivity.ResultAction.TO_PICK_UP_ITEM_DIRECTLY || BaseSearchableActivity.searchMode == BaseSearchableActivity.ResultAction.TO_PICK_UP_ITEM_FROM_ITEM_DETAILS;
            boolean editMode = RolePermissions.hasPrivilege(UserPrivileges.Privilege.EDIT_CATALOG) && !catalogSelectionMode;
            CatalogListHelper.bindViewHolder(mContext, holder, catalogSelectionMode,
                    editMode ? new EditItemClickListener(this) : null,
                    false, false, null, null);
            
            holder.nameText.setText(item.getName());
            holder.descriptionText.setText(item.getDescription());
            holder.selectedCheckBox.setChecked(item.isSelected);

            EntityImage image = item.getImage();
            // The placeholder is the UNDEFINED crop mode's placeholder resource, loaded again on
            // every bind.
            Drawable placeholder = DrawableUtils.getDrawable(mContext, CropMode.UNDEFINED.getPlaceholderRes(false), false);
            BitmapOptionsFactory.setEntityImage(holder.iconImage, item, image, EntityImage.ClientImageType.THUMBNAIL_ROUNDED, placeholder);

            OrderItemUi.bindPriceRow(holder.price, OrderItemUi.getDefaultTaxValue(), item);
            
            // hide add button
            holder.price.addButton.setVisibility(View.GONE);
            
            AsyncTaskHelper.showUnavailableStatus(holder.statusText, item);
            
        }
    }
    
    /**
     * Extends the shared holder with the price-row views. These are created together with the
     * holder, so newView can assign their fields directly.
     */
    public static class CatalogViewHolder extends CatalogItemViewHolder {
        public OrderItemUi.ProductRowViews price = new OrderItemUi.ProductRowViews();
    }

    @Override
    public <T extends BaseEntity> Class<T> getEntityClass() {
        // Cast through the raw Class to fit the caller-chosen T; the result is correct only when
        // callers treat T as Product.
        return (Class<T>) (Class) Product.class;
    }

}
