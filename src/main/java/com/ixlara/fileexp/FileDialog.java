/*
 * Activity that lets the user walk the file system and pick a folder or a file. onCreate reads the
 * flags, binds the list adapter to entries and shows the start folder. showDir refills entries and
 * sets currentDir, which the row view, the Select button and onSaveInstanceState all read.
 * finishWith writes the path onto the launching intent and ends with RESULT_OK.
 */
package com.ixlara.fileexp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlara.slideplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DialogLayoutIds;
import unnamed.DrawableIds;
import unnamed.FileExplorerIds;
import unnamed.ViewIds2;

/**
 * Directory and file chooser. It starts in START_PATH (the root when missing or unreadable), lists
 * the folders first and then the files, and returns the chosen path as RESULT_PATH with RESULT_OK.
 * With CAN_SELECT_DIR the Select button returns the folder being shown; with CAN_SELECT_FILE a
 * tapped file is returned. Only the open mode (SELECTION_MODE 1, existing entries) is supported.
 */
public class FileDialog extends AppCompatActivity {

	public static final String START_PATH = "START_PATH";
	public static final String CAN_SELECT_DIR = "CAN_SELECT_DIR";
	public static final String CAN_SELECT_FILE = "CAN_SELECT_FILE";
	public static final String RESULT_PATH = "RESULT_PATH";

	public static final String ROOT = "/";

	public boolean canSelectDir;
	public boolean canSelectFile;
	public File currentDir;
	public List<File> entries = new ArrayList<File>();
	public TextView pathText;
	public ArrayAdapter<File> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(DialogLayoutIds.file_dialog_main);

		// By default folders can't be chosen and files can, so a caller that passes no flags gets
		// a file picker.
		canSelectDir = getIntent().getBooleanExtra(CAN_SELECT_DIR, false);
		canSelectFile = getIntent().getBooleanExtra(CAN_SELECT_FILE, true);

		pathText = (TextView) findViewById(ViewIds2.path);
		ListView list = (ListView) findViewById(ViewIds2.list);
		// The empty view appears whenever entries is empty, for example in an empty root folder,
		// which has no parent entry.
		list.setEmptyView(findViewById(ViewIds2.empty_text_view));
		adapter = new ArrayAdapter<File>(this, DialogLayoutIds.file_dialog_row, entries) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused and only their text and icon are reset.
				View row = convertView != null ? convertView
						: LayoutInflater.from(getContext()).inflate(DialogLayoutIds.file_dialog_row, parent, false);
				File file = getItem(position);
				// The first entry of a non-root folder leads to the parent.
				boolean up = position == 0 && currentDir.getParentFile() != null;
				((TextView) row.findViewById(ViewIds2.text)).setText(up ? "../" : file.isDirectory() ? file.getName() + "/" : file.getName());
				((ImageView) row.findViewById(ViewIds2.icon)).setImageResource(file.isDirectory() ? DrawableIds.folder : DrawableIds.file);
				return row;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The "../" entry is a directory too, so tapping it goes up through the same
				// branch; a tapped file does nothing when files can't be chosen.
				File file = entries.get(position);
				if (file.isDirectory()) {
					showDir(file);
				} else if (canSelectFile) {
					finishWith(file);
				}
			}
		});

		View selectButton = findViewById(R.id.btn_select);
		// Without CAN_SELECT_DIR the button stays visible but can't be pressed.
		selectButton.setEnabled(canSelectDir);
		selectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWith(currentDir);
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// After recreation the path saved in onSaveInstanceState wins over the intent's extra, so
		// the user stays in the folder they had reached.
		String startPath = savedInstanceState != null ? savedInstanceState.getString(START_PATH)
				: getIntent().getStringExtra(START_PATH);
		File start = startPath == null ? null : new File(startPath);
		// A missing path, a plain file or a folder whose listing comes back null all fall back to
		// "/"; for example "/no/such/dir" opens at the root.
		if (start == null || !start.isDirectory() || start.listFiles() == null) {
			start = new File(ROOT);
		}
		showDir(start);
	}

	/**
	 * Lists the folder. A folder that can't be read is reported and the current one stays shown.
	 */
	public void showDir(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			Toast.makeText(this, getString(FileExplorerIds.fileexp_cant_read_folder, dir.getName()), Toast.LENGTH_LONG).show();
			return;
		}
		// currentDir only changes after the listing succeeded, so a failed attempt leaves the
		// previous folder and its entries in place.
		currentDir = dir;
		pathText.setText(getString(FileExplorerIds.fileexp_location, dir.getPath()));
		// File sorts by its path text, so within each group the order is by name.
		Arrays.sort(files);
		entries.clear();
		// Adding the parent first puts it at position 0, which is exactly the position the row
		// view labels "../".
		if (dir.getParentFile() != null) {
			entries.add(dir.getParentFile());
		}
		// Two passes keep all folders ahead of all files, each group still in sorted order.
		for (File file : files) {
			if (file.isDirectory()) {
				entries.add(file);
			}
		}
		for (File file : files) {
			if (!file.isDirectory()) {
				entries.add(file);
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void finishWith(File file) {
		// The launching intent is reused as the result, so the caller gets its own extras back
		// alongside RESULT_PATH.
		Intent data = getIntent();
		data.putExtra(RESULT_PATH, file.getPath());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the START_PATH key so onCreate can read it back as the start folder.
		outState.putString(START_PATH, currentDir.getPath());
	}
}
