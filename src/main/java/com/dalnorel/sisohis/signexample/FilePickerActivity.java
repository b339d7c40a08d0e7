/*
 * Keeps files and the adapter in step, so a click position maps straight to a File. show refills
 * both lists for a folder, and onCreate starts at external storage. Choosing a folder opens it in
 * place, and choosing a file ends the activity with RESULT_OK.
 */
package com.dalnorel.sisohis.signexample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the files of a folder, starting at external storage. A folder opens, ".." goes up, and a file is
 * returned to the caller as the absolute path in the "file_path" extra.
 */
public class FilePickerActivity extends Activity {
	/**
	 * Entry i is the File behind row i of the adapter, with the parent folder first when there is
	 * one.
	 */
	private final List<File> files = new ArrayList<File>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File chosen = files.get(position);
				if (chosen.isDirectory()) {
					show(chosen);
				} else {
					setResult(RESULT_OK, new Intent().putExtra("file_path", chosen.getAbsolutePath()));
					finish();
				}
			}
		});
		setContentView(list);
		show(Environment.getExternalStorageDirectory());
	}

	private void show(File dir) {
		files.clear();
		adapter.clear();
		// The root has no parent, so it shows no ".." row.
		if (dir.getParentFile() != null) {
			files.add(dir.getParentFile());
			adapter.add("..");
		}
		// listFiles gives null when the folder cannot be read, and then only ".." is listed.
		File[] inside = dir.listFiles();
		if (inside != null) {
			// File sorts by path name, which here orders the entries by name.
			Arrays.sort(inside);
			for (File f : inside) {
				files.add(f);
				// The slash marks folders only in the text; files keeps the plain File.
				adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
			}
		}
		setTitle(dir.getAbsolutePath());
	}
}
