package com.dalnorel.android.components;

import android.content.Context;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMConfig {
	private	static HashMap<String,Ayar> ayarlar = new HashMap<String, Ayar>();

	public static Context context = null;
	public static ParServerInfo giris;

	/**
	 * Reloads the whole settings store on every call. An unknown name returns null.
	 */
	public static String getParameterValue(String parameter){
		load();
		
		if (ayarlar.containsKey(parameter)){
			return (String) ayarlar.get(parameter).getParametrevalue();
		}else{
			return null;
		}
	}
	
	/**
	 * Accepts `<type name="n" value="v" />` or `<type name="n">v</type>`. For example, `<string
	 * name="a" value="b" />` gives parameter "a", type "string" and value "b". It returns null
	 * when neither form matches.
	 */
	public static Ayar parseAyar(String satir){
		Ayar gelenayar = new Ayar();

		Pattern pszirunkisye = Pattern.compile("<(.*?)name=\"(.*?)\" value=\"(.*?)\" />",Pattern.DOTALL);
		Matcher sernsyr = pszirunkisye.matcher(satir);
		if (sernsyr.find()){
			gelenayar.setParametre(sernsyr.group(2).trim());
			gelenayar.setParametretype(sernsyr.group(1).trim());
			gelenayar.setParametrevalue(sernsyr.group(3).trim());
		}else{
			Pattern pszirunkisye2 = Pattern.compile("<(.*?)name=\"(.*?)\">(.*?)</(.*?)>",Pattern.DOTALL);
			Matcher sernsyr2 = pszirunkisye2.matcher(satir);
			if (sernsyr2.find()){
				gelenayar.setParametre(sernsyr2.group(2).trim());
				gelenayar.setParametretype(sernsyr2.group(1).trim());
				gelenayar.setParametrevalue(sernsyr2.group(3).trim());
			}else{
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
		
		Pattern npsszrs = Pattern.compile("(.*?)://(.*?)/(.*?)/",Pattern.DOTALL);
		String sunucu = getParameterValue("hizmet_sunucusu");
		
		// The trailing slash lets the final "/" in both patterns match.
		if (!sunucu.endsWith("/")){
			sunucu = sunucu + "/";
		}
		
		Matcher smcesnrs = npsszrs.matcher(sunucu);
		if (smcesnrs.find()){
			String s_port = smcesnrs.group(2);
			String[] portsp = s_port.split(":");
			
			if(portsp.length>1){
				giris.setIP(smcesnrs.group(1)+"://"+portsp[0].trim());
				giris.setPort(portsp[1].trim());
			}else{
				giris.setIP(smcesnrs.group(1)+"://"+smcesnrs.group(2).trim());
			}
				
			giris.setEk(smcesnrs.group(3).trim());
		}else{
			npsszrs = Pattern.compile("(.*?)://(.*?)/",Pattern.DOTALL);
			smcesnrs = npsszrs.matcher(sunucu);
		
			if (smcesnrs.find()){
				String s_port = smcesnrs.group(2);
				String[] portsp = s_port.split(":");
				
				if(portsp.length>1){
					giris.setIP(smcesnrs.group(1)+"://"+portsp[0].trim());
					giris.setPort(portsp[1].trim());
				}else{
					giris.setIP(smcesnrs.group(1)+"://"+smcesnrs.group(2).trim());
				}
			}
		}
	}
}
