/*
 * Shows one image, given as a URL or a local file path, in a full-screen gallery. onCreateView
 * reads url and from out of the "map" argument, binds the views and calls loadImageSource.
 * loadImageSource picks a path by from: "3" decodes a local file, "0" does nothing, and any other
 * value runs ImageDownloadTask through TaskExecutor. Results come back as Handler messages that
 * ImageLoadCallback turns into a BitmapAdapter. The downloaded bitmap stays in the package-visible
 * bitmap field, so onDestroyView can recycle it.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.net.TaskExecutor;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CacheConfig;
import com.ellaza.rainbowbus.util.CommonUtils;
import com.ellaza.rainbowbus.util.ImageUtils;
import com.ellaza.rainbowbus.widget.RainbowBusGallery;
import com.ellaza.rainbowbus.widget.RecyclingImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ImageViewerFragment extends BaseFragment {

    ProgressBar progressBar;
    private HashMap argsMap;
    private RecyclingImageView imageView2;
    private int imageSize;
    private int screenHeight;
    Bitmap bitmap;
    String url = "";
    private String from;
    RainbowBusGallery gallery;

    /**
     * The Handler is created with the fragment, so its messages are delivered on the looper of the
     * thread that constructs the fragment; both loadImageSource and ImageDownloadTask post to it.
     */
    Handler handler = new Handler(new ImageLoadCallback(this));

    private void bindViews(View view) {
        topLayout.setVisibility(View.GONE);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        imageView2 = (RecyclingImageView) view.findViewById(R.id.imageview2);
        Display display = activity.getWindowManager().getDefaultDisplay();
        imageSize = display.getWidth();
        screenHeight = display.getHeight();
        // imageSize ends up as the shorter screen side, e.g. 1080 for a 1080x1920 display.
        imageSize = imageSize > screenHeight ? screenHeight
                : imageSize;
        gallery = (RainbowBusGallery) view.findViewById(R.id.gallery);
        gallery.setVerticalFadingEdgeEnabled(false);
        gallery.setHorizontalFadingEdgeEnabled(false);
    }

    private void startDownload() {
        TaskExecutor.getInstance().execute(new Thread(new ImageDownloadTask(this)));
    }

    private void loadImageSource() {
        // Without mounted external storage nothing is loaded, neither a local file nor a network
        // image; the progress bar is hidden and a toast asks for an SD card.
        if (!ImageUtils.isExternalStorageMounted()) {
            progressBar.setVisibility(View.GONE);
            AppUtils.showToast(getActivity(), "请插入SD卡", Toast.LENGTH_LONG);
            return;
        }
        if (from.equals("0")) {
            handler.sendEmptyMessage(0);
            return;
        }
        // Only "3", in any case, marks url as a local path, which message 3 decodes; every other
        // value except "0" downloads.
        if (from.equalsIgnoreCase("3")) {
            handler.sendEmptyMessage(3);
        } else {
            startDownload();
        }
    }

    /**
     * Returns the decoded image for url, or null on any failure; every exception, including
     * network and I/O errors, is caught and logged. path is the cache folder; when it is null it
     * defaults to a folder named by today's date under CacheConfig.picCachePath.
     */
    public Bitmap downloadBitmap(String url, String path) {
        try {
            // Without external storage the image is decoded straight from the response stream and
            // nothing is cached.
            if (!ImageUtils.isExternalStorageMounted()) {
                URL getURL = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) getURL.openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                if (conn.getResponseCode() == 200) {
                    return BitmapFactory.decodeStream(conn.getInputStream());
                }
            } else {
                // Downloaded images are cached in a folder per day
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String dateTime = format.format(new Date());
                path = path != null ? path : (new StringBuilder()).append(CacheConfig.picCachePath)
                        .append("/").append(dateTime).toString();
                // The cache file name is the url's file key plus everything from its last dot,
                // e.g. ".jpg" for a url ending in "b.jpg". A url with no dot makes substring(-1)
                // throw, and the method then returns null.
                File file = new File(path, (new StringBuilder(String
                        .valueOf(CommonUtils.getFileKey(url)))).append(
                        url.substring(url.lastIndexOf("."))).toString());
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // A copy cached on the same day is decoded without touching the network.
                if (file.exists()) {
                    return BitmapFactory.decodeFile(file.toString());
                }
                URL getURL = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) getURL.openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                if (conn.getResponseCode() == 200) {
                    FileOutputStream outputStream = null;
                    InputStream urlStream = null;
                    boolean complete = false;
                    try {
                        outputStream = new FileOutputStream(file);
                        urlStream = conn.getInputStream();
                        int len = 0;
                        byte buffer[] = new byte[1024];
                        // Copies the body in 1024-byte chunks into the cache file, so the file
                        // serves as the cache entry for later calls.
                        while ((len = urlStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                        outputStream.close();
                        complete = true;
                    } finally {
                        if (urlStream != null) {
                            try {
                                urlStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        // complete is set only after the whole body has been written; otherwise
                        // the partial file is deleted so a later call does not decode it as a
                        // cache hit.
                        if (!complete) {
                            file.delete();
                        }
                        conn.disconnect();
                    }
                    return BitmapFactory.decodeFile(file.toString());
                }
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        addLayout(view, R.layout.page_image_viewer);
        Bundle extras = getArguments();
        if (extras != null) {
            // The arguments must carry a HashMap under "map" with "url" and "from" entries;
            // without arguments, url stays empty and from stays null.
            argsMap = (HashMap) extras.get("map");
            url = argsMap.get("url").toString();
            from = argsMap.get("from").toString();
        }
        bindViews(view);
        loadImageSource();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the downloaded bitmap is recycled here; the error and local-file bitmaps are never
        // stored in this field.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
