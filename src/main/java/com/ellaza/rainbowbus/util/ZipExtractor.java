/*
 * Extracts zip archives to disk through two entry points. Both skip entries with a .. path segment
 * and close the archive and every stream in finally blocks. extractZip writes under descDir,
 * re-decodes paths as GB2312, can skip entries by a digit-stripped name, and propagates
 * IOException. extractZipToDirAndDelete writes under basePath plus dir and deletes the archive
 * only after a full extraction. It prints and swallows any exception and keeps files already
 * written.
 */
package com.ellaza.rainbowbus.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {

	/**
	 * 解压到指定目录，跳过名称（去掉0、1、2后）在忽略列表中的条目
	 * 
	 * @param zipFile
	 * @param descDir
	 * @param ignoreDirs
	 */
	@SuppressWarnings("deprecation")
	public static void extractZip(File zipFile, String descDir, ArrayList ignoreDirs)throws IOException {
		File pathFile = new File(descDir);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		ZipFile zip = new ZipFile(zipFile);
		try {
		for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
		
			ZipEntry entry = (ZipEntry) entries.nextElement();
			if (!staysInBaseDir(entry.getName())) {
				continue;
			}
	
			String outPath = descDir + File.separator + entry.getName();
			// Characters are encoded as ISO-8859-1 and the bytes decoded as GB2312. Characters
			// outside Latin-1 become ? in the first step, and only this converted path is used for
			// output.
			String outPath2 = new String(outPath.getBytes("8859_1"), "GB2312");
			if (ignoreDirs != null) {
				// Every 0, 1 and 2 is removed from the raw entry name before matching, so dir1/
				// compares as dir/. Only exact matches are skipped: dir1/a.txt becomes dir/a.txt
				// and is still extracted.
				String tmp = entry.getName().replaceAll("0", "");
				tmp = tmp.replaceAll("1", "");
				tmp = tmp.replaceAll("2", "");
				if (ignoreDirs.contains(tmp)) {
					continue;
				}
			}

			File rbBus = new File(outPath2);
			if (entry.isDirectory()) {
				rbBus.mkdirs();
				continue;
			}
			// Parents are created because archives need not list directory entries before their
			// files. An existing file is truncated when the stream opens.
			if (!rbBus.exists()) {
				File pFile = rbBus.getParentFile();
				if (!pFile.exists()) {
					pFile.mkdirs();
				}
				rbBus.createNewFile();
			}

			InputStream in = zip.getInputStream(entry);
			try {
			FileOutputStream out = new FileOutputStream(rbBus);
			try {
			// A fresh 1 MiB buffer is allocated for each file entry.
			byte[] buf1 = new byte[1024 * 1024];
			int len;
			while ((len = in.read(buf1)) > 0) {
				out.write(buf1, 0, len);
			}
			} finally {
			out.close();
			}
			} finally {
			in.close();
			}
		}
		} finally {
			zip.close();
		}
	}
	private static boolean staysInBaseDir(String entryName) {
		if (entryName == null) {
			return false;
		}
		// Splits on both / and backslash, so ..\x is caught too. A name like a..b passes, because
		// only whole segments equal to .. are rejected.
		for (String part : entryName.split("[/\\\\]")) {
			if (part.equals("..")) {
				return false;
			}
		}
		return true;
	}

	private static final int BUFF_SIZE = 2048;
	public static void extractZipToDirAndDelete(String srcZip,String basePath,String dir){
		 try{     
			 
			 // dir is appended without a separator, so basePath must end with one: base/ and maps
			 // give base/maps/.
			 String dirZipTo=basePath+dir+"/";
		      ZipFile zipFile = new ZipFile(srcZip); //开始解压
		      try {
		     Enumeration entries = zipFile.entries(); //逐个解压每个条目
		     while (entries.hasMoreElements()) {
		    	 ZipEntry entry = (ZipEntry) entries.nextElement();                  
		    	 if (!staysInBaseDir(entry.getName())) {
		    		 continue;
		    	 }
		    	 if(entry.isDirectory()){     
		             File f1 = new File(dirZipTo + entry.getName());                        
		             f1.mkdirs();
		             continue;                  
		            }                  
		           BufferedInputStream bistream = new BufferedInputStream(zipFile.getInputStream(entry));                  
		           try {
		           File file = new File(dirZipTo + entry.getName());
		           File parent = file.getParentFile();
		           if (parent != null && !parent.exists()) {
		              parent.mkdirs();
		             }
		           FileOutputStream fos = new FileOutputStream(file);                  
		           BufferedOutputStream bostream = new BufferedOutputStream(fos,BUFF_SIZE);                  
		           try {
		           byte[] buffer = new byte[BUFF_SIZE];                 
		           int length = 0;                  
		           while ((length = bistream.read(buffer, 0, BUFF_SIZE))!= -1) {                          
		              bostream.write(buffer, 0, length);                  
		             }                                    
		            bostream.flush();     
		           } finally {
		            bostream.close();                  
		           }
		           } finally {
		            bistream.close();                                             
		           }
		            }     
		      } finally {
		            zipFile.close();     
		      }
		          // Reached only when every entry was written without an exception. The delete
		          // result is not checked.
		          File origZip=new File(srcZip);
		          origZip.delete();//删除源zip文件
		   }   
		    catch (Exception e) {               
		            e.printStackTrace();        
		    }   
	 }
	


}
