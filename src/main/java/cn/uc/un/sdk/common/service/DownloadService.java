package cn.uc.un.sdk.common.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.uc.un.sdk.common.AppContext;
import cn.uc.un.sdk.common.log.Logger;
import cn.uc.un.sdk.common.util.CommonClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 下载服务的入口类
 */
public class DownloadService extends Service {
    private static final String TAG = DownloadService.class.getSimpleName();

    private static Class callerClass = null;
    private static Object instance = null;

    // 静态化启动启动下载服务的JAR包中的下载服务实体，并实现单例化防止重复创建
    static {
        if (DownloadService.memCleanCheck(null)) {
            initialService();
        }
    }

    private static void initialService() {
        try {
            callerClass = CommonClassLoader.loadClassFromCoreJar("cn.uc.un.sdk.core.downloader.DownloadServiceProvider");
            instance = callerClass.newInstance();
        } catch (Exception e) {
            callerClass = null;
            instance = null;
            Log.e(TAG, "Fail in initial service", e);
        }
    }

    /**
     * 检查上下文是否因内存被清理而丢失，丢失时结束传入的Activity或停止传入的Service
     * 在所有的逻辑执行之前都需要先调用该检查方法
     */
    public static boolean memCleanCheck(Context context) {
        Log.d("检查内存清理", context != null ? context.toString() : "null");
        if (AppContext.applicationContext == null || AppContext.parentContext == null) {
            try {
                Log.e(TAG, "执行Service内存检查失败, 上下文丢失,可能内存被异常清理");
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                } else if (context instanceof Service) {
                    ((Service) context).stopSelf();
                }
                return false;
            } catch (Exception e) {
            }
        }
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (memCleanCheck(this) && callerClass != null) {
            Log.d(TAG, "服务绑定开始" + Long.toString(System.currentTimeMillis()));
            try {
                Method method = callerClass.getDeclaredMethod("onBind", Intent.class);
                return (IBinder) method.invoke(instance, intent);
            } catch (NoSuchMethodException e) {
                Logger.error(TAG, "onBind", "", e);
            } catch (IllegalAccessException e) {
                Logger.error(TAG, "onBind", "", e);
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "onBind", "", e);
            } catch (InvocationTargetException e) {
                Logger.error(TAG, "onBind", "", e);
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate on DownloadService");
        if (memCleanCheck(this) && callerClass != null) {
            Log.d(TAG, "服务onCreate开始" + Long.toString(System.currentTimeMillis()));
            try {
                Method method = callerClass.getDeclaredMethod("onCreate");
                method.invoke(instance);
            } catch (NoSuchMethodException e) {
                Logger.error(TAG, "onCreate", "", e);
            } catch (IllegalAccessException e) {
                Logger.error(TAG, "onCreate", "", e);
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "onCreate", "", e);
            } catch (InvocationTargetException e) {
                Logger.error(TAG, "onCreate", "", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy on DownloadService");
        if (memCleanCheck(this) && callerClass != null) {
            Log.d(TAG, "服务onDestroy开始" + Long.toString(System.currentTimeMillis()));
            try {
                Method method = callerClass.getDeclaredMethod("onDestroy");
                method.invoke(instance);
            } catch (NoSuchMethodException e) {
                Logger.error(TAG, "onDestroy", "", e);
            } catch (IllegalAccessException e) {
                Logger.error(TAG, "onDestroy", "", e);
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "onDestroy", "", e);
            } catch (InvocationTargetException e) {
                Logger.error(TAG, "onDestroy", "", e);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
