/*
 * Binds a list of Item rows (an icon, an id label, a name, an optional description and an optional
 * radio button) into AdapterView rows from a caller-supplied layout. getView inflates a row or
 * reuses a recycled one, caches its child views in a ViewHolder stored as the row's tag, and
 * passes it to bindView. bindView then sets the content and visibility of every child from the
 * Item. The second constructor turns on the radio buttons and preselects the item whose id matches
 * sortOrder. getCount and getItem read the shared items list while holding the adapter's lock.
 */
package com.ixlara.ecat.commonui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithKey;
import com.ixlara.ecat.core.data.domainentities.interfaces.ISelectable;

import java.util.List;

import unnamed.DrawableUtils;
import unnamed.EntityUtils;
import unnamed.LabeledOption;
import unnamed.ViewIds;

/**
 * Extended version of ListAdapter
 */
public class EnhancedListAdapter extends BaseAdapter {

    //=============================================================================================================
    // CLASS: ViewHolder
    //=============================================================================================================

    public static class ViewHolder {

        /**
         * Child views are looked up once per inflated row in getView and cached here. The item
         * field holds the Item last bound to the row. The holder is also set as the radio button's
         * tag, so code that receives the button can reach the row's Item.
         */
        public ImageView iconView;
        public TextView idView;
        public TextView nameView;
        public TextView descriptionView;
        public RadioButton selectedCheckBox;
        public Item item;
    }

    //=============================================================================================================
    // CLASS: Item
    //=============================================================================================================

    public static class Item implements IEntityWithKey, ISelectable {

        /**
         * The resource id for the name of the checkbox item.
         */
        public int nameResId;

        /**
         * The resource id for the description of the checkbox item.
         */
        public Integer descriptionResId;

        /**
         * The resource id of an icon for the checkbox item.
         */
        public Integer iconResId;

        /**
         * Local id of the item.
         */
        public int id;

        /**
         * Is this item is selected.
         */
        public boolean selected;

        /**
         * Set only by the enum-based constructor; items built from explicit resource ids leave it
         * null.
         */
        public  LabeledOption type;

        //=============================================================================================================

        public Item(int id, int nameResId, Integer descriptionResId, Integer iconResId) {
            this.id = id;
            this.selected = false;
            this.nameResId = nameResId;
            this.descriptionResId = descriptionResId;
            this.iconResId = iconResId;
        }

        //-------------------------------------------------------------------------------------------------------------

        public Item(LabeledOption type, Integer iconResId) {
            // The argument must be an enum constant that implements LabeledOption, because the
            // next line casts it to Enum; any other implementation throws ClassCastException
            // there. The id becomes the constant's ordinal, so the third constant gets id 2, and
            // that is the value sortOrder is matched against.
            this.type = (LabeledOption)type;
            this.id = ((Enum)type).ordinal();
            this.selected = false;
            this.nameResId = type.getNameResId();
            this.descriptionResId = null;
            this.iconResId = iconResId;
        }

        //=============================================================================================================
        // IEntityWithKey IMPLEMENTATION
        //=============================================================================================================

        @Override
        public void setId(int id) {
            this.id = id;
        }


        @Override
        public int getId() {
            return this.id;
        }

        //=============================================================================================================
        // ISelectable IMPLEMENTATION
        //=============================================================================================================

        @Override
        public boolean isSelected() {
            return this.selected;
        }


        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

    }

    //=============================================================================================================
    // END: Item
    //=============================================================================================================

    public boolean checkable;

    /**
     * Used by bindView to load and colour icon drawables.
     */
    public Context context;

    /**
     * List of items in the checkbox list
     */
    public List<Item> items;

    public LayoutInflater inflater;

    /**
     * When null, no row is inflated, and both getView and bindView throw IllegalArgumentException
     * if the parent is a ListView or GridView.
     */
    public Integer layoutResId;

    //============================================================================================================

    public EnhancedListAdapter(Context context, List<Item> items, Integer layoutResId) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutResId = layoutResId;
        // Rows from this constructor hide the radio button.
        this.checkable = false;

    }

    //============================================================================================================

    public EnhancedListAdapter(Context context, List<Item> items, Integer layoutResId, int sortOrder) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutResId = layoutResId;
        this.checkable = false;

        // Rows from this constructor show a radio button checked from each item's selected flag.
        checkable = true;
        // The item whose id equals sortOrder starts selected; all others start unselected.
        EntityUtils.setSelectedById(items, sortOrder);

    }


    //============================================================================================================

    public final void bindView(ViewGroup parent, ViewHolder holder, Item item) {

        // bindView is final and runs for both new and recycled rows. Every child's visibility is
        // therefore set on each pass, which undoes state left by the row's previous item.
        if (this.layoutResId != null) {

            // String.valueOf is required here: passing the int directly would pick
            // TextView.setText(int), which treats the id as a string resource id.
            holder.idView.setText(String.valueOf(item.id));
            holder.nameView.setText(item.nameResId);

            // A missing description is hidden with GONE rather than left blank, so the row takes
            // no space for it.
            if (item.descriptionResId == null)
                holder.descriptionView.setVisibility(View.GONE);
            else {
                holder.descriptionView.setVisibility(View.VISIBLE);
                holder.descriptionView.setText(item.descriptionResId);
            }

            if (this.checkable == false) {
                holder.selectedCheckBox.setVisibility(View.GONE);
            } else {
                holder.selectedCheckBox.setVisibility(View.VISIBLE);
                // The holder goes on the button so a handler that receives only the button can
                // find the row's Item through holder.item.
                holder.selectedCheckBox.setTag(holder);
                holder.selectedCheckBox.setChecked(item.isSelected());
            }

            if (item.iconResId == null) {
                holder.iconView.setVisibility(View.GONE);
            } else {

                holder.iconView.setVisibility(View.VISIBLE);
                // The drawable loaded here is passed through DrawableUtils.applyDefaultColor
                // before it is shown, and the row's icon view is updated on every bind.
                Drawable d = this.context.getResources().getDrawable(item.iconResId);
                DrawableUtils.applyDefaultColor(this.context, d, false, true);
                holder.iconView.setImageDrawable(d);

            }
        } else {
            // Without a layout resource, list and grid parents are not supported
            if (parent instanceof ListView) {
                throw new IllegalArgumentException();
            } else if (parent instanceof GridView) {
                throw new IllegalArgumentException();
            }
        }
    }

    //============================================================================================================

    @Override
    public int getCount() {
        // getCount and getItem both lock the adapter instance. Code that changes items while
        // synchronized on the adapter therefore cannot interleave with these reads. The list is
        // the same reference the constructor received.
        synchronized (this) {
            return this.items.size();
        }
    }


    //============================================================================================================

    @Override
    public Object getItem(int position) {
        synchronized (this) {
            return this.items.get(position);
        }
    }

    //============================================================================================================

    @Override
    public long getItemId(int position) {
        // The row id is the position, not Item.id: an item with id 7 at position 0 reports 0.
        return position;
    }

    //============================================================================================================

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // getView first takes a fresh row or reuses a recycled one, then records the item on the
        // holder, and leaves all content to bindView.
        ViewHolder holder = null;
        View view = null;

        Item item = (Item) this.getItem(position);

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are looked up once.
        if (convertView == null) {
            if (this.layoutResId != null) {
                holder = new ViewHolder();
                // Inflating with a null root means the row's root layout parameters are not
                // resolved against the parent.
                view = this.inflater.inflate(this.layoutResId, null);
                holder.iconView = view.findViewById(ViewIds.icon);
                holder.idView = view.findViewById(ViewIds.lbl_id);
                holder.nameView = view.findViewById(ViewIds.lbl_name);
                holder.descriptionView = view.findViewById(ViewIds.lbl_description);
                holder.selectedCheckBox = view.findViewById(ViewIds.chk_selected);
            } else {
                // Without a layout resource, list and grid parents are not supported
                if (parent instanceof ListView) {
                    throw new IllegalArgumentException();
                } else if (parent instanceof GridView) {
                    throw new IllegalArgumentException();
                }
            }
            view.setTag(holder);
        } else {
            // A recycled row already carries the holder that was attached when it was inflated.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // The holder is updated on reuse, so tag lookups through the radio button always see the
        // item currently shown.
        holder.item = (Item) item;

        this.bindView(parent, holder, item);

        return view;
    }

}
