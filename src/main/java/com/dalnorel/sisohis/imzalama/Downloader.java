/*
 * Copies the body of an HTTP URL into a local file in one blocking call, streaming it through a
 * one-megabyte buffer. Nested try/finally blocks close the file, then the input stream, then
 * disconnect, which is the reverse of the order they were opened. I/O failures are printed to
 * standard error and not rethrown, so the caller cannot tell whether the file was fully written.
 */
package com.dalnorel.sisohis.imzalama;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Downloader {
    private static final int  MEGABYTE = 1024 * 1024;


    public static void DownloadFile(String fileURL, File fileDir) {
        try {
            URL url = new URL(fileURL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            try {

            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            try {

            // Creates the target file or truncates an existing one before any bytes arrive.
            FileOutputStream fileOutputStream = new FileOutputStream(fileDir);
            try {
            int totalSize = urlConnection.getContentLength();

            byte[] buffer = new byte[MEGABYTE];
            int bufferLength = 0;

            // read returns -1 at end of stream, ending the loop; each chunk is written with its
            // actual length, so a short read never writes stale buffer bytes.
            while((bufferLength = inputStream.read(buffer))>0 ){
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

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
