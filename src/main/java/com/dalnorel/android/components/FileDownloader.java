/*
 * Downloads one URL to a file in the background while a horizontal progress dialog shows the
 * percentage, then reports the file path and a success flag to a FileDownloaderResult. download
 * starts the AsyncTask. onPreExecute runs on the UI thread: it picks the storage folder, adds a
 * leading dot to the extension, sets the dialog message, calls beforeFetch and shows the dialog.
 * doInBackground opens the connection and copies the body to the file, and onPostExecute calls
 * afterFetch and dismisses the dialog. The fields message, extention and absolutepath are read
 * only once the task runs.
 */
package com.dalnorel.android.components;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloader extends AsyncTask<String, String, Boolean> {
	private FileDownloaderResult downloadresult;
	private ProgressDialog progressDialog;
	private Activity activity;
	
	private String message;
	private String CACHE_DIR;
	/**
	 * Content length reported by the server, set only on an HTTP 200 answer; while it is 0 or -1
	 * (length unknown) no progress is published.
	 */
	private int lenght;
	private String extention;
	private String absolutepath;
	
	
	public FileDownloader(Activity activity,FileDownloaderResult downloadresult){
		this.activity = activity;
		this.downloadresult = downloadresult;
		
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Files go to the "dalnorel" folder on external storage when it is mounted, otherwise to the
		// activity's cache folder.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File mSDCardDirectory = new File(
					Environment.getExternalStorageDirectory(), "dalnorel");
			if (!mSDCardDirectory.exists())
				mSDCardDirectory.mkdirs();
			CACHE_DIR = mSDCardDirectory.getAbsolutePath();
		} else {
			CACHE_DIR = activity.getCacheDir().getAbsolutePath();
		}
		
		// An extension such as "pdf" becomes ".pdf"; one that already starts with a dot is kept as
		// it is.
		if (extention != null && !extention.startsWith(".")){
			extention = "."+extention;
		}
		
		if (message != null){
			progressDialog.setMessage(message);
		}else{
			progressDialog.setMessage("Downloading...");
		}
		
		// The listener gets the task itself before the dialog appears; an absolutepath set here is
		// still used, because doInBackground reads it later.
		downloadresult.beforeFetch(this);
		
		progressDialog.show();
	}
	
	@Override
	protected Boolean doInBackground(String... urls) {
		File downfile;
		
		try {
			String url = urls[0];
			// The file name is the URL's hash code in decimal, so the same URL always maps to the
			// same file: a hash of -42 with extension ".pdf" gives "-42.pdf".
			String fileName = String.valueOf(url.hashCode());
			if (absolutepath == null){
				if (extention != null){
					downfile = new File(CACHE_DIR,fileName+extention);	
				}else{
					downfile = new File(CACHE_DIR,fileName);
				}
				// The chosen path is stored so that onPostExecute can hand it to afterFetch.
				absolutepath = downfile.getAbsolutePath();
			}else{
				downfile = new File(absolutepath);
			}
			
			// Any earlier file at the path is deleted before connecting, so the file holds only
			// this download's bytes.
			if(downfile.exists()) {
				downfile.delete();
	        }
			
			InputStream in = OpenHttpConnection(url);
			// no stream when the server did not answer with HTTP 200
			if (in == null){
				return false;
			}
			
            OutputStream out = null;
			try {
				out = new FileOutputStream(downfile);
				
				byte[] buf = new byte[1024];
				int len;
				long processedBytes = 0;
				while(true){
				    len = in.read(buf,0,buf.length);
				    if (len == -1){
				    	break;
				    }
				    processedBytes = processedBytes + len;
				    if (lenght > 0){
				    	// Percentage of bytes read so far: 512 of 2048 gives 512*100/2048 = 25.
				    	// processedBytes is a long, so the multiplication by 100 does not overflow
				    	// int on large files.
				    	publishProgress(Integer.toString((int) ((processedBytes * 100) / lenght)));
				    }
				    
				    out.write(buf,0,len);
				}
			} finally {
				// out is closed first, and the inner finally closes in even if closing out throws.
				try {
					if (out != null){
						out.close();
					}
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			// Any I/O failure, including the wrapped connection error, ends the task with false
			// instead of an exception.
			return false;
		}
		return true;
	}

	protected void onProgressUpdate(String... text) {
		super.onProgressUpdate(text);
		// Runs on the UI thread with the percentage string sent by publishProgress.
		progressDialog.setProgress(Integer.parseInt(text[0]));
	}
	
	protected void onPostExecute(Boolean file) {
		super.onPostExecute(file);
		// afterFetch receives the path even when the download failed, together with the success
		// flag.
		downloadresult.afterFetch(absolutepath, file);
		progressDialog.dismiss();
	}
	
	/**
	 * Returns the response stream only for HTTP 200 and null for any other status. Any exception
	 * while setting up or connecting is turned into an IOException that carries only the message
	 * "Error connecting".
	 */
	private InputStream OpenHttpConnection(String urlString) throws IOException
	{
		InputStream in = null;
		int response = -1;
		URL url = new URL(urlString);
		URLConnection conn = url.openConnection();

		if (!(conn instanceof HttpURLConnection))
			try
			{
				HttpsURLConnection httpConn = (HttpsURLConnection) conn;
				httpConn.setAllowUserInteraction(false);
				httpConn.setInstanceFollowRedirects(true);
				httpConn.setRequestMethod("GET");
				// Both branches send a GET request with the value of SMSoap.getJsesionId() as the
				// Cookie header, follow redirects and allow no user interaction.
				httpConn.setRequestProperty("Cookie", SMSoap.getJsesionId());
				
				httpConn.connect();
				response = httpConn.getResponseCode();
				if (response == HttpURLConnection.HTTP_OK)
				{
					in = httpConn.getInputStream();
					lenght = httpConn.getContentLength();
				}
			}
			catch (Exception ex)
			{
				throw new IOException("Error connecting");
			}
		else
			try
			{
				HttpURLConnection httpConn = (HttpURLConnection) conn;
				httpConn.setAllowUserInteraction(false);
				httpConn.setInstanceFollowRedirects(true);
				httpConn.setRequestMethod("GET");
				httpConn.setRequestProperty("Cookie", SMSoap.getJsesionId());
				
				httpConn.connect();
				response = httpConn.getResponseCode();
				if (response == HttpURLConnection.HTTP_OK)
				{
					in = httpConn.getInputStream();
					lenght = httpConn.getContentLength();
				}
			}
			catch (Exception ex)
			{
				throw new IOException("Error connecting");
			}
		return in;
	}
	
	public void download(String url){
		// An AsyncTask instance can execute only once, so each download needs a new
		// FileDownloader.
		super.execute(url);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getExtention() {
		return extention;
	}

	public void setExtention(String extention) {
		this.extention = extention;
	}

	public String getAbsolutepath() {
		return absolutepath;
	}

	public void setAbsolutepath(String absolutepath) {
		this.absolutepath = absolutepath;
	}
}
