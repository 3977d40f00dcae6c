/*
 * Shows a full-screen, untitled activity whose window and root layout are both see-through, then
 * forwards the notification type, title, message and data from its launch intent to
 * ErrorActionHandler.handleAction. If the intent carries no extras, nothing is forwarded and the
 * see-through screen stays up until it is tapped.
 */
package com.ixlara.ecat.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import java.io.Serializable;

import unnamed.ColorRes;
import unnamed.AsyncTaskHelper;
import unnamed.ErrorActionHandler;
import unnamed.NotificationHelper;

/**
 * Transparent activity that takes the notification extras from its intent
 * and passes them on to ErrorActionHandler to be shown. A tap closes it.
 */
public class NotificationReceiverActivity  extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the window is built with it rather than
        // the manifest default.
        int theme = AsyncTaskHelper.getAppTheme();
        setTheme(theme);
        // Window features must be requested before content is set, so this has to come before
        // setContentView further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setBackgroundColor(getResources().getColor(ColorRes.transparent));
        // A ColorDrawable with value 0 has zero alpha, so the window background draws nothing
        // behind the transparent layout.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NotificationReceiverActivity.this.finish();
            }
        });
        this.setContentView(linearLayout);

        Bundle bundle = null;
        if(getIntent() != null) {
            bundle = getIntent().getExtras();
        }

        if(bundle != null) {
            // A missing key yields null, which is passed on as is; a value of any other
            // Serializable type would make this cast throw ClassCastException.
            NotificationHelper.NotificationType notificationType = (NotificationHelper.NotificationType)bundle.getSerializable("NOTIFICATION_TYPE");
            String title = bundle.getString("NOTIFICATION_TITLE");
            String message = bundle.getString("NOTIFICATION_MESSAGE");
            Serializable data = bundle.getSerializable("NOTIFICATION_DATA");

            ErrorActionHandler.handleAction(this, notificationType, title, message, data);
        }
    }
}
