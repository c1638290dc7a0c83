/*
 * Accepts files whose extension is "ad" in any letter case.
 */
package com.selrafen;

import java.io.File;
import java.io.FileFilter;

final class AdFileFilter implements FileFilter {

	public final boolean accept(File pathname) {

		final String filename = pathname.getName();
		// With no dot, lastIndexOf gives -1, so the whole name is compared.
		int i = filename.lastIndexOf(".");
		String ext = filename.substring(i + 1, filename.length()).toLowerCase();
		return ext.equalsIgnoreCase("ad");

	}
}
