/*
 * Drives a new product's image from a gallery pick through the cropper into storage. A green
 * 120x80 PNG is written to the cache directory, the editor's image-source dialog is answered with
 * its second row, and the gallery result, carrying that file's URI, makes the editor start
 * CropImageActivity. The cropper's OK result goes back to the editor. The editor is then recreated
 * with a colour picker on screen. After Done and the background save, the stored EntityImage must
 * list a CROPPED server image, and the image cache must return that image.
 */
package com.ixlara.slideplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.ixlara.ecat.activity.EntityEditActivity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.image.ResourceFromEntityImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppUtils;
import unnamed.ColorPickerDialogFragment;
import unnamed.EditableEntitySaver;
import unnamed.ImageCache;
import unnamed.StringResources;
import unnamed.ViewIds2;

/** A gallery picture goes through the cropper into the product's EntityImage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

    /**
     * Depth-first search of the view tree for the first Button whose text equals the given text,
     * or null when none does. The instanceof test in the loop condition makes a non-group view end
     * its branch without a loop.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void galleryPictureIsCroppedAndStoredAsTheProductImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before the editor is built, so any check the image
        // path makes on them succeeds.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(app.getCacheDir(), "tea.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // ID_PARAMETER 0 opens the editor on a new Product, and CURRENT_CATEGORY gives it the
        // catalog folder as its folder.
        Intent intent = new Intent(app, EntityEditActivity.class)
                .putExtra("ENTITY_CLASS", Product.class).putExtra("ID_PARAMETER", 0)
                .putExtra("CURRENT_CATEGORY", (Parcelable) AppUtils.getOrCreateCatalogFolder());
        ActivityController<EntityEditActivity> controller = Robolectric.buildActivity(EntityEditActivity.class, intent).setup();
        EntityEditActivity editor = controller.get();
        editor.findViewById(ViewIds2.lyt_small_image).performClick();
        ListView sources = ShadowAlertDialog.getLatestAlertDialog().findViewById(ViewIds2.list);
        // the source rows are drawn
        ShadowLooper.idleMainLooper();
        assertTrue(sources.getChildCount() > 1);
        // Row index 1 is the second source. Its click must start an activity for result with
        // request code 10002, and the assertion below checks that code.
        shadowOf(sources).performItemClick(1);
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(10002, gallery.requestCode);
        // The gallery answer is faked with the file URI of the PNG written above as its data,
        // which leads the editor to start the cropper.
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The editor's own crop intent is run in a real CropImageActivity. Pressing its OK button
        // sets the result code and intent that are handed back to the editor in the next step.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        button(cropper.getWindow().getDecorView(), app.getString(android.R.string.ok)).performClick();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // recreated, as on a rotation, the screen keeps the crop; the colour picker shown there comes back
        ColorPickerDialogFragment.newInstance(StringResources.change_image_color, new int[] {Color.RED}, Color.RED, 4, false)
                .show(editor.getSupportFragmentManager(), "COLOR_PICKER");
        // show commits the fragment transaction asynchronously. Idling the looper adds the picker
        // before recreate saves and restores the activity state.
        ShadowLooper.idleMainLooper();
        editor = controller.recreate().get();
        assertTrue(editor.editor.isPrimaryImageChanged());

        shadowOf(editor).clickMenuItem(ViewIds2.action_bar_done);
        EditTest.finishBackgroundWork();
        // The product is read back by the id the editor assigned. Its image must carry the CROPPED
        // type, and the cache must hold a server image for that same type.
        EntityImage image = EditableEntitySaver.getById2(Product.class, editor.entityId, true).getImage();
        assertTrue(image.getServerImageTypes().contains(EntityImage.ServerImageType.CROPPED));
        assertNotNull(ImageCache.getServerImage(new ResourceFromEntityImage(image, EntityImage.ServerImageType.CROPPED),
                EntityImage.ServerImageType.CROPPED));
    }
}
