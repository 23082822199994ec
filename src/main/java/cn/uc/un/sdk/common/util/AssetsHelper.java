package cn.uc.un.sdk.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.uc.un.sdk.common.AppContext;
import cn.uc.un.sdk.common.log.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从assets获得资源的工具类
 */
public class AssetsHelper {
    
    /**
     * 通过asset配置文件名，获得图片
     */
    public static Drawable getDrawableFromAsset(String file) {
        Bitmap bitmap = null;
        InputStream is = null;

        try {
            is = getInputStreamFromAsset(file);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            Logger.error("", "getDrawableFromAsset", "fail to get resource from assets", e);
        } finally {
            IOUtil.closeQuietly(is);
        }

        return new BitmapDrawable(bitmap);
    }
    
    /**
     * 通过asset配置文件名，获得图片
     */
    public static Bitmap getBitmapFromAsset(String file) {
        Bitmap bitmap = null;
        InputStream is = null;

        try {
            is = getInputStreamFromAsset(file);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            Logger.error("", "getDrawableFromAsset", "fail to get resource from assets", e);
        } finally {
            IOUtil.closeQuietly(is);
        }

        return bitmap;
    }

    /**
     * 通过配置文件名，获得InputStream对象
     */
    public static InputStream getInputStreamFromAsset(String file) {
        InputStream is = null;
        try {
            is = AppContext.currentContext.getAssets().open(file);
        } catch (IOException e) {
            Logger.error("", "getInputStreamFromAsset", "fail to get resource from assets", e);
        }
        return is;
    }

}
