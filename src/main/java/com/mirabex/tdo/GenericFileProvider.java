/*
 * Subclasses FileProvider without adding anything, giving the app its own provider type.
 */
package com.mirabex.tdo;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
	/**
	 * Intentionally Empty
	 */
}
