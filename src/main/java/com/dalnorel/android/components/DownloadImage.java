/*
 * Runs as an AsyncTask: doInBackground does the fetching, caching and decoding off the UI thread,
 * and onPostExecute then sets the result on the view kept in the view field. execute must
 * therefore be given the view whose tag holds the URL. Any failure ends in a null bitmap, which
 * leaves the view as it was.
 */
package com.dalnorel.android.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the image whose URL is the view's tag: it is fetched with the session cookie into the cache
 * folder (named by the URL's hashCode) unless already there, decoded with its longer side at most
 * IMAGE_MAX_SIZE, and set on the view.
 */
public class DownloadImage extends AsyncTask<ImageView, Void, Bitmap> {
	private String CACHE_DIR;
	private int IMAGE_MAX_SIZE = 70;
	private ImageView view;

	public DownloadImage(String cacheDir){
		CACHE_DIR = cacheDir;
	}

	public void setIMAGE_MAX_SIZE(int size){
		IMAGE_MAX_SIZE = size;
	}

	@Override
	protected Bitmap doInBackground(ImageView... views) {
		// Kept in a field because onPostExecute receives only the bitmap and still needs the view.
		view = views[0];
		Object tag = view.getTag();
		if (tag == null){
			return null;
		}
		String url = tag.toString();
		// Two URLs with the same hashCode share one cache file.
		File file = new File(CACHE_DIR, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()){
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setInstanceFollowRedirects(true);
				conn.setRequestProperty("Cookie", SMSoap.getJsesionId());
				// A non-OK answer returns before any file is created, so the next run asks the
				// server again.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK){
					return null;
				}
				InputStream in = conn.getInputStream();
				try {
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					try {
						SMUtils.CopyStream(in, out);
					} finally {
						out.close();
					}
				} finally {
					in.close();
					conn.disconnect();
				}
			}
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), o);
			int scale = 1;
			// Doubles the sample size until the longer side fits: a 300 by 200 image with the
			// limit at 70 gives 300, 150 and 75, all above 70, then 37, so scale is 8.
			while (Math.max(o.outWidth, o.outHeight) / scale > IMAGE_MAX_SIZE){
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			return BitmapFactory.decodeFile(file.getAbsolutePath(), o2);
		} catch (Exception e) {
			// Removes a half-written or undecodable file, since an existing file is never fetched
			// again.
			file.delete();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null){
			view.setImageBitmap(bitmap);
		}
	}
}
