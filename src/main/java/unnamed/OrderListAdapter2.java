/*
 * Builds a flat, expandable order list: populate turns each shown order status into a group header
 * and then re-expands the groups recorded in the static expandStates map. Expanding a status
 * inserts its orders right after its header in items; when groupByTable is set it inserts one
 * table header per table instead. Expanding a table inserts its orders after the table header.
 * Collapsing marks the rows below a header up to the next header, then removes every marked row.
 * Header toggle listeners store the new state under statusKey and call notifyDataSetChanged so the
 * list redraws.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("rawtypes")
public class OrderListAdapter2 extends ArrayAdapter<Expandable> {
	/**
	 * Shared by all adapter instances so expansion survives a rebuild; populate recreates it when
	 * the current business guid differs from businessGuid.
	 */
	public static SparseArray<ExpandState> expandStates;
	public static String businessGuid;
	public List<Expandable> items;
	public LayoutInflater inflater;
	/**
	 * Both default to false and no constructor sets them, so groups and tables without orders are
	 * skipped unless a caller changes these fields.
	 */
	public boolean showEmptyGroups = false;
	public boolean showEmptyTables = false;
	public boolean groupByTable = false;
	public SettingsDTO.OrderListSort sortOrder;
	public SettingsDTO.OrderListFilter filter;

	public OrderListAdapter2(Context context, LayoutInflater inflater, List<Expandable> items, SettingsDTO.OrderListSort sortOrder, SettingsDTO.OrderListFilter filter, boolean groupByTable) {
		super(context, 0, items);
		this.items = items;
		this.inflater = inflater;
		this.sortOrder = sortOrder;
		this.filter = filter;
		this.groupByTable = groupByTable;
	}

	public enum ExpandState {
		EXPANDED, COLLAPSED
	}

	public enum ItemViewType {

		GROUP_HEADER_1_LEVEL_ITEM, GROUP_HEADER_2_LEVEL_ITEM, LIST_ITEM

	}

	/**
	 * Rebuilds items in place; that is the same list given to the ArrayAdapter constructor, so the
	 * adapter sees the new rows.
	 */
	public void populate(ListView listView) {
		ArrayList<Order.OrderStatus> i = new ArrayList();
		for (Order.OrderStatus status : Order.OrderStatus.values()) {
			if (OrderRules.isStatusShown(status, filter)) {
				i.add(status);
			}
		}
		// Status sort orders sort headers by title, with null titles first in ascending order; any
		// other sort order keeps enum order.
		if(sortOrder == SettingsDTO.OrderListSort.STATUS_ASC || sortOrder == SettingsDTO.OrderListSort.STATUS_DESC) {
			Collections.sort(i, new Comparator<Order.OrderStatus>() {
				@Override
				public int compare(Order.OrderStatus o, Order.OrderStatus o2) {
					String name = o.getTitle();
					String value = o2.getTitle();

					int res;
					if (name == null) {
						res = ((value == null) ? 0 : -1);
					} else if (value == null) {
						res = 1;
					} else {
						res = name.compareTo(value);
					}
					// Multiplying by -1 reverses the comparison for STATUS_DESC, which also moves
					// null titles to the end.
					return res * (sortOrder == SettingsDTO.OrderListSort.STATUS_ASC ? 1 : -1);
				}
			});
		}
		if (expandStates == null || !TextUtils.equals(AppUtils.getCurrentBusiness().guid, businessGuid)) {
			businessGuid = AppUtils.getCurrentBusiness().guid;
			expandStates = new SparseArray<>();
		}
		// All rows are dropped and every header starts COLLAPSED; saved states are applied in the
		// second pass below.
		items.clear();
		for (Order.OrderStatus status : i) {
			ArrayList<Order> data = (ArrayList<Order>) OrderRules.filterOrders(OrderRules.getOrders(status, null, null), null, filter, new OrderRules.OrderListSortComparator(this.sortOrder));
			// A header's count is the number of filtered orders for its status across all tables.
			if (data.size() > 0 || showEmptyGroups) {
				items.add(new OrderGroupItem(listView, status, null, ExpandState.COLLAPSED, data.size(), new ToggleListener() {
					@Override
					public void onToggle(ListView listView, Object a1, Object a2, ExpandState expandState) {
						Order.OrderStatus status = (Order.OrderStatus)a1;
						// Stored under the status-only key so the next populate re-expands this
						// group.
						OrderListAdapter2.expandStates.put(statusKey(status, null), expandState);
						setStatusExpanded(listView, items, status, expandState);
						((OrderListAdapter2)listView.getAdapter()).notifyDataSetChanged();
					}
				}));
			}
		}
		List<Table> tables = getTables();
		// Tables are re-expanded only inside an expanded status, because setTableExpanded needs
		// the table header that setStatusExpanded inserted.
		for (Order.OrderStatus status: i) {
			ExpandState state = expandStates.get(statusKey(status, null));
			if (state == ExpandState.EXPANDED) {
				setStatusExpanded(listView, items, status, state);
				for (Table table: tables) {
					state = expandStates.get(statusKey(status, table));
					if (state == ExpandState.EXPANDED) {
						setTableExpanded(listView, items, status, table, state);
					}
				}
			}
		}
	}

  /**
   * Returns the tables from AppUtils.filterTables with an unassigned table appended, sorted by
   * name only for table sort orders; the list is changed in place, so it must be mutable.
   */
  public final List<Table> getTables() {
	  final List<Table> list = AppUtils.filterTables((SettingsDTO.OrderLocationListFilter) null, (OrderLocationCallback) null);
	  list.add(AppUtils.createUnassignedTable());

	  if(sortOrder == SettingsDTO.OrderListSort.TABLE_ASC || sortOrder == SettingsDTO.OrderListSort.TABLE_DESC) {
		  Collections.sort(list, new Comparator<Table>() {
			  @Override
			  public int compare(Table o, Table o2) {
				  String name = o.name;
				  String value = o2.name;

				  int res;
				  if (name == null) {
					  res = ((value == null) ? 0 : -1);
				  } else if (value == null) {
					  res = 1;
				  } else {
					  res = name.compareTo(value);
				  }
				  // TABLE_DESC reverses the name order, null names included.
				  return res * (sortOrder == SettingsDTO.OrderListSort.TABLE_ASC ? 1 : -1);
			  }
		  });
	  }

	  return list;

  }

	@Override
	public int getItemViewType(int position) {
		// Each row reports its view type through getPosition, which must stay below
		// getViewTypeCount, the number of ItemViewType values.
		return items.get(position).getPosition();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row builds or reuses its own view from the recycled one.
		return items.get(position).createView(inflater, convertView);
	}

	@Override
	public int getViewTypeCount() {
		return ItemViewType.values().length;
	}

	public static int statusKey(Order.OrderStatus status, Table table) {
		// With 5 statuses, ordinal 1 with no table gives key 1, and with table id 3 it gives 1 +
		// (3 + 2) * 5 = 26; status-only keys stay below the status count, and table keys stay at
		// or above it for any table id of -1 or more.
		return status.ordinal() + (table == null ? 0 : (table.id + 2) * Order.OrderStatus.values().length);
	}

  /**
   * This function works by find the expandable item (status) and adding items under each
   * other in the existing list (items).
   */
	public final void setStatusExpanded(ListView listView, List<Expandable> items, Order.OrderStatus status, ExpandState state) {
		// j ends as the header's index, or as items.size() if no header matches, in which case
		// nothing changes.
		int j = 0;
		ContextMenuAware item = null;
		for (Expandable i: items) {
			// A status header is the ContextMenuAware whose header equals the status and whose
			// item is null; table headers carry a Table item.
			if (i instanceof ContextMenuAware && ((ContextMenuAware) i).getHeader().equals(status) && ((ContextMenuAware) i).getItem() == null) {
				item = (ContextMenuAware) i; break;
			}
			j += 1;
		}
		if (item != null) {
			item.setExpandState(state);
			// Collapsing marks every row after the header up to the next FIRST-level header, then
			// removes all marked rows scanning backwards so that removals do not shift indices
			// still to be visited.
			if (state == ExpandState.COLLAPSED) {
				for (int i = j + 1; i < items.size(); i += 1) {
					if (items.get(i) instanceof ContextMenuAware && ((ContextMenuAware) items.get(i)).getHeaderPosition() == ContextMenuAware.HeaderPosition.FIRST) {
						break;
					}
					else
						items.get(i).setExpanded(true);
				}
				for (int i = items.size() - 1; i >= 0; i--) {
					if (items.get(i).isExpanded())
						items.remove(i);
				}
			}
			else if (state == ExpandState.EXPANDED) {
				// j advances with each insert, so rows follow the header in the comparator's
				// order.
				if (!groupByTable) {
					for (Order order: (ArrayList<Order>) OrderRules.filterOrders(OrderRules.getOrders(status, null, null), null, filter, new OrderRules.OrderListSortComparator(sortOrder))) {
						j += 1;
						items.add(j, new OrderItemRow(listView, order));
					}
				}
				else {
					for (Table table: getTables()) {
						ArrayList<Order> tableOrders = (ArrayList<Order>) OrderRules.filterOrders(OrderRules.getOrders(status, table, null), null, filter, new OrderRules.OrderListSortComparator(sortOrder));
						if (tableOrders.size() > 0 || showEmptyTables) {
							j += 1;
							// Table headers are inserted collapsed; populate or a toggle expands
							// them later through setTableExpanded.
							ExpandState tableState = ExpandState.COLLAPSED;
							OrderGroupItem item1 = new OrderGroupItem(listView, status, table, tableState, tableOrders.size(), new ToggleListener() {
								@Override
								public void onToggle(ListView listView, Object a1, Object a2, ExpandState expandState) {
									Order.OrderStatus status = (Order.OrderStatus) a1;
									Table table = (Table) a2;
									OrderListAdapter2.expandStates.put(statusKey(status, table), expandState);
									setTableExpanded(listView, items, status, table, expandState);
									((OrderListAdapter2)listView.getAdapter()).notifyDataSetChanged();
								}
							});
							items.add(j, item1);
							if (tableState == ExpandState.EXPANDED) {
								for (Order order: tableOrders) {
									j += 1; items.add(j, new OrderItemRow(listView, order));
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * This function works by find the expandable item (table) and adding items under each
	 * other in the existing list (items).
	 */
	public final void setTableExpanded(ListView listView, List<Expandable> items, Order.OrderStatus status, Table table, ExpandState state) {
		int j = 0;
		ContextMenuAware item = null;
		for (Expandable i: items) {
			// Matches the table header by status and by table id.
			if (i instanceof ContextMenuAware && ((ContextMenuAware) i).getHeader().equals(status) && ((ContextMenuAware) i).getItem() != null && ((Table) ((ContextMenuAware) i).getItem()).id == table.id) {
				item = (ContextMenuAware) i; break;
			}
			j += 1;
		}
		if (item != null) {
			item.setExpandState(state);
			if (state == ExpandState.COLLAPSED) {
				for (int i = j + 1; i < items.size(); i++) {
					// Stops at the next status or table header, so only this table's order rows
					// are marked.
					if (items.get(i) instanceof ContextMenuAware && (((ContextMenuAware) items.get(i)).getHeaderPosition() == ContextMenuAware.HeaderPosition.FIRST || ((ContextMenuAware) items.get(i)).getHeaderPosition() == ContextMenuAware.HeaderPosition.SECOND)) {
						break;
					}
					else
						items.get(i).setExpanded(true);
				}
				for (int i = items.size() - 1; i >= 0; i--) {
					if (items.get(i).isExpanded())
						items.remove(i);
				}
			}
			else if (state == ExpandState.EXPANDED) {
				ArrayList<Order> tableOrders = (ArrayList<Order>) OrderRules.filterOrders(OrderRules.getOrders(status, table, null), null, filter, new OrderRules.OrderListSortComparator(sortOrder));
				// The header count is refreshed to the current number of table orders on every
				// expand.
				item.setCount(tableOrders.size());
				for (Order order: tableOrders) {
					j += 1; items.add(j, new OrderItemRow(listView, order));
				}
			}
		}
	}
}
