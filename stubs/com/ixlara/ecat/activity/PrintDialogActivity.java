package com.ixlara.ecat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * Stand-in for the web cloud-print dialog (an outside printing service that can't be had): the
 * last fallback of order printing. It shows the ticket image of the intent's data under the
 * "title" extra, so that nothing is lost; it prints nothing and makes no network call.
 */
public class PrintDialogActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        image.setImageURI(getIntent().getData());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(image);
        setContentView(scroll);
    }
}
