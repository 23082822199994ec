/*
 * Starts a package install from a file URI and registers a receiver for package-added broadcasts,
 * keeping at most one receiver at a time in a lazily created singleton. The static helpers scan
 * the numeric directories under /proc and build a ProcessInfo or ProcessStatus for each one,
 * skipping any process that cannot be read. The launchable variant keeps only foreground,
 * non-system, main processes whose package has a launch intent. getRunningProcesses uses that
 * /proc scan on newer releases and the ActivityManager list before them. Call release or
 * unregisterReceiver to drop the registered receiver when done.
 */
package com.sellevo.dr.pkg;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.sellevo.dr.install.InstallHelper;
import com.sellevo.dr.process.ProcessException;
import com.sellevo.dr.process.ProcessInfo;
import com.sellevo.dr.process.ProcessStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AppInstaller {
    private static String tag = "AppInstaller";

    private Context context;

    private InstalledBroadcastReceiver receiver = null;

    /**
     * Created with the first context passed to getInstance; later calls ignore their context
     * argument.
     */
    private static AppInstaller instance;
    /**
     * Always throws, so instances come only from the context constructor.
     */
    private AppInstaller() {
        throw new AssertionError( "no instances" );
    }
    private AppInstaller( Context context ) {
        this.context = context;
    }
    public static AppInstaller getInstance( Context context ) {
        if (instance == null) {
            instance = new AppInstaller( context );
        }
        return instance;
    }
    /**
     * Directory names that are not integers, such as self, are skipped. A process whose details
     * fail to load with ProcessException or IOException is left out rather than aborting the scan.
     * Uids 1000 to 9999 count as system, and a name with a colon, such as com.example:remote,
     * marks a secondary process.
     */
    public static List listLaunchableProcesses( Context context ) {

        List processList = new ArrayList();

        File rootDir = new File( "/proc" );
        File[] rootDirFiles = rootDir.listFiles();

        PackageManager pm = context.getPackageManager();

        for (File procFile : rootDirFiles) {
            if (procFile.isDirectory()) {
                int pid;
                try {
                    pid = Integer.parseInt( procFile.getName() );
                } catch (NumberFormatException e) {
                    continue;
                }

                try {
                    ProcessInfo procInfo = new ProcessInfo( pid );
                    // skip system uids, sub-processes and packages without a launcher entry
                    if (procInfo.foreground
                            && !(procInfo.uid >= 1000 && procInfo.uid <= 9999)
                            && !procInfo.name.contains( ":" )
                            ) {
                        // A null intent means the package has no launcher activity, so the process
                        // is not listed.
                        Intent intent = pm.getLaunchIntentForPackage( procInfo.getPackageName() );
                        if (intent != null) {
                            processList.add( procInfo );
                        }
                    }
                } catch (ProcessException ignored) {
                } catch (IOException ignored) {
                }
            }
        }
        return processList;
    }
    /**
     * Same scan with no filtering: every readable numeric /proc entry yields one ProcessInfo.
     */
    public static List listProcesses() {
        List processList = new ArrayList();

        File rootDir = new File( "/proc" );
        File[] rootDirFiles = rootDir.listFiles();
        for (File procFile : rootDirFiles) {
            if (procFile.isDirectory()) {
                int pid;
                try {
                    pid = Integer.parseInt( procFile.getName() );
                } catch (NumberFormatException e) {
                    continue;
                }
                try {
                    ProcessInfo procInfo = new ProcessInfo( pid );
                    processList.add( procInfo );
                } catch (ProcessException ignored) {
                } catch (IOException ignored) {
                }
            }
        }
        return processList;
    }
    /**
     * Same scan producing ProcessStatus objects; only IOException is caught here.
     */
    private static List listProcessStatuses() {
        List procStatusList = new ArrayList();

        File rootDir = new File( "/proc" );
        File[] rootDirFiles = rootDir.listFiles();
        for (File procFile : rootDirFiles) {
            if (procFile.isDirectory()) {
                int pid;
                try {
                    pid = Integer.parseInt( procFile.getName() );
                } catch (NumberFormatException e) {
                    continue;
                }
                try {
                    ProcessStatus procStatus = new ProcessStatus( pid );
                    procStatusList.add( procStatus );
                } catch (IOException ignored) {
                }
            }
        }
        return procStatusList;
    }
    /**
     * True only if this app's own pid appears in the scan and is marked foreground; the loop stops
     * at the first match.
     */
    private static boolean isSelfProcessListed() {
        List procList = listProcesses();
        int selfId = android.os.Process.myPid();

        boolean isSelfProcessListed = false;
        for (Object aProcList : procList) {
            ProcessInfo procInfo = (ProcessInfo) aProcList;
            if (procInfo.pid == selfId && procInfo.foreground) {
                isSelfProcessListed = true;
                break;
            }
        }
        return isSelfProcessListed;
    }

    /**
     * Both branches yield RunningAppProcessInfo items; the /proc branch fills only process name,
     * pid and uid and leaves the package list null.
     */
    private static List getRunningProcesses( Context context ) {
        List runningProcesses;
        // from API 22 on, read /proc instead of asking the ActivityManager
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ) {
            List procList = listProcesses();
            runningProcesses = new ArrayList();
            for( Object aProcList : procList ){
                ProcessInfo procInfo = (ProcessInfo)aProcList;
                ActivityManager.RunningAppProcessInfo runningProcInfo;
                runningProcInfo = new ActivityManager.RunningAppProcessInfo(
                        procInfo.name, procInfo.pid, null );
                runningProcInfo.uid = procInfo.uid;
                runningProcesses.add(runningProcInfo);
            }
        } else {
            ActivityManager activityManager =
                    (ActivityManager)context.getSystemService( Context.ACTIVITY_SERVICE );
            runningProcesses = activityManager.getRunningAppProcesses();
        }
        return runningProcesses;
    }
    /**
     * Clears the field after unregistering, so a second call does nothing. If unregistering
     * throws, the exception is logged and the field stays set.
     */
    public final void unregisterReceiver() {
        try {
            if( receiver != null ){
                context.unregisterReceiver( receiver );
                receiver = null;
            }
        } catch (Exception e) {
            Log.e("Receiver", "Exception:" + e.getMessage());
        }
    }

    public final void install( Uri uri, String packageName ){
        try {
            String scheme = uri.toString();
            if(scheme.startsWith( "file://" ))
            {
                Intent intent = new Intent();
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
                // Drops any previous receiver first so only one is registered at a time.
                unregisterReceiver();
                receiver = new InstalledBroadcastReceiver( this );
                receiver.setPackageName( packageName );
                IntentFilter filter = new IntentFilter();
                filter.addAction( Intent.ACTION_PACKAGE_ADDED );
                // Package-added broadcasts carry a package: data URI, so without this scheme the
                // filter would match none of them.
                filter.addDataScheme("package");
                context.registerReceiver(receiver, filter);
                // Tracking starts after the receiver is registered, with a fresh callback for each
                // install.
                InstallHelper.trackInstall(context, packageName, new InstallCallback());
            }
        } catch (Exception e) {
            Log.e("Receiver", "Exception:" + e.getMessage());
        }
    }

    /**
     * Same as unregisterReceiver; the singleton itself stays alive.
     */
    public final void release(){
        unregisterReceiver();
    }

    /**
     * Stand-in for the Dianru SDK's receiver that install registers for PACKAGE_ADDED: it reports
     * the install nowhere.
     */
    public static class InstalledBroadcastReceiver extends BroadcastReceiver {

        /**
         * The installer argument and the name given to setPackageName are not kept.
         */
        public InstalledBroadcastReceiver(AppInstaller installer) {
        }

        public void setPackageName(String packageName) {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
