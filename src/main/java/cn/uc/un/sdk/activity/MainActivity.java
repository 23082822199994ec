/*
 * Hosts the SDK screen by loading a core class from a jar in the cache directory and showing the
 * view it builds. onCreate checks the static AppContext, runs one-time SDK setup (properties,
 * preferences, si, client params), makes sure the jar exists, then loads it through
 * loadCoreContent, loadCoreFromJar and invokeCoreMethod. Reflection calls the core class's
 * createContentView(Activity), which returns a map holding the layout and the WebView. The core
 * instance is kept in static fields so onRestart and onResume can forward to it. The back key
 * walks WebView history, and an empty history needs a quick double press to close.
 */
package cn.uc.un.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import cn.uc.un.sdk.loader.CoreLoader;
import cn.uc.un.sdk.loader.SdkCoreManager;
import cn.uc.un.sdk.crypto.Crypto;
import cn.uc.un.sdk.common.AppCommonConfig;
import cn.uc.un.sdk.common.AppContext;
import cn.uc.un.sdk.common.http.sdk.protocol.ClientEx;
import cn.uc.un.sdk.common.http.sdk.protocol.ClientParams;
import cn.uc.un.sdk.common.log.LogUploader;
import cn.uc.un.sdk.common.log.Logger;
import cn.uc.un.sdk.common.util.APNUtil;
import cn.uc.un.sdk.common.util.CommonClassLoader;
import cn.uc.un.sdk.init.InitConfig;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MainActivity extends Activity{

	/**
	 * 该类主要是来完成core jar包的加载，并显示内核的界面
     */
    private static final String TAG = MainActivity.class.getSimpleName();

    private View contentView = null;  //activity 内核的界面组件
    private WebView webView = null;   //内核的webview组件

    /**
     * Static, so the class and instance are shared by every MainActivity in the process; they are
     * assigned in invokeCoreMethod, and until then the lifecycle forwarding does nothing.
     */
    private static Class coreClass = null;   //内核类
    private static Object coreInstance = null;  //内核类的实例
    /**
     * Created in doSDKInit and passed to every copy and load of the core jar, so it is null until
     * doSDKInit has run.
     */
    private ReentrantReadWriteLock lock = null;  //内核文件的读写锁

    /**
     * 0 means no first back press is pending; otherwise it holds the time of that press in
     * milliseconds.
     */
    private long firstBackTime = 0;
    private long secondBackTime = 0;
    /**
     * Set only when doSDKInit finishes the full setup; onCreate copies it into
     * AppContext.isSDKInit at the end.
     */
    private boolean sdkInitDone = false;  //本次是否完成了SDK的初始化

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //先检查一下关键数据是否遗失
        checkAppContext(this);

        Logger.info(TAG, "TAG", "初始化开始");
        SdkCoreManager.getInstance().attach(this);

        //做SDK 的Activity的初始化工作
        doSDKInit();
        //检测是否可以能够上网
        boolean isCanUseNet = APNUtil.isNetworkAvailable(this);
        Logger.info(TAG, "onCreate", isCanUseNet ? "可以上网哟" : "不能上网呢");

		//从沙箱中读取core包的版本号
        int coreVersion = InitConfig.getPrefs().getInt("sdkCoreVersion", -1);
        // coreVersion is -1 when the key was never written; on a first run initConfig has already
        // stored 1 by this point.
        Logger.info(TAG, "onCreate", String.format("从配置信息中读取的版本号:%s", Integer.toString(InitConfig.getPrefs().getInt("sdkCoreVersion", -1))));

        File pathDir = getApplicationContext().getCacheDir();

        //core文件不存在的话，先进行core包的加载工作
        File coreFile = new File(pathDir + File.separator + "sdkcore.jar");
        // This copy depends on doSDKInit having run above, because that call creates the lock it
        // is given.
        if(!coreFile.exists()){
            CoreLoader.copyCoreFromAsset(this, lock, pathDir);
        }

        Logger.info(TAG, "onCreate", "加载类库开始" + Long.toString(System.currentTimeMillis()));
        // Returns null only after the cached jar and one fresh copy from the assets have both
        // failed.
        HashMap map = loadCoreContent(pathDir);
        Logger.info(TAG, "onCreate", "加载类库完毕" + Long.toString(System.currentTimeMillis()));
        //如果从缓存和asset都没有取到java core文件，提示错误，并关闭activity
        if(null == map){
            Logger.error(TAG, "onCreate", "load core jar", "fail to load", null, 101);
            // The return stops onCreate before setContentView, so a failed load leaves no
            // half-built screen.
            finish();
            return;
        }

        // The core's map must contain a View under "layout" and a WebView under "webview"; the
        // WebView is kept for back navigation and saving the URL.
        contentView = (View)map.get("layout");
        webView = (WebView)map.get("webview");

        //把内核的界面组件设置成当前的控件，供用户操作
        setContentView(contentView);

        //SDK未初始化时，根据core包的版本号做进一步处理
        if(!AppContext.isSDKInit){

            // This runs on each creation until some run completes doSDKInit's setup, because
            // isSDKInit is only set just below.
            CoreLoader.checkCoreVersion(MainActivity.this, lock, coreFile, pathDir, coreVersion, "sdkCore");
        }

        if(sdkInitDone){
            AppContext.isSDKInit = true;
        }
    }

    /**
     * 执行SDK的初始化工作信息
     */
    private void doSDKInit() {

        //core文件的读写锁
        lock = new ReentrantReadWriteLock();

        //此处指向当前activity
        AppContext.currentContext = this;

        //如果SDK没初始化的话，需要进行一些SDK的初始化操作
        if( AppContext.isSDKInit == false ) {

            //加载系统配置信息
            Properties propties = AppCommonConfig.loadProp();
            // With no properties the rest of setup is skipped and sdkInitDone stays false, so the
            // next onCreate tries again.
            if( propties == null ) {

                Logger.error(TAG, "doSDKInit", "resource", "加载propties失败", null,
                        101);
            } else {

                //初始化SDK的私有数据存取
                InitConfig.init(this);
                //首次运行时copy core包到缓存目录，生成si码
                InitConfig.initConfig(lock);

                //设置渠道ID
                AppCommonConfig.setChannelId(propties.getProperty("caller"));
                //获得服务端通信时加解密信息
                AppCommonConfig.setSdkServerSerectKey(Crypto.decrypt(propties.getProperty("secureKey")));
                AppCommonConfig.setCaller(propties.getProperty("caller"));
                //服务端通信客户端参数
                String si = InitConfig.getPrefs().getString("si","");

                // si is read after initConfig, which generates it on the first run; the
                // empty-string default only applies if the key was never written.
                AppCommonConfig.setSi(si);

                // This is the ClientEx created in SDKMain.init; si and wm are set on it before
                // toJsonObject so the serialized client params include them.
                ClientEx ex = AppContext.ex;
                ex.setSi(si);
                ex.setWm(AppCommonConfig.getChannelId());

                Logger.info(TAG, "doSDKInit", "si is:" + si);

                AppCommonConfig.setSdkServerClientParams(
                        new ClientParams(propties.getProperty("caller"), ex.toJsonObject()));
                sdkInitDone = true;
            }
        }
    }

    /**
     * 检查 AppContext的内容是否为null，有可能上下文内容已经被异常清理
     * 如果是null，则关闭进程
     * @param context 当前的context
     */
    private void checkAppContext(Context context){

        // Either field being null means SDKMain.init has not run in this process, so the process
        // is killed instead of continuing without those contexts.
        if( AppContext.applicationContext == null || AppContext.parentContext == null ){
            try{
                Log.e(TAG, "执行Activity内存检查失败, 上下文丢失,可能内存被异常清理");
                Process.killProcess(Process.myPid());
            }catch(Exception e){
                //跳过，不需要进行特殊处理
            }
        }
    }

    /**
     * 从缓存目录下的core jar包中加载内容
     *
     * @return null为加载失败
     */
    private HashMap loadCoreFromJar(File pathDir){

        HashMap map = null;

        // The finally releases the read lock on every exit path; any exception is logged and the
        // method returns null.
        try{

            //读取加载内存库的锁
            lock.readLock().lock();

            // This local variable hides the static coreClass; the static field is set later,
            // inside invokeCoreMethod.
            Class coreClass = CommonClassLoader.loadClassFromCoreJar("cn.uc.un.sdk.core.activity.CoreActivity");

            Logger.info(TAG, "onCreate", "加载类库结束" + Long.toString(System.currentTimeMillis()));

            //通过反射调用内核类的createContentView方法
            map = invokeCoreMethod(CommonClassLoader.corelassLoader, coreClass, "createContentView");

        }catch(Exception e){

            Logger.error( TAG, "loadContentFromCoreJar", "加载core.jar失败", e.getMessage(),e, 101);
        }finally{

            //释放加载内核的锁
            lock.readLock().unlock();
        }

        return map;
    }

    /**
     * 加载内核的内容
     * @param pathDir 内核文件的缓存目录，此目录下必须有核心执行包，否则会返回null
     * @return null为加载失败
     */
    private HashMap loadCoreContent(File pathDir){

        // Failure shows up either as a null map or as an exception; both cause one recopy from the
        // assets and one more load, and the result of that second try is returned even if it is
        // null.
        boolean fromAsset = false;   //是否从asset中加载内核文件

        HashMap map = null;

        try{

            map = loadCoreFromJar(pathDir);
        }catch(Exception e){
            Logger.error( TAG, "loadContentWithSafeCheck", "从缓存加载core.jar失败", e.getMessage(), e, 101);
            fromAsset = true;
        }

        //如果从缓存加载core.jar失败时，则从asset中加载core.jar
        if(null == map || fromAsset){

            //从asset中copy内核文件到缓存目录
            CoreLoader.copyCoreFromAsset(MainActivity.this, lock, pathDir);

            try{

                map = loadCoreFromJar(pathDir);
            }catch(Exception e){

                Logger.error( TAG, "loadContentWithSafeCheck", "从assert加载core.jar失败", e.getMessage(), e, 101);
            }
        }

        return map;
    }

    /**
     * 创建内核类的实例，并以反射的方式调用其方法
     * @param loader core包的classLoader
     * @param classContent core包中的内核类
     * @param methodName 要调用的方法名，参数为当前activity
     * @return 方法的返回值，失败时为null
     */
    private HashMap invokeCoreMethod(DexClassLoader loader, Class classContent, String methodName){
        HashMap hashMap = null;
        try {
            Logger.info(TAG, "getReturnValueFromClass", "is ClassLoader Null" + Boolean.toString(loader == null));

            //获取内核加载类，获得该类的方法和实例
            Class content = classContent;
            //构建获取方法的实例，获得方法方法名字符串+参数类型的类对象
            Method method = content.getDeclaredMethod(methodName, new Class[] {Activity.class});

            //获得当前内核使用的实例空间 ，方法调用以反射的方式执行
            coreInstance = content.newInstance();
            // The static fields are set before the invoke, so they stay set even if
            // createContentView then throws.
            coreClass = classContent;

            //使用该类的方法
            hashMap =  (HashMap) method.invoke(coreInstance, new Object[]{MainActivity.this });
        } catch (InstantiationException e) {
            Logger.error(TAG, "getReturnValueFromClass", "initialException", e);
        }catch (NoSuchMethodException e) {
            Logger.error(TAG, "getReturnValueFromClass", "NoSuchMethodException", e);
        }catch (IllegalArgumentException e) {
            Logger.error(TAG, "getReturnValueFromClass", "IllegalArgumentException", e);
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "getReturnValueFromClass", "IllegalAccessException", e);
        } catch (InvocationTargetException e) {
            Logger.error(TAG, "getReturnValueFromClass", "InvocationTargetException", e);
        }
        // Stays null when any of the caught reflection errors happens; the caller treats null as a
        // failed load.
        return hashMap;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown ( int keyCode, KeyEvent event ) {
        // With a null webView, for example before the core loads, back presses are not handled
        // here.
        if ( keyCode == KeyEvent.KEYCODE_BACK && webView != null ) {
            if ( webView.canGoBack() ) {
                webView.goBack();
                return true;
            } else if ( !webView.canGoBack() ) {
                // A pending first press older than 800 ms is discarded, so this press starts a new
                // sequence. For example, a first press at 1000 and a second at 1500 differ by 500
                // and close the page, while a second at 2000 differs by 1000, resets, and shows
                // the hint again.
                if ( firstBackTime != 0 && ( System.currentTimeMillis() - firstBackTime >= 800L ) ) {
                    firstBackTime = 0;
                }
                if ( firstBackTime == 0 ) {
                    firstBackTime = System.currentTimeMillis();
                    Toast.makeText(this, "双击可以退出页面", 20).show();
                } else {
                    secondBackTime = System.currentTimeMillis();
                    if ( secondBackTime - firstBackTime <= 1000 ) {
                        LogUploader.uploadRealtimeStat ( "close" );
                        finish();
                        // Clearing currentContext after finish means shared code no longer points
                        // at this closing activity.
                        AppContext.currentContext = null;

                    } else {
                        firstBackTime = 0;
                    }
                }
            }
        }
        // Every path except the history step returns false, so the key event is reported as not
        // consumed.
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "called onRestart on MainActivity");
        // The activity becomes currentContext again because back-press exit clears it and another
        // instance may have replaced it.
        AppContext.currentContext = this;
        if(null != coreInstance && null != coreClass){
            try{
                // Calls the core's no-argument onRestart by reflection; a missing method or any
                // failure is ignored.
                coreClass.getDeclaredMethod("onRestart").invoke(coreInstance);
            }catch(Exception e){
                //调用失败时忽略
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "called onResume on MainActivity");
        AppContext.currentContext = this;
        if(null != coreInstance && null != coreClass){
            try{
                // Does the same as onRestart, but calls the core's onResume; errors are ignored.
                coreClass.getDeclaredMethod("onResume").invoke(coreInstance);
            }catch(Exception e){
                //调用失败时忽略
            }
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if ( webView != null ) {
            // Saves the original URL of the current page into the process-wide AppContext, not
            // into outState.
            AppContext.lastWebUrl = webView.getOriginalUrl();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
}
