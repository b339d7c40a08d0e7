/*
 * Posts raw JPEG bytes to a URL built from a base URI plus URL-encoded key and tur parameters, and
 * returns the response body as text. A cookie set beforehand is sent with the request. On HTTP
 * 200, the first segment of any Set-Cookie header is stored and can then be read through
 * getSession. Callers set uri, key, tur and optionally cookie before upload, and read the session
 * afterwards.
 */
package com.dalnorel.android.components;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

public class SMImageUploader
{
	/**
	 * While this is empty, no Cookie header is sent.
	 */
	private String cookie = "";
	private String session = "";
	private String uri = "";
	private String key = "";
	private String tur = "";
	private String TAG = getClass().getName();
	
    
	public SMImageUploader(String url)
	{
		this.uri = url;
	}
	
	public String getSession()
	{
		return session;
	}

	public void setSession(String session)
	{
		this.session = session;
	}

	public String getCookie()
	{
		return cookie;
	}

	public void setCookie(String cookie)
	{
		this.cookie = cookie;
	}

	public String getUri()
	{
		return uri;
	}

	public void setUri(String uri)
	{
		this.uri = uri;
	}
	
	

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public String getTur()
	{
		return tur;
	}

	public void setTur(String tur)
	{
		this.tur = tur;
	}

	public String upload(byte[] imagem)
	{
		String response = "";
		HttpURLConnection con = null;
		try
		{
			// The pair is appended to the base URL for this upload only. The base URL must already
			// end in "?" or "&".
			URL url = new URL(uri + "key="+URLEncoder.encode(key,"UTF-8")+"&tur="+URLEncoder.encode(tur, "UTF-8"));
			con = (HttpURLConnection) url.openConnection();
			con.setRequestProperty("Content-Type", "image/jpeg");
			con.setRequestProperty("Accept", "text/html; charset=UTF-8");
			con.setRequestProperty("User-Agent", "Mozilla/5.0");
			// The declared length matches the body written below, which is the whole array.
			con.setRequestProperty("Content-Length", Integer.toString(imagem.length));

			if(!cookie.equals(""))
			{
				con.setRequestProperty("Cookie", cookie);
			}


			con.setRequestMethod("POST");
			// The connect timeout is 100000 ms; no read timeout is set here.
			con.setConnectTimeout(100000);
			con.setDoOutput(true);
			con.setDoInput(true);
			con.connect();
			
			DataOutputStream os = new DataOutputStream(con.getOutputStream());
			os.write(imagem);

			os.flush();
			os.close();
			
			// Any status other than 200 returns the empty string, which callers can tell apart
			// from the null returned after an exception.
			if(con.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				String c = con.getHeaderField("Set-Cookie");
				if(c != null)
				{
					// Only the part before the first ";" is kept, so "id=abc; Path=/" stores
					// "id=abc".
					String s[] = c.split(";");
					setSession(s[0]);
				}
				BufferedReader in =new BufferedReader(new InputStreamReader(con.getInputStream(),  Charset.forName("UTF-8")));
				String str;
				while ((str = in.readLine()) != null)
				{
					try
					{
						// Lines are joined with no separator, so line breaks in the body are lost.
						response+=str;
					}
	    			catch (Exception e)
	    			{
	    				SMLogger.e(TAG, e.getMessage());
	    			}
	    		}
				in.close();
			}
		}
		catch (Exception e)
		{
			SMLogger.e(TAG, e.getMessage());
			// null marks any exception, such as a malformed URL or a failed connection.
			response = null;
		}
		finally
		{
			// Runs on every path once a connection object exists.
			if(con != null)
			{
				con.disconnect();
			}
		}		
		return response;
	}
}
