package com.dalnorel.android.components;

/**
 * Component'lerin hepsini Tutan Base Sınıf
 *
 */
public abstract class SMBaseComponent {
}
