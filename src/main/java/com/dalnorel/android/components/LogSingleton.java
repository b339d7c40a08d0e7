/*
 * Keeps one log file per day on storage and appends timestamped lines to it. The constructor
 * chooses the base folder, makes sure the logs folder exists and prunes old files. writeLogFile
 * then builds the day's file name from the current date and appends one line; it is synchronized,
 * so calls from several threads are written one at a time. CACHE_DIR is static and shared, and any
 * constructor call sets it again.
 */
package com.dalnorel.android.components;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * One instance is created eagerly when the class loads. Lines are appended to one log file per day
 * under the "dalnorel/logs" folder.
 */
public class LogSingleton {
	private static final String TAG = "PMI::LogSingleton";
	private static final int LOG_SIZE = 10;
	
	private static String CACHE_DIR = "";
	
	private static final LogSingleton instance = new LogSingleton();
	
	public LogSingleton() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		String gun = sdf.format(cal.getTime());
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File mSDCardDirectory = new File(Environment.getExternalStorageDirectory(),"dalnorel");
			if (!mSDCardDirectory.exists()) {
				  mSDCardDirectory.mkdir();
				  mSDCardDirectory.mkdirs();
			}
			
			CACHE_DIR  = mSDCardDirectory.getAbsolutePath();
		}else{
			// When external storage is not mounted, a fixed "/mnt/sdcard/" base is used instead of
			// a private folder.
			File mSDCardDirectory = new File("/mnt/sdcard/","dalnorel");
			if (!mSDCardDirectory.exists()) {
				  mSDCardDirectory.mkdir();
				  mSDCardDirectory.mkdirs();
			}
			
			CACHE_DIR  = mSDCardDirectory.getAbsolutePath();
		}
		
		File logDirectory = new File(CACHE_DIR,"logs");
		if (!logDirectory.exists()){
			logDirectory.mkdir();
			logDirectory.mkdirs();
		}
		
		File[] dosyalar = logDirectory.listFiles();
		// Pruning starts only when more than LOG_SIZE (10) files exist. It then deletes every file
		// except today's, so 11 files shrink to just today's file, or to none if today's file is
		// not there yet.
		if (dosyalar != null && dosyalar.length > LOG_SIZE){
			for (File dosya : dosyalar) {
				if (!dosya.getName().equals("log_"+gun+".log")){
					dosya.delete();
				}
			}
		}
	}
	
	public static LogSingleton getInstance() {
		return instance;
	}

	public synchronized void writeLogFile(String satir){
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat tarih = new SimpleDateFormat("dd.MM.yyyy");
		SimpleDateFormat zaman = new SimpleDateFormat("HH:mm:ss.S");
		
		String gun = tarih.format(cal.getTime());
		String sure = zaman.format(cal.getTime());
		
		// The day's name is recomputed on every call, so writing keeps going into a new file after
		// midnight without building a new instance.
		File logDosya = new File(CACHE_DIR+"/logs/"+"log_"+gun+".log");
		
		try{
			// Each written line looks like "dd.MM.yyyy HH:mm:ss.S text".
			String satir_txt = gun+" "+sure+" "+satir;
	        if(!logDosya.exists()) {
	        	// The logs folder and the folder above it are created again if they were deleted
	        	// after the constructor ran.
	        	logDosya.getParentFile().getParentFile().mkdirs();
	        	logDosya.getParentFile().mkdirs();
	        	logDosya.createNewFile();
	        }

	        //BufferedWriter for performance, true to set append to file flag
	        BufferedWriter buf = new BufferedWriter(new FileWriter(logDosya.getAbsolutePath(), true)); 
	        // The writer is closed in finally so that the file handle is released even if the
	        // write fails.
	        try {
	        	buf.write(satir_txt);
	        	buf.newLine();
	        } finally {
	        	buf.close();
	        }
		}catch(Exception e){
			// Failures are only written to the Android log; the caller is never told about them.
			Log.e(TAG, "Log alınırken Hata Olustu", e);
		}
	}

	public String getCACHE_DIR() {
		return CACHE_DIR;
	}
}
