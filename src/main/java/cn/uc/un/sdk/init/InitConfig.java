/*
 * Keeps SDK settings in the preferences of the activity given to init, and on the first run copies
 * the core jar and writes a random si plus version data. init must be called before getPrefs or
 * initConfig, since both read the static activity.
 */
package cn.uc.un.sdk.init;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.un.sdk.common.AppCommonConfig;
import cn.uc.un.sdk.loader.CoreLoader;

import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class InitConfig {

    private static InitConfig instance = null;
    /**
     * Static, and also set through the constructor, so the most recent activity passed to init
     * decides which preferences file is used.
     */
    private static Activity activity = null;

    public InitConfig(Activity activity){
        this.activity = activity;
    }

    public static SharedPreferences getPrefs(){
        return activity.getPreferences(Context.MODE_PRIVATE);
    }

    public static void init(Activity activity){
        instance = new InitConfig(activity);
    }

    /**
     *  检查沙箱内key为init的值：如果为true，说明核心包已经copy进去，就不用copy了；
     *  如果为false，需要copy核心包到cacheDir内，完成后将沙箱的init值变为true，并生成si码
     */
    public static void initConfig(ReentrantReadWriteLock lock){
        final SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
        boolean initStep = preferences.getBoolean("init", false);

        // The si is created only while "init" is false, so it stays the same across later runs
        // until the preferences are cleared.
        if (!initStep){  // 是false,说明没有进行过初始化，需要进行初始化,做完初始化之后把key值改为true

            // 将core.jar包copy到缓存目录，并且不管是否能够成功，都按照成功来执行。
            CoreLoader.copyCoreFromAsset(activity, lock, activity.getApplicationContext().getCacheDir());

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("init", true);
            editor.putString("md5", "a0c231b121767fe14b5363094d85538a");
            editor.putString("si", UUID.randomUUID().toString());
            editor.putInt("sdkCoreVersion", 1);
            // commit writes synchronously, so the onCreate code that follows reads the new values.
            editor.commit();
        }

        // This runs on every call, so AppCommonConfig gets the stored si whether or not this run
        // generated it.
        AppCommonConfig.setSi(getPrefs().getString("si", ""));
    }
}
