/*
 * Binds the optional buttons of a catalog list row and carries out the actions they trigger.
 * bindViewHolder shows or hides each button by its flag or handler, tags it with the holder, and
 * attaches a listener that reads the entity from that tag at click time. Save, delete and sort
 * actions run as AsyncTaskHelper.SyncTask jobs, each given a follow-up callable. The handler
 * interfaces declare nothing, so callers must pass the concrete RefreshHolder or
 * CatalogBrowserListener types that the listeners cast to.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.commonui.fragment.ItemViewFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.EditableEntity;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.core.data.domainentities.dtos.CategoryParamsDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.ICatalogItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CatalogListHelper {
	/**
	 * Receives the entity of the row whose select button was clicked.
	 */
	public interface ItemSelectListener {
		void onItemSelected(BaseEntity entity);
	}

	/**
	 * Declares no methods. The view-type listener casts the instance to RefreshHolder, so any
	 * other implementation fails with ClassCastException on click.
	 */
	public interface CatalogActionHandler {}

	/**
	 * Declares no methods. The delete listener casts the instance to RefreshHolder, so it must be
	 * one.
	 */
	public interface ActionHandler {}

	/**
	 * Declares no methods. showSortingDialog casts the instance to CatalogBrowserListener when an
	 * option is picked.
	 */
	public interface SortCallback {}

	/**
	 * Each section first checks for a null view, since a row layout may lack that button, and
	 * skips the button entirely if so. A false flag, or a null listener or handler, hides the
	 * button with GONE.
	 */
	public static void bindViewHolder(final Context context, final CatalogItemViewHolder vh, boolean showDetailsButton,
                                      final ItemSelectListener itemSelectListener, boolean showCheckBox, boolean showRadioButton,
                                      final CatalogActionHandler catalogActionHandler, final ActionHandler actionHandler) {
        if(vh.detailsButton != null) {
            if(!showDetailsButton) {
                vh.detailsButton.setVisibility(View.GONE);
            } else {
                vh.detailsButton.setVisibility(View.VISIBLE);
                // Tagging with the holder lets the listener read whatever entity the holder
                // carries at click time, not the one bound now.
                vh.detailsButton.setTag(vh);
                vh.detailsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CatalogItemViewHolder vh = (CatalogItemViewHolder) view.getTag();
                        Context context = view.getContext();
                        BaseEntity item = vh.entity;
                        // A FragmentActivity hosts the details pager as a dialog, and any other
                        // context starts a separate activity showing the same item details.
                        if(context instanceof FragmentActivity) {
                            EntityPagerDialogFragment.show((FragmentActivity) context, item,
                                    EntityFragmentPagerAdapter.ViewMode.ITEM_DETAILS);
                        } else {
                            context.startActivity(ItemViewFragmentActivity
                                    .newIntent(view.getContext(), item,
                                            EntityFragmentPagerAdapter.ViewMode.ITEM_DETAILS));
                        }
                    }
                });
            }
        }

        if(vh.selectButton != null) {
            if(itemSelectListener == null) {
                vh.selectButton.setVisibility(View.GONE);
            } else {
                vh.selectButton.setVisibility(View.VISIBLE);
                vh.selectButton.setTag(vh);
                vh.selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CatalogItemViewHolder vh = (CatalogItemViewHolder) view.getTag();
                        BaseEntity item = vh.entity;
                        itemSelectListener.onItemSelected(item);
                    }
                });
            }
        }

        if(vh.checkBox != null) {
            if(!showCheckBox) {
                vh.checkBox.setVisibility(View.GONE);
            } else {
                vh.checkBox.setVisibility(View.VISIBLE);
                vh.checkBox.setTag(vh);
                vh.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CatalogItemViewHolder vh = (CatalogItemViewHolder) view.getTag();
                        BaseEntity entity = vh.entity;
                        // Flips the entity's own selection flag without reading the check box's
                        // checked state.
                        entity.isSelected = !entity.isSelected;
                    }
                });
            }
        }

        if(vh.radioButton != null) {
            if(!showRadioButton) {
                vh.radioButton.setVisibility(View.GONE);
            } else {
                vh.radioButton.setVisibility(View.VISIBLE);
                vh.radioButton.setTag(vh);
                vh.radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CatalogItemViewHolder vh = (CatalogItemViewHolder) view.getTag();
                        BaseEntity entity = vh.entity;
                        // Flips the same isSelected flag as the check box.
                        entity.isSelected = !entity.isSelected;
                    }
                });
            }
        }

		if(vh.viewTypeButton != null) {
			if(catalogActionHandler == null) {
				vh.viewTypeButton.setVisibility(View.GONE);
			} else {
				vh.viewTypeButton.setVisibility(View.VISIBLE);
				ICatalogItem entity = (ICatalogItem) vh.entity;
				// The icon is drawn plain only when the code has both the GUEST and ANONYMOUS
				// flags set. Otherwise the same drawable is given an alpha of 100.
				boolean isGuest = AppUtils.isFlagSet(entity.getCode(), UserRoles.Role.GUEST.mCodeValue);
				boolean isAnonymous = AppUtils.isFlagSet(entity.getCode(), UserRoles.Role.ANONYMOUS.mCodeValue);
				int viewTypeDrawable = DrawableIds.ic_action_view_type_black;
				Drawable viewTypeIcon = (isGuest && isAnonymous) ?
						DrawableUtils.getDrawable(context, viewTypeDrawable, false) :
						DrawableUtils.getDrawableWithAlpha(context, DrawableUtils.getDrawable(context, viewTypeDrawable, false), Integer.valueOf(100));

				vh.viewTypeButton.setImageDrawable(viewTypeIcon);

				vh.viewTypeButton.setTag(vh);
				vh.viewTypeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CatalogItemViewHolder vh = (CatalogItemViewHolder) v.getTag();
						ICatalogItem item = (ICatalogItem) vh.entity;
						// Precondition: catalogActionHandler must be a RefreshHolder, whose owner
						// activity hosts the save task.
						RefreshHolder listener = (RefreshHolder) catalogActionHandler;
						CatalogListHelper.saveItem(listener.owner.activity, item,
								new EntityDeletedCallable(listener));
					}
				});
			}
		}

		if(vh.deleteButton != null) {
			if(actionHandler == null) {
				vh.deleteButton.setVisibility(View.GONE);
			} else {
				vh.deleteButton.setVisibility(View.VISIBLE);
				vh.deleteButton.setTag(vh);
				vh.deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CatalogItemViewHolder vh = (CatalogItemViewHolder) v.getTag();
						BaseEntity item = vh.entity;
						// Precondition: actionHandler must be a RefreshHolder, whose owner
						// activity is the context for the delete confirmation.
						RefreshHolder holder = (RefreshHolder) actionHandler;
						CatalogListHelper.deleteEntity(holder.owner.activity, item,
								new EntityDeletedCallable(holder));
					}
				});
			}
		}
	}

	/**
	 * Toggles the item code's GUEST and ANONYMOUS flags together and saves the item in a SyncTask
	 * showing saving and saved messages. refreshHandler is passed to the task as its follow-up.
	 */
	public static void saveItem(final AppCompatActivity activity, final ICatalogItem item, final Callable<Integer> refreshHandler) {
		new AsyncTaskHelper.SyncTask(activity, StringResourceIds.saving, StringResourceIds.saved, item,
				new Callable() {
					@Override
					public Object call() throws Exception {
						try {
							boolean isGuest = AppUtils.isFlagSet(item.getCode(), UserRoles.Role.GUEST.mCodeValue);
							boolean isAnonymous = AppUtils.isFlagSet(item.getCode(), UserRoles.Role.ANONYMOUS.mCodeValue);
							boolean isGuestAndAnonymous = isGuest && isAnonymous;

							// Both flags are set to the negation of both-set, so with both set,
							// both are cleared, and with neither or one set, both are set. For
							// example, if only GUEST is set, isGuestAndAnonymous is false and both
							// flags become set.
							String guestPart = AppUtils.withFlagAt(item.getCode(), UserRoles.Role.GUEST.mCodeValue, !isGuestAndAnonymous);
							String anonymPart = AppUtils.withFlagAt(guestPart, UserRoles.Role.ANONYMOUS.mCodeValue, !isGuestAndAnonymous);
							// The code change and the save happen inside an edit, and endEdit runs
							// only after saveAndGetId returns.
							item.beginEdit();
							item.setCode(anonymPart);
							EditableEntitySaver.saveAndGetId((EditableEntity) item);
							item.endEdit();
						} catch (Exception ex) {
							item.cancelEdit();
							throw ex;
						}
						return null;
					}
				}, refreshHandler).execute();
	}

	/**
	 * Wraps the single entity in a list and calls confirmDelete with ask set to false.
	 * DeleteListener receives the same list and performs the deletion.
	 */
	public static void deleteEntity(final Context context, BaseEntity entity, Callable<Integer> refreshHandler) {
		List<BaseEntity> folders = new ArrayList<>();
		folders.add(entity);
		AsyncTaskHelper.confirmDelete(context, folders, false, new DeleteListener(context, folders, refreshHandler));
	}

	/**
	 * Works like deleteEntity for several entities, with the caller choosing ask.
	 */
	public static void deleteEntities(final Context context, final List<BaseEntity> entities,
                                      boolean ask, Callable<Integer> refreshHandler) {
        AsyncTaskHelper.confirmDelete(context, entities, ask, new DeleteListener(context, entities, refreshHandler));
	}

	/**
	 * Offers four orderings in a single-choice dialog with the folder's current ordering
	 * preselected. Picking one starts a SyncTask on the current folder with a save callable and a
	 * sort callable.
	 */
	public static void showSortingDialog(final Activity context, final Folder folder, final SortCallback sortCallback) {
		// The ORDERING parameter is stored as a long and narrowed to int before lookup.
		CategoryParamsDTO.Ordering ordering = CategoryParamsDTO.Ordering.fromCodeValue((int) folder.getParams()
                .getLongParam(CategoryParamsDTO.ParamType.ORDERING));
		final List<CategoryParamsDTO.Ordering> orderingList = new ArrayList<>();
		List<CharSequence> captionList = new ArrayList<>();
		// Stays -1 if the stored ordering matches none of the four, which leaves no item checked.
		// Each option is added to orderingList and captionList together, so an index means the
		// same ordering in both; NAME_ASC is added third and gets index 2.
		int selectedIndex = -1;

		orderingList.add(CategoryParamsDTO.Ordering.DEFAULT);
		captionList.add(context.getString(StringResourceIds.sorting_default));
		if(ordering == CategoryParamsDTO.Ordering.DEFAULT) {
			selectedIndex = captionList.size() - 1;
		}

		orderingList.add(CategoryParamsDTO.Ordering.CUSTOM);
		captionList.add(context.getString(StringResourceIds.sorting_custom));
		if(ordering == CategoryParamsDTO.Ordering.CUSTOM) {
			selectedIndex = captionList.size() - 1;
		}

		orderingList.add(CategoryParamsDTO.Ordering.NAME_ASC);
		captionList.add(context.getString(StringResourceIds.sorting_name_asc));
		if(ordering == CategoryParamsDTO.Ordering.NAME_ASC) {
			selectedIndex = captionList.size() - 1;
		}

		orderingList.add(CategoryParamsDTO.Ordering.NAME_DESC);
		captionList.add(context.getString(StringResourceIds.sorting_name_desc));
		if(ordering == CategoryParamsDTO.Ordering.NAME_DESC) {
			selectedIndex = captionList.size() - 1;
		}

		CharSequence[] captions = captionList.toArray(new CharSequence[0]);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(StringResourceIds.sorting);

		builder.setSingleChoiceItems(captions, selectedIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// which is the index of the tapped caption, and the parallel orderingList maps it
				// back to its ordering.
				CategoryParamsDTO.Ordering selectedOrdering = orderingList.get(which);
				// Precondition: sortCallback must be a CatalogBrowserListener. Its activity's
				// currentFolder is the task target, and the chosen ordering goes to both
				// SaveOrderingCallable and SortCategoryCallable.
				CatalogBrowserListener sortHandler = (CatalogBrowserListener) sortCallback;
				new AsyncTaskHelper.SyncTask(sortHandler.activity, StringResourceIds.saving, StringResourceIds.saved,
						sortHandler.activity.currentFolder, new SaveOrderingCallable(sortHandler, selectedOrdering),
						new SortCategoryCallable(sortHandler, selectedOrdering)).execute();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
}
