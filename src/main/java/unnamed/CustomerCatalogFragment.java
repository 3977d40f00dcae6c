/*
 * Shows the categories of the catalog folder in a list and opens the chosen one in one of two
 * places. When the host activity has a visible second-panel container, it opens in a
 * CatalogBrowserFragment placed there; otherwise it opens in a new SecondPanelActivity.
 * onCreateView builds the view holder and decides hasSecondPanel. onResume rebuilds the adapter
 * from the current folder and business settings and, in two-panel mode, reselects currentChoice,
 * which onSaveInstanceState keeps across recreation. CategoryAdapter gives each row a themed state
 * background and binds name, description, status and icon through bindHolder, which bindView also
 * reuses for rows inflated elsewhere.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixlara.ecat.commonui.fragment.CatalogBrowserForCustomerFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithDescription;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithImage;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithName;

import java.util.List;

/**
 * Fragment that lists the catalog categories. When a second panel is visible,
 * the selected category is shown there using CatalogBrowserFragment; otherwise a
 * category click opens CatalogBrowserForCustomerFragmentActivity.SecondPanelActivity.
 */
public class CustomerCatalogFragment extends Fragment implements Refreshable {
	/**
	 * Tag under which the detail fragment is added to the parent fragment manager, so selectItem
	 * can find and reuse it instead of adding a second one.
	 */
	private static final String SECOND_PANEL_FRAGMENT_TAG = "SECOND_PANEL_FRAGMENT_TAG";
	/**
	 * Set in onCreateView; onResume and selectItem read it, so both expect the view to have been
	 * created first.
	 */
	public CatalogPanelViews views;
	/**
	 * True only when the host activity has a visible view with id lyt_second_panel; it decides
	 * between showing the detail in place and launching a separate activity.
	 */
	public boolean hasSecondPanel;
	/**
	 * Last detail fragment found or created by selectItem; refresh forwards to it and does nothing
	 * while it is null.
	 */
	public CatalogBrowserFragment secondPanel;
	/**
	 * Index of the last selected row, restored from the "curChoice" key and reselected on every
	 * resume in two-panel mode.
	 */
	public int currentChoice = 0;

	/**
	 * Holds the views looked up once in onCreateView.
	 */
	public static class CatalogPanelViews {
		public View headerContainer;
		public TextView titleView;
		public ListView listView;
		public View headerView;
		public ImageView iconView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(AppCompatLayouts.catalog_browser_for_customer_1_panel, container, false);

		views = new CatalogPanelViews();
		views.headerContainer = rootView.findViewById(ViewIds.lyt_header_container);
		views.titleView = rootView.findViewById(ViewIds.txt_catalog_title);
		views.listView = rootView.findViewById(ViewIds.lst_categories);
		views.headerView = rootView.findViewById(ViewIds.lyt_header);
		views.iconView = rootView.findViewById(ViewIds.img_icon_header);

		// Header and list backgrounds are tinted drawables resolved against the activity.
		Drawable logoDrawable = AppUtils.getTintedDrawable(getActivity(), DrawableIds.bg_logo_customer_view_theme_gray, null);
		views.headerContainer.setBackgroundDrawable(logoDrawable);
		Drawable bgDrawable = AppUtils.getTintedDrawable(getActivity(), DrawableIds.bg_category_1_panel_theme_gray, null);
		views.listView.setBackgroundDrawable(bgDrawable);
		// Row clicks go through selectItem, the same path onResume uses to restore the selection.
		views.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		// Looked up in the activity rather than in this fragment's view because the second panel
		// is a container in the host layout.
		View secondPanelView = getActivity().findViewById(ViewIds.lyt_second_panel);
		hasSecondPanel = secondPanelView != null && secondPanelView.getVisibility() == View.VISIBLE;

		if (hasSecondPanel) {
			// Single choice mode lets setItemChecked in selectItem keep the chosen category
			// highlighted beside its detail.
			views.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
		// Without saved state the choice stays 0, so the first category is selected on first start
		// in two-panel mode.
		if (savedInstanceState != null) {
			currentChoice = savedInstanceState.getInt("curChoice", 0);
		}
		int transparentBg = DrawableUtils.getColor(getActivity(), ColorRes.transparent);
		DrawableUtils.setBackgroundColor(views.headerView, transparentBg);
		// Tapping the header finishes the whole activity; the null check covers a click arriving
		// while the fragment has no activity.
		views.headerView.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View view) {
				if(getActivity() != null) {
					getActivity().finish();
				}
			    }
		});
		return rootView;
	}

	@Override
	public void onResume() {
		// The list is rebuilt on every resume, so changes to the catalog folder or to the business
		// parameters show up when the user comes back.
		super.onResume();
		views.titleView.setText(AppUrls.getCatalogName());
		Folder root = AppUtils.getOrCreateCatalogFolder();

		// Only category entries of the root folder are listed; the SHOW_CATEGORY_* parameters are
		// inverted into the adapter's hide flags.
		List<BaseEntity> categories = MenuManager.getFolderItems(root, MenuManager.MenuItemListFilter.CATEGORIES, true);
		boolean hideIcon = !AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_CATEGORY_ICON);
		boolean hideDescription = !AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_CATEGORY_DESCRIPTION);
		// centered is false, so rows are left aligned.
		CategoryAdapter adapter = new CategoryAdapter(getActivity(), categories, hideIcon, hideDescription, false);
		views.listView.setAdapter(adapter);

		Resources appRes = getResources();
		AppConfig config = (AppConfig) CrashReporter.configuration;

		if (config == null) {
			throw null;
		} else {
			// The launcher drawable is the fallback image for the current business icon shown in
			// the header.
			Drawable drawable = appRes.getDrawable(DrawableIds3.ic_launcher_xxxhdpi);
		  	BitmapOptionsFactory.setEntityImage(views.iconView, AppUtils.getCurrentBusiness(), AppUtils.getCurrentBusiness().getIconImage(), EntityImage.ClientImageType.THUMBNAIL_ROUNDED, drawable);
		}

		// Filling the detail panel on resume restores the saved choice after recreation and shows
		// a category immediately on first start.
		if (hasSecondPanel) {
			selectItem(currentChoice);
		}
	}

	/**
	 * Handle a user's selection in the left panel by displaying the group of
	 * details (using a CatalogBrowserFragment) for the selected category.
	 */
	public final void selectItem(int position) {
		// Stored before either branch, so the choice is saved even when a separate activity is
		// launched.
		currentChoice = position;

		// The cast expects each row to be a Folder; a position past the end yields null through
		// CategoryAdapter.getItem.
		Folder category = (Folder) views.listView.getItemAtPosition(position);

		if (hasSecondPanel) {
			views.listView.setItemChecked(position, true);
			// Reuses a fragment already attached under the tag, for example one restored by the
			// fragment manager after recreation.
			secondPanel = (CatalogBrowserFragment) getParentFragmentManager().findFragmentByTag(SECOND_PANEL_FRAGMENT_TAG);

			if (secondPanel == null) {
				// First selection: create the detail fragment and add it to the second-panel
				// container with a fade.
				secondPanel = CatalogBrowserFragment.newInstance(category, null);
				FragmentManager fragmentManager = getParentFragmentManager();

				if (fragmentManager == null) {
					throw null;
				} else {
					FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
					fragTransaction.add(ViewIds.lyt_second_panel, secondPanel, SECOND_PANEL_FRAGMENT_TAG);
					// fade transition
					fragTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					// Nothing is committed while the activity is finishing;
					// commitAllowingStateLoss lets the add proceed after state has been saved, and
					// any exception is reported instead of thrown.
					if (!getActivity().isFinishing()) {
						try {
							fragTransaction.commitAllowingStateLoss();
						} catch (Exception e) {
							CrashReporter.reportException(e);
						}
					}
				}
			} else {
				// A different category id, or a null on either side, resets the subcategory index;
				// reselecting the same category keeps it and only refreshes the fragment.
				if (category == null || secondPanel.category == null || category.id != secondPanel.category.id) {
					secondPanel.category = category;
					secondPanel.subcategoryIndex = null;
				}
				secondPanel.updateCategories();
			}
		} else {
			// Single-panel mode passes the category as a Parcelable extra keyed by the Folder
			// class simple name.
			Intent intent = new Intent();
			intent.setClass(this.getActivity(), CatalogBrowserForCustomerFragmentActivity.SecondPanelActivity.class);
			intent.putExtra(Folder.class.getSimpleName(), (Parcelable) category);
			startActivity(intent);
		}
	}

	@Override
	public void refresh() {
		if (secondPanel != null) {
			secondPanel.refresh();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// onCreateView reads the value back under the same key.
		outState.putInt("curChoice", currentChoice);
	}

	/**
	 * List adapter over entities that must implement IEntityWithName and IEntityWithDescription,
	 * because bindHolder casts to both.
	 */
	public static class CategoryAdapter extends BaseAdapter {
		public Context context;
		public LayoutInflater inflater;
		public List<BaseEntity> items;
		public boolean hideIcon;
		public boolean hideDescription;
		/**
		 * True centers the row content horizontally; false aligns it left.
		 */
		public boolean centered;

		public CategoryAdapter(Context context, List<BaseEntity> items, boolean hideIcon, boolean hideDescription, boolean centered) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.items = items;
			this.hideIcon = hideIcon;
			this.hideDescription = hideDescription;
			this.centered = centered;
		}

		@Override
		public int getCount() {
			// getCount and getItem lock on the adapter; getCount expects a non-null list, while
			// getItem returns null for a null list or a position past the end.
			synchronized(this) {
				return items.size();
			}
		}

		@Override
		public Object getItem(int position) {
			synchronized(this) {
	    	if (items == null || (items.size() - 1) < position) {
	        return null;
	      } else {
	        return items.get(position);
	      }
			}
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, not entity ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View rowView = convertView;
			BaseEntity entity = (BaseEntity) getItem(position);

			// Rows are inflated and given their themed background only once; recycled rows reuse
			// the ViewHolder kept in their tag and are only rebound.
			if (rowView == null) {
				holder = new ViewHolder();
				rowView = inflater.inflate(AppCompatLayouts.catalog_subcategory_row, null);
				holder.iconView = (ImageView) rowView.findViewById(ViewIds.icon);
				holder.nameView = (TextView) rowView.findViewById(ViewIds.txt_name);
				holder.descriptionView = (TextView) rowView.findViewById(ViewIds.txt_description);
				holder.statusView = (TextView) rowView.findViewById(ViewIds.txt_status);
				holder.container = (RelativeLayout) rowView.findViewById(ViewIds.lyt_main_container);

				// Row background: state drawables tinted with the theme color at half lightness
				Drawable bgActivated = context.getResources().getDrawable(DrawableIds.bg_category_selected_1_panel_theme_gray).mutate();
				// Each state gets its own mutated drawable, so filtering one does not change the
				// shared resource instance used elsewhere.
				Drawable bgChecked = context.getResources().getDrawable(DrawableIds.bg_category_selected_1_panel_theme_gray).mutate();
				Drawable bgSelected = context.getResources().getDrawable(DrawableIds.bg_category_focused_1_panel_theme_gray).mutate();
				Drawable bgFocused = context.getResources().getDrawable(DrawableIds.bg_category_focused_1_panel_theme_gray).mutate();
				Drawable bgUnselected = context.getResources().getDrawable(DrawableIds.bg_category_unselected_1_panel_theme_gray).mutate();

				// The theme color is converted from RGB to HSL: lightness is the mean of the
				// largest and smallest channel, and saturation is 0 for a gray and otherwise
				// depends on which half the lightness falls in.
				int backgroundColor = DrawableUtils.resolveThemeColor(context, AttrIds.mdColorTheme100);
				float red = Color.red(backgroundColor) / 255.0F;
				float green = Color.green(backgroundColor) / 255.0F;
				float blue = Color.blue(backgroundColor) / 255.0F;
				float min = Math.min(red, Math.min(green, blue));
				float max = Math.max(red, Math.max(green, blue));
				float hue;
				// Hue depends on which channel is largest; equal max and min means a gray, which
				// gets hue 0.
				if (max != min) {
					if (max == red) {
						hue = ColorMath.wrappedHue(max, min, (green - blue) * 60.0F, 360.0F, 360.0F);
					} else if (max == green) {
						hue = ColorMath.offsetHue(max, min, (blue - red) * 60.0F, 120.0F);
					} else if (max == blue) {
						hue = ColorMath.offsetHue(max, min, (red - green) * 60.0F, 240.0F);
					} else {
						hue = 0.0F;
					}
				} else {
					hue = 0.0F;
				}
				float sum = max + min;
				float lightness = sum / 2.0F;
				// For red 0.4, green 0.2 and blue 0.2: max is 0.4, min 0.2, sum 0.6 and lightness
				// 0.3, so saturation is 0.2 / 0.6, about 33.3, and lightness is 30.
				float[] hsl = {hue,
						(max != min ? lightness <= 0.5F ? (max - min) / sum : ColorMath.highLightnessSaturation(2.0F, max, min, max - min) : 0.0F) * 100.0F,
						lightness * 100.0F};
				float alpha = Color.alpha(backgroundColor) / 255.0F;
				// Only hue and saturation carry over; lightness is forced to 50 and the original
				// alpha is kept, so rows take the theme hue at medium lightness.
				int newColor = HslConverter.toColor(hsl[0], hsl[1], 50.0F, alpha);
				// MULTIPLY darkens each state drawable by the derived color instead of replacing
				// it.
				PorterDuffColorFilter activeFilter = new PorterDuffColorFilter(newColor, PorterDuff.Mode.MULTIPLY);

				// Every state pairs its drawable with the same filter and full alpha; the wildcard
				// entry is added last as the fallback for rows in none of the listed states.
				FilteredStateListDrawable listItemBgDrawable = new FilteredStateListDrawable();
				listItemBgDrawable.addState(new int[]{android.R.attr.state_activated}, bgActivated, activeFilter, 255);
				listItemBgDrawable.addState(new int[]{android.R.attr.state_checked}, bgChecked, activeFilter, 255);
				listItemBgDrawable.addState(new int[]{android.R.attr.state_selected}, bgSelected, activeFilter, 255);
				listItemBgDrawable.addState(new int[]{android.R.attr.state_focused}, bgFocused, activeFilter, 255);
				listItemBgDrawable.addState(StateSet.WILD_CARD, bgUnselected, activeFilter, 255);
				DrawableUtils.setBackground(rowView, listItemBgDrawable);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}

			// Updated on every bind, so a recycled row refers to the entity it currently shows.
			holder.entity = entity;
			bindHolder(context, holder, entity, hideIcon, hideDescription, centered);
			return rowView;
		}

		/**
		 * Binds name, optional description, availability status, optional icon and alignment; a
		 * ClassCastException follows if the entity lacks the name or description interface.
		 */
		public static void bindHolder(Context context, ViewHolder holder, BaseEntity entity,
		                              boolean hideIcon, boolean hideDescription, boolean centered) {
			holder.nameView.setText(((IEntityWithName) entity).getName());

			String description = ((IEntityWithDescription) entity).getDescription();
			// A null or empty description hides the view, just as the hideDescription flag does.
			if (hideDescription || TextUtils.isEmpty(description)) {
				holder.descriptionView.setVisibility(View.GONE);
			} else {
				holder.descriptionView.setVisibility(View.VISIBLE);
				holder.descriptionView.setText(description);
			}
			AsyncTaskHelper.showUnavailableStatus(holder.statusView, entity);

			if (hideIcon) {
				holder.iconView.setVisibility(View.GONE);
			} else {
				holder.iconView.setVisibility(View.VISIBLE);
				final int mainColor = DrawableUtils.resolveThemeColor(context, AttrIds.mdColorTheme100);
				// Use the inverse placeholder unless the theme color is light
				boolean isInverse = !DrawableUtils.isLightColor(mainColor);

				// Entities without the image interface pass a null image, together with the
				// category placeholder drawable.
				EntityImage image = (entity instanceof IEntityWithImage) ? ((IEntityWithImage) entity).getImage() : null;
				Drawable defaultDrawable = DrawableUtils.getDefaultDrawable(context, CropMode.CATEGORY.getIconResId(false), isInverse);
				BitmapOptionsFactory.setEntityImage(holder.iconView, entity, image, EntityImage.ClientImageType.THUMBNAIL_ROUNDED, defaultDrawable);
			}

			if (centered) {
				// The copy constructor takes only width and height from the current params, so a
				// rule added in one bind does not linger on a recycled row.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.container.getLayoutParams());
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				holder.container.setLayoutParams(lp);
			} else {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.container.getLayoutParams());
				lp.addRule(RelativeLayout.ALIGN_LEFT);
				holder.container.setLayoutParams(lp);
			}
		}

		/**
		 * A simple helper method to bind a entity to an already (externally) inflated view.
		 */
		public static void bindView(View rowView, BaseEntity entity, boolean hideIcon, boolean hideDescription, boolean centered) {
			// A null row is ignored; the ViewHolder built here is not stored in the row's tag, and
			// the row's own context resolves the theme color.
			if (rowView != null) {
				ViewHolder holder = new ViewHolder();
				holder.iconView = (ImageView) rowView.findViewById(ViewIds.icon);
				holder.nameView = (TextView) rowView.findViewById(ViewIds.txt_name);
				holder.descriptionView = (TextView) rowView.findViewById(ViewIds.txt_description);
				holder.statusView = (TextView) rowView.findViewById(ViewIds.txt_status);
				holder.container = (RelativeLayout) rowView.findViewById(ViewIds.lyt_main_container);

				bindHolder(rowView.getContext(), holder, entity, hideIcon, hideDescription, centered);
			}
		}

		/**
		 * Views of one row plus the entity last bound to it.
		 */
		public static class ViewHolder {
			public BaseEntity entity;
			public TextView nameView;
			public TextView descriptionView;
			public TextView statusView;
			public ImageView iconView;
			public RelativeLayout container;
		}
	}
}
