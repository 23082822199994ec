/*
 * Shows one large photo full screen. The "map" argument supplies "url" and "from": when from is
 * "0" or "3" the handler decodes url as a file on this device, and otherwise LargePicLoadTask
 * fetches it on an executor thread through getImage and posts message 1. The shared bitmap field
 * is written by the loader or the handler, shown by the handler, and recycled in onDestroyView.
 * Without mounted external storage nothing loads, and a prompt to insert the card appears instead.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ImageUtils;
import com.ellaza.rainbowbus.widget.RainbowBusGallery;
import com.ellaza.rainbowbus.widget.RecyclingImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class FmPhotoBrowserFragment extends AbstractFragment {
    /**
     * Image address, or a device file path when from is "0" or "3".
     */
    String url = "";
    ProgressBar mProgressBarLargPic;
    RainbowBusGallery gallery;
    private int width;
    private int height;
    private HashMap pramaMap;
    Bitmap bitmap;
    /**
     * Static, and overwritten by each getImage call with the cache file path it used, so it
     * reflects the most recent load across all instances.
     */
    public static String saveCacheDir = "";
    private RecyclingImageView imgView;
    private String from;

    /**
     * Created during field initialization, so it runs on the looper of the thread that built the
     * fragment. Messages carry 0, 1 or 3 as what.
     */
    Handler mHandler = new Handler(new PhotoBrowserHandlerCallback(this));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(rootView, R.layout.fragment_gallery);
        Bundle bd = getArguments();
        if (bd != null) {
            // Expects a "map" HashMap holding "url" and "from"; toString is called on each, so
            // neither entry may be absent.
            pramaMap = (HashMap) bd.get("map");
            url = pramaMap.get("url").toString();
            from = pramaMap.get("from").toString();
        }
        initViews(rootView);
        initData();
        return rootView;
    }

    private void initData() {
        // Checked before any load, even for a device file, so without mounted storage only the
        // toast shows.
        if (!ImageUtils.isExternalStorageMounted()) {
            mProgressBarLargPic.setVisibility(View.GONE);
            AppUtils.showToast(getActivity(), "请插入SD卡", Toast.LENGTH_LONG);
        } else {
            if (from.equals("0")) {
                mHandler.sendEmptyMessage(0);
            } else if (from.equalsIgnoreCase("3")) {
                mHandler.sendEmptyMessage(3);
            } else
                requestLargPic();
        }

    }

    @Override
    public void onBackPress() {
        super.onBackPress();
    }

    private void requestLargPic() {
        TaskExecutor.getInstance().execute(new Thread(new LargePicLoadTask(this)));
    }

    private void initViews(View v) {
        relativeLayoutTitleRoot.setVisibility(View.GONE);
        mProgressBarLargPic = (ProgressBar) v.findViewById(R.id.progressBarLargePic);
        imgView = (RecyclingImageView) v.findViewById(R.id.imgPhoto);
        // ==========================================
        // Gallery
        Rect frame = new Rect();
        mMainActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The status bar height is the top of the visible frame. Width becomes the smaller of the
        // screen width and the height minus that bar: 1080x1920 with a 72 bar gives height 1848
        // and width 1080.
        int statusBarHeight = frame.top;
        Display display = mMainActivity.getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight() - statusBarHeight;
        width = width > height ? height : width;
        gallery = (RainbowBusGallery) v.findViewById(R.id.rainbow_gallery);
        // 无褪色边效果
        gallery.setVerticalFadingEdgeEnabled(false);
        gallery.setHorizontalFadingEdgeEnabled(false);

    }

    /**
     * The cache path defaults to AppConfig.imageCacheDir when null. Any exception is logged and
     * yields null.
     */
    public Bitmap getImage(String imageURL, String cashPath) {
        Bitmap bitmap = null;
        InputStream is = null;

        try {

            if (ImageUtils.isExternalStorageMounted()) {

                if (cashPath == null) {
                    cashPath = AppConfig.imageCacheDir;
                }

                File dir = new File(cashPath);
                // The cache file name is the name derived from the URL plus the URL's extension
                // from its last dot, so a URL ending in ".jpg" gives that name followed by ".jpg".
                File file = new File(dir, AppUtils.getFileNameFromUrl(imageURL)
                        + imageURL.substring(imageURL.lastIndexOf(".")));

                saveCacheDir = file.toString();

                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                // A cached file is decoded without any network request.
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(file.toString());
                } else {
                    URL url = new URL(com.ellaza.rainbowbus.http.HttpTask.serverUrl(imageURL));
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setConnectTimeout(10 * 1000);
                    conn.setRequestMethod("GET");
                    // Only status 200 is read; any other status leaves bitmap null and writes no
                    // file.
                    if (conn.getResponseCode() == 200) {

                        FileOutputStream fos = new FileOutputStream(file);
                        boolean saved = false;
                        try {
                            is = conn.getInputStream();
                            int len = 0;
                            byte[] buf = new byte[1024];
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            fos.close();
                            saved = true;
                        } finally {
                            // If the copy fails midway, the stream is closed and the partial file
                            // deleted, so a later call does not decode a truncated cache hit.
                            if (!saved) {
                                try {
                                    fos.close();
                                } catch (Exception ignored) {
                                }
                                file.delete();
                            }
                            if (is != null) {
                                is.close();
                            }
                        }

                        bitmap = BitmapFactory.decodeFile(file.toString());
                    }
                }
            } else {// 如果无SD卡
                // Without external storage, the response is decoded straight from the stream and
                // nothing is cached.
                URL url = new URL(com.ellaza.rainbowbus.http.HttpTask.serverUrl(imageURL));

                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setConnectTimeout(10 * 1000);
                conn.setRequestMethod("GET");
                if (conn.getResponseCode() == 200) {
                    is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                }
            }

        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        return bitmap;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the displayed bitmap's pixels when the view goes, and guards against recycling it
        // twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

    }

    /**
     * Shows the photo once it is loaded: 0 and 3 name a picture file of this device, 1 one that
     * LargePicLoadTask has downloaded.
     */
    static class PhotoBrowserHandlerCallback implements Handler.Callback {
        final FmPhotoBrowserFragment fragment;

        PhotoBrowserHandlerCallback(FmPhotoBrowserFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean handleMessage(Message msg) {
            FmPhotoBrowserFragment f = fragment;
            // A detached fragment consumes the message without touching any views.
            if (f.getActivity() == null) {
                return true;
            }
            if (msg.what == 0 || msg.what == 3) {
                // Message 0 or 3 decodes url as a file here on the handler's thread. Message 1
                // keeps the bitmap the loader already set.
                f.bitmap = BitmapFactory.decodeFile(f.url);
            }
            f.mProgressBarLargPic.setVisibility(View.GONE);
            if (f.bitmap != null) {
                f.imgView.setImageBitmap(f.bitmap);
            } else {
                AppUtils.showToast(f.getActivity(), "图片加载失败", Toast.LENGTH_SHORT);
            }
            return true;
        }
    }

    /** Downloads the large picture, or reads it from the cache, off the UI thread. */
    static class LargePicLoadTask implements Runnable {
        final FmPhotoBrowserFragment fragment;

        LargePicLoadTask(FmPhotoBrowserFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Sets the fragment's bitmap on the worker thread before posting 1, so the handler
            // finds it already set.
            fragment.bitmap = fragment.getImage(fragment.url, null);
            fragment.mHandler.sendEmptyMessage(1);
        }
    }
}
