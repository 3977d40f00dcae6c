/*
 * Copies the app's database file and its shared-preferences XML into a directory the user picks.
 * The chosen directory is held in selectedPath. onCreate restores it from saved state or the
 * launching intent, each button reads it again from the text field before acting, and
 * onActivityResult replaces it when the directory picker returns. The export button calls copyFile
 * twice, and any failure is shown as a toast rather than thrown.
 */
package com.ixlara.ecat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.fileexp.FileDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import unnamed.DeviceIntentUtils;
import unnamed.AsyncTaskHelper;
import unnamed.AppCompatLayouts;
import unnamed.NavigationActions;
import unnamed.PrefsStore;
import unnamed.StringResources;
import unnamed.ViewIds2;

public class DbManagementActivity extends BaseAppCompatActivity {

	/**
	 * Current target directory. It is kept in step with the text field and written to the saved
	 * state under "PATH" so it survives recreation.
	 */
	public String	selectedPath	= null;


	public DbManagementActivity() {

	}

	public Views views	= new Views();

	/**
	 * Holds the widgets that onCreate looks up. The fields stay null until then, so the click
	 * listeners and onActivityResult rely on onCreate having run first.
	 */
	public static class Views {
		public TextView	pathField;

		public View		selectPathButton;
		public View		exportButton;
		public View		optimizeButton;
	}


	/**
	 * Resolves srcPath relative to Environment.getDataDirectory() and takes dstPath as given, then
	 * moves the whole source size in one channel transfer. The nested try/finally blocks close the
	 * output channel first, and close the input channel even when opening the output or the
	 * transfer fails. A missing source or an unwritable target reaches the caller as
	 * FileNotFoundException.
	 */
	public static void copyFile(DbManagementActivity activity, String srcPath, String dstPath) throws FileNotFoundException,
	IOException {

		final File source = new File(Environment.getDataDirectory(), srcPath);
		final File target = new File(dstPath);

		final FileChannel src_ch = new FileInputStream(source).getChannel();
		try {
		final FileChannel dst_ch = new FileOutputStream(target).getChannel();
		try {

		dst_ch.transferFrom(src_ch, 0, src_ch.size());
		} finally {
			dst_ch.close();
		}
		} finally {
			src_ch.close();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 10015: directory chosen in FileDialog
		if(requestCode == 10015) {
			if(resultCode == -1) { // RESULT_OK == -1
				// The picker returns the directory under "RESULT_PATH". The field is updated as
				// well, so the next export reads the same value.
				this.selectedPath = data.getStringExtra("RESULT_PATH");
				views.pathField.setText(selectedPath);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setTheme(AsyncTaskHelper.getAppTheme());
		super.onCreate(savedInstanceState);
		setContentView(AppCompatLayouts.db_management);
		setSupportActionBar((Toolbar) findViewById(ViewIds2.toolbar));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		setTitle(StringResources.db_management);

		// Views
		views.optimizeButton	= findViewById(ViewIds2.optimize_button);
		views.pathField			= (EditText) findViewById(ViewIds2.txt_path);
		views.selectPathButton	= findViewById(ViewIds2.select_path_button);
		views.exportButton		= findViewById(ViewIds2.export_button);

		// ----------------------------------------------------------------
		// Instance data
		// ----------------------------------------------------------------
		Bundle passedArguments = null;
		if(getIntent() != null) {
			passedArguments = getIntent().getExtras();
		}

		// Saved state wins over the intent extra. An empty or missing value falls back to the
		// external storage root, so the field starts out holding a path.
		selectedPath = savedInstanceState == null ? null : savedInstanceState.getString("PATH");
		if(selectedPath == null) {
			selectedPath = passedArguments != null ? passedArguments.getString("PATH") : null;
		}

		if(TextUtils.isEmpty(selectedPath)) {
			selectedPath = Environment.getExternalStorageDirectory().getPath();
		}
		views.pathField.setText(selectedPath);

		views.selectPathButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Reads the field first so that a path typed by hand becomes the picker's start
				// directory.
				DbManagementActivity.this.selectedPath = views.pathField.getText().toString();

				final Intent intent = new Intent(getBaseContext(), FileDialog.class);
				intent.putExtra("START_PATH", DbManagementActivity.this.selectedPath);

				//can user select directories or not
				intent.putExtra("CAN_SELECT_DIR", true);
				intent.putExtra("CAN_SELECT_FILE", false);
				// Only directories can be picked, and the result comes back to onActivityResult
				// under request code 10015.
				intent.putExtra("SELECTION_MODE", 1);

				startActivityForResult(intent, 10015);
			}
		});

		views.exportButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				try {
					// Both sources are paths relative to the data directory (see copyFile). The
					// database is copied first; if that throws, the preferences copy is skipped
					// and the exception text is toasted instead.
					String src = "/data/" + DeviceIntentUtils.getAppPackageName() + "/databases/data.db";
					DbManagementActivity.this.selectedPath = views.pathField.getText().toString();
					// Example: a field holding /sdcard/backup gives /sdcard/backup/data.db.
					String dst = selectedPath + "/data.db";

					copyFile(DbManagementActivity.this, src, dst);
					Toast.makeText(getBaseContext(), dst, Toast.LENGTH_LONG).show();

					src = "/data/" + DeviceIntentUtils.getAppPackageName() + "/shared_prefs/" + PrefsStore.getPrefsName() + ".xml";
					dst = selectedPath + "/" + PrefsStore.getPrefsName() + ".xml";

					DbManagementActivity.copyFile(DbManagementActivity.this, src, dst);
					Toast.makeText(getBaseContext(), dst, Toast.LENGTH_LONG).show();

				} catch(Exception e) {
					Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
				}
			}
		});
	}


	@Override
	public void onResume() {

		super.onResume();
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {

		// onCreate reads this value back as its first choice when the activity is recreated.
		outState.putString("PATH", this.selectedPath);
		super.onSaveInstanceState(outState);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		final int itemId = item.getItemId();

		// Back button
		if(itemId == ViewIds2.action_bar_back) {
			NavigationActions.finishIfNotMain(this);
		} //
		else if(itemId == android.R.id.home) {
			NavigationActions.finishIfNotMain(this);
		} //

		return super.onOptionsItemSelected(item);
	}

}
