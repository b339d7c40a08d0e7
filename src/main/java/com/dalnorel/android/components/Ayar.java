package com.dalnorel.android.components;

/**
 * One setting: its name, its type (the element name in the settings file) and its value.
 */
public class Ayar {
	private String parametre;
	private String parametretype;
	private String parametrevalue;

	public Ayar(){
	}

	public String getParametre() {
		return parametre;
	}

	public void setParametre(String parametre) {
		this.parametre = parametre;
	}

	public String getParametretype() {
		return parametretype;
	}

	public void setParametretype(String parametretype) {
		this.parametretype = parametretype;
	}

	public String getParametrevalue() {
		return parametrevalue;
	}

	public void setParametrevalue(String parametrevalue) {
		this.parametrevalue = parametrevalue;
	}
}
