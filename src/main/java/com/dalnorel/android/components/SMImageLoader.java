/*
 * Shared loader that queues ImageViews and passes each one to a DownloadImage task that writes
 * into a cache directory. The cache path is chosen once: a "dalnorel" folder on mounted external
 * storage, otherwise the application's cache directory. The constructor and each loadImage call
 * try to set that path. The queue is static and both loadImage methods are synchronized. Each call
 * adds one view and then takes the head of the queue.
 */
package com.dalnorel.android.components;

import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

public class SMImageLoader
{
	public static String TAG = "SMImageLoader";
	/**
	 * Static, so it is shared by every SMImageLoader, not only the instance returned by
	 * getInstance.
	 */
	private static Queue<ImageView> images = new LinkedList<ImageView>();
	private static SMImageLoader instance = new SMImageLoader();
	/**
	 * Stays null until a storage location is found; the constructor sets it only when external
	 * storage is mounted.
	 */
	private String CACHE_DIR = null;
	/**
	 * Passed to each new DownloadImage as its IMAGE_MAX_SIZE and read at each load, so a change
	 * applies to later loads.
	 */
	public int maxsize = 70;

	public SMImageLoader()
	{
		if(Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED))
		{
			File dir = new File(android.os.Environment.getExternalStorageDirectory(), "dalnorel");
			if(!dir.exists())
			{
				dir.mkdirs();
			}
			CACHE_DIR = dir.getAbsolutePath();
		}
	}

	public synchronized void loadImage(final ImageView view)
	{
		images.add(view);
		view.setImageDrawable(view.getDrawable());

		// Storage may have been unmounted when the constructor ran. The fallback to the app cache
		// needs a Context, and only the view supplies one.
		if(CACHE_DIR == null)
		{
			if(Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED))
			{
				File dir = new File(android.os.Environment.getExternalStorageDirectory(), "dalnorel");
				if(!dir.exists())
				{
					dir.mkdirs();
				}
				CACHE_DIR = dir.getAbsolutePath();
			}
			else
			{
				CACHE_DIR = view.getContext().getApplicationContext().getCacheDir().getAbsolutePath();
			}
		}

		if(!images.isEmpty())
		{
			// peek followed by remove takes the head, which is the view just added when the queue
			// was empty before this call.
			ImageView v = images.peek();
			images.remove(v);
			DownloadImage downloadImage = new DownloadImage(CACHE_DIR);
			downloadImage.setIMAGE_MAX_SIZE(maxsize);
			downloadImage.execute(v);
		}
	}

	/**
	 * Works like loadImage(ImageView) but first shows the resource id as a placeholder.
	 */
	public synchronized void loadImage(final ImageView view, int id)
	{
		images.add(view);
		view.setImageResource(id);

		if(CACHE_DIR == null)
		{
			if(Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED))
			{
				File dir = new File(android.os.Environment.getExternalStorageDirectory(), "dalnorel");
				if(!dir.exists())
				{
					dir.mkdirs();
				}
				CACHE_DIR = dir.getAbsolutePath();
			}
			else
			{
				CACHE_DIR = view.getContext().getApplicationContext().getCacheDir().getAbsolutePath();
			}
		}

		if(!images.isEmpty())
		{
			ImageView v = images.peek();
			images.remove(v);
			DownloadImage downloadImage = new DownloadImage(CACHE_DIR);
			downloadImage.setIMAGE_MAX_SIZE(maxsize);
			downloadImage.execute(v);
		}
	}

	public static SMImageLoader getInstance()
	{
		return instance;
	}

	/**
	 * Deletes only the entries directly inside the cache directory; File.delete fails on a
	 * directory that is not empty.
	 */
	public void clearImageCache()
	{
		if(CACHE_DIR != null)
		{
			File dir = new File(CACHE_DIR);
			for (File i : dir.listFiles())
			{
				i.delete();
			}
		}
	}
}
