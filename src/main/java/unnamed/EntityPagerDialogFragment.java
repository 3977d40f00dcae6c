/*
 * Shows a dialog with a ViewPager over the items of an entity's folder and opens it at that
 * entity. show builds the fragment with the entity and a view mode in its arguments and replaces
 * any instance already under TAG. onCreateView takes the entity and mode from saved state first,
 * then from the arguments, and reloads the entity and its folder. It then loads the folder's items
 * and wires the pager, the indicator and the close button. onResume moves the pager to the entity
 * and sets the title. setState swaps the view mode and rebuilds the pages.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.interfaces.ICatalogItem;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithName;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.List;

public class EntityPagerDialogFragment extends BaseDialogFragment2 implements StateHolder {

	/**
	 * Serves both as the fragment-manager tag for the transaction and as the key for finding an
	 * earlier instance to remove.
	 */
	public static final String TAG = EntityPagerDialogFragment.class.getName();

	public PagerViews viewHolder;
	public BaseEntity entity;
	public Folder folder;
	/**
	 * The folder's items shown by the pager; the entity's index in this list selects the starting
	 * page.
	 */
	public List<BaseEntity> entities;
	public EntityFragmentPagerAdapter<?, ?> adapter;
	/**
	 * Current view mode; getState returns it and setState replaces it.
	 */
	public EntityFragmentPagerAdapter.ViewMode mode;

	public static class PagerViews {
		public TitleBarViews titleBar = new TitleBarViews();
		public ViewPager pager;
		public PageIndicator pageIndicator;
	}

	/**
	 * Removes any dialog already shown under TAG and adds the transaction to the back stack. It
	 * stores the entity as "ENTITY" and the mode under the ViewMode class's simple name. Nothing
	 * is shown while the activity is finishing. Exceptions from show are passed to CrashReporter
	 * rather than thrown.
	 */
	public static synchronized void show(FragmentActivity fa, BaseEntity entity, EntityFragmentPagerAdapter.ViewMode mode) {
		FragmentTransaction ft = fa.getSupportFragmentManager().beginTransaction();
		Fragment prev = fa.getSupportFragmentManager().findFragmentByTag(TAG);
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack((String) null);

		EntityPagerDialogFragment fragment = new EntityPagerDialogFragment();
		Bundle extras = new Bundle();
		extras.putParcelable("ENTITY", entity);
		extras.putSerializable(EntityFragmentPagerAdapter.ViewMode.class.getSimpleName(), mode);
		fragment.setArguments(extras);
		if (!fa.isFinishing()) {
			try {
				fragment.show(ft, TAG);
			} catch (Exception e) {
				CrashReporter.reportException(e);
			}
		}
	}

	@Override
	public EntityFragmentPagerAdapter.ViewMode getState () {
		return mode;
	}

	@Override
	public void reset() {
		getDialog().dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int theme = AsyncTaskHelper.getDialogTheme(getActivity());
		// 1 = dialog style without title
		setStyle(1, theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater0, ViewGroup container, Bundle savedInstanceState) {
		Context themedContext = new ContextThemeWrapper(getActivity(), AsyncTaskHelper.getAppTheme());
		LayoutInflater inflater = (LayoutInflater) themedContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(AppCompatLayouts.item_view_dual_2_pager_for_dialog, container, false);
		Bundle args = getArguments();
		// Saved state wins over the arguments, so a recreated fragment keeps the entity it had
		// rather than the one it was first opened with.
		entity = savedInstanceState == null ? null : (BaseEntity) savedInstanceState.getParcelable("ENTITY");
		if (entity == null) {
			entity = (BaseEntity) (args == null ? null : args.get("ENTITY"));
		}
		if (entity != null) {
			// The entity is replaced by whatever EditableEntitySaver.reload returns; if that is
			// null, folder stays null too.
			entity = EditableEntitySaver.reload(entity);
		}
		if (entity != null) {
			// The entity must implement ICatalogItem here, or the cast throws ClassCastException.
			folder = ((ICatalogItem) entity).getFolder();
			if (folder != null) {
				folder = EditableEntitySaver.reload(folder);
			}
		}

		// Same precedence as the entity: saved state first, then the arguments.
		mode = savedInstanceState == null ? null : (EntityFragmentPagerAdapter.ViewMode)
				savedInstanceState.getSerializable(EntityFragmentPagerAdapter.ViewMode.class.getSimpleName());
		if (mode == null) {
			mode = (EntityFragmentPagerAdapter.ViewMode) (args == null ? null :
					args.getSerializable(EntityFragmentPagerAdapter.ViewMode.class.getSimpleName()));
		}
		viewHolder = new PagerViews();
		viewHolder.titleBar.titleBar = view.findViewById(ViewIds.lyt_title_bar);
		viewHolder.titleBar.titleText = (TextView) view.findViewById(ViewIds.txt_title);
		viewHolder.titleBar.closeButton = view.findViewById(ViewIds.btn_title_bar_close);
		viewHolder.pager = (ViewPager) view.findViewById(ViewIds.pager);
		viewHolder.pageIndicator = (UnderlinePageIndicator) view.findViewById(ViewIds.indicator);

		// The title bar takes its colour from the theme's mdColorTheme100 attribute, and the close
		// button gets a transparent background.
		viewHolder.titleBar.titleBar.setBackgroundColor(DrawableUtils.getThemeColor(themedContext, AttrIds.mdColorTheme100));
		View titleBar = viewHolder.titleBar.closeButton;
		DrawableUtils.setBackground(
				titleBar,
				DrawableUtils.createColorDrawable(themedContext, android.R.color.transparent)
		);

		entities = MenuManager.getFolderItems(folder, MenuManager.MenuItemListFilter.ITEMS, true);

		// The child fragment manager keeps the page fragments nested inside this dialog fragment.
		adapter = new CatalogItemPagerAdapter(getChildFragmentManager(), entities);
		viewHolder.pager.setAdapter(adapter);
		viewHolder.pageIndicator.setViewPager(viewHolder.pager);
		viewHolder.pageIndicator.setOnPageChangeListener(new PagerPageListener(this));

		viewHolder.titleBar.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getDialog() != null) {
					getDialog().dismiss();
				}
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		adapter.resetFragments();
		viewHolder.pager.setAdapter(null);
		viewHolder.pageIndicator.setViewPager(null);
		AsyncTaskHelper.applyStyle(getView());
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// indexOf relies on the entity's equals; if it returns -1, ViewPager clamps the position
		// to the first page.
		int position = entities.indexOf(entity);
		viewHolder.pager.setCurrentItem(position);

		viewHolder.titleBar.titleText.setText(((IEntityWithName) entity).getName());
		super.onResume();
	}

	@Override
	public void setState(EntityFragmentPagerAdapter.ViewMode state) {
		this.mode = state;
		adapter.resetFragments();

		final int position = entities.indexOf(entity);

		// Reattach the adapter only if no page has been created yet for the entity's position.
		Handler handler = new Handler();

		if (adapter.fragments.get(position) == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					viewHolder.pager.setAdapter(adapter);
					viewHolder.pager.setCurrentItem(position);
				}
			});
		}
	}
}
