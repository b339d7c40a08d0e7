/*
 * Wraps HttpURLConnection and HttpsURLConnection in a stateful request object. open builds the
 * connection from a URL with its query dropped, chooses HTTP or HTTPS by scheme, and applies
 * timeouts and an optional authorization header. setRequestHeader, the reader and writer getters,
 * send and streamSend all use that connection, so open must run first. send writes the body,
 * records status and status text, and reads either the error body into errMes or the response
 * lines into strinBuf, which getResponseText returns and convertXml parses on status 200. post is
 * separate: it sends params over its own connection.
 */
package com.dalnorel.android.components;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TCHttpRequest {
	private HashMap<String,String> params = new HashMap<String,String>();
	private URL url = null;
	private HttpURLConnection conn = null;
	/**
	 * open sets only one of conn and sconn, chosen by the https flag.
	 */
	private HttpsURLConnection sconn = null;
	private String responseText = "";
	private Document doc = null;
	private Integer status =0;
	private String statusText="";
	private Integer connectTimeout = 0;
	private Integer readTimeout = 0;
	private Boolean lineDelimiter = false;
	/**
	 * post and send append response lines here, and getResponseText returns the whole content.
	 */
	private StringBuffer strinBuf = new StringBuffer();
	private boolean justCheck = false;
	/**
	 * open sets this to true for https URLs; nothing here sets it back to false.
	 */
	boolean https=false;
	private String  lineDelimiterString = "";
	/**
	 * Checked at the start of the public operations, which only print a message when it is true.
	 */
	private boolean lock = false;
	/**
	 * Starts true with no setter here; together with justCheck it gates every connection
	 * operation, and in send it decides whether errors are wrapped in TCHttpRequestException.
	 */
	private Boolean monitorDevam = true; 
	private String errMes = "";
	
	public TCHttpRequest() {
		super();
		lock = false;
	}
	
	
	/**
	 * Reads the header from whichever connection open created; returns null before open.
	 */
	public String readResponseHeader(String header) {
	    if (this.conn != null) {
	        return this.conn.getHeaderField(header);
	    } else if (this.sconn != null) {            
                return this.sconn.getHeaderField(header);                
	    }else{	    	
	    	return null;
	    }
	}	
	
	public void addParam(String param, String value) {
		params.put(param, value);
	}
	
	/**
	 * Joins params as key=value pairs with & and writes them unencoded, so {a:1,b:2} gives
	 * "a=1&b=2" or "b=2&a=1", since HashMap order is unspecified.
	 */
	public String post(String _url,String encodeing_type) throws IOException {
		if(lock){
			java.lang.System.out.println("a\ufffd\ufffdk ba\ufffdlant\ufffd varken post i\ufffdlemi isteniyor");
		}
		String postString = "";
		String key = ""	;
		String value = ""	;

        Set<String> keys = params.keySet();
        Iterator<String> keyIterator = keys.iterator();
        // The first pair gets no leading &; the loop below prefixes each later pair with one.
        if (!keys.isEmpty()) {
        	key = keyIterator.next();
            value = params.get(key) ;
            postString = key + "=" + value;
        }
        while (keyIterator.hasNext()) {
        	key = keyIterator.next();
            value = params.get(key) ;        	
        	postString = postString + "&" + key + "=" + value;
        }
        
        
        // A fresh connection from the given URL, so open's timeouts and headers do not apply here.
        URLConnection con = new URL(_url).openConnection();
        con.setDoOutput(true);
        OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
        out.write(postString);
        out.flush();
        // encodeing_type must name a charset Charset.forName accepts, or it throws.
        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), Charset.forName(encodeing_type)));
		String decodedString =null;
		responseText = "";
		while ((decodedString = in.readLine()) != null)  {
			// Lines are appended without separators.
			strinBuf.append(decodedString);
		}
		out.close();
		in.close();
		return this.getResponseText();
	}	
	
	public void open(String method, String _url,String userName,String passWord)  throws MalformedURLException, IOException{
		if(lock){
			java.lang.System.out.println(" a\ufffd\ufffdk ba\ufffdlant\ufffd varken open i\ufffdlemi isteniyor");
		}
		
		String []tmpUrl = _url.split("\\?");
		url = new URL(tmpUrl[0]);

		if (tmpUrl[0].toLowerCase().startsWith("https")){			
			https=true;			
		}
		
		// The read timeout is applied only when non-null, while the connect timeout is unboxed
		// directly, so a null connect timeout throws NullPointerException.
		Integer tmpReadTimeout = this.getReadTimeout();		
		if (!https) {
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(this.getConnectTimeout());
                if (tmpReadTimeout != null) {
                        conn.setReadTimeout(tmpReadTimeout);
                }
                
        } else {
                // platform default certificate and host name checks apply
                sconn = (HttpsURLConnection) url.openConnection();
                sconn.setConnectTimeout(this.getConnectTimeout());
                if (tmpReadTimeout != null) {
                        sconn.setReadTimeout(tmpReadTimeout);
                }
         }
		
		// Both values must be non-empty and non-null. The header value joins them with a colon
		// after "Basic", so user a and password b give "Basic a:b".
		if(!userName.equals("") && !passWord.equals("")){
			String userPassword = userName + ":" + passWord;
			this.setRequestHeader("authorization", "Basic " + userPassword);        
		}
	}
	
	
	//Header setleniyor.
	public void setRequestHeader(String hedName,String hedValue){
		if(lock){
			java.lang.System.out.println(" a\ufffd\ufffdk ba\ufffdlant\ufffd varken setheader i\ufffdlemi isteniyor");
		}
		// The https flag picks the connection, so open must have run first, or the chosen field is
		// null.
		if (justCheck || monitorDevam){
			if (!this.https)
				conn.setRequestProperty(hedName, hedValue);
			else 
				sconn.setRequestProperty(hedName, hedValue);
		}
	}
	
	//Encoding Parametresine bakıyor eğer gönderilmemişse UTF-8 olarak belirliyor.
	public OutputStreamWriter getOutWriter() throws UnsupportedEncodingException, IOException {
		return this.getOutWriter("UTF-8");
	}
	
	/**
	 * Returns null when neither justCheck nor monitorDevam is set. setDoOutput must come before
	 * getOutputStream.
	 */
	public OutputStreamWriter getOutWriter(String encoding) throws UnsupportedEncodingException, IOException {
		OutputStreamWriter wr = null;
		if (justCheck || monitorDevam)
        {
				if (!this.https){
					conn.setDoOutput(true);
					wr = new OutputStreamWriter(conn.getOutputStream(),encoding);
				}
				else {
					sconn.setDoOutput(true);
					wr = new OutputStreamWriter(sconn.getOutputStream(),encoding);
				}					
       }
		return wr;
	}
	
	
	public BufferedReader getInReader() throws UnsupportedEncodingException, IOException {
		return this.getInReader("UTF-8");
	}
	
	
	/**
	 * Returns null unless justCheck or monitorDevam is set.
	 */
	public BufferedReader getInReader(String encoding) throws UnsupportedEncodingException, IOException {
	    BufferedReader rd = null;
	    if (justCheck || monitorDevam){
	    	if (!this.https) {
	    		conn.setDoInput(true);
	    		rd = new BufferedReader(new InputStreamReader(conn.getInputStream(),encoding));
	    	} else {
	    		sconn.setDoInput(true);
	    		rd = new BufferedReader(new InputStreamReader(sconn.getInputStream(),encoding));
	    	}
	    }
	  return rd;
	}	
	
	
	/**
	 * Sends data as UTF-8, then reads the response as set by status and justCheck, and finally
	 * disconnects.
	 */
	public void send(String data) throws TCHttpRequestException, IOException {
		if(lock){
			java.lang.System.out.println(" a\ufffd\ufffdk ba\ufffdlant\ufffd varken send i\ufffdlemi isteniyor");
		}
		String decodedString  = "";
		BufferedReader rd = null;
		try{
			if (justCheck || monitorDevam){
				OutputStreamWriter wr = null;
				if (!this.https) {
					conn.setDoOutput(true);
					wr = new OutputStreamWriter(conn.getOutputStream(),"UTF-8");
				} else {
					sconn.setDoOutput(true);
					wr = new OutputStreamWriter(sconn.getOutputStream(),"UTF-8");
				}
				      
		         wr.write(data);
		         wr.flush();
		         // Closing the writer before getResponseCode completes the request body.
		         wr.close();
		            
		
		         if (!this.https) {
		        	status = conn.getResponseCode();
		       		statusText = conn.getResponseMessage();
		         } else {
		        	status = sconn.getResponseCode();
		        	statusText = sconn.getResponseMessage();
		         }
				            
				// For 400 and above, the error stream is appended to errMes, which is never reset.
				// Any failure while reading it is ignored.
				if (status >= 400){
					try{
		                if (!this.https) {
		                	rd = new BufferedReader(new InputStreamReader(conn.getErrorStream(),"UTF-8"));
		                	while ((decodedString = rd.readLine()) != null)  {
		                		errMes = errMes + decodedString;
		                	}		                
		            	} else {
		            		rd = new BufferedReader(new InputStreamReader(sconn.getErrorStream(),"UTF-8"));
		            		while ((decodedString = rd.readLine()) != null)  {
		            			errMes = errMes + decodedString;
		            		} 
		            	}
		            }catch(Exception e){
		            } 
			    } else{
			    	if (!this.https)
					 	rd = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
					else 
				          rd = new BufferedReader(new InputStreamReader(sconn.getInputStream(),"UTF-8"));
			    }
				            
			    if (rd != null) {
			        String lineSeperator = System.getProperty("line.separator");
			        		
					if (lineDelimiter)
					    lineSeperator = System.getProperty("line.separator");	
					else 
						lineSeperator = "";
			
					if (lineDelimiterString.equals(""))
				        lineSeperator = lineDelimiterString;
				        	
					String line = "";
				    // Without justCheck, all lines are read into strinBuf.
				    if (!justCheck){
				    		line = rd.readLine();
							int cLen = 0;
							if (!this.https) 
								cLen = conn.getContentLength();
							else
								cLen = sconn.getContentLength();
								
							line.length();
							while (line != null) {
								strinBuf.append(line);  
								line = rd.readLine();
							}
							if (rd != null) rd.close();
									
							try {
								// Parsing runs only for status 200. SAX and parser-configuration
								// errors are logged and not rethrown, while IOException reaches
								// the outer catch.
								if (status == 200) {
									convertXml();
								}
							} catch (SAXException sxe) {
								java.lang.System.out.println(sxe.getMessage());
								Log.d("SAXException:",sxe.getMessage());
							} catch (ParserConfigurationException pce) {
								Log.d("SAXException:",pce.getMessage());
								java.lang.System.out.println(pce.getMessage());
								
							}		                
				    }else{
				        //justCheck 
				        int cLen = 2500;
				        char[] dizi=new char[cLen];
				        rd.read(dizi,0, cLen);
				        rd.close();
				        StringWriter sw = new StringWriter();
			        	sw.write(dizi);
			        	sw.flush();
			        	sw.close();
				     }
				  } 
			     if (!this.https) conn.disconnect();
			     else sconn.disconnect();			     
			}
			
		}catch(Exception e){
			// With monitorDevam set, any failure becomes a TCHttpRequestException naming the URL.
			// Otherwise an IOException is rethrown, and other exceptions end the call silently.
			if(monitorDevam)
				throw new TCHttpRequestException(url.toString(), e);			
			else if(e instanceof IOException)
				throw (IOException) e;
		}
	}
	
	
	/**
	 * Uses conn only, never sconn. It returns an ObjectInputStream over the error stream for 400
	 * and above (null if construction fails) or over the input stream, and null when neither flag
	 * is set.
	 */
	public ObjectInputStream streamSend(String data)throws IOException{
		if(lock){
			java.lang.System.out.println(" a\ufffd\ufffdk ba\ufffdlant\ufffd varken streamsend i\ufffdlemi isteniyor");
		}
		ObjectInputStream inFromServer = null;
		
        if (justCheck || monitorDevam){
                OutputStreamWriter wr; 
                Boolean firstTime = true;
                //Gönderilecek data'yı set ediyoruz.
                conn.setDoOutput(true);
                wr = new OutputStreamWriter(conn.getOutputStream(),"UTF-8");
               
                wr.write(data);
                wr.flush();
                wr.close();

                status = conn.getResponseCode();
                statusText = conn.getResponseMessage();

                if (status >= 400){
                    try{
                    	inFromServer = new ObjectInputStream(conn.getErrorStream());
                    }catch(Exception e){
                    	inFromServer = null;
                    } 
                 } else {
                         // firstTime forces one construction. A new ObjectInputStream is then
                         // built over the same stream while the previous one reports available
                         // bytes.
                         while (firstTime || inFromServer.available() >0) {
                                 inFromServer = new ObjectInputStream(conn.getInputStream());
                                 firstTime = false;
                		}
                }
        }
        
        
		return inFromServer;
	}
	
	//xml yapıyor
	private void convertXml() throws ParserConfigurationException, SAXException, IOException{
		// Refreshes responseText from strinBuf before the emptiness check. doc is reset, so it
		// stays null unless the text is non-empty and contains "<".
		getResponseText();
		doc = null;

		if (!responseText.equals("") && responseText.contains("<")) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// refuse DOCTYPE declarations where the parser supports it, so no external entities are loaded
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
			}
			DocumentBuilder db;
	
			db = dbf.newDocumentBuilder();
			// Parses the converted text from getResponseText, not the raw responseText field.
			InputSource is = new InputSource(new StringReader(getResponseText()));
		
			doc = db.parse(is);			
		}
	}
	
	
	//Uzunluğuna ve datayı alıyoruz.
	public String getResponseText() {
	int temp = 500;
	responseText="";
		
	String Buf = strinBuf.toString();
	responseText = Buf;
	while (Buf.length() >0) {			
		if (Buf.length() > temp) {
			Buf = Buf.substring(temp);	
		} else {
			Buf = "";
		}
	}
	return convertHttpChar(responseText);
}

	public Integer getStatus() {
		return status;
	}	
	public String getStatusText() {
		return statusText;
	}	
	public Document getDoc() {
		return doc;
	}
	public void setConnectTimeout(Integer connectTimeout) {
		this.connectTimeout = connectTimeout;
	}	
	public Integer getConnectTimeout() {
		return connectTimeout;
	}	
	public void setReadTimeout(Integer readTimeout) {
		this.readTimeout = readTimeout;
	}
	public Integer getReadTimeout() {
		return readTimeout;
	}
	public void setLineDelimiter(Boolean lineDelimiter) {
		this.lineDelimiter = lineDelimiter;
	}
	public Boolean getLineDelimiter() {
		return lineDelimiter;
	}
	
	
	public void setJustCheck(boolean justCheck) {
		this.justCheck = justCheck;
	}	
	public boolean isJustCheck() {
		return justCheck;
	}	
	public void setLineDelimiterString(String lineDelimiterString) {
		this.lineDelimiterString = lineDelimiterString;
	}	
	public String getLineDelimiterString() {
		return lineDelimiterString;
	}	
	public String getErrorMesage(){
			return errMes;
	}
	/**
	 * Each listed numeric reference is replaced by the character given in its literal, and &#26;
	 * by an underscore. The numeric replacements must run before the final step, which turns every
	 * remaining & into &amp; (for example "&lt;" becomes "&amp;lt;").
	 */
	private String convertHttpChar(String val){
		String result = val;
		result = result.replaceAll("&#199;", "\ufffd");
		result = result.replaceAll("&#231;", "\ufffd");
		result = result.replaceAll("&#286;", "\ufffd");
		result = result.replaceAll("&#287;", "\ufffd");
		result = result.replaceAll("&#304;", "\ufffd");
		result = result.replaceAll("&#305;", "\ufffd");
		result = result.replaceAll("&#214;", "\ufffd");
		result = result.replaceAll("&#246;", "\ufffd");
		result = result.replaceAll("&#350;", "\ufffd");
		result = result.replaceAll("&#351;", "\ufffd");
		result = result.replaceAll("&#220;", "\ufffd");
		result = result.replaceAll("&#252;", "\ufffd");
		result = result.replaceAll("&#26;", "_");

		result = result.replaceAll("&", "&amp;");
		return result;
	}


}
