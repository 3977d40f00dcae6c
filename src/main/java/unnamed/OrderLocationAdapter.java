/*
 * Adapts a list of Table objects for a ListView, a GridView or a caller-supplied row layout, and
 * filters them by name or by a serialized status filter. allTables keeps the full set, and
 * visibleTables holds the rows shown. The filter recomputes from allTables, swaps visibleTables
 * under the adapter's lock and sorts it when a comparator is set. getView picks a layout and
 * holder type, and bindView fills it with name, status, last order and a status image.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.ixlara.ecat.activity.OrderListActivity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderLocationAdapter extends BaseAdapter implements Filterable {
    public LayoutInflater inflater;

    /**
     * Full, unfiltered list; every filter pass starts from it.
     */
    public List<Table> allTables;

    /**
     * Rows currently shown; each published filter result replaces it, and getCount and getItem
     * read it under the adapter's lock.
     */
    public List<Table> visibleTables;

    public Context context;

    /**
     * When non-null, this layout takes precedence over the ListView and GridView layouts in both
     * getView and bindView.
     */
    @Nullable
    public Integer layoutResId;

    /**
     * An ordering imposed over the tables of this adapter.
     */
    @Nullable
    public Comparator<Table> comparator;

    /**
     * Created lazily by getFilter and reused afterwards.
     */
    public OrderLocationFilter filter;
    /**
     * The initial visible list is filtered but not sorted, because the comparator is applied only
     * when a filter result is published. With empty filter text, visibleTables is the same list
     * object as allTables.
     */
    public OrderLocationAdapter(Context context, List<Table> tables, CharSequence orderLocationFilter,
                                @Nullable Comparator<Table> comparator, @Nullable Integer layoutResId, Table table) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.allTables = tables;
        this.visibleTables = filterTables(tables, orderLocationFilter);
        this.comparator = comparator;
        this.layoutResId = layoutResId;
        EntityUtils.setSelectedByKey(this.allTables, table);
    }

    /**
     * A null table or id -1 gives UNDEFINED. Otherwise the table's own status is returned, or
     * AVAILABLE when it has none.
     */
    public static Table.OrderLocationStatus getLocationStatus(Table table) {
        if (table == null || table.id == -1) {
            return Table.OrderLocationStatus.UNDEFINED;
        }
        Table.OrderLocationStatus locationStatus = table.getOrderLocationStatus();
        return locationStatus != null ? locationStatus : Table.OrderLocationStatus.AVAILABLE;
    }

    /**
     * Return tables count showing by this adapter.
     */
    @Override
    public int getCount() {
        // Locks the adapter so the size matches the list that publishResults swaps in under the
        // same lock.
        synchronized (this) {
            return visibleTables.size();
        }
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new OrderLocationFilter();
        }
        return filter;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a table's id changes when filtering drops or reorders rows.
        return position;
    }

    @Override
    public Object getItem(int position) {
        synchronized (this) {
            return visibleTables.get(position);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is chosen in a fixed order: a supplied layoutResId first, then a ListView
        // parent, then a GridView parent. bindView checks in the same order, so its casts match
        // the holder created here.
        Table table = (Table) getItem(position);
        BaseViewHolder holder;
        if (convertView == null) {
            holder = null;
            if (layoutResId != null) {
                holder = new BaseViewHolder();
                convertView = inflater.inflate(layoutResId, null);
                holder.backgroundImage =
                        convertView.findViewById(ViewIds2.icon);
                holder.nameText = convertView.findViewById(ViewIds2.lbl_name);
                holder.descriptionText =
                        convertView.findViewById(ViewIds2.lbl_description);
                holder.selectedRadioButton =
                        convertView.findViewById(ViewIds2.chk_selected);
            } else if (parent instanceof ListView) {
                SummaryViewHolder viewHolder = new SummaryViewHolder();
                holder = viewHolder;
                convertView = inflater.inflate(AppCompatLayouts.order_location_summary, null);
                holder.backgroundImage = convertView.findViewById(ViewIds2.background_image);
                viewHolder.foreground.text =
                        convertView.findViewById(ViewIds2.foreground_text);
                holder.nameText = convertView.findViewById(ViewIds2.txt_name);
                holder.descriptionText = convertView.findViewById(ViewIds2.txt_description);
                viewHolder.lastOrderLayout = convertView.findViewById(ViewIds2.last_order_layout);
                holder.statusText = convertView.findViewById(ViewIds2.txt_status);
                viewHolder.creationDateText = convertView.findViewById(ViewIds2.order_creation_date_text);
                viewHolder.orderStatusText = convertView.findViewById(ViewIds2.order_status_text);
                viewHolder.totalAmountText = convertView.findViewById(ViewIds2.order_total_amount);
                viewHolder.orderButton = convertView.findViewById(ViewIds2.order_list_button);
                // The listener is set once per inflated row, but it reads the holder from the
                // button's tag, which bindView resets on every bind. A recycled row therefore
                // opens the order list for the table it currently shows.
                viewHolder.orderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Table table = (Table) ((SummaryViewHolder) v.getTag()).table;
                        context.startActivity(OrderListActivity.createLaunchIntent(context, table));
                    }
                });
            } else if (parent instanceof GridView) {
                IconViewHolder viewHolder = new IconViewHolder();
                holder = viewHolder;
                convertView = inflater.inflate(AppCompatLayouts.order_location_summary_icon, null);
                holder.backgroundImage = convertView.findViewById(ViewIds2.background_image);
                viewHolder.foreground.text =
                        convertView.findViewById(ViewIds2.foreground_text);
                viewHolder.footerText = convertView.findViewById(ViewIds2.footer_text);
            }
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder stored at inflation, which depends on one layout
            // branch applying to every row of this adapter.
            holder = (BaseViewHolder) convertView.getTag();
        }
        holder.table = table;
        bindView(parent, holder, table);
        return convertView;

    }

    public final void bindView(ViewGroup parent, BaseViewHolder holder, final Table table) {
        SummaryViewHolder viewHolder = null;
        IconViewHolder iconHolder = null;
        // Set only for list and grid items, which get the entity image below.
        Object boundForeground = null;

        // Stops any animation left from an earlier binding of this recycled view, since the blink
        // below starts only for TAKEN_WAITING tables.
        holder.backgroundImage.clearAnimation();

        if (layoutResId != null) {
            holder.nameText.setText(table.name);
            // An empty or null description hides the field, and it is made visible again on
            // rebinding so a reused row does not stay hidden.
            if (TextUtils.isEmpty(table.description)) {
                holder.descriptionText.setVisibility(View.GONE);
            } else {
                holder.descriptionText.setVisibility(View.VISIBLE);
                holder.descriptionText.setText(table.description);
            }
            holder.selectedRadioButton.setChecked(table.isSelected);
            // The radio button carries its holder so code that handles it can reach the bound table.
            holder.selectedRadioButton.setTag(holder);

            Table.OrderLocationStatus status = getLocationStatus(table);
            holder.backgroundImage.setImageDrawable(getStatusDrawable(context, status));
        } else if (parent instanceof ListView) {
            viewHolder = (SummaryViewHolder) holder;
            ForegroundHolder foregroundHolder =
                    viewHolder.foreground;
            viewHolder.orderButton.setTag(holder);
            holder.nameText.setText(table.name);
            holder.descriptionText.setText(table.description);

            // List rows never show foreground text, so it is cleared and hidden on each bind so
            // that nothing lingers from a reused view.
            foregroundHolder.text.setText("");
            foregroundHolder.text.setVisibility(View.GONE);

            holder.statusText.setText(getLocationStatus(table).getLabel());

            // The last element of the returned list is shown as the latest order; for a table with
            // three orders, orders.get(2) fills the section. With no orders, the whole last-order
            // section is hidden.
            List<Order> orders = OrderRules.getOrders(null, table, null);
            final Order lastOrder = (orders.size() != 0) ? orders.get(orders.size() - 1) : null;

            if (lastOrder == null) {
                viewHolder.lastOrderLayout.setVisibility(View.GONE);
            } else {
                viewHolder.lastOrderLayout.setVisibility(View.VISIBLE);
                viewHolder.creationDateText.setText(OrderRules.getCreatedText(lastOrder));
                viewHolder.orderStatusText.setText(new TaxLabelFormatter(lastOrder).getStatusText());
                viewHolder.totalAmountText.setText(NumberFormatter.formatCurrency(OrderRules.computeOrderTotal(lastOrder)));
            }
            boundForeground = foregroundHolder;
        } else if (parent instanceof GridView) {
            iconHolder = (IconViewHolder) holder;
            ForegroundHolder foregroundHolder =
                    iconHolder.foreground;
            boundForeground = foregroundHolder;

            foregroundHolder.text.setText(table.name);
                foregroundHolder.text.setVisibility(View.VISIBLE);

            iconHolder.footerText.setText(getLocationStatus(table).getLabel());
        }

        // Runs only for list and grid rows. The status drawable goes to setEntityImage together
        // with the table's own image, and rows whose status is TAKEN_WAITING blink.
        if (boundForeground != null) {
            Table.OrderLocationStatus status = getLocationStatus(table);
            Drawable drawable = getStatusDrawable(context, status);
            BitmapOptionsFactory.setEntityImage(holder.backgroundImage, table,
                    table.getImage(), EntityImage.ClientImageType.SMALL_ROUNDED, drawable);
            if (status == Table.OrderLocationStatus.TAKEN_WAITING) {
                AsyncTaskHelper.blinkView(holder.backgroundImage);
            }
        }
    }

    /**
     * Chooses a drawable by the status's ordinal: 0 gives the empty-location image, 1 and 2 share
     * a yellow-tinted location image, 3 uses a fixed ARGB color, 4 uses red, and any other ordinal
     * returns null. Each drawable is mutated so the tint does not change copies shared through the
     * resource cache.
     */
    public static Drawable getStatusDrawable(Context context, Table.OrderLocationStatus locationStatus) {
        switch (locationStatus.ordinal()) {
            case 0:
                Drawable defaultDrawable = DrawableUtils.loadDrawable(context,
                        CropMode.LOCATION_EMPTY.getResId(false), false);
                return defaultDrawable.mutate();
            case 1:
            case 2:
                Drawable waitingDrawable = context.getResources().getDrawable(CropMode.LOCATION.getResId(false));
                waitingDrawable.mutate();
                DrawableUtils.tintDrawable(waitingDrawable,
                        context.getResources().getColor(ColorRes.yellow),
                        255);
                return waitingDrawable.mutate();
            case 3:
                Drawable servedDrawable = context.getResources().getDrawable(CropMode.LOCATION.getResId(false));
                servedDrawable.mutate();
                DrawableUtils.tintDrawable(servedDrawable, Color.parseColor("#ff339900"), 255);
                return servedDrawable.mutate();
            case 4:
                Drawable availableDrawable = context.getResources().getDrawable(CropMode.LOCATION.getResId(false));
                availableDrawable.mutate();
                DrawableUtils.tintDrawable(availableDrawable,
                        context.getResources().getColor(ColorRes.red),
                        255
                );
                return availableDrawable.mutate();
            default:
                return null;
        }
    }

    /**
     * Filter tables by name or by an OrderLocationListFilter.
     */
    public final List<Table> filterTables(List<Table> tables,
                                       CharSequence orderLocationFilterText) {
        // A null or empty source gives a new empty list, while empty filter text returns the
        // source list itself rather than a copy.
        if (tables != null && tables.size() > 0) {
            if (TextUtils.isEmpty(orderLocationFilterText)) return tables;
            List<Table> results = new ArrayList<>();

            // If the text does not deserialize to an OrderLocationListFilter, it is matched
            // against table names instead.
            Serializable serializable = Serializer.deserialize(String.valueOf(orderLocationFilterText));
            SettingsDTO.OrderLocationListFilter orderLocationFilter = null;
            if (serializable instanceof SettingsDTO.OrderLocationListFilter) {
                orderLocationFilter = (SettingsDTO.OrderLocationListFilter) serializable;
            }
            if (orderLocationFilter == null) {
                for (int i = 0; i < tables.size(); i++) {
                    Table order = tables.get(i);
                    // Upper-casing both sides makes this a case-insensitive substring match:
                    // filter "tab" keeps "Table 5" because "TABLE 5" contains "TAB".
                    if (order.name.toUpperCase().contains(orderLocationFilterText.toString().
                            toUpperCase())) {
                        results.add(order);
                    }
                }
            } else {
                for (int i = 0; i < tables.size(); i++) {
                    Table table = tables.get(i);
                    // Filter ordinal 0 keeps every table, 1 to 4 keep only tables whose status is
                    // the one tested in that case, and any other ordinal keeps none.
                    switch (orderLocationFilter.ordinal()) {
                        case 0:
                            results.add(table);
                            break;
                        case 1:
                            if (getLocationStatus(table) ==
                                    Table.OrderLocationStatus.TAKEN_WAITING) {
                                results.add(table);
                            }
                            break;
                        case 2:
                            if (getLocationStatus(table) ==
                                    Table.OrderLocationStatus.TAKEN_SERVED) {
                                results.add(table);
                            }
                            break;
                        case 3:
                            if (getLocationStatus(table) ==
                                    Table.OrderLocationStatus.AVAILABLE) {
                                results.add(table);
                            }
                            break;
                        case 4:
                            if (getLocationStatus(table) ==
                                    Table.OrderLocationStatus.UNAVAILABLE) {
                                results.add(table);
                            }
                            break;
                    }
                }
            }
            return results;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the UI thread. Both
     * lock the adapter, the same lock that getCount and getItem take.
     */
    public class OrderLocationFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence filter) {
            synchronized (OrderLocationAdapter.this) {
                FilterResults result = new FilterResults();
                // Each pass filters from allTables, so both narrowing and widening the text work
                // from the full set.
                List<Table> filtered = filterTables(allTables, filter);
                result.values = filtered;
                result.count = filtered.size();
                return result;
            }
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            synchronized (OrderLocationAdapter.this) {
                //noinspection unchecked
                visibleTables = (List<Table>) results.values;
                if (comparator != null) {
                    // Sorting happens in place; when the filter text was empty, the result is
                    // allTables itself, so that list is reordered too.
                    Collections.sort(visibleTables, comparator);
                }
                notifyDataSetChanged();
            }
        }
    }
}
