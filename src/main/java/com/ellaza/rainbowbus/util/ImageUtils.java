/*
 * Prepares photos for upload: a picture from a content Uri or an existing file is decoded with a
 * size-based sample rate, and when it is larger than 480x800 portrait or 800x480 landscape it is
 * re-decoded to about that size, rotated by its EXIF angle and written back over the file as JPEG.
 * compressImageFromUri first copies the stream into a cache file on external storage through
 * saveStreamToFile, getUploadCacheFile and copyStream. Both compress methods clear the shared
 * static lastPath, set it on success and return it. The other helpers build camera and gallery
 * intents and file Uris.
 */
package com.ellaza.rainbowbus.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ellaza.rainbowbus.config.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {
	
	/**
	 * Path of the file written by the latest compressImageFromUri or compressImageFile call; each
	 * call empties it first, so it stays empty after a failed call.
	 */
	public static String lastPath = "";
	
	/**
	 * 根据文件大小计算解码采样率，每超出 640 * 960 字节采样率加1
	 * @param fileSize
	 * @return
	 */
	public static int calcSampleSize(long fileSize){
		int sampleSize = 1;
		// The threshold 640 * 960 = 614400 is compared with a byte count. Example: a
		// 1,500,000-byte file gives times = 2 and a sample size of 3; any file under 614400 bytes,
		// including an empty one, gives 1.
		long pixels = 640 * 960;
		if(fileSize<(pixels)){
			sampleSize = 1;
		}else{
			int times = (int) (fileSize / pixels);
			sampleSize = 1 + times;
		}
		return sampleSize;
	}
	
	/**
	 * 根据提供的File创建启动相机拍摄的Intent
	 * 
	 * @param file
	 * @return
	 */
	public static Intent createCaptureIntent(File file){
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    // The camera app writes the full-size photo into this file instead of returning only a
	    // thumbnail in the result.
	    capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
	    return capture;
	}
	
	/**
	 * 根据角度旋转图片
	 * 
	 * @param degree
	 * @param bitmap
	 * @return
	 */
	public static Bitmap rotateBitmap(int degree,Bitmap bitmap){
		Matrix matrix = new Matrix();  
		matrix.setRotate(degree);
        // Draws the source through the rotation matrix with filtering on into a new bitmap; width
        // and height swap for 90 and 270 degrees, and the source is not recycled here.
        return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
	}
	
	/**
	 * 压缩一张bitmap
	 * 
	 * @param path
	 * @param reqHeight
	 * @param reqWidth
	 * @return
	 */
	public static Bitmap decodeScaledBitmap(String path, int reqHeight, int reqWidth){
		Bitmap bitmap=null;
		try{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// In bounds-only mode this decode fills only outWidth and outHeight and returns null,
			// so no pixels are loaded before the sample size is chosen.
			options.inJustDecodeBounds = true;
		    bitmap = BitmapFactory.decodeFile(path, options);
		    // The angle is read from the file's EXIF data because the decoded bitmap carries no
		    // orientation.
		    int degree = readExifRotation(path);
		    
		    int outWidth = options.outWidth;
		    int outHeight = options.outHeight;
		    int inSampleSize = 1;
		    // Only the longer side is compared with its own limit, and a square image keeps sample
		    // 1. Example: a 3264x2448 file with reqWidth 480 gives 3264 / 480 = 6 by integer
		    // division.
		    if(outWidth>outHeight && outWidth>reqWidth){
		    	inSampleSize = options.outWidth / reqWidth;
		    }else if(outWidth<outHeight && outHeight>reqHeight){
		    	inSampleSize = options.outHeight / reqHeight;
		    }
		    options.inSampleSize = inSampleSize>0?inSampleSize:1;
		    options.inPurgeable = true;
		    options.inInputShareable=true;
		    options.inJustDecodeBounds = false;
		    bitmap = BitmapFactory.decodeFile(path, options);
		    
		    //旋转图片到正确显示角度
		    if(degree!=0){
		    	bitmap = rotateBitmap(degree, bitmap);
		    }
		}catch (Exception e) {
			// After an exception bitmap keeps its last value: null before the second decode, or
			// the unrotated bitmap if rotation failed.
			e.printStackTrace();
		}
	    return bitmap;
	}
	
	
	/**
	 * 获取一个用于保存图片数据的缓存文件，如果具有存储卡的话，将在存储卡中创建如下目录： <br>
	 * /mapbar_rainbowbus/res/upload_pic_cache/
	 * 
	 * @param fileName
	 * @return
	 */
	public static File getUploadCacheFile(String fileName) {
		File file = null;
		try {
			File cacheDir = null;
			// Without mounted external storage cacheDir stays null and null is returned.
			if (isExternalStorageMounted()) {
				cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() 
									+ "/mapbar_rainbowbus/res/upload_pic_cache");
			}
			if (cacheDir != null) {
				file = new File(cacheDir, fileName);
				// Creates the cache folder on first use.
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 将Uri指向的图片复制到缓存文件中并压缩，返回缓存文件路径，失败时返回空串
	 */
	public static String compressImageFromUri(Context context, Uri uri ,String fileName) {
		lastPath = "";
		if(uri==null){
			return "";
		}
		InputStream is=null;
		Bitmap bitmap=null;
		try {
			is = context.getContentResolver().openInputStream(uri);
	    	BitmapFactory.Options options = new BitmapFactory.Options();
	    	
	    	// The whole stream is copied to the upload cache first, and the cached file's length
	    	// then feeds calcSampleSize, so the byte count rather than the pixel count picks the
	    	// first sample rate. If storage is not mounted, the null cache file makes
	    	// saveStreamToFile throw, which ends in the generic catch with an empty result.
	    	String filePath = saveStreamToFile(is,fileName);
			File file = new File(filePath);
			long fileSize = file.length();
	    	options.inSampleSize = ImageUtils.calcSampleSize(fileSize);
	    	
	    	// A sample size of 1 decodes at full size, the same as decoding with default options.
	    	if(options.inSampleSize ==1){
	    		bitmap = BitmapFactory.decodeFile(filePath);
	    	}else{
	    		bitmap = BitmapFactory.decodeFile(filePath, options);
	    	}
	    	// Portrait images wider than 480 and taller than 800 are re-decoded from the file for
	    	// an 800x480 bound and the file is overwritten as JPEG, quality 50 when
	    	// imageQualityMode is 4 and 60 otherwise. A null bitmap from a failed decode throws
	    	// here and lands in the generic catch.
	    	if(bitmap.getWidth()>480 && bitmap.getHeight()>800){
				bitmap = ImageUtils.decodeScaledBitmap(filePath, 800, 480);
				FileOutputStream fos = new FileOutputStream(filePath);
				try {
					if(AppConfig.imageQualityMode==4){
						bitmap.compress(CompressFormat.JPEG, 50, fos);
					}else{
						bitmap.compress(CompressFormat.JPEG, 60, fos);
					}
				} finally {
					fos.close();
				}
		    }
	    	// Tested on the bitmap left by the portrait step, so landscape images beyond 800x480
	    	// get the same treatment with the bounds swapped; a file within both limits stays
	    	// exactly as copied.
	    	if(bitmap.getWidth()>800 && bitmap.getHeight()>480){
				bitmap = ImageUtils.decodeScaledBitmap(filePath, 480, 800);
				FileOutputStream fos = new FileOutputStream(filePath);
				try {
					if(AppConfig.imageQualityMode==4){
						bitmap.compress(CompressFormat.JPEG, 50, fos);
					}else{
						bitmap.compress(CompressFormat.JPEG, 60, fos);
					}
				} finally {
					fos.close();
				}
		    }
	    	lastPath = filePath;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// FileNotFoundException and OutOfMemoryError clear lastPath and fall through to return
			// it, the same empty result the generic catch returns early.
			lastPath = "";				
		} catch(OutOfMemoryError e){
			e.printStackTrace();
			lastPath = "";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			// Runs on every path, early returns included, freeing the last decoded bitmap and
			// closing the stream that saveStreamToFile already closed on success.
			if(bitmap!=null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return lastPath;
	}
	
	/**
	 * 就地压缩图片文件，返回文件的绝对路径，文件为空时返回空串
	 */
	public static String compressImageFile(Context context, File f) {
		lastPath = "";
		Bitmap bitmap=null;
		try {
			long fileSize = f.length();
			// A missing or empty file has length 0, skips all work and returns the empty lastPath;
			// otherwise the steps match compressImageFromUri but rewrite f in place.
			if(fileSize!=0){
		    	BitmapFactory.Options options = new BitmapFactory.Options();
		    	options.inSampleSize = ImageUtils.calcSampleSize(fileSize);
		    	
		    	if(options.inSampleSize == 1){
		    		bitmap = BitmapFactory.decodeFile(f.getPath());
		    	}else{
		    		bitmap = BitmapFactory.decodeFile(f.getPath(), options);
		    	}
		    	
		    	if(bitmap.getWidth()>480 && bitmap.getHeight()>800){
					bitmap = ImageUtils.decodeScaledBitmap(f.getPath(),800,480);
					FileOutputStream fos = new FileOutputStream(f);
					try {
						if(AppConfig.imageQualityMode==4){
							bitmap.compress(CompressFormat.JPEG, 50, fos);
						}else{
							bitmap.compress(CompressFormat.JPEG, 60, fos);
						}
					} finally {
						fos.close();
					}
			    }
		    	if(bitmap.getWidth()>800 && bitmap.getHeight()>480){
					bitmap = ImageUtils.decodeScaledBitmap(f.getPath(),480,800);
					FileOutputStream fos = new FileOutputStream(f);
					try {
						if(AppConfig.imageQualityMode==4){
							bitmap.compress(CompressFormat.JPEG, 50, fos);
						}else{
							bitmap.compress(CompressFormat.JPEG, 60, fos);
						}
					} finally {
						fos.close();
					}
			    }
		    	// Set only when no exception occurred, whether or not f was rewritten.
		    	lastPath = f.getAbsolutePath();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if(bitmap!=null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
		}
		return lastPath;
	}
	
	/**
	 * 将一个输入流中的数据写入到缓存文件中
	 * 
	 * @param in
	 * @param fileName
	 * @return
	 */
	public static String saveStreamToFile(InputStream in, String fileName) {
		// The cache path is returned even when opening or copying fails, so it may point to an
		// empty or partial file.
		File cacheFile = getUploadCacheFile(fileName);
		String path = cacheFile.getPath();
		try {
			OutputStream out = new FileOutputStream(cacheFile);
			copyStream(in, out);
			in.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}
	
	/**
	 * 从输入流中读取数据并写入到输出流中
	 * 
	 * @param in
	 * @param out
	 */
	public static void copyStream(InputStream in, OutputStream out) {
		try {
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int numberRead = 0;
			// Reads up to 1024 bytes at a time until read returns -1 at end of stream; any
			// exception ends the copy quietly, keeping what was already written.
			while ((numberRead = in.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, numberRead);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 检测是否存在外部存储卡
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 根据一个指定文件的路径创建对应的Uri，如果没有找到文件返回null
	 * 
	 * @param path
	 * @return
	 */
	public static Uri getFileUri(String path){
		File f = null;
		try{
			f = new File(path);
		}catch(Exception e){
			e.printStackTrace();
		}
		// A null path makes the File constructor throw, which is caught, so null comes back for
		// that as well as for a path that does not exist.
		if(f!=null && f.exists()){
			return Uri.fromFile(f);
		}else{
			return null;
		}
	}
	
	/**
	 * 读取图片exif里的旋转角
	 * 
	 * @param path 文件路径
	 * @return 旋转角度
	 */
	public static int readExifRotation(String path){
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			switch (orientation){
				case ExifInterface.ORIENTATION_NORMAL:
					degree = 0;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				// Flipped, transposed and undefined orientations land here and, like an unreadable
				// file, yield 0.
				default:
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/** The file in dir, its folder made. */
	public static File getCacheFile(String dir, String fileName) {
		File file = new File(dir, fileName);
		// Creates dir and any missing parents so the returned file can be opened for writing; an
		// existing folder is left alone.
		file.getParentFile().mkdirs();
		return file;
	}

	/** Picks a picture from the gallery. */
	public static Intent createGalleryIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// ACTION_GET_CONTENT with an image MIME type lets any app that serves images answer,
		// returning a Uri that compressImageFromUri can read.
		intent.setType("image/*");
		return intent;
	}
}
