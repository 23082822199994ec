/*
 * Runs one HTTP GET or POST off the main thread and reports the outcome to an HttpHandlerListener.
 * A caller sets the request with setRequest and may add a cache type, headers, POST fields or a
 * raw body and a listener before calling execute. doInBackground first tries a disk cache keyed by
 * day or hour, then checks for an active network, builds the request through serverUrl and
 * setParameter, and makes up to three attempts. A 200 response with a body is saved to the cache
 * and passed to the listener. Headers set through setHeader are cleared after each run; POST
 * fields and the shared user-agent string are kept.
 */
package com.ellaza.android.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ellaza.android.maps.net.ConnectionListener;
import com.ellaza.android.net.cache.HttpDataCache;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * 线程HTTP访问
 */
abstract public class HttpHandler extends AsyncTaskEx implements ConnectionListener {

    private Context mContext;
    private ConnectedReceiver mConnectedReceiver;
    private ConnectivityManager mConnMgr;
    /**
     * Sent as an extra request header by setParameter only when not null; it starts as null in the
     * constructor.
     */
    private String mMapbarSpace;
    /**
     * Set by onCancelled; it stops only the final listener callback, not the network request or
     * the cache write.
     */
    private boolean bCancelled = false;

    /**
     * Request URL after setRequest has trimmed it and removed line breaks; setParameter also takes
     * the Host header from it.
     */
    private String URL;
    /**
     * Name of an HttpRequestType; setParameter compares it by name and doInBackground parses it
     * back with valueOf.
     */
    private String METHOD;
    /**
     * Form fields for a POST. When this map is non-empty it takes precedence over POST_DATA.
     */
    private HashMap hmPostParam;
    /**
     * True for every cache type except NOCACHE; setCache sets it.
     */
    private boolean USE_CACHE;
    private HttpDataCache mCache;
    /**
     * Name of the chosen CacheType. While it is still null, valueOf in formatCacheUrl throws and
     * the exception is caught, so the cache key is the URL with only a "?" added when it had none.
     */
    private String CACHE_TYPE;
    private boolean USE_GZIP = true;
    private byte[] POST_DATA;
    private TelephonyManager telMgr;
    /**
     * Static, so the first instance to call getUserAgentString builds the value and all later
     * instances reuse it.
     */
    private static StringBuffer MAPBAR_USER_AGENT = null;
    private static String USER_AGENT = null;
    /**
     * Extra headers added to every attempt of the next run. doInBackground clears the map at its
     * end, so the headers must be set again before another run.
     */
    private HashMap headerMap = new HashMap();

    /**
     * Shared static formats, so each use locks on the format. The day pattern gives one cache key
     * per calendar day; the pattern on the next line gives one key per hour.
     */
    private static SimpleDateFormat mSDF1 = new SimpleDateFormat("yyyyMMdd");
    private static SimpleDateFormat mSDF2 = new SimpleDateFormat("yyyyMMddHH");

    private HttpHandlerListener httpHandlerListener;

    /**
     * Milliseconds, used as both the connect timeout and the socket read timeout.
     */
    private static final int CONNECT_TIMEOUT = 10000;

    /**
     * Total number of attempts, counting the first one, not extra retries.
     */
    private static final int NUM_RETRY = 3;

    /**
     * Static map from host name to the address found by getIPAddress, shared by all instances.
     */
    public static HashMap ipCache = new HashMap();

    public HttpHandler(String ThreadName, Context context) {
        super(ThreadName);
        mContext = context;
        // The receiver comes from a singleton keyed on the context, and the connectivity manager
        // is read from it.
        this.mConnectedReceiver = ConnectedReceiver.getInstance(context);
        this.mConnMgr = mConnectedReceiver.getConnectivityManager();
        this.mMapbarSpace = null;
        this.telMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private String formatCacheUrl(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);

        try {
            if (URL.indexOf("?") < 0) {
                sb.append("?");
            }

            switch (CacheType.valueOf(CACHE_TYPE)) {
                case TODAY:
                case ONE_DAY:
                    synchronized (mSDF1) {
                        sb.append("&ct=").append(mSDF1.format(System.currentTimeMillis()));
                    }
                    break;
                case ONE_HOUR:
                    synchronized (mSDF2) {
                        sb.append("&ct=").append(mSDF2.format(System.currentTimeMillis()));
                    }
                    break;
                case NOCACHE:
                    // Time plus a random fraction makes the key differ on every call, although
                    // with NOCACHE the cache is never read.
                    sb.append("&ct=").append(System.currentTimeMillis() + Math.random());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Returns the "net" subfolder of the app cache dir, creating it and replacing a plain file
     * that has the same name. Returns null on any exception, and then setCache leaves mCache
     * unchanged.
     */
    private File getCachePath(Context context) {
        File f = null;
        try {
            f = new File(context.getCacheDir(), "net");
            if (f.exists() == true) {
                if (f.isDirectory() != true) {
                    f.delete();
                    f.mkdirs();
                }
            } else {
                f.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            f = null;
        }
        return f;
    }

    private String getIMEI() {
        return telMgr.getDeviceId();
    }

    private String getIMSI() {
        return telMgr.getSimSerialNumber();
    }

    private String getIPAddress(String mURL) {
        String host = mURL.replace("http://", "");
        int pos = host.indexOf("/");
        if (pos > -1) {
            host = host.substring(0, pos);
        } else {
            host = null;
        }
        Object obj = ipCache.get(host);
        if (obj != null) {
            mURL = mURL.replace(host, (String) ipCache.get(host));
        } else {
            try {
                String line;
                final Process p = Runtime.getRuntime().exec("ping -nc 1 " + host);
                BufferedReader buf = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                int i = 0;
                line = buf.readLine();
                String ip = null;
                // Reads at most five lines after the first line of the ping output.
                while (line != null && i < 5) {
                    line = buf.readLine();
                    int s_pos = line.indexOf("from");
                    if (s_pos > 0) {
                        int e_pos = line.indexOf(":", s_pos);
                        if (e_pos > 0) {
                            // Skips the four letters of "from" so that the substring begins at the
                            // address.
                            s_pos += 4;
                            try {
                                ip = line.substring(s_pos, e_pos).trim();
                            } catch (Exception ex) {

                            }
                        }
                    }
                    i++;
                }

                if (ip != null) {
                    // Only a successful parse is cached, so a failed lookup is tried again on the
                    // next call.
                    ipCache.put(host, ip);// 缓存(下次就不用再ping)
                    mURL = mURL.replace(host, (String) ipCache.get(host));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mURL;
    }

    private String getMapTag() {
        return "mapbar";
    }

    private String getPlatform() {
        return "Android";
    }

    /**
     * Returns null for a null or empty map, so setParameter then falls back to POST_DATA. Keys and
     * values must be Strings, and they are encoded as UTF-8.
     */
    private UrlEncodedFormEntity getPostEntity(HashMap hmParam) {
        UrlEncodedFormEntity postEntity = null;
        if (hmParam != null && hmParam.size() > 0) {
            List<NameValuePair> formList = new ArrayList<NameValuePair>();
            Iterator iterator = hmParam.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry entry = (java.util.Map.Entry) iterator.next();
                NameValuePair pair = new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue());
                formList.add(pair);
            }

            try {
                postEntity = new UrlEncodedFormEntity(formList, HTTP.UTF_8);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return postEntity;
    }

    /**
     * The app label is URL-encoded so it can sit inside a header. On any failure this returns
     * null, which appears in the user agent as the text "null".
     */
    private String getProduct() {
        String productName = null;
        try {
            productName = URLEncoder.encode(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).applicationInfo.loadLabel(mContext.getPackageManager()).toString(), "utf-8");
        } catch (Exception e) {
        }
        return productName;
    }

    /**
     * Returns the package versionName, or null if the lookup fails; the Version header then
     * carries null.
     */
    private String getSoftVersion() {
        String versionName = null;
        try {
            versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Sets the timeouts and every header on one attempt. setHeader replaces a header of the same
     * name, while addHeader appends another one.
     */
    private void setParameter(HttpRequestBase httpRequest) {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, CONNECT_TIMEOUT);
        httpRequest.setParams(httpParams);
        if (getMapTag() != null && getMapTag().trim().length() > 0) {
            httpRequest.addHeader("maptag", getMapTag());
        }
        if (USE_GZIP == true) {
            httpRequest.setHeader("Accept-Encoding", "gzip, deflate");
        }

        if (mMapbarSpace != null) {
            httpRequest.addHeader("MapbarSpace", mMapbarSpace);
        }

        httpRequest.addHeader("Version", getSoftVersion());
        httpRequest.addHeader("IMEI", getIMEI());

        // The same string is sent both as User-Agent and as s_n.
        httpRequest.setHeader("User-Agent", getUserAgentString());
        httpRequest.addHeader("s_n", getUserAgentString());

        String host = null;
        host = URL.replace("http://", "").replace("https://", "");
        int pos = host.indexOf("/");
        if (pos > -1) {
            host = host.substring(0, pos);
        } else {
            host = null;
        }

        System.out.println("host=" + host);
        if (host != null) {
            httpRequest.setHeader("Host", host);
        }


        // Custom headers are added after the built-in ones, so reusing a name such as Host sends
        // it twice instead of replacing it.
        Iterator iterator = headerMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String val = (String) headerMap.get(key);
            httpRequest.addHeader(key, val);
        }

        // The HttpPost cast holds because doInBackground builds an HttpPost whenever METHOD is
        // POST.
        if (METHOD.equals(HttpRequestType.POST.name())) {
            // 客户端添加POST参数
            UrlEncodedFormEntity formEntity = getPostEntity(hmPostParam);
            if (formEntity != null) {
                httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                ((HttpPost) httpRequest).setEntity(formEntity);
            } else {
                // A raw body is sent only when there are no form fields, and without a
                // Content-Type header.
                if (POST_DATA != null) {
                    ByteArrayEntity entity = new ByteArrayEntity(POST_DATA);
                    ((HttpPost) httpRequest).setEntity(entity);
                }
            }
        }
    }

    /**
     * Changes the proxy only on mobile networks: it uses the system default host and falls back to
     * port 80 when the system reports -1. A null netInfo throws inside the try and is only logged,
     * so no proxy is set.
     */
    private void setProxy(HttpClient mHttpClient, NetworkInfo netInfo) {
        try {
            if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String proxy = android.net.Proxy.getDefaultHost();
                int port = ((android.net.Proxy.getDefaultPort() == -1) ? 80 : android.net.Proxy.getDefaultPort());
                if (proxy != null) {
                    HttpHost p = new HttpHost(proxy, port, "http");
                    mHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, p);
                } else {
                    mHttpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调试信息写到文件
     */
    private void writeDebug(String s) {
        // Appends one line, stamped with the time to the millisecond, to a text file on external
        // storage in GBK encoding. Errors are only logged, and the stream is closed in every case.
        long curtime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");

        FileOutputStream fos = null;
        try {
            File f = new File("/sdcard/mapbar/flow.txt");
            fos = new FileOutputStream(f, true);
            StringBuilder sb = new StringBuilder();
            sb.append(sdf.format(curtime)).append(" ");
            sb.append(s).append("\n");
            fos.write(sb.toString().getBytes("GBK"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Creates the map on first use. A repeated name overwrites the earlier value, and the fields
     * stay set for later runs.
     */
    public void addPostParamete(String name, String value) {
        if (hmPostParam == null) {
            hmPostParam = new HashMap();
        }
        hmPostParam.put(name, value);
    }

    @Override
    public Object doInBackground(Object... params) {
        // setRequest must have been called first; without it this throws before any network work.
        if (this.URL == null || METHOD == null) {
            throw new NullPointerException("Must call HttpHandler.setRequest(String url, HttpRequestType requestType). url=" + this.URL + "; HttpRequestType=" + this.METHOD);
        }

        // This key carries the ct bucket, so a cached entry stops matching once the day or hour
        // changes.
        String url = formatCacheUrl(URL);

        if (USE_CACHE && mCache != null) {

            byte[] data = (byte[]) mCache.loadData(url);
            // A cache hit is used only when a listener is set; with no listener the request goes
            // to the network anyway.
            if (httpHandlerListener != null && data != null && data.length > 0) {
                httpHandlerListener.onResponse(HttpStatus.SC_OK, "Http catch 200 OK.", data);

                return null;
            }
        }

        // 判断网络是否断掉
        NetworkInfo ni = mConnMgr.getActiveNetworkInfo();
        // With no active network and a listener set, the listener gets 503 and the run stops.
        // Without a listener the run goes on with a null ni.
        if (ni == null && httpHandlerListener != null) {
            httpHandlerListener.onResponse(HttpStatus.SC_SERVICE_UNAVAILABLE, "Network Close", null);
            return null;
        }

        HttpClient mHttpClient = null;
        HttpRequestBase httpRequest = null;
        HttpResponse httpResponse = null;

        int loopCount = NUM_RETRY;
        String text = null;
        int respCode = HttpStatus.SC_OK;
        byte[] body = null;
        while (loopCount > 0) {
            loopCount--;

            // Each attempt uses a new client, and the finally block shuts it down.
            mHttpClient = new DefaultHttpClient();
            httpRequest = null;

            switch (HttpRequestType.valueOf(METHOD)) {
                case GET:
                    httpRequest = new HttpGet(com.ellaza.rainbowbus.http.HttpTask.serverUrl(URL));
                    break;
                case POST:
                    httpRequest = new HttpPost(com.ellaza.rainbowbus.http.HttpTask.serverUrl(URL));
                    break;
            }

            setProxy(mHttpClient, ni);
            setParameter(httpRequest);

            body = null;
            InputStream in = null;
            int len = 2048;
            boolean isGzip = false;
            ByteArrayOutputStream os = null;
            try {
                httpResponse = mHttpClient.execute(httpRequest);
                respCode = httpResponse.getStatusLine().getStatusCode();
                text = httpResponse.getStatusLine().toString();

                // 非最后一次请求时，非200则重试
                if (respCode != HttpStatus.SC_OK && loopCount > 0) {
                    mHttpClient.getConnectionManager().shutdown();
                    continue;
                }

                try {
                    // Content-Length sets the read buffer size, and an unknown length of -1
                    // becomes 2048. If the response has no Content-Encoding header, the next line
                    // throws, isGzip stays false, and a positive len is kept.
                    len = (int) httpResponse.getEntity().getContentLength();
                    String contentEncoding = httpResponse.getEntity().getContentEncoding().getValue();
                    if (len < 0) {
                        len = 2048;
                    }
                    if (contentEncoding != null && contentEncoding.indexOf("gzip") > -1) {
                        isGzip = true;
                    }
                } catch (Exception e) {
                    // A length of 0 is kept when no exception occurs: the buffer then has zero
                    // bytes, the first read returns 0, and the body is an empty array.
                    if (len <= 0) {
                        len = 2048;
                    }
                } finally {
                    if (len < 0) {
                        len = 2048;
                    }
                }

                in = null;
                os = new ByteArrayOutputStream();

                try {
                    if (isGzip == true) {
                        in = new GZIPInputStream(httpResponse.getEntity().getContent());
                    } else {
                        in = httpResponse.getEntity().getContent();
                    }
                    byte[] b = new byte[len];
                    int l = in.read(b);
                    // Reading stops at the first read that returns 0 or -1.
                    while (l > 0) {
                        os.write(b, 0, l);
                        l = in.read(b);
                    }
                    body = os.toByteArray();
                } catch (Exception e) {
                    // If reading fails, the message becomes the exception text and the body stays
                    // null. The HTTP status is kept, and the break below ends the loop without a
                    // retry.
                    text = e.toString();
                    e.printStackTrace();
                } finally {
                    try {
                        os.close();
                    } catch (Exception e) {
                    }

                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }

                // Leaves the loop after the first attempt whose response was handled; the finally
                // block still shuts the client down.
                break;
            } catch (Exception e) {
                text = e.toString();
                // A thrown execute is retried while attempts remain; continue still runs the
                // finally block.
                if (loopCount > 0) {
                    continue;
                }
                e.printStackTrace();
                httpRequest.abort();
                // After the last attempt fails, the status is set to 202 and the message to the
                // exception text. For example, three timeouts give the listener 202 and a null
                // body.
                respCode = 202;
            } finally {
                mHttpClient.getConnectionManager().shutdown();
            }
        }

        // Clears the map after every run; after setHeader(HashMap) this is the caller's own map.
        headerMap.clear();

        // Any non-empty body with status 200 is cached, even if the task was
        // cancelled.
        if (USE_CACHE && mCache != null && respCode == HttpStatus.SC_OK && body != null && body.length > 0) {

            mCache.saveData(url, body);
        }

        if (!bCancelled && httpHandlerListener != null) {
            httpHandlerListener.onResponse(respCode, text, body);
        }

        return null;
    }

    /**
     * Passes URL as the only parameter; doInBackground ignores its parameters and reads the
     * fields.
     */
    public void execute() {
        super.execute(URL);
    }

    /**
     * Built once for the whole process under the class lock, from the context of the first caller.
     * The format is platform_label_version;deviceId;SIM serial;brand;model;SDK, with null parts
     * written as "null". If building throws partway, the partial string is kept.
     */
    protected String getUserAgentString() {
        synchronized (HttpHandler.class) {
        if (MAPBAR_USER_AGENT == null) {
            try {

                MAPBAR_USER_AGENT = new StringBuffer();
                MAPBAR_USER_AGENT.append(getPlatform());
                MAPBAR_USER_AGENT.append("_");
                MAPBAR_USER_AGENT.append(getProduct());
                MAPBAR_USER_AGENT.append("_");
                MAPBAR_USER_AGENT.append(getSoftVersion());
                MAPBAR_USER_AGENT.append(";");
                MAPBAR_USER_AGENT.append(getIMEI());
                MAPBAR_USER_AGENT.append(";");
                MAPBAR_USER_AGENT.append(getIMSI());
                MAPBAR_USER_AGENT.append(";");
                MAPBAR_USER_AGENT.append(Build.BRAND);
                MAPBAR_USER_AGENT.append(";");
                MAPBAR_USER_AGENT.append(Build.MODEL);
                MAPBAR_USER_AGENT.append(";");
                MAPBAR_USER_AGENT.append(Build.VERSION.SDK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return MAPBAR_USER_AGENT.toString();
        }
    }

    @Override
    protected void onCancelled() {
        bCancelled = true;
        super.onCancelled();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // When a connectivity broadcast reports no connectivity at all, the receiver stops using
        // the network feature.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            if (noConnectivity) {
                mConnectedReceiver.stopUsingNetworkFeature();
            }
        }
    }

    /**
     * The enable flag has no effect; caching follows the type alone.
     */
    public void setCache(boolean enable, CacheType type) {
        setCache(type);
    }

    public void setCache(CacheType type) {
        // Choosing NOCACHE turns off both reading and saving, even if mCache was set by an earlier
        // call.
        USE_CACHE = (type != CacheType.NOCACHE);
        CACHE_TYPE = type.name();

        if (USE_CACHE) {
            File f = getCachePath(mContext);
            if (f != null) {
                mCache = HttpDataCache.getInstance(f);
            }
        }
    }

    public void setGzip(boolean b) {
        USE_GZIP = b;
    }

    /**
     * Ignores a null name or value; a repeated name replaces the earlier value.
     */
    public void setHeader(String name, String value) {
        if (name != null && value != null) {
            headerMap.put(name, value);
        }
    }

    /**
     * A non-empty map replaces all earlier headers and becomes the map that doInBackground clears;
     * a null or empty map is ignored.
     */
    public void setHeader(HashMap map) {
        if (map != null && map.size() > 0) {
            this.headerMap = map;
        }
    }

    public void setHttpHandlerListener(HttpHandlerListener l) {
        this.httpHandlerListener = l;
    }

    public void setMapbarSapce(String mapbarSpace) {
        this.mMapbarSpace = mapbarSpace;
    }

    public void setPostData(byte[] data) {
        POST_DATA = data;
    }

    public void setRequest(String url, HttpRequestType requestType) {
        String tmp = url;
        try {
            tmp = tmp.trim().replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", "");
        } catch (Exception e) {
            tmp = url;
        }
        this.URL = tmp;
        this.METHOD = requestType.name();
    }

    /** 请求方式 */
    public enum HttpRequestType {
        GET, POST
    }

    /** 缓存方式：TODAY、ONE_DAY按天，ONE_HOUR按小时，NOCACHE不缓存 */
    public enum CacheType {
        TODAY, ONE_DAY, ONE_HOUR, NOCACHE
    }

    /** 请求结束后的回调，content为null时表示没有取到数据 */
    public interface HttpHandlerListener {
        /**
         * statusCode is 200 for a cache hit, 503 when there is no active network, 202 when the
         * last attempt threw, and otherwise the status of the last attempt. message is the status
         * line or the exception text.
         */
        void onResponse(int statusCode, String message, byte[] content);
    }

}
