/*
 * Moves a file by renaming it, or relocates a file from a folder under a storage root into another
 * folder under that same root. The three-argument form works out the root from the full path,
 * builds the target path and calls the two-argument form.
 */
package com.cyrator.framework;

import java.io.File;
import java.io.IOException;

public class FileMover {
	
	public static void moveFile(String src, String dest) throws Exception {
		File srcFile = new File(src);
		System.out.println("file exsist "+ srcFile.exists());
		// renameTo reports failure only by returning false, so that result is turned into an
		// exception here.
		if (!srcFile.renameTo(new File(dest))){
			throw new IOException("move failed "+src +" "+dest);
		}
		System.out.println("move ok "+src +" "+dest);
	}
	public static void moveFile(String path, String dstPath, String fileName) {
		System.out.println("move start "+path +"/"+fileName);

		try {			
			final String savedPath = path+"/"+fileName;
			// Storage root is the part before "/Android/", or before the last "/data/" if absent
			final int offset = savedPath.indexOf("/Android/");
			if (offset == -1){
				// If the path contains neither marker, lastIndexOf gives -1 and substring throws,
				// which the catch below absorbs.
				path = savedPath.substring(0, savedPath.lastIndexOf("/data/"));				
			}else{
				path = savedPath.substring(0, offset); 
			}
			// Example: path "/sdcard/Android/data/pkg/files", dstPath "Saved", fileName "a.png"
			// gives "/sdcard/Saved/a.png".
			path += "/"+dstPath+"/"+fileName;
			moveFile(savedPath, path);

		} catch (Exception e) {
			// Failures are only printed, so callers of this form get no error signal.
			e.printStackTrace();
		}
	}
}
