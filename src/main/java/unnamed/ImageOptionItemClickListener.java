/*
 * Dispatches on the ImageAction stored as the tapped item's type. Every branch works on the shared
 * CropImageHelper. The two external sources only mark it active and start an activity, while the
 * other options change its state (rotation, icon type, icon colour) and redraw it. Exceptions from
 * any branch are logged and shown to the user rather than leaving the click handler.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.commonui.adapter.EnhancedListAdapter;

import java.io.File;

/**
 * Runs the image source picked in the chooser of ImageSourceClickListener. Camera and gallery
 * results come back under request codes 10001 and 10002 to the helper marked active; rotation,
 * a built-in icon and its colour are applied to the helper at once.
 */
public class ImageOptionItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The colours offered for a built-in icon; the palette button of the picker offers any other.
     */
    public static final int[] ICON_COLORS = {0xFF212121, 0xFF757575, 0xFFD32F2F, 0xFFF57C00, 0xFFFBC02D, 0xFF388E3C,
            0xFF0097A7, 0xFF1976D2, 0xFF7B1FA2, 0xFFC2185B, 0xFF5D4037, 0xFFFFFFFF};

    public final AlertDialog dialog;
    public final CropImageHelper image;
    public final FragmentActivity activity;

    public ImageOptionItemClickListener(AlertDialog dialog, CropImageHelper image, FragmentActivity activity) {
        this.dialog = dialog;
        this.image = image;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chooser is closed first, so it is gone before the camera, the gallery or a new
        // dialog appears.
        dialog.dismiss();
        EnhancedListAdapter.Item item = (EnhancedListAdapter.Item) parent.getItemAtPosition(position);
        try {
            // An item whose type is not an ImageAction throws a ClassCastException here, which the
            // catch below reports.
            switch ((ImageAction) item.type) {
                case TAKE_IMAGE_FROM_CAMERA:
                    // Without the storage permissions no file is made; they are requested and the
                    // user picks the source again.
                    File file = image.createImageFile();
                    if (file != null) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes to the file through a content URI from the app's file
                        // provider; the grant flags let the camera app read and write that URI.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileSharing.getUriForFile(file));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // Set before the activity starts, so the helper is marked as the one
                        // waiting for the result.
                        image.isActive = true;
                        activity.startActivityForResult(intent, 10001);
                    }
                    break;
                case SELECT_IMAGE_FROM_GALLERY:
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    image.isActive = true;
                    activity.startActivityForResult(Intent.createChooser(intent, activity.getString(StringResources.select_image_from_gallery)), 10002);
                    break;
                case ROTATE_RIGHT_IMAGE_90_DEGREES:
                    // Positive degrees turn right and negative degrees turn left, as the two
                    // actions show.
                    image.rotateImage(90);
                    break;
                case ROTATE_LEFT_IMAGE_90_DEGREES:
                    image.rotateImage(-90);
                    break;
                case SELECT_IMAGE_FROM_BUILT_IN_GALLERY:
                    showBuiltInGallery();
                    break;
                case CHANGE_IMAGE_COLOR:
                    // The helper's current icon colour is handed to the picker along with the
                    // offered colours.
                    ColorPickerDialogFragment picker = ColorPickerDialogFragment.newInstance(StringResources.change_image_color,
                            ICON_COLORS, image.iconColor, 4, true);
                    picker.colorSelectedListener = new ColorPickerDialogFragment.OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {
                            // The chosen colour is stored and the images are marked changed before
                            // the view is redrawn with it.
                            image.iconColor = selectedColor;
                            image.imagesChanged = true;
                            image.refreshImageView();
                        }
                    };
                    picker.show(activity.getSupportFragmentManager(), "COLOR_PICKER");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.logError("ImageOptionItemClickListener", e);
            ErrorActionHandler.showError(activity, e);
        }
    }

    /**
     * A grid of the built-in icons; the one tapped replaces the image, in the current colour.
     */
    public final void showBuiltInGallery() {
        // The grid shows these in array order, so a tapped position indexes straight back into
        // this array.
        final CropMode[] modes = {CropMode.UNDEFINED, CropMode.CATEGORY, CropMode.CATEGORY_UP, CropMode.LOCATION,
                CropMode.LOCATION_EMPTY, CropMode.ORDER};
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<CropMode>(activity, 0, modes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled ImageView when the grid offers one; otherwise creates a new
                // one.
                ImageView icon = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                icon.setImageResource(getItem(position).getIconRes(false));
                return icon;
            }
        });
        // Final so that the item listener below can dismiss it.
        final AlertDialog gallery = new AlertDialog.Builder(activity)
                .setTitle(StringResources.select_image_from_built_in_gallery)
                .setView(grid)
                .create();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gallery.dismiss();
                // The current bitmap is recycled before the icon replaces it; the deleted mark is
                // cleared and the images are marked changed before the redraw.
                image.recycleBitmap();
                image.iconType = modes[position];
                image.imagesDeleted = false;
                image.imagesChanged = true;
                image.refreshImageView();
            }
        });
        gallery.show();
    }
}
