/*
 * Keeps an in-memory list of ad files, those ending in .ad in the configured files directory,
 * capped at ten entries. loadCache rebuilds the list from disk, findFile looks a key up in it, and
 * addFile records a new path, deleting the oldest-modified file from disk when the list is full.
 * loadCache needs AdConfig.filesDir to be set first.
 */
package com.selrafen;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class AdFileCache {
	
	private static int maxFiles = 10;
	private static List cachedFiles = new ArrayList();
	private static final Comparator byModifiedTime = new FileTimeComparator();
    
	
	
	public static File findFile(String key) {
		
		for (int i = 0; i < cachedFiles.size(); i++) {
			File file = (File) cachedFiles.get(i);
			// The key is trimmed and given the .ad suffix, then compared ignoring case; a null key
			// throws NullPointerException.
			if (file.getName().equalsIgnoreCase(key.trim()+".ad")) {
				return file;
			}
		}
		return null;
	}
	  
	public static void loadCache() {
		
		cachedFiles.clear();
		File folder = new File(AdConfig.filesDir);
		File[] files = folder.listFiles(new AdFileFilter());
		if(files!=null){
			for (File file : files) {
				cachedFiles.add(file);
				AdUtils.logDebug(file.getName());
			}
		}
	}
	
	public static void addFile(String destName) {
		
		File file = new File(AdConfig.filesDir+"/"+destName);
		if (cachedFiles.size() >= maxFiles) {
			Collections.sort(cachedFiles, byModifiedTime);
			// cache full, dump the first file (oldest timestamp) and then
			// replace it with the new
			File delFile = (File) cachedFiles.get(0);
			delFile.delete();
			// After the sort, index 0 holds the oldest file, so the new path takes its slot and
			// the list stays at maxFiles.
			cachedFiles.set(0, file);
		} else {
			cachedFiles.add(file);
		}
	}
}
