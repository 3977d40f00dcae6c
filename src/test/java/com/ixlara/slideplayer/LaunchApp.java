/*
 * Runs as a JUnit test in a landscape 1024x768 dp configuration. The data portal is started first,
 * so the app can reach it while the activity is set up. The chosen activity is built, and the main
 * looper is idled before anything is read. The view tree, the visible menu titles and any queued
 * started activity are printed, then the decor view is drawn into a PNG. A portal started here is
 * stopped at the end; startDataPortal returns null when the port is taken.
 */
package com.ixlara.slideplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;

import dataportal.DataPortalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (not a test): boots the app under Robolectric, opens the launcher activity or
 * the one named by -Dactivity=FQCN, prints the visible view tree and the options menu, and saves a
 * PNG of the screen to -Dscreenshot=path. Run with {@code mvn -q test-compile exec:exec@run}. First it starts
 * the data-portal stand-in (stubs/dataportal) at the app's server address (string common_server_root_uri),
 * data in target/dataportal, unless a server already listens there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataPortalServer portal = startDataPortal(context);
        String name = System.getProperty("activity", "");
        // An empty property selects the package's launch intent; otherwise an explicit intent for
        // the named class is built in this package context.
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        // Loading by name gives buildActivity a typed class. asSubclass throws ClassCastException
        // if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Work the activity posted during setup runs here, so the printed tree and the screenshot
        // show its state afterwards.
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + cls.getName());
        print(root, "");
        Menu menu = shadowOf(activity).getOptionsMenu();
        // The menu can be null, which the loop condition covers. Hidden items are skipped.
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                System.out.println("menu: " + menu.getItem(i).getTitle());
            }
        }
        // peek leaves the intent in the queue and only reports the component the activity started
        // on its own.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("started: " + next.getComponent());
        }

        String path = System.getProperty("screenshot", "target/screenshots/launch.png");
        // The bitmap takes the decor view's laid-out size. draw renders the whole tree into it,
        // and compress writes it as PNG at quality 100.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        // getAbsoluteFile gives a bare file name a parent directory. mkdirs creates the missing
        // directories, such as target/screenshots for the default path.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
        // Only a portal this run started is stopped. A server that already held the port is left
        // running.
        if (portal != null) {
            portal.stop();
        }
    }

    private static DataPortalServer startDataPortal(Context context) throws Exception {
        // The server address string is looked up by name and only its port is used. For example, a
        // URI ending in :8080 gives 8080, and a URI without a port gives -1.
        int id = context.getResources().getIdentifier("common_server_root_uri", "string", context.getPackageName());
        int port = Uri.parse(context.getString(id)).getPort();
        try {
            DataPortalServer portal = DataPortalServer.start(port, new File("target/dataportal"));
            System.out.println("data portal: " + portal.getBaseUri());
            return portal;
        } catch (BindException e) {
            System.out.println("data portal: port " + port + " already in use");
            return null;
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws for an id with no resource entry. Such ids are printed
            // in hex; for example, 255 prints as "#ff".
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                line += " #" + Integer.toHexString(view.getId());
            }
        }
        // Only text views with non-empty text get their text appended in quotes. Children are then
        // printed two spaces deeper.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
