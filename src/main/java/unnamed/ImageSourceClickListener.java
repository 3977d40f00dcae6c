/*
 * Shows a dialog of image actions when a view is clicked. The list always begins with camera and
 * gallery. Further entries depend on the helper's crop mode and on the built-in-gallery flag.
 * After the dialog is shown, row taps go to ImageOptionItemClickListener, which receives the
 * dialog, the image helper and the activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.commonui.adapter.EnhancedListAdapter;

import java.util.ArrayList;

public final class ImageSourceClickListener implements View.OnClickListener
{
	public final FragmentActivity activity;
	public final CropImageHelper image;
	public final boolean builtInGallery;

	public ImageSourceClickListener(FragmentActivity activity, CropImageHelper image, boolean builtInGallery)
	{
		this.activity = activity;
		this.image = image;
		this.builtInGallery = builtInGallery;
	}

	@Override
	public void onClick(View view)
	{
		final FragmentActivity activity = this.activity;
		final CropImageHelper image = this.image;
		final boolean builtInGallery = this.builtInGallery;

		final Context context = AsyncTaskHelper.wrapWithTheme(activity);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(StringResources.edit_image);
		final LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent because the builder's setView attaches the layout to the dialog.
		View dialogLayout = inflater.inflate(AppCompatLayouts.list_dialog, null);
		builder.setView(dialogLayout);
		final ListView listView = (ListView) dialogLayout.findViewById(ViewIds2.list);

		final ArrayList<EnhancedListAdapter.Item> actionList = new ArrayList<EnhancedListAdapter.Item>();

		actionList.add(new EnhancedListAdapter.Item(ImageAction.TAKE_IMAGE_FROM_CAMERA, null));
		actionList.add(new EnhancedListAdapter.Item(ImageAction.SELECT_IMAGE_FROM_GALLERY, null));

		// Rotation entries appear only in the CUSTOM crop mode.
		if (image.iconType == CropMode.CUSTOM)
		{
			actionList.add(new EnhancedListAdapter.Item(ImageAction.ROTATE_RIGHT_IMAGE_90_DEGREES, null));
			actionList.add(new EnhancedListAdapter.Item(ImageAction.ROTATE_LEFT_IMAGE_90_DEGREES, null));
		}

		if (builtInGallery)
		{
			actionList.add(new EnhancedListAdapter.Item(ImageAction.SELECT_IMAGE_FROM_BUILT_IN_GALLERY, null));
		}

		// With builtInGallery true, a CUSTOM image lists camera, gallery, rotate right, rotate
		// left and built-in gallery (five rows), while any other mode lists camera, gallery,
		// built-in gallery and change colour (four rows).
		if (builtInGallery && image.iconType != CropMode.CUSTOM)
		{
			actionList.add(new EnhancedListAdapter.Item(ImageAction.CHANGE_IMAGE_COLOR, null));
		}

		final EnhancedListAdapter adapter = new EnhancedListAdapter(activity, actionList, AppCompatLayouts.item_selectable_row);

		listView.setAdapter(adapter);

		final AlertDialog dialog = builder.create();
		dialog.show();

		listView.setOnItemClickListener(new ImageOptionItemClickListener(dialog, image, activity));
	}
}
