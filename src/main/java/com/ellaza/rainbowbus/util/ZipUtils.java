/*
 * Extracts zip archives into a directory and rejects any entry whose resolved path leaves that
 * directory. extractZip throws on failure and can skip listed entries. extractZipAndDelete
 * swallows failures and removes the archive only after every entry is written. Both rely on
 * isInsideDir comparing canonical paths.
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

public class ZipUtils {
	
	public static void extractZip(File zip,String path,ArrayList excludes) throws IOException{ 
	     File pathfloder=new File(path); 
	     if(!pathfloder.exists()){ 
	       pathfloder.mkdirs(); 
	     } 
	     ZipFile zipfile = new ZipFile(zip); 
	     try {
	     for(Enumeration entries = zipfile.entries(); entries.hasMoreElements();){ 
	      ZipEntry entry = (ZipEntry)entries.nextElement(); 
	      InputStream in = zipfile.getInputStream(entry); 
	      // The name is rebuilt by taking its chars as ISO-8859-1 bytes and decoding them as
	      // GB2312, so the written path can differ from entry.getName(), which the exclude check
	      // below still uses.
	      String filename = path + File.separator + entry.getName(); 
	      // 路径问题处理
	      filename = new String(filename.getBytes("8859_1"), "GB2312");
	      // 跳过名称去掉数字 0、1、2 后在排除列表中的条目
	      if(excludes != null && excludes.contains(entry.getName().replaceAll("0", "").replaceAll("1", "").replaceAll("2", ""))){
		        	// For example, entry "map1.dat" becomes "map.dat" and is skipped if the list
		        	// holds "map.dat"; its stream is closed before moving on.
		        	in.close();
		        	continue;  
		      }
	      
	      File file = new File(filename); 
	      // This check runs before directory handling, so a directory entry outside the target
	      // also aborts the whole extraction, and files already written stay.
	      if(!isInsideDir(new File(path + File.separator), file)){
	    	  in.close();
	    	  throw new IOException("Entry is outside of the target dir: " + entry.getName());
	      }
	      if(entry.isDirectory()){ 
	        file.mkdirs(); 
	        in.close();
	        continue; 
	      } 
	      // Parent directories are created here because an entry may come before its directory
	      // entry, or have none.
	      if(!file.exists()){ 
	        File pathfloder2 = file.getParentFile(); 
	        if(!pathfloder2.exists()){ 
	         pathfloder2.mkdirs(); 
	        } 
	        file.createNewFile(); 
	      } 
	      FileOutputStream out = new FileOutputStream(file); 
	      byte[] buffer = new byte[1024*1024];
	      int len=0;
	      while ((len=in.read(buffer))>0){
	    	  out.write(buffer,0,len);
	      }
	      in.close(); 
	      out.close(); 
	     } 
	     } finally {
	       zipfile.close(); 
	     }
	    }
	 
	public static void extractZipAndDelete(String zipPath, String targetPath, String linePath) {
        try {
            // linePath is appended directly to targetPath, so targetPath must end with a separator
            // for the two to form separate path segments.
            String target = targetPath + linePath + "/";
            ZipFile zipFile = new ZipFile(zipPath);
            try {
            Enumeration<?> emu = zipFile.entries();
            while (emu.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) emu.nextElement();
                if (entry.isDirectory()) {
                    File dir = new File(target + entry.getName());
                    if (!isInsideDir(new File(target), dir)) {
                        throw new IOException("Entry is outside of the target dir: " + entry.getName());
                    }
                    dir.mkdirs();
                    continue;
                }
                File file = new File(target + entry.getName());
                if (!isInsideDir(new File(target), file)) {
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }
                BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
                File parent = file.getParentFile();
                if (parent != null && (!parent.exists())) {
                    parent.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(file);
                BufferedOutputStream bos = new BufferedOutputStream(fos, BUFFER_SIZE);
                try {
                int count;
                byte data[] = new byte[BUFFER_SIZE];
                while ((count = bis.read(data, 0, BUFFER_SIZE)) != -1) {
                    bos.write(data, 0, count);
                }
                bos.flush();
                } finally {
                bos.close();
                bis.close();
                }
            }
            } finally {
                zipFile.close();
            }
            // Reached only when every entry was extracted; any exception skips the delete, is
            // printed, and leaves the archive in place.
            File file = new File(zipPath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static final int BUFFER_SIZE = 2048;

    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // Appending the separator stops a sibling such as /out2 from matching base /out. Canonical
        // paths resolve "..", so an entry "../x" lands outside and is rejected, while the base
        // itself is accepted.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }
}
