/*
 * Downloads a PDF from the URL passed in the pdfURL extra and opens it in an external viewer.
 * onCreate starts a background DownloadFile task that writes the file under a fixed name in a
 * sisohis folder inside the app cache. onPostExecute then calls showPdf on the UI thread, which
 * shares the file through a FileProvider content URI. When the viewer returns, the activity
 * finishes itself.
 */
package com.dalnorel.sisohis.pdf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class DownloadOPenPdf extends Activity{
	private String tmpDir;
	public DownloadOPenPdf() {
		tmpDir = Environment.getExternalStorageDirectory().toString() + "/sisohis";
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Extract file URL from the start intent of calling activity
		Intent intent = getIntent();
		String url = intent.getStringExtra("pdfURL");
		
		// Download and open PDF
		new DownloadFile().execute(url, "tetkikGozlem.pdf");
	}
	private class DownloadFile extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... strings) {
			String fileUrl = strings[0];
			String fileName = strings[1];
			String cacheDirectory = getCacheDir().toString();
			File folder = new File(cacheDirectory, "sisohis");
			folder.mkdir();
			
			File pdfFile = new File(folder, fileName);
			
			try
			{
				// A file left from an earlier download is kept here; FileDownloader then
				// overwrites its content.
				pdfFile.createNewFile();
				
			}catch (IOException e){
				e.printStackTrace();
			}
			FileDownloader.downloadFile(fileUrl, pdfFile);

			return null;
			
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs after doInBackground returns, whether or not the download succeeded, because
			// FileDownloader only prints its errors.
			showPdf();
		}
		
	}
	public void showPdf()
	{
		File file = new File(getCacheDir() + "/sisohis/tetkikGozlem.pdf");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
		// covers the cache path.
		Uri uri = FileProvider.getUriForFile(this, "com.dalnorel.sisohis.fileprovider", file);
		intent.setDataAndType(uri, "application/pdf");
		// The read grant lets the viewer open the content URI without needing storage permission
		// of its own.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try
		{
			startActivityForResult(intent, 29);
		}
		catch(ActivityNotFoundException e) {
			Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 29)
		{
			// Request code 29 matches the one used in showPdf; the activity closes once the viewer
			// returns, whatever its result.
			finish();
		}
	}
}
