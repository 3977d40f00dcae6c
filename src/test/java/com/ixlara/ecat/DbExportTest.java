/*
 * Tests database export end to end. Two businesses are saved, and the export screen's folder
 * chooser is driven to pick a backup folder. An export there must give a data.db that a plain
 * SQLite open reads back with both rows. A second export, to a folder typed into the path field,
 * must also write data.db. Before the screen opens, the app's folder under the emulated data
 * directory is linked to Robolectric's own data folder.
 */
package com.ixlara.ecat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlara.ecat.activity.DbManagementActivity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.fileexp.FileDialog;
import com.ixlara.slideplayer.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.EditableEntitySaver;
import unnamed.ViewIds2;

/** The database is exported to a folder chosen in FileDialog. */
@RunWith(RobolectricTestRunner.class)
public class DbExportTest {

    @Test
    public void exportsDatabaseToChosenFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The two names sort as Bar Luna then Cafe Sol, which the final query's first row relies
        // on.
        for (String name : new String[] {"Cafe Sol", "Bar Luna"}) {
            Business business = new Business();
            business.name = name;
            EditableEntitySaver.saveAndGetId(business);
        }
        // On a device <data directory>/data/<package> is the app's own folder; the tests give the
        // data directory by ANDROID_DATA (pom.xml) and link it to the folder Robolectric uses.
        File appDir = new File(Environment.getDataDirectory(), "data/" + context.getPackageName());
        appDir.getParentFile().mkdirs();
        // Removes a link left from an earlier run, because createSymbolicLink fails when the path
        // already exists.
        Files.deleteIfExists(appDir.toPath());
        Files.createSymbolicLink(appDir.toPath(), new File(context.getApplicationInfo().dataDir).toPath());
        File folder = new File(Environment.getExternalStorageDirectory(), "backup");
        folder.mkdirs();

        DbManagementActivity activity = Robolectric.buildActivity(DbManagementActivity.class).setup().get();
        ((EditText) activity.findViewById(ViewIds2.txt_path)).setText(folder.getParent());
        activity.findViewById(ViewIds2.select_path_button).performClick();
        // The chooser is not really launched. Its intent is taken and used to build the FileDialog
        // directly, and the dialog's result is later handed back by hand.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        FileDialog dialog = Robolectric.buildActivity(FileDialog.class, chooser.intent).setup().get();
        shadowOf((ListView) dialog.findViewById(ViewIds2.list)).performItemClick(dialog.entries.indexOf(folder));
        dialog.findViewById(R.id.btn_select).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // Delivers the dialog's result intent as the system would, so the screen takes up the
        // chosen folder before the export click.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        activity.findViewById(ViewIds2.export_button).performClick();
        // a folder typed into the path field is where the next export goes
        File typed = new File(Environment.getExternalStorageDirectory(), "typed");
        typed.mkdirs();
        ((EditText) activity.findViewById(ViewIds2.txt_path)).setText(typed.getPath());
        activity.findViewById(ViewIds2.export_button).performClick();
        assertTrue(new File(typed, "data.db").exists());

        // This copy comes from the first export, to the chosen backup folder. It is opened
        // read-only, so the check changes nothing.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(new File(folder, "data.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = copy.rawQuery("SELECT name FROM business ORDER BY name", null);
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        // ORDER BY name puts Bar Luna before Cafe Sol. So the first row shows the copy holds the
        // saved rows, not only the table.
        assertEquals("Bar Luna", cursor.getString(0));
        cursor.close();
        copy.close();
    }
}
