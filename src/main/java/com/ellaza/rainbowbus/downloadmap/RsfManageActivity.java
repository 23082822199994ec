/*
 * Activity for the offline map download screen. It shows the waiting list and the downloaded list
 * held as shared static state in MapDownloadManager, starts single or all-map downloads after
 * space and Wi-Fi checks, and lets the user pick internal or SD storage. onResume calls loadData,
 * which binds this activity to MapDownloadManager and either posts a list update at once or starts
 * a local scan and a server request. dismissProgress, notifyListChanged and the onDownload
 * callbacks post messages to two Handlers, and both lists keep a NOTDOWN title item at index 0.
 * processDownloaded moves a finished entry from the waiting list to the downloaded list, and
 * startUnzipThread runs merging and unzipping on a worker thread guarded by a static flag.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.net.HttpHandler;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.sdcard.SdCardUtils;
import com.ellaza.rainbowbus.sdcard.SizeFormatter;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;

public class RsfManageActivity extends Activity implements View.OnClickListener {

    /**
     * Created on the first showProgress call and reused afterwards; onPause and dismissProgress
     * dismiss it.
     */
    private ProgressDialog waitDialog;
    ListView listView;

    private Button mapButton;
    Button wifiButton;

    private ImageButton backButton;
    private Button sdcardButton;
    
    private TextView totalSizeText;

    private SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * When true, savePreferences stores 2 under the key "isMapDown".
     */
    boolean isMapDown;
    private UpZipBroadcastReceiver unzipReceiver;

    /**
     * Set by clearAllMaps to the loading dialog shown while the network check thread runs.
     */
    ProgressDialog progressDialog;
    DownloadItem currentItem = null;
    /** 列表载入前请求下载的项，列表刷新后开始下载 */
    DownloadItem pendingItem;

    /**
     * This flag is static, so it outlives any single activity instance. startUnzipThread sets it
     * before starting the worker and returns early while it is true.
     */
    static boolean downloading = false;

    TextView emptyView;
    String noNetworkTip;
    String noWifiTip;
    
    private LinearLayout sdcardLayout;
    LinearLayout storageLayout;

    View storagePanel; //选择存储空间的面板
    RadioButton internalRadio; //手机存储
    RadioButton sdRadio;	   //SD卡存储
    private TextView internalSpaceText; //手机内存储空间
    private TextView sdcardSpaceText;   //SD卡存储空间
    private View internalStatus;//手机内存储成功/出错
    private View sdcardStatus;  //SD卡存储成功/出错
    private TextView internalPathText;  //手机内存储路径
    private TextView sdcardPathText;    //SD卡存储路径
    View startDownloadButton;	//确定选择下载
    private View hidePanelButton;		//隐藏选择面板

    private StorageCheckedListener storageListener;//当存储空间变化时刷新
    
    /** 显示提示用户存储空间不足的对话框 */
    private void showSizeDialog(long needSize) {
        final CustomProgressDialog mDialog = CustomProgressDialog
                .createDialog(this, R.layout.custom_progress_dialog);
        mDialog.show();
        LinearLayout rl = (LinearLayout) mDialog
                .findViewById(R.id.ll_custom_progress_title);
        rl.setVisibility(View.VISIBLE);
        TextView title = (TextView) mDialog
                .findViewById(R.id.tv_custom_progress_title);
        title.setText(getResources().getString(R.string.warn));
        TextView messageTV = (TextView) mDialog
                .findViewById(R.id.tv_custom_progress_message);
        mDialog.findViewById(R.id.tv_custom_progress_path).setVisibility(View.GONE);
        mDialog.findViewById(R.id.ll_custom_progress_button).setVisibility(View.VISIBLE);
        Button cancelBtn = (Button) mDialog.findViewById(R.id.btn_custom_close);

        // 所需空间(MB，保留一位小数)再加10MB
        final double leastSpace = (int) (needSize / 1024.0 / 1024.0 * 10.0) / 10.0 + 10.0;

        messageTV.setText(getResources().getString(
                R.string.please_free_space, leastSpace));
        // Only the close button gets a listener, a DismissClickListener that holds this dialog.
        cancelBtn.setOnClickListener(new DismissClickListener(this, mDialog));
    }
    
    /** 绑定选择存储空间面板各个控件 */
    private void bindStorageViews(View v) {
        internalRadio = (RadioButton) v.findViewById(R.id.raidoButton_Internal);
        sdRadio = (RadioButton) v.findViewById(R.id.radioButton_SDcard);
        internalSpaceText = (TextView) v.findViewById(R.id.textView_Internal);
        sdcardSpaceText = (TextView) v.findViewById(R.id.textView_SDcard);
        internalStatus = (View) v.findViewById(R.id.img_status_Internal);
        sdcardStatus = (View) v.findViewById(R.id.img_status_SDcard);
        internalPathText = (TextView) v.findViewById(R.id.textView_path_internal);
        sdcardPathText = (TextView) v.findViewById(R.id.textView_path_sdcard);
        startDownloadButton = v.findViewById(R.id.downloadInSelectedDevice);
        hidePanelButton = v.findViewById(R.id.img_back2);
    }

	/**
	 * 显示可按返回键取消的等待对话框
	 * @param handler
	 * @param title
	 * @param msg
	 */
	final void showProgress(HttpHandler handler,String title, String msg) {
		// The dialog is created once and reused, so each later call overwrites its message and key
		// listener.
		if (waitDialog == null) {
			waitDialog = new ProgressDialog(this);
		}

		// A null msg configures and shows nothing, even when a new dialog was just created above.
		if (msg != null) {
			// A blank title keeps whatever title the reused dialog already had from an earlier
			// call.
			if(title != null && !"".equals(title.trim())){
				waitDialog.setTitle(title);
			}
			waitDialog.setMessage(msg);
			
			waitDialog.setIndeterminate(true);
			waitDialog.setCancelable(true);
			
			// Each call installs a new CancelKeyListener bound to the given HttpHandler, which
			// replaces the previous listener.
			waitDialog.setOnKeyListener(new CancelKeyListener(this,handler));
			
			waitDialog.show();
		}
	}
    
    /**
	 * 下载完一个子地图包之后
	 * @param item
	 * @param deleteZipFile 删除zip文件后是否更新下载记录
	 */
	final void processDownloaded(DownloadItem item, boolean deleteZipFile) {
		// The progress counter is cleared first. Both the found-file path and the
		// moved-to-downloaded path below set it again.
		item.setDownloadedBytes(0L);

		boolean delete = false;
		String identifyName;
		// With a local name, the archive of that name in downloadDir is deleted and that name
		// identifies the list entry. Without one, the file name is used instead.
		if (item.getLocalName() != null) {
			identifyName = item.getLocalName();
			File zipFile = new File(
					MapDownloadManager.downloadDir,
					identifyName);

			if (zipFile.exists()) {
				zipFile.delete();

				// The reload broadcast goes out only when the zip was actually present and
				// deleteZipFile is true.
				if (deleteZipFile) {
					MapDownloadManager.sendReloadBroadcast();
				}
			}

			if (item.getFileName() != null) {
				// This keeps the last URL segment including its leading slash, so
				// ".../maps/city.mvf" gives "/city.mvf", which is then resolved under localMapDir.
				String path = item.getDownloadUrl()
						.substring(item.getDownloadUrl().lastIndexOf("/"));
				File mapFile = new File(MapDownloadManager.localMapDir, path);
				File mapFile1 = new File(MapDownloadManager.localMapDir, path.replaceAll("0", "0").replaceAll("1", "1").replaceAll("2", "2"));
				if (mapFile.exists() || mapFile1.exists()) {
					// When the map file already exists, the item takes its name and byte counts
					// from an item built from that file and is marked FINISHED. The method then
					// returns without changing either list.
					DownloadItem existZip = MapDownloadManager.createItem(mapFile.exists() ? mapFile : mapFile1);
					item.setFileName(existZip.getLocalName());
					item.setDownloadedBytes(existZip.getDownloadedBytes());
					item.setSavedBytes(existZip.getSavedBytes());
					item.setStatus(DownloadItem.FINISHED);

					// A version larger than the saved value found on disk increments the pending
					// count held by MapDownloadManager.
					if (item.getVersion() > item.getSavedBytes()) {
						MapDownloadManager.incrementPendingCount();
					}
					
					notifyListChanged();
					return;
				}
			}
		} else {
			identifyName = item.getFileName();
		}

		// Only the first waiting entry whose local name, or file name when it has none, equals
		// identifyName is removed. A null identifyName matches nothing.
		for (int i = 0; i < MapDownloadManager.getLocalMapList()
				.size(); i++) {
			DownloadItem dnbi = (DownloadItem) MapDownloadManager
					.getLocalMapList().get(i);
			String name = dnbi.getLocalName() != null ? dnbi
					.getLocalName() : dnbi.getFileName();
			if (identifyName != null && identifyName.equals(name)) {
				MapDownloadManager.getLocalMapList().remove(i);
				// 只剩标题项时清空
				if (MapDownloadManager.getLocalMapList().size() == 1) {
					// After the removal, a size of one means only the title item remains, so the
					// list is emptied. refreshList then adds no title back, because it only fills
					// lists that are not empty.
					MapDownloadManager.getLocalMapList().clear();
				}
				delete = true;
				break;
			}
		}

		// Only a removed entry whose name has no ".zip" moves to the downloaded list; zip entries
		// are simply dropped from the waiting list.
		if (item.getFileName() != null && delete && !item.getFileName().contains(".zip")
				) {
			if (MapDownloadManager.getServerMapList() == null) {
				MapDownloadManager.setServerMapList(new ArrayList());
			}

			// A new or emptied downloaded list gets its title item (state NOTDOWN) first, so the title
			// stays at index 0.
			if (MapDownloadManager.getServerMapList().size() == 0) {
				DownloadItem titleItem = new DownloadItem();
				titleItem.setStatus(DownloadItem.NOTDOWN);
				titleItem.setTitle(getResources()
						.getString(R.string.downloaded));
				MapDownloadManager
						.getServerMapList().add(titleItem);
			}

			// The list is re-sorted with DownloadItem's natural ordering after each append.
			MapDownloadManager
					.getServerMapList().add(item);
			Collections
					.sort(MapDownloadManager
							.getServerMapList());

			// Saved bytes take the version value, so the version > savedBytes test used in the
			// found-file branch is false for this entry.
			item.setSavedBytes(item.getVersion());
			item.setDownloadedBytes(0L);
		}
		
		notifyListChanged();
	}
	
	/**
	 * 删除下载的地图包文件
	 * @param item
	 */
	final void deleteMapFile(DownloadItem item) {
		String path;
		// A local name starting with "china" always maps to the fixed name "china.mvf". Every
		// other item uses the last URL segment with its leading slash.
		if (item.getLocalName().startsWith("china")) {
			path = "china.mvf";
		} else {
			path = item.getDownloadUrl().substring(
					item.getDownloadUrl().lastIndexOf("/"));
		}

		File mapFile = new File(MapDownloadManager.localMapDir, path);
		File mapFile1 = new File(MapDownloadManager.localMapDir, path.replaceAll("0", "0").replaceAll("1", "1").replaceAll("2", "2"));
		// At most one file is deleted: the first of the two candidates that exists. If neither
		// exists, nothing happens.
		if (mapFile.exists()) {
			mapFile.delete();
		} else if (mapFile1.exists()) {
			mapFile1.delete();
		}
	}
	
	/**
	 * 点击未下载或者更新项，进行下载
	 * @param item
	 */
	final void downloadItem(final DownloadItem item) {
		// Only the remaining bytes are checked, so a resumed download needs less room. For
		// example, a size of 50 MB with 20 MB already done checks for 30 MB.
		long left = item.getSize()
				- item.getDownloadedBytes();
		if (!MapDownloadManager.hasEnoughSpace(
				MapDownloadManager.downloadDir,
				left)) {
			showSizeDialog(left);
			return;
		}
		
		// Without Wi-Fi the download waits for the user. Retry runs DownloadConfirmListener, which
		// starts it over any network, and the other button opens Wi-Fi settings through
		// WifiSettingsListener.
		if (!isWifiEnabled()) {
			final CustomProgressDialog mDialog = CustomProgressDialog
					.createDialog(this, R.layout.custom_progress_dialog);
			mDialog.show();
			mDialog.findViewById(R.id.ll_custom_progress_title).setVisibility(View.VISIBLE);
			((TextView) mDialog.findViewById(R.id.tv_custom_progress_title))
					.setText(getResources().getString(R.string.warn));
			((TextView) mDialog.findViewById(R.id.tv_custom_progress_message))
					.setText(String.format(
									getResources().getString(
											R.string.no_wifi_download), item.getTitle()));
			Button cancelBtn = (Button) mDialog
					.findViewById(R.id.btn_custom_cancel);
			cancelBtn.setText(getResources().getString(
					R.string.openwifi_setting));
			Button retryBtn = (Button) mDialog
					.findViewById(R.id.btn_custom_retry);
			retryBtn.setText(getResources().getString(R.string.retry));
			retryBtn.setOnClickListener(new DownloadConfirmListener(this, mDialog, item));
			cancelBtn.setOnClickListener(new WifiSettingsListener(this, mDialog));
		} else {
			// With Wi-Fi on, the same three steps as in DownloadConfirmListener run directly:
			// start the task, register the item, and start unzipping when a base map item exists
			// but no local base item is set.
			MapDownloadManager.startDownloadTask(item, true);
			MapDownloadManager.addDownloadItem(
					item, this);
			if (MapDownloadManager.baseMapItem != null
					&& MapDownloadManager.localBaseItem == null) {
				startUnzipThread();
			}
		}
	}

	/** 填充存储空间选择界面的数据(大小与是否被选择) */
    private void refreshStorageInfo() {
    	internalRadio.setText("手机内部存储");
    	sdRadio.setText("SD存储");
        internalSpaceText.setText("剩余空间" + SizeFormatter.format(SdCardUtils.getInternalFreeSpace()));
        sdcardSpaceText.setText("剩余空间" + SizeFormatter.format(SdCardUtils.getSdCardFreeSpace()));
        internalPathText.setText("路径：" + SdCardUtils.getInternalPath());
        sdcardPathText.setText("路径：" + SdCardUtils.getSdCardPath());
        
        // A value of 0 checks internal storage and 1 checks the SD card. Any other value leaves
        // both radios as they were.
        int storagePref = SdCardUtils.getSelectedStorage();
        if (storagePref == 0) {
            internalRadio.setChecked(true);
            sdRadio.setChecked(false);
        }
        if (storagePref == 1) {
            internalRadio.setChecked(false);
            sdRadio.setChecked(true);
        }

        // The status marker follows the storage currently in use, which can differ from the
        // selected radio.
        int systemStorageState = SdCardUtils.getCurrentStorage();
        if (systemStorageState == 0) {
            internalStatus.setVisibility(View.VISIBLE);
            sdcardStatus.setVisibility(View.GONE);
        }
        if (systemStorageState == 1) {
            internalStatus.setVisibility(View.GONE);
            sdcardStatus.setVisibility(View.VISIBLE);
        }

        startDownloadButton.setEnabled(false); // 初始时不可用，选择改变后再切换
    }

    /**执行选择存储空间后的点击事件 */
    private void setupListeners() {
    	// One listener instance serves both radios so it can uncheck the other one. It must be
    	// installed after bindStorageViews has set the fields that the listener reads.
    	storageListener = new StorageCheckedListener(this);
        internalRadio.setOnCheckedChangeListener(storageListener);
        sdRadio.setOnCheckedChangeListener(storageListener);
        startDownloadButton.setOnClickListener(new StartDownloadListener(this));
        hidePanelButton.setOnClickListener(new HidePanelListener(this));
    }

    /**
     * 刷新下载管理数据
     */
    final void refreshList() {
		// The storage row is shown only while an SD card is mounted, and the SD layout is always
		// hidden here.
		if (MapDownloadManager.isSdCardMounted()) {
			storageLayout.setVisibility(View.VISIBLE);
		} else {
			storageLayout.setVisibility(View.GONE);
		}
    	
    	sdcardLayout.setVisibility(View.GONE);
        // Each list must have a title item (state NOTDOWN) at index 0. It is inserted if missing, or
        // its text is refreshed for the current locale.
        if (MapDownloadManager.getLocalMapList() != null
                && !MapDownloadManager.getLocalMapList().isEmpty()) {
            DownloadItem dnbi = (DownloadItem) MapDownloadManager
                    .getLocalMapList().get(0);
            if (dnbi.getStatus() != DownloadItem.NOTDOWN) {
                DownloadItem titleItem = new DownloadItem();
                titleItem.setStatus(
                        DownloadItem.NOTDOWN);
                titleItem.setTitle(getResources().getString(
                        R.string.wait_download));
                MapDownloadManager.getLocalMapList()
                        .add(0, titleItem);
            } else {
                ((DownloadItem) MapDownloadManager
                        .getLocalMapList().get(0)).setTitle(
                        getResources().getString(
                                R.string.wait_download));
            }
        }

        if (MapDownloadManager.getServerMapList() != null
                && !MapDownloadManager.getServerMapList().isEmpty() && MapDownloadManager.getServerMapList().size() > 0) {
            DownloadItem dnbi = (DownloadItem) MapDownloadManager
                    .getServerMapList().get(0);
            if (dnbi.getStatus() != DownloadItem.NOTDOWN) {
                DownloadItem titleItem = new DownloadItem();
                titleItem.setStatus(
                        DownloadItem.NOTDOWN);
                titleItem.setTitle(getResources()
                        .getString(R.string.downloaded));
                MapDownloadManager.getServerMapList()
                        .add(0, titleItem);
            } else {
                ((DownloadItem) MapDownloadManager
                        .getServerMapList().get(0)).setTitle(
                        getResources()
                                .getString(R.string.downloaded));
            }
        } else {
            // 获取列表失败时提示
        	int code = MapDownloadManager.getResponseCode();
        	// Any response code other than 200 shows the network-failure toast. An empty list
        	// after a 200 response shows nothing.
        	if(code != HttpURLConnection.HTTP_OK){
                try {
                	Toast.makeText(this, R.string.download_fail_for_Internet,
                			Toast.LENGTH_LONG).show();
				} catch (Resources.NotFoundException e) {
					// A missing string resource is only logged, so the rest of the refresh is not
					// interrupted.
					e.printStackTrace();
				}
            }
        }
    }

	/** 加载数据 */
    private void loadData() {
    	// The activity is bound before any loading starts; onDestroy unbinds it by passing null.
    	MapDownloadManager.bindActivity(this);
        if (MapDownloadManager.getLocalMapList() != null
                && MapDownloadManager.getServerMapList() != null) {
            // When both lists are already in memory, nothing is loaded: the wait dialog closes, a
            // list update is posted, and message 6 goes to resultHandler if every zip exists.
            dismissProgress();

            if (MapDownloadManager.isAllZipExists()) {
                resultHandler
                        .sendEmptyMessage(6);
            }
        } else {
            // 加载内存或者SD卡获取下载列表
            if (MapDownloadManager.getLocalMapList() == null) {
                // Only the missing list is loaded: a local scan of downloadDir fills the waiting
                // list and a server request fills the other.
                MapDownloadManager.startLocalScan(this,
                		new File(MapDownloadManager.downloadDir), false);
            }

            if (MapDownloadManager.getServerMapList() == null) {
            	MapDownloadManager.requestServerList(
                        this, false);
            }
        }
    }
    
    /**
     * 保存用户首选项
     */
    final void savePreferences() {
        // The flag value is written only when isMapDown is set, but commit runs on every call.
        if (isMapDown)
            preferencesEditor.putInt("isMapDown", 2);
        preferencesEditor.commit();
    }

	/**
	 * 合并地图包，解压
	 */
    final synchronized void startUnzipThread() {
        // The method returns without doing anything while a previous run is flagged or
        // MapDownloadManager is merging. Because the method is synchronized, the check and the
        // flag set below happen as one step for this instance.
        if (downloading
                || MapDownloadManager
                        .isMerging()) {
            return;
        }

        // A leftover ".down" file named after baseFileName is removed before a new run starts.
        File file = new File(
        		MapDownloadManager.downloadDir
                        + MapDownloadManager.baseFileName + ".down");

        if (file.exists()) {
            file.delete();
        }

        // The flag is set before the thread starts, so a second call returns at the check above.
        downloading = true;

		new Thread(new DownloadRunnable(this)).start();
    }

    /**
     * 给下载管理列表重新编号
     */
    final void renumberItems() {
        // Types form one running count across both lists, title items included. For example, three
        // waiting entries get 0, 1 and 2, and two downloaded entries continue with 3 and 4.
        int count = 0;

        if (MapDownloadManager.getLocalMapList() != null
                && !MapDownloadManager.getLocalMapList().isEmpty()) {
            for (int i = 0; i < MapDownloadManager.getLocalMapList()
                    .size(); i++) {
                ((DownloadItem) MapDownloadManager
                        .getLocalMapList().get(i)).setType(count);
                count++;
            }
        }

        if (MapDownloadManager.getServerMapList() != null
                && !MapDownloadManager.getServerMapList().isEmpty()) {
            for (int i = 0; i < MapDownloadManager.getServerMapList()
                    .size(); i++) {
                ((DownloadItem) MapDownloadManager
                        .getServerMapList().get(i)).setType(count);
                count++;
            }
        }
    }

    /**
     * 获取当前wifi状态
     * 
     * @return true wifi可用 false wifi不可用
     */
    private boolean isWifiEnabled() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // Only WIFI_STATE_ENABLED counts. Enabling, disabling and unknown states count as off, and
        // whether a connection exists is not checked.
        return wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
    }
    
	/** 检查空间大小并下载全部地图包 */
    final void checkAndDownloadAll() {
        // A fixed total size is checked here instead of summing the list items.
        long downloadSize = 758572132L;

        if (!MapDownloadManager.hasEnoughSpace(
                MapDownloadManager.downloadDir, downloadSize)) {
            showSizeDialog(downloadSize);
        } else {
            // Without Wi-Fi, the retry button goes to RetryClickListener and the other button to
            // WifiSettingsClickListener, and both receive the dialog.
            if (!isWifiEnabled()) {
                final CustomProgressDialog mDialog = CustomProgressDialog
                        .createDialog(this, R.layout.custom_progress_dialog);
                mDialog.show();
                mDialog.findViewById(R.id.ll_custom_progress_title).setVisibility(View.VISIBLE);
                ((TextView) mDialog.findViewById(R.id.tv_custom_progress_title))
                        .setText(getResources().getString(R.string.warn));
                ((TextView) mDialog.findViewById(R.id.tv_custom_progress_message))
                        .setText(getResources().getString(R.string.no_wifi_download));
                Button cancelBtn = (Button) mDialog
                        .findViewById(R.id.btn_custom_cancel);
                
                String openwifi_setting = getResources().getString(R.string.openwifi_setting);
                cancelBtn.setText(openwifi_setting);

                Button retryBtn = (Button) mDialog
                        .findViewById(R.id.btn_custom_retry);
                retryBtn.setText(getResources().getString(R.string.retry));
                retryBtn.setOnClickListener(new RetryClickListener(this, mDialog));
                cancelBtn.setOnClickListener(new WifiSettingsClickListener(this, mDialog));
            } else {
            	// The storage row is hidden before all-map queueing is handed to
            	// MapDownloadManager.
            	storageLayout.setVisibility(View.GONE);
                startDownloadService();
            }
        }
    }

	/**
	 * 开启下载服务
	 */
    final void startDownloadService() {
        MapDownloadManager.addAllDataPackage(this);
    }

    /**
     * 下载所有地图按钮点击
     */
    final void onDownloadAllClick() {
        // The SD check comes before the network check, so an unmounted card shows its toast even
        // when the device is offline.
        if (MapDownloadManager.isSdCardMounted()) {
            if (AppUtils.isNetworkAvailable(this)) {
                checkAndDownloadAll();
            } else {
                Toast.makeText(
                        this,
                        getResources().getString(
                                R.string.no_access_network),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(
                    this,
                    getResources().getString(
                            R.string.sdcard_unmount),
                    Toast.LENGTH_LONG).show();
        }
    }
    
    /** 关闭等待对话框并通知刷新 */
    public void dismissProgress() {
        // Any exception from dismissing is ignored, so the list update below still runs.
        try {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
        } catch (Exception e) {

        }

        // Removing any pending message 1 before sending keeps at most one refresh queued, so a
        // burst of calls collapses into a single update.
        listUpdateHandler.removeMessages(1);
        listUpdateHandler.sendEmptyMessage(1);
    }
    
    /** 通知列表更新 */
    public void notifyListChanged() {
        // Message 2 is collapsed the same way as message 1 in dismissProgress.
        listUpdateHandler.removeMessages(2);
        listUpdateHandler.sendEmptyMessage(2);
    }

	/** 下载成功结束后获取通知 */
    public void onDownloadComplete(DownloadItem item) {
		// A ".zip" result replaces any pending message 6 on resultHandler. Any other file has its
		// map file deleted and the list refreshed. The reload broadcast is sent in both cases.
		if (item.getFileName().endsWith(".zip")) {
			resultHandler.removeMessages(6);
			resultHandler.sendEmptyMessage(6);
		} else {
			deleteMapFile(item);
			notifyListChanged(); // 刷新列表显示
		}

        MapDownloadManager.sendReloadBroadcast();
    }

    public void onDownloadFailed(DownloadItem item, String message) {
        notifyListChanged();
    }
    
    /**
     * Returns the same resultHandler that receives message 6 from loadData and onDownloadComplete.
     */
    public Handler getUiHandler() {
        return resultHandler;
    }

    /**
     * 清除所有地图按钮点击事件
     */
    public void clearAllMaps() {
        // Every waiting item with a zip file name is removed; items without a file name are
        // skipped. A null item returns before anything is cancelled or deleted.
        if (MapDownloadManager.getLocalMapList() != null) {
            for (int i = 0; i < MapDownloadManager.getLocalMapList()
                    .size(); i++) {
                DownloadItem downNoBlockInfo = (DownloadItem) MapDownloadManager
                        .getLocalMapList().get(i);
                if (downNoBlockInfo == null) {
                    return;
                }

                if (downNoBlockInfo.getStatus() != DownloadItem.NOTDOWN) {
                    String name = downNoBlockInfo.getFileName();
                    if (name == null) {
                        continue;
                    }
                    if (name.contains(".zip")) {
                        MapDownloadManager.getLocalMapList().remove(i);
                        // Stepping the index back after a removal keeps the element that shifted
                        // into slot i from being skipped.
                        i--;
                        if (MapDownloadManager.getLocalMapList().size() == 1) {
                            MapDownloadManager.getLocalMapList().clear();
                        }
                    }
                }
            }
        }
        
        // Tasks are cancelled only after the list has been pruned, and the partial files are
        // deleted after that.
        MapDownloadManager.cancelAllTasks();
        
        File down_file = new File(MapDownloadManager.downloadDir);
        // Files in downloadDir accepted by DownFileFilter are deleted. listFiles returns null when
        // the path is not a readable directory, and then nothing is deleted.
        File[] dirFiles = down_file.listFiles(new DownFileFilter(this));
        if (dirFiles != null) {
            for (int i = 0; i < dirFiles.length; i++) {
                dirFiles[i].delete();
            }
        }

        if (listView != null) {
            try {
                // Any failure while getting or notifying the adapter is ignored.
                MapDownloadAdapter downloadAdapter = (MapDownloadAdapter) listView
                        .getAdapter();
                if (downloadAdapter != null) {
                    downloadAdapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {

            }
        }

		// 重新请求网络地址
        progressDialog = DialogUtils.showProgressDialog(this,
                getString(R.string.loading_data));

        // The loading dialog cannot be cancelled with back while NetCheckRunnable runs on its own
        // thread.
        if (progressDialog != null) {
            progressDialog.setCancelable(false);
        }

		new Thread(new NetCheckRunnable(this)).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.downloadAllMapBtn:
            // With no zip files present, the normal all-map flow runs. Otherwise the user can
            // continue unzipping (the single list item), retry a direct download (positive) or
            // cancel (neutral). The null negative text adds no third button.
            if (!MapDownloadManager.hasZipFiles()) {

                onDownloadAllClick();
            } else {
                String message = getResources().getString(
                		R.string.unzip_notice);

                DialogUtils.showChoiceDialog(this,
                        message,
                        new String[] { getResources()
                                .getString(R.string.continue_unzip) },
                        getResources().getString(R.string.retry_direct_download),
                        getResources().getString(R.string.cancel), null,
                        new UnzipOrRetryListener(this));
            }
            break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.download_manager_new);

        //绑定选择存储空间面板控件
        storagePanel = findViewById(R.id.storagePanel);
        // The storage panel is bound, filled and given listeners in that order, because the later
        // two steps use the fields that bindStorageViews sets.
        bindStorageViews(storagePanel);
        refreshStorageInfo();
        setupListeners();

		preferences = PreferenceManager
				.getDefaultSharedPreferences(RainbowApplication
						.getInstance());
        preferencesEditor = preferences.edit();

        listView = (ListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.emptyView);
        totalSizeText = (TextView) findViewById(R.id.textViewOfTotalSize);
		sdcardLayout = (LinearLayout) findViewById(R.id.sdcardLayout);
        storageLayout = (LinearLayout) findViewById(R.id.storageLayout);
		noNetworkTip = getResources().getString(R.string.no_access_network);// 无网络链接
		noWifiTip = getResources().getString(R.string.no_wifi_download_notice);// 流量下载过大提示

        mapButton = (Button) findViewById(R.id.button_map_manage);
        backButton = (ImageButton) findViewById(R.id.img_back);
        
        sdcardButton = (Button) findViewById(R.id.button_switch);
        //打开SD选择界面
        sdcardButton.setVisibility(View.GONE);
        // The button is hidden first and then shown only when an SD card exists.
        if (!SdCardUtils.hasSdCard()) {
            sdcardButton.setVisibility(View.GONE);
        } else {
            sdcardButton.setVisibility(View.VISIBLE);
        }
        sdcardButton.setOnClickListener(new ShowPanelListener(this));
       
        wifiButton = (Button) findViewById(R.id.downloadAllMapBtn);
        wifiButton.setOnClickListener(this);
        mapButton.setOnClickListener(new BackOrHideListener(this));
        backButton.setOnClickListener(new ClearCacheListener(this));
        
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(this);
        // A stored total above 0 is shown in MB; otherwise a fixed default label is shown.
        float size = pref.getFloat("totalSize", 0f);
        if (size > 0) {
        	totalSizeText.setText("(" + size + "MB)");
        } else {
            totalSizeText.setText("(482.3MB)");
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        // Only dialog id 1 is built, with a positive button only; any other id returns null.
        switch (id) {
        case 1:
            LayoutInflater inflater = LayoutInflater.from(this);
            View layout = inflater.inflate(R.layout.check_box_option, null,
                    false);
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this).setTitle(
                    R.string.package_notice).setView(layout);

            builder.setPositiveButton(R.string.know_it,
                    new EmptyClickListener(this));
            dialog = builder.create();
            break;
        }

        return dialog;
    }
    
    /** ui线程的Handler */
	Handler resultHandler = new DownloadResultHandler(this);

    /**
     * Handles message 1 after loading and message 2 for list changes. Both handlers are created
     * with the instance, before onCreate runs.
     */
    private Handler listUpdateHandler = new ListUpdateHandler(this);

	@Override
    public void onDestroy() {
		MapDownloadManager.bindActivity(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the storage panel and restores the storage row, so only a second press
        // leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	//当存储空间选择界面可见时，优先隐藏该界面
        	if(storagePanel.isShown()){
        		storagePanel.setVisibility(View.GONE);
        		storageLayout.setVisibility(View.VISIBLE);
        		return true;
        	}
        	
            if (MapDownloadManager.getLocalMapList() != null) {
                int count = 0;

                for (int i = 0; i < MapDownloadManager.getLocalMapList()
                        .size(); i++) {
                    DownloadItem dnbi = (DownloadItem) MapDownloadManager
                            .getLocalMapList().get(i);
                    // DOWNLOADING entries are counted for the warning only; leaving the screen is not
                    // blocked.
                    if (dnbi != null && dnbi.getStatus() == DownloadItem.DOWNLOADING) {
                        count++;
                    }
                }

                if (count > 0) {
                    String error = String.format(
                            getResources().getString(
                                    R.string.downloading_error), count);
                    Toast.makeText(this, error,
                            Toast.LENGTH_LONG).show();
                }
            }

			// Preferences are saved and the activity finishes even while downloads are running.
			savePreferences();
			finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        //被遮盖隐藏对话框
        if (waitDialog != null) {
            // The dialog is dismissed when the screen is covered; a later showProgress call shows
            // the same instance again.
            waitDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
		// loadData runs on every resume, so coming back from Wi-Fi settings checks the lists
		// again.
		loadData();
        
        // 检测当前正在解压的是否存在，如果不存在清空
        if (MapDownloadManager.localBaseItem != null) {
        	String currName = MapDownloadManager.localBaseItem.getFileName();
        	// A base item without a file name is left unchanged.
        	if(currName == null){
            	return;
            }
            File existZip = new File(
            		MapDownloadManager.downloadDir, currName);
            // A base item whose zip is gone from downloadDir is cleared. downloadItem and
            // DownloadConfirmListener then start the unzip thread again whenever a base map item
            // exists.
            if (!existZip.exists()) {
            	MapDownloadManager.localBaseItem = null;
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentfilter = new IntentFilter("com.ellaza.rsf.upzip");
        unzipReceiver = new UpZipBroadcastReceiver();
        // The receiver for the "com.ellaza.rsf.upzip" action is registered here and unregistered
        // in onStop, so it only receives while the screen is started.
        registerReceiver(unzipReceiver, intentfilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(unzipReceiver);
    }
    
}
