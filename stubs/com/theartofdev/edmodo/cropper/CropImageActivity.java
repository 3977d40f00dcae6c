package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for CropImageActivity of the android-image-cropper library, which no registry here serves.
 * Started with a bundle (extra CROP_IMAGE_EXTRA_BUNDLE) holding the image URI (CROP_IMAGE_EXTRA_SOURCE)
 * and the CropImageOptions (CROP_IMAGE_EXTRA_OPTIONS): shows the image in a CropImageView; its OK
 * button writes the chosen part, sized as the options say, as a JPEG to the options' outputUri and
 * returns RESULT_OK; Cancel (or back) returns RESULT_CANCELED; a failure returns result code 204. Success
 * and failure carry a CropImageView.CropResult under CROP_IMAGE_EXTRA_RESULT.
 */
public class CropImageActivity extends Activity {

    private static final int RESULT_ERROR = 204;
    /** Larger images are loaded subsampled, to spare memory. */
    private static final int MAX_LOADED_SIZE = 2048;

    private CropImageView cropImageView;
    private CropImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        bundle.setClassLoader(CropImageOptions.class.getClassLoader());
        options = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");
        cropImageView = new CropImageView(this);
        try {
            cropImageView.setImageBitmap(load((Uri) bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE")));
        } catch (Exception e) {
            finishWith(RESULT_ERROR, e);
            return;
        }
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(newButton(android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(newButton(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private Button newButton(int textRes, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(textRes);
        button.setOnClickListener(listener);
        return button;
    }

    private Bitmap load(Uri source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / decode.inSampleSize > MAX_LOADED_SIZE) {
            decode.inSampleSize *= 2;
        }
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, decode);
            if (bitmap == null) {
                throw new IOException("Cannot decode the image " + source);
            }
            return bitmap;
        }
    }

    private void crop() {
        // A null outputUri ends in result 204 here, while the library then writes the crop to a
        // temporary file in the cache folder.
        try (OutputStream out = getContentResolver().openOutputStream(options.outputUri)) {
            // Always JPEG at quality 90, whereas the library takes both from the options'
            // outputCompressFormat and outputCompressQuality, whose defaults are these.
            cropImageView.getCroppedImage(options.outputRequestWidth, options.outputRequestHeight,
                    options.outputRequestSizeOptions).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            finishWith(RESULT_ERROR, e);
            return;
        }
        finishWith(RESULT_OK, null);
    }

    private void finishWith(int resultCode, Exception error) {
        // The library returns a CropImage.ActivityResult that also carries the source and output
        // URIs and the crop rectangle; this result carries only the error.
        setResult(resultCode, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", new CropImageView.CropResult(error)));
        finish();
    }
}
