package com.dalnorel.android.components;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;

/**
 * Reads and writes the settings file "ayarlar.xml" in the Context's files folder, one entry a line
 * in the form SMConfig.parseAyar reads. Without a Context there is no file: load finds nothing and
 * update keeps the entries in this parser only.
 */
public class AyarParser {
	public static final String DOSYA = "ayarlar.xml";

	private HashMap<String,Ayar> ayarlar = new HashMap<String, Ayar>();
	private File dosya;

	public AyarParser(Context context){
		if (context != null){
			dosya = new File(context.getFilesDir(), DOSYA);
		}
	}

	public void load(){
		ayarlar = new HashMap<String, Ayar>();
		if (dosya == null || !dosya.exists()){
			return;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(dosya), "UTF-8"));
			try {
				String satir;
				while ((satir = reader.readLine()) != null){
					Ayar ayar = SMConfig.parseAyar(satir);
					if (ayar != null){
						ayarlar.put(ayar.getParametre(), ayar);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			Log.e("AyarParser", "Ayarlar okunamadi : " + e.getMessage());
		}
	}

	public HashMap<String,Ayar> getAyarlar(){
		return ayarlar;
	}

	public void addAyar(String name,String type,String value){
		Ayar ayar = new Ayar();
		ayar.setParametre(name);
		ayar.setParametretype(type);
		ayar.setParametrevalue(value);
		ayarlar.put(name, ayar);
	}

	/**
	 * Writes every entry at once, before it returns.
	 */
	public void update(){
		if (dosya == null){
			return;
		}
		try {
			dosya.getParentFile().mkdirs();
			Writer writer = new OutputStreamWriter(new FileOutputStream(dosya), "UTF-8");
			try {
				writer.write("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n");
				for (Ayar ayar : ayarlar.values()){
					writer.write("<" + ayar.getParametretype() + " name=\"" + ayar.getParametre() + "\" value=\"" + ayar.getParametrevalue() + "\" />\n");
				}
				writer.write("</map>\n");
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			Log.e("AyarParser", "Ayarlar yazilamadi : " + e.getMessage());
		}
	}
}
