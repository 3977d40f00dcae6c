package com.ixlara.ecat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.io.InputStream;

import unnamed.AsyncTaskHelper;
import unnamed.OrderDialogs;
import unnamed.StringResources;

/**
 * Print preview of a ticket image: shows the image of the intent's data and prints it from the
 * print action.
 */
public class PrintBitmap extends Activity {
    public Bitmap bitmap;

    public static Intent createIntent(Context context, Uri uri, String title, String mimeType) {
        Intent intent = new Intent(context, PrintBitmap.class);
        intent.setDataAndType(uri, mimeType);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            AsyncTaskHelper.showError(this, e);
        }
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(bitmap);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(image);
        setContentView(scroll);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, StringResources.print).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST && bitmap != null) {
            OrderDialogs.sendPrintBitmap(this, bitmap, getIntent().getData(), getIntent().getStringExtra("title"), getIntent().getType());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
