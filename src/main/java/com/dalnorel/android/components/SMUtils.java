/*
 * Static helpers that format the current time, copy streams, check a URL's HTTP status, read
 * interface addresses from shell output and fetch a host list with a SOAP POST. Each of the two
 * AsyncTask classes does its network work in doInBackground. Their public entry points call
 * execute(...).get(), so the caller blocks until the background result arrives. If the wait is
 * interrupted or the task fails, the caller gets a fallback value instead: 404 or null.
 * getMacAddress and getIpAddress both call runInShell and split each output line into tokens the
 * same way.
 */
package com.dalnorel.android.components;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public class SMUtils {
	
	/*
	 * 
	 *  Bulunduðunuz gündeki bilgiler 
	 *  
	 */
	
	public static String getCurrentDatetoString(){
	    // Each call builds a fresh SimpleDateFormat with the default time zone and locale, so the
	    // result follows the device settings.
	    Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        String formattedDate = df.format(c.getTime());
        return formattedDate;
	}
	
	public static String getCurrentDateTimetoString(){
	    Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        return formattedDate;
	}
	
	public static String getCurrentTimetoString(){
	    Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        return formattedDate;
	}
	
	public static String getCurrentHourMintoString(){
	    Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String formattedDate = df.format(c.getTime());
        return formattedDate;
	}
	
    public static Date getCurrentDate(){
        Calendar c = Calendar.getInstance();
		return c.getTime();
	}
	
    /*
     * Cihaz ve Network testleri
     * 
     */
    
	public static String datetoString(Date date){
		SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        String formattedDate = df.format(date);
        return formattedDate;
	}
	
	public static void CopyStream(InputStream is,OutputStream os) {
	     final int buffer_size = 1024;
	     try {
	           byte[] bytes = new byte[buffer_size];
	          // Each pass reads up to 1024 bytes and writes exactly the count read; a read of -1
	          // marks the end of the stream. Any exception ends the copy silently, and neither
	          // stream is closed here, so the caller owns both.
	          for (;;) {
	              int count = is.read(bytes, 0, buffer_size);
	              if(count ==-1) break;
	             os.write(bytes, 0, count);
	           }
	     }
	     catch (Exception ex) {}
	}
	public static int connectionCheck(String link){
		// Each call needs a new task because an AsyncTask instance can run execute only once.
		Connection ccheck=new Connection();
		return ccheck.getConttectionCode(link);
	}
	
	public static class Connection extends AsyncTask<String, Void,Integer > {
		
		/**
		 * Starts at 404; the server status replaces it, or it is reset to 404 when the connection
		 * fails.
		 */
		private int code=404;
        public Connection(){
		
		}
		
		@Override
		protected Integer doInBackground(String... param) {
			return getConnectionState(param[0]);
		}
		

		private int getConnectionState(String url){
			HttpsURLConnection httpsConnection=null;
		    HttpURLConnection httpConnection=null;
		    
			String pre=url.replaceAll("://.*","");
		    if (pre.startsWith("https")){
		    	try {
					URL uri=new URL(url);
					httpsConnection = (HttpsURLConnection) uri.openConnection();
					// Only the connect phase is limited to 3000 ms; getResponseCode sends the
					// request and reads the status line. A malformed URL is also an IOException
					// and maps to 404, just like an unreachable host.
					httpsConnection.setConnectTimeout(3000);
					code = httpsConnection.getResponseCode();
				} catch (IOException e) {
					code=404;
				} finally {
					// Disconnect runs on both success and failure, so the connection is released
					// either way.
					if (httpsConnection != null) httpsConnection.disconnect();
				}
		    	
		    }
		    
		    else {
		    	try {
					URL uri=new URL(url);
					// The plain-scheme branch mirrors the HTTPS one, with the same timeout and the
					// same 404 fallback.
					httpConnection= (HttpURLConnection) uri.openConnection();
			        httpConnection.setConnectTimeout(3000);
			        code = httpConnection.getResponseCode();
				} catch (IOException e) {
					code=404;
				} finally {
					if (httpConnection != null) httpConnection.disconnect();
				}
				 
		    }
		    

			return code;
	    }
		
		public int getConttectionCode(String url){
			int retCode=404;
	         try {
				// execute runs doInBackground on a worker thread, and get() waits on the calling
				// thread for its Integer result. An interruption or a failure inside the task
				// yields 404.
				retCode = this.execute(url).get();
			} catch (InterruptedException | ExecutionException e) {
				retCode=404;
			}
	         return retCode;
		}
	}
	
	public static String getMacAddress(String ifName) {
	    try {
	        List<String[]> lst = new ArrayList<String[]>();
	        // Each output line is split on single spaces and empty tokens are dropped, so runs of
	        // spaces collapse; the remaining tokens fill dum in order.
	        String shellOutput = runInShell("sh", "netcfg");
	        String[] tmpSplit = shellOutput.split("\n");
	        for (String line : tmpSplit) {
	            String[] a = line.split(" ");
	            String[] dum = new String[5];
	            int i = 0;
	            for (String s : a) {
	                if (s.equals(""))
	                    continue;
	                // A line with more than five tokens overflows dum and throws, and the outer
	                // catch turns that into a null result.
	                dum[i] = s;
	                    i++;
	                }
	                lst.add(dum);
	            }
	 
	            for (String[] sarray : lst) {
	                // Picks the first line whose first token equals ifName and whose second token
	                // is UP, and returns its fifth token. An interface that is down or absent
	                // gives null.
	                if (sarray[0].equals(ifName) && sarray[1].equals("UP")) {
	                    return sarray[4].trim();
	                }
	            }
	        } catch (Exception e) {
	 
	        }
	        return null;
	}
	
	public static String getIpAddress(String ifName) {
	        // IPADDR
	        try {
	            List<String[]> lst = new ArrayList<String[]>();
	            String shellOutput = runInShell("sh", "netcfg");
	            String[] tmpSplit = shellOutput.split("\n");
	            for (String line : tmpSplit) {
	                String[] a = line.split(" ");
	                String[] dum = new String[5];
	                int i = 0;
	                for (String s : a) {
	                    if (s.equals("")) continue;
	                    dum[i] = s;
	                        i++;
	                    }
	                    lst.add(dum);
	                }
	 
	                for (String[] sarray : lst) {
	                  if (sarray[0].equals(ifName) && sarray[1].equals("UP")) {
	                      // The third token holds the address with a '/prefix' suffix; the regex
	                      // removes the slash and everything after it, leaving the bare address.
	                      String tmp = sarray[2];
	                      return tmp.trim().replaceAll("/.*", "").trim();
	                  }
	            }
	        } catch (Exception e) {
	 
	        }
	        return null;
	}
    private static String runInShell( String command, String command1) throws Exception {
        byte buf[] = new byte[1000]; 
        int len;
        String value = "";
        // Starts the given command, then sends it a nested 'sh', the real command and 'exit' on
        // standard input. Closing that stream sends end-of-input so the shell can terminate.
        Process process=Runtime.getRuntime().exec(command);
        DataOutputStream os;
        DataInputStream osRes;


        os = new DataOutputStream(process.getOutputStream());
        osRes = new DataInputStream(process.getInputStream());

        try {
            os.writeBytes("sh\n");
            os.writeBytes(command1+"\n");
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            // Output is read to the end before waiting for the process to exit.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while ((len = osRes.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            process.waitFor();
            // The collected bytes are decoded with the platform default charset.
            value = out.toString();
        } finally {
            // This runs even when reading fails, so the process is destroyed and the exception
            // still reaches the caller.
            osRes.close();
            process.destroy();
        }
        return value;
	  }
	
    /**
     * Background task that posts a SOAP request and turns each <kurumlar> block in the reply into
     * a Kurum.
     */
    public static class GetHostList extends AsyncTask<String, Void,List<Kurum> >{
    	
        private String TAG="HOST LISTESI";
    	
    	/**
    	 * 
    	 * @return Güvenlik ID string olarak döner.
    	 */
        private String getSecurityValue(){
		    // Builds a token from the current month and two-digit year. The four characters of the
		    // MMyy string are placed one each between five fixed segments, so the value changes
		    // every month.
		    Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("MMyy");
            String formattedDate = df.format(c.getTime());
            String ret=null;
        	return ret="SECRET_PART_1"+formattedDate.substring(0, 1) +"SECRET_PART_2"+formattedDate.substring(1, 2) +"SECRET_PART_3"+formattedDate.substring(2, 3) +"SECRET_PART_4"+formattedDate.substring(3, 4) +"SECRET_PART_5";
       }
    	
       public List<Kurum> getHostList(String url){
    	   List<Kurum> hostLists=null;
    	   try {
    		   
			   // Blocks until doInBackground finishes. Returns null if the wait is interrupted or
			   // the task throws; otherwise returns a list that may be empty.
			   hostLists=this.execute(url).get();
			} catch (InterruptedException | ExecutionException e) {
			}
    	   return hostLists;
       }
    	
    	/**
    	 * 
    	 * @param url güncellenecek liste urlsi.
    	 */
    	
       private String getList(String url){
    		String envelope;
    		String result = "";
    		HttpURLConnection conn = null;
    		BufferedReader in = null;
    	    // The security token is sent as arg0 of the request body, and arg1 is sent empty.
    	    envelope = "<env:Envelope xmlns:env=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns1=\"http://service.example/\"><env:Header/><env:Body><ns1:iphonekurumgetir><arg0>"+getSecurityValue()+"</arg0><arg1/></ns1:iphonekurumgetir></env:Body></env:Envelope>";

    	    try {
        		
    	    	URL requestURL = new URL(url);
        		conn = (HttpURLConnection) requestURL.openConnection();
        		conn.setRequestProperty("Content-Type", "text/xml; charset=UTF8");
                conn.setRequestProperty("Accept", "text/html; charset=UTF-8");
                conn.setRequestProperty("User-Agent", "Mozilla/5.0");
                // The length comes from the same default-charset bytes that are written below, so
                // the header and the body agree.
                conn.setRequestProperty("Content-Length",  
                Integer.toString(envelope.getBytes().length));
                conn.setRequestMethod("POST");
                // The connect timeout is only 500 ms. A slow connect raises an exception, which is
                // logged and leaves the result empty.
                conn.setConnectTimeout(500);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.connect();
                DataOutputStream printout = new DataOutputStream(conn.getOutputStream());
                printout.write(envelope.getBytes());
                printout.flush();
                printout.close();
                // The body is read only on a 200 status; any other status returns an empty string.
                // Lines are joined without separators, which the DOTALL patterns below tolerate.
                if (conn.getResponseCode() == 200) {
                	in=new BufferedReader(new InputStreamReader(conn.getInputStream(),Charset.forName("UTF-8")));
                	String line="";
                	while((line=in.readLine()) != null) {
                		result=result+line;
                	}
                	in.close();
               }
    	    } catch(Exception e){
    	    	SMLogger.e(TAG, e.getMessage(), e);
    	    } finally {
    	    	// Closing here again covers exceptions thrown while reading; a second close after
    	    	// the normal path has no effect on a BufferedReader.
    	    	if (in != null) {
    	    		try { in.close(); } catch (IOException e) { }
    	    	}
    	    	if (conn != null) conn.disconnect();
    	    }
    	    return result;
    	}
    	
    	@Override
		protected List<Kurum> doInBackground(String... params) {
        	
            List<Kurum> hosxmls = new ArrayList<Kurum>();
            
            String urlResult=getList(params[0]);
            
            Pattern p; Matcher m;
            Pattern p1; Matcher m1;
            
     	    String INR_PTTRN= "<kurumlar>(.*?)</kurumlar>";
            // The lazy match with DOTALL captures each block up to its own closing tag, even
            // across line breaks.
            p = Pattern.compile(INR_PTTRN,Pattern.DOTALL);
            m = p.matcher(urlResult);      
       	    while (m.find()) {               
       	    	Kurum tmp=new Kurum();
       		    String res=m.group(1);  
       		    
       		    // The children must appear in exactly this order with nothing between the tags. A
       		    // block that differs is skipped without error, and entity references are kept as
       		    // raw text.
       		    String INR_PTTRN_1="<lisno>(.*?)</lisno><lisans>(.*?)</lisans><hbysurl>(.*?)</hbysurl><pacsurl>(.*?)</pacsurl><sehir>(.*?)</sehir>";
       	        p1=Pattern.compile(INR_PTTRN_1,Pattern.DOTALL);
       	        m1 = p1.matcher(res);  
       	        if (m1.find()){
		       	    	
       	        	
	
       	        	tmp.setLisno(m1.group(1));  
       	        	tmp.setLisans(m1.group(2));
       	        	tmp.setHbysurl(m1.group(3));
       	        	tmp.setPacsurl(m1.group(4));
       	        	tmp.setSehir(m1.group(5));  
       	        	hosxmls.add(tmp);
       	       }
       	    }
       	    return hosxmls;
   	   }
    }

}
