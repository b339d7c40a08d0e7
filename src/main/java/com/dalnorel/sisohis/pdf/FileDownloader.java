/*
 * Streams an HTTP response body into a file with plain HttpURLConnection, closing the output
 * stream, the input stream and the connection in reverse order through nested finally blocks.
 */
package com.dalnorel.sisohis.pdf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
	private static final int MEGABYTE = 1048576;
	
    public static void downloadFile(String fileUrl, File directory)
    {
    	try {
    		URL url = new URL(fileUrl);
    		HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
    		try {
    		urlConnection.connect();
    		InputStream inputStream = urlConnection.getInputStream();
    		try {
    		// The file named by directory is opened for writing, which truncates any earlier
    		// content.
    		FileOutputStream fileOutputStream = new FileOutputStream(directory);
    		try {
    		int totalSize=urlConnection.getContentLength();
    		
    		byte[] buffer = new byte[MEGABYTE];
    		int bufferLength=0;
    		
    		// Copies up to 1 MiB per read until read returns -1 at the end of the stream.
    		while((bufferLength= inputStream.read(buffer))>0)
    		{
    			fileOutputStream.write(buffer, 0, bufferLength);
    		}
    		} finally {
    		fileOutputStream.close();
    		}
    		} finally {
    		inputStream.close();
    		}
    		} finally {
    		urlConnection.disconnect();
    		}
			
		} catch (IOException e) {
			// Failures are only printed; the caller gets no signal, and the file may be empty or
			// partial.
			e.printStackTrace();
		}
    }
}
