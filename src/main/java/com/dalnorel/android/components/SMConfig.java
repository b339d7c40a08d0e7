/*
 * Reads named settings through AyarParser and splits the service server address into the parts
 * stored in ParServerInfo. getParameterValue reloads every setting from the parser on each call,
 * passing the static context, which is null until it is assigned; an unknown name returns null.
 * parseAyar turns one XML-like line into an Ayar, trying the self-closing value form before the
 * element-body form. loadServer reads the hizmet_sunucusu setting and fills the static giris.
 */
package com.dalnorel.android.components;

import android.content.Context;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMConfig {
	private	static HashMap<String,Ayar> ayarlar = new HashMap<String, Ayar>();

	public static Context context = null;
	public static ParServerInfo giris;

	public static String getParameterValue(String parameter){
		load();
		
		if (ayarlar.containsKey(parameter)){
			return ayarlar.get(parameter).getParametrevalue();
		}else{
			return null;
		}
	}
	
	public static Ayar parseAyar(String satir){
		Ayar gelenayar = new Ayar();

		// Example: <string name="a" value="b" /> gives type "string", name "a" and value "b";
		// group 1 is everything between "<" and "name=", trimmed.
		Pattern attrPattern = Pattern.compile("<(.*?)name=\"(.*?)\" value=\"(.*?)\" />",Pattern.DOTALL);
		Matcher attrMatcher = attrPattern.matcher(satir);
		if (attrMatcher.find()){
			gelenayar.setParametre(attrMatcher.group(2).trim());
			gelenayar.setParametretype(attrMatcher.group(1).trim());
			gelenayar.setParametrevalue(attrMatcher.group(3).trim());
		}else{
			// Example: <string name="a">b</string> gives type "string", name "a" and value "b";
			// DOTALL lets the body span several lines.
			Pattern bodyPattern = Pattern.compile("<(.*?)name=\"(.*?)\">(.*?)</(.*?)>",Pattern.DOTALL);
			Matcher bodyMatcher = bodyPattern.matcher(satir);
			if (bodyMatcher.find()){
				gelenayar.setParametre(bodyMatcher.group(2).trim());
				gelenayar.setParametretype(bodyMatcher.group(1).trim());
				gelenayar.setParametrevalue(bodyMatcher.group(3).trim());
			}else{
				// null means that neither form matched the line.
				return null;
			}
		}
		
		return gelenayar;
	}
	
	private synchronized static void load(){
		AyarParser parser = new AyarParser(context);
		parser.load();
		ayarlar = parser.getAyarlar();
	}
	
	public static void loadServer(){
		giris = new ParServerInfo();
		
		Pattern urlPattern = Pattern.compile("(.*?)://(.*?)/(.*?)/",Pattern.DOTALL);
		String sunucu = getParameterValue("hizmet_sunucusu");
		
		// A trailing slash is added because both patterns below need a "/" after the last part
		// they capture.
		if (!sunucu.endsWith("/")){
			sunucu = sunucu + "/";
		}
		
		Matcher urlMatcher = urlPattern.matcher(sunucu);
		if (urlMatcher.find()){
			String s_port = urlMatcher.group(2);
			String[] hostPort = s_port.split(":");
			
			if(hostPort.length>1){
				giris.setIP(urlMatcher.group(1)+"://"+hostPort[0].trim());
				giris.setPort(hostPort[1].trim());
			}else{
				giris.setIP(urlMatcher.group(1)+"://"+urlMatcher.group(2).trim());
			}
				
			giris.setEk(urlMatcher.group(3).trim());
		}else{
			urlPattern = Pattern.compile("(.*?)://(.*?)/",Pattern.DOTALL);
			urlMatcher = urlPattern.matcher(sunucu);
		
			if (urlMatcher.find()){
				String s_port = urlMatcher.group(2);
				String[] hostPort = s_port.split(":");
				
				if(hostPort.length>1){
					giris.setIP(urlMatcher.group(1)+"://"+hostPort[0].trim());
					giris.setPort(hostPort[1].trim());
				}else{
					giris.setIP(urlMatcher.group(1)+"://"+urlMatcher.group(2).trim());
				}
			}
		}
	}
}
