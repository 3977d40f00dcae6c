/*
 * Binds a navigation drawer list built of three kinds of row: headers, content rows and dividers.
 * Each row object gets from its constructor a view type (a RowType ordinal kept in position) and a
 * layout (kept in id). getView uses these to inflate the layout, cache a holder in the view tag
 * and bind the row's fields. A header row can also show a license line chosen through
 * LicenseManager; tapping that line starts license acquisition.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlara.md.core.data.domainentities.License;

import java.util.List;

public class DrawerListAdapter extends ArrayAdapter<ItemPosition>
{
	/**
	 * Taken from the context given to the constructor and used for every row inflation in getView.
	 */
	public final LayoutInflater inflater;
	
	/**
	 * Header row; showLicense is false unless set, so the license line stays hidden by default.
	 */
	public static class HeaderItem extends ItemPosition
	{
		public Drawable icon;
		public String title;
		public String description;
		public boolean showLicense = false;
		
		public HeaderItem()
		{
			super(RowType.HEADER.ordinal(), AppCompatLayouts.drawer_list_header);
		}
		
		public HeaderItem(Drawable icon, String title, String description, boolean showLicense)
		{
			super(RowType.HEADER.ordinal(), AppCompatLayouts.drawer_list_header);

			this.icon = icon;
			this.title = title;
			this.description = description;
			this.showLicense = showLicense;
		}
	}
	
	public static class HeaderHolder
	{
		public View container;
		public TextView title;
		public TextView description;
		public TextView license;
	}
	
	/**
	 * Navigation row. rowKey is kept for callers to tell rows apart; it is never read while
	 * binding. A null description or count hides that text view.
	 */
	public static class ContentRowItem extends ItemPosition
	{
		public Enum<?> rowKey;
		public int iconResId;
		public String title;
		public String description;
		public String count = null;
		
		public ContentRowItem()
		{
			super(RowType.CONTENT_ROW.ordinal(), AppCompatLayouts.drawer_list_item);
		}
		
		public ContentRowItem(Enum<?> rowKey, int iconResId, String title)
		{
			super(RowType.CONTENT_ROW.ordinal(), AppCompatLayouts.drawer_list_item);
			
			this.rowKey = rowKey;
			this.iconResId = iconResId;
			this.title = title;
		}
		
		public ContentRowItem(Enum<?> rowKey, int iconResId, String title, String description, String count)
		{
			this(rowKey, iconResId, title);
			
			this.description = description;
			this.count = count;
		}
	}
	
	public static class ContentRowHolder
	{
		public ImageView icon;
		public TextView title;
		public TextView description;
		public TextView count;
	}
	
	public static class DividerItem extends ItemPosition
	{
		public DividerItem()
		{
			super(RowType.DIVIDER.ordinal(), AppCompatLayouts.drawer_list_divider);
		}
	}
	
	/**
	 * The ordinals double as ListView view types, so getViewTypeCount returns 3 and every row's
	 * position must be 0, 1 or 2.
	 */
	public static enum RowType
	{
		HEADER,
		CONTENT_ROW,
		DIVIDER;
	}
	
	public DrawerListAdapter(Context context, List<ItemPosition> rows)
	{
		// The resource id -1 is never used, because getView inflates each row's own layout.
		super(context, -1);
		
		this.inflater = LayoutInflater.from(context);
		setItems(rows);
	}
	
	/**
	 * Replaces all rows with the given ones, in list order.
	 */
	public void setItems(List<ItemPosition> rows)
	{
		clear();
		for (ItemPosition itemPosition : rows)
		{
			add(itemPosition);
		}
	}
	
	@Override
	public int getViewTypeCount()
	{
		return RowType.values().length;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		ItemPosition listItem = getItem(position);
		return listItem.position;
	}
	
	@Override
	public View getView(int position, View convertView, final ViewGroup parent)
	{
		ItemPosition row = getItem(position);
		
		View view = convertView;
		HeaderHolder headerHolder = null;
		ContentRowHolder contentRowHolder = null;
		
		// Dividers get no holder, since nothing in them is bound.
		if (view == null)
		{
			if (row.position == RowType.HEADER.ordinal())
			{
				view = inflater.inflate(row.id, null);
				
				headerHolder = new HeaderHolder();
				headerHolder.container = view.findViewById(ViewIds.lyt_container);
				headerHolder.title = (TextView)view.findViewById(ViewIds.txt_title);
				headerHolder.description = (TextView)view.findViewById(ViewIds.txt_description);
				headerHolder.license = (TextView)view.findViewById(ViewIds.txt_license);
				view.setTag(headerHolder);
			}
			else if (row.position == RowType.CONTENT_ROW.ordinal())
			{
				view = inflater.inflate(row.id, null);
				
				contentRowHolder = new ContentRowHolder();
				contentRowHolder.icon = (ImageView)view.findViewById(ViewIds.icon);
				contentRowHolder.title = (TextView)view.findViewById(ViewIds.txt_title);
				contentRowHolder.description = (TextView)view.findViewById(ViewIds.txt_description);
				contentRowHolder.count = (TextView)view.findViewById(ViewIds.txt_count);
				view.setTag(contentRowHolder);
			}
			else if (row.position == RowType.DIVIDER.ordinal())
			{
				view = inflater.inflate(row.id, null);
			}
		}
		else
		{
			if (row.position == RowType.HEADER.ordinal())
			{
				headerHolder = (HeaderHolder)view.getTag();
			}
			else if (row.position == RowType.CONTENT_ROW.ordinal())
			{
				contentRowHolder = (ContentRowHolder)view.getTag();
			}
		}
		
		if (row.position == RowType.HEADER.ordinal())
		{
			HeaderItem headerItem = (HeaderItem)row;
			
			AppUtils.setViewBackground(headerHolder.container, true, headerItem.icon);
			headerHolder.title.setText(headerItem.title);
			// Only null hides the description; an empty string keeps it visible.
			if (headerItem.description != null)
			{
				headerHolder.description.setVisibility(View.VISIBLE);
				headerHolder.description.setText(headerItem.description);
			}
			else
			{
				headerHolder.description.setVisibility(View.GONE);
			}
			if (headerItem.showLicense)
			{
				headerHolder.license.setVisibility(View.VISIBLE);
				
				// The license line tries each source in turn. First the active premium license.
				// Then the current license with lite ones, accepted only if it is a valid lite
				// license. Then the current one without, accepted only if it is a valid trial. If none passes,
				// the extension text shows in a third color; the first and last accepted cases
				// share a color.
				License license = LicenseManager.getActiveLicense();
				if (license != null)
				{
					headerHolder.license.setText(LicenseManager.getLicenseName(license));
					headerHolder.license.setTextColor(Color.parseColor("#c800ff00"));
				}
				else 
				{
					license = LicenseManager.getCurrentLicense(true);
					
					// The license only counts if its type is one of the listed license types
					boolean typeListed = false;
					if (license != null)
					{
						// type.intValue() compares by value, so a boxed Integer from getLiteTypes
						// matches regardless of identity.
						for (Integer type : LicenseManager.getLiteTypes())
						{
							if (license.type == type.intValue())
							{
								typeListed = true;
								break;
							}
						}
					}
					
					// Clearing the license here makes the next check fall through to the trial
					// search.
					if (license == null || !typeListed || !LicenseManager.isLicenseValid(license))
					{
						license = null;
					}	
					
					if (license != null)
					{
						headerHolder.license.setText(LicenseManager.getLicenseName(license));
						headerHolder.license.setTextColor(Color.parseColor("#c8ffff00"));
					}
					else
					{
						license = LicenseManager.getCurrentLicense(false);
						// A trial license is accepted only when it is non-null, of trial type and
						// valid.
						boolean b = license != null && LicenseManager.isTrialType(license) && LicenseManager.isLicenseValid(license);
						
						if (!b)
						{
							license = null;
						}
						
						if (license != null)
						{
							headerHolder.license.setText(LicenseManager.getLicenseName(license));
							headerHolder.license.setTextColor(Color.parseColor("#c800ff00"));
						}
						else
						{
							// When no license passes, the line shows the license_extension string
							// instead of a name.
							headerHolder.license.setText(StringResourceIds.license_extension);
							headerHolder.license.setTextColor(Color.parseColor("#c8eeeeee"));
						}
					}
				}
				
				// The listener is set again on every bind, so a recycled header always opens
				// license acquisition with the adapter's context.
				headerHolder.license.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						LicenseHelper.acquireLicense(getContext());
					}
				});
			}
			else
			{
				headerHolder.license.setVisibility(View.GONE);
			}
		}
		else if (row.position == RowType.CONTENT_ROW.ordinal())
		{
			ContentRowItem contentRow = (ContentRowItem)row;
			
			// The icon is resolved again on each bind, with the flag true.
			Drawable icon = DrawableUtils.resolveDrawable(getContext(), contentRow.iconResId, true);
			contentRowHolder.icon.setImageDrawable(icon);
			contentRowHolder.title.setText(contentRow.title);
			if (contentRow.description != null)
			{
				contentRowHolder.description.setVisibility(View.VISIBLE);
				contentRowHolder.description.setText(contentRow.description);
			}
			else
			{
				contentRowHolder.description.setVisibility(View.GONE);
			}
			// As with the description, only null hides the count; any string, even "0", is shown.
			if (contentRow.count != null)
			{
				contentRowHolder.count.setVisibility(View.VISIBLE);
				contentRowHolder.count.setText(contentRow.count);
			}
			else
			{
				contentRowHolder.count.setVisibility(View.GONE);
			}
		}
		
		return view;
	}
}
