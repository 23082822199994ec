/*
 * Memory and disk cache of map tile bitmaps keyed by URL, built on AsyncCache. handleImageView
 * draws a tile when its bitmap is ready. create starts loading a missing tile and returns the
 * placeholder meanwhile, trying the disk file named by the URL's MD5, then local data through
 * LocalTileLoadTask, then the network through WebImageFetchTask. These tasks share this object's
 * state: hsTask holds keys being loaded, vFit the TaskRefs of started web fetches, and mDestory
 * tells them to stop after destory.
 */
package com.ellaza.android.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.ellaza.android.common.MLocalDatas;
import com.ellaza.android.maps.util.Configs;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 从网络获取图片
 */
public class WebImageCache extends AsyncCache implements BaseMapCacheHandle {

	/** 缓存过期1周定义 */
	public static final int ONE_WEEK_IN_MILLIS = 1000 * 60 * 60 * 24 * 7;

    static String TAG = "WebImageCache";
    Context mContext;

    /**
     * How many of the newest tasks create keeps in vFit; set by handleImageView.
     */
    private int ImgNum = 0;
	/**
	 * When false, create skips the disk file and goes straight to local data or the network.
	 */
	private boolean bNeedCache =false;	

	boolean mDestory = false;
	
	public WebImageCache(File root, CacheBase.DiskCachePolicy diskPolicy, int maxEntries) {
		super(root, diskPolicy, maxEntries);
		
		// Field initializers run before this body, so mBitmapOptions exists here although it is
		// declared below.
		mBitmapOptions.inPreferredConfig=Bitmap.Config.RGB_565;
	}

	/**
	 * create starts work only for a key not in here, and the tasks remove the key when they
	 * finish.
	 */
	Vector hsTask = new Vector();

	public static File buildCachedImagePath(File cacheRoot, String url) throws NoSuchAlgorithmException {
		return new File(cacheRoot, md5(url));
	}

	ArrayList vFit = new ArrayList();

	BitmapFactory.Options mBitmapOptions = new BitmapFactory.Options();

	/**
	 * A true result tells create not to start a web fetch. Either a LocalTileLoadTask was started,
	 * or bNeedRsf was set with no local data, in which case the key was released and the request
	 * dropped.
	 */
	private boolean getRSFImage(View view, int startAngle, int endAngle, int nZoom,
									String key, File imageFile, boolean bNeedRsf, MLocalDatas localData){
		boolean toWeb = false;
		if (bNeedRsf){
			if (localData == null){
				hsTask.remove(key);
				toWeb = true;
			}else {
				// Negative values are shifted by 360, e.g. -30 becomes 330.
				if (startAngle < 0){
					startAngle += 360;
				}
				if (endAngle <0){
					endAngle += 360;
				}				
				int result = localData.getIndexOfRect(startAngle, endAngle, nZoom);
				if (result != -1) {
					toWeb = true;
				} else {
					toWeb = false;
				}
				if (toWeb) {
					LocalTileLoadTask taskFetchFromRSF = new LocalTileLoadTask(this);
					taskFetchFromRSF.execute(view, key, imageFile, startAngle, endAngle, nZoom, localData, result);					
				}
			}
		}
		return toWeb;
	}

	protected Bitmap create(View view, String url, int size, int txi, int tyi, int tzi, boolean bNeedRsf, MLocalDatas localData) {
		// 取消超出数量的旧任务
		for (int i = vFit.size() - 1 - ImgNum; i >= 0; i--) {
			if (((TaskRef) vFit.get(i)).task.cancel(true)) {
				hsTask.remove(((TaskRef) vFit.get(i)).key);
			}
			vFit.remove(i);
		}

		Bitmap bmp;
		if (mDestory) {
			return null;
		}
		// Repeat calls while a load is pending start nothing and just get the placeholder.
		if (hsTask.indexOf(url)<0) {
			hsTask.add(url);
			if (getCacheRoot() != null && bNeedCache) {
				try {
					File cachedImage = buildCachedImagePath(url);
					boolean bFit = false;
					// The disk copy is tried only when size is 1. If decoding it yields null, the
					// code falls through to the local or web load.
					if (cachedImage.exists() && size == 1) {
						if (!this.containsKey(url)) {
							bmp = BitmapFactory.decodeFile(cachedImage.getAbsolutePath(), mBitmapOptions);
							
							if (bmp != null) {
								put(url, bmp);
								hsTask.remove(url);
								return bmp;
							}
						
						}else{
							// The bitmap is already in memory, so the key is released and no task
							// starts.
							bFit = true;
							hsTask.remove(url);
						}
						if (!bFit) {
                            boolean toWeb = getRSFImage(view, txi, tyi, tzi, url, cachedImage, bNeedRsf, localData);
							if (!toWeb){
							// create Asynctask...........................

								WebImageFetchTask task = new WebImageFetchTask(this);
								task.execute(view, url, cachedImage);
								vFit.add(new TaskRef(this, task, url));
							}
						}
					} else {
							boolean toWeb = getRSFImage(view, txi, tyi, tzi, url, cachedImage, bNeedRsf, localData);
							if (!toWeb){
							// create Asynctask...........................
								WebImageFetchTask task = new WebImageFetchTask(this);
								task.execute(view, url, cachedImage);
								vFit.add(new TaskRef(this, task, url));
							}
					}
				} catch (OutOfMemoryError e) {
					Log.e(TAG, "OutOfMemoryError loading image....");
					hsTask.remove(url);
					removeAll();
				} catch (Throwable t) {
					Log.e(TAG, "Exception loading image", t);
					hsTask.remove(url);
				}
			} else {
				boolean toWeb = getRSFImage(view, txi, tyi, tzi, url, null, bNeedRsf, localData);

				if (!toWeb){
					// create Asynctask...........................

					WebImageFetchTask task = new WebImageFetchTask(this);
					task.execute(view, url, null);
					vFit.add(new TaskRef(this, task, url));
				}
			}
		}
		return placeholder;
	}

    /**
     * Each digest byte becomes two lowercase hex digits, giving 32 characters. The & 0xFF turns a
     * byte of -1 into 255, printed as ff. url.getBytes uses the platform default charset.
     */
    protected static synchronized String md5(String url) throws NoSuchAlgorithmException {
        MessageDigest m = java.security.MessageDigest.getInstance("MD5");
        m.update(url.getBytes());
        byte[] digest = m.digest();

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; i++)
            sb.append(String.format("%02x", digest[i] & 0xFF));

        return sb.toString();
    }

    public File buildCachedImagePath(String url) throws NoSuchAlgorithmException {
        return buildCachedImagePath(getCacheRoot(), url);
    }

    @Override
    public void checkMemory() {
    }

    @Override
    public void clear() {
        // Tasks are cancelled before the lists and the memory cache are emptied.
        for (int i = vFit.size() - 1; i >= 0; i--) {
            TaskRef t = (TaskRef) vFit.get(i);
            t.task.cancel(true);
        }
        
        hsTask.clear();
        vFit.clear();
        removeAll();
    }

    @Override
    public boolean containsKey(String key) {
        return containsKey((Object) key);
    }

    @Override
    protected Object create(View view, Object key, int size, int txi, int tyi, int tzi, boolean bNeedRsf, MLocalDatas localData) {
        return create(view, (String) key, size, txi, tyi, tzi, bNeedRsf, localData);
    }

    @Override
    public void destory() {
    	try{
	    	// Set first, so tasks that start from now on return at once. Exceptions here are
	    	// ignored.
	    	mDestory = true;
	    	clear();
	    	mContext = null;
	    	mBitmapOptions = null;
    	}catch(Exception e){
    		
    	}
    }

    @Override
    public int getStatus(Object obj) {
        return getStatus((String) obj);
    }

    public int getStatus(String url) {
        int status = super.getStatus(url);

        // 文件已缓存在磁盘上时，状态3改为2
        if (status == 3) {
            if (getCacheRoot() != null) {
                try {
                    if (buildCachedImagePath(url).exists())
                        status = 2;
                } catch (Throwable t) {
                    Log.e(TAG, "Exception getting cache status", t);
                }
            }
        }
        return status;
    }

	@Override
	public void touch(String url) {
	}

	@Override
	public Bitmap getTile(View view, String key, int txi, int tyi, int byUserLey, boolean bUseRSF) {
        return null;
	}
	
	/**
	 * 在(x, y)处绘制url对应的图片，未绘制时返回false
	 */
    @Override
    public boolean handleImageView(View view, Canvas c, int imgNum, int x, int y, int width, int height, boolean bNeedCache, String url, int txi, int tyi, int byUserLey, boolean bUseRSF, MLocalDatas localData, boolean bShowDefault) {
        if (!Configs.validateKey) {
            // 说明关闭
            c.drawBitmap(placeholder, x, y, new Paint());
            return false;
        }

        // create reads both fields, so they are set before the lookup.
        ImgNum = imgNum;
		this.bNeedCache = bNeedCache;
        Bitmap bmp = (Bitmap) get(view, url, txi, tyi, byUserLey, bUseRSF, localData);
        int pos = x;
        if (bmp != null) {
            try {
		        // Nothing is drawn for a recycled bitmap, for the placeholder unless bShowDefault
		        // is set, or when drawing throws.
		        if (bmp.isRecycled()) {
	                return false;
		        }
				if (bmp==placeholder && !bShowDefault) {
					return false;
				}
                c.drawBitmap(bmp, pos, y, new Paint());
                return true;
                
            } catch (OutOfMemoryError e) {
                return false;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
	
}
