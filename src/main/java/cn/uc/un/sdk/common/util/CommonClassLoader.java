package cn.uc.un.sdk.common.util;

import cn.uc.un.sdk.common.AppApplication;
import cn.uc.un.sdk.common.AppContext;
import cn.uc.un.sdk.common.log.Logger;

import dalvik.system.DexClassLoader;

import java.io.File;

public class CommonClassLoader {
    private static final String TAG = CommonClassLoader.class.getSimpleName();

    static File codeCacheFile = null;
    static String optimizeFolderPath = null;
    public static DexClassLoader corelassLoader = null;
    
    
    static {
        synchronized (CommonClassLoader.class) {
            try {
                if (codeCacheFile == null) {
                    codeCacheFile = AppContext.applicationContext.getCacheDir();
                }
                if (optimizeFolderPath == null) {
                    optimizeFolderPath = codeCacheFile.toString();
                }
                if (corelassLoader == null) {
                    corelassLoader = new DexClassLoader(codeCacheFile + File.separator + "sdkcore.jar",
                            optimizeFolderPath, null, AppApplication.getApplicationContext().getClassLoader());
                }
            } catch (Exception e) {

            }
        }
    }

    public static Class loadClassFromCoreJar(String className) {
        Class clazz = null;
        // 判断cache下生成的dex文件，存在则删除
        File oldDex = new File(codeCacheFile + File.separator + "sdkcore.dex");
        if (oldDex.exists()) {
            oldDex.delete();
        }
        try {
            clazz = corelassLoader.loadClass(className);
        } catch (ClassNotFoundException e) {
            Logger.error(className, "loadClassFromCoreJar", "ClassNotFoundException ", e);
        }
        return clazz;
    }
}
