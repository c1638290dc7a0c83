/*
 * Orders File objects by last-modified time, oldest first, returning only the sign of the long
 * difference, so a large gap cannot overflow an int.
 */
package com.selrafen;

import java.io.File;
import java.util.Comparator;

final class FileTimeComparator implements Comparator{
	
	public final int compare(Object object1, Object object2) {

			int eq = 0;
			long diff = ((File) object1).lastModified() 
					    - ((File) object2).lastModified();
			if(diff == 0)
				eq = 0;
			else
				eq= (diff > 0 ? 1 : -1);

			return eq;
	}

}
