package cn.uc.un.sdk.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;

import cn.uc.un.sdk.common.log.Logger;

import org.apache.http.HttpHost;

/**
 * 网络接入点工具类
 */
public class APNUtil {

	private static final String TAG = APNUtil.class.getSimpleName();

	private static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	private static final String APN_PROP_APN = "apn";
	private static final String APN_PROP_PORT = "port";
	private static final String APN_PROP_PROXY = "proxy";

	private static final String APN_NAME_NONE = "none";
	private static final String APN_NAME_WIFI = "wifi";
	private static final String APN_NAME_CMWAP = "cmwap";
	private static final String APN_NAME_CMNET = "cmnet";
	private static final String APN_NAME_UNIWAP = "uniwap";
	private static final String APN_NAME_UNINET = "uninet";
	private static final String APN_NAME_WAP = "wap";
	private static final String APN_NAME_NET = "net";
	private static final String APN_NAME_CTWAP = "ctwap";
	private static final String APN_NAME_CTNET = "ctnet";
	private static final String APN_NAME_3GNET = "3gnet";
	private static final String APN_NAME_3GWAP = "3gwap";

	private static final int PROXYTYPE_WIFI = 2;
	private static final int PROXYTYPE_CMWAP = 1;
	private static final int PROXYTYPE_DEFAULT = 128;
	private static final int PROXYTYPE_CMNET = 4;
	private static final int PROXYTYPE_UNIWAP = 16;
	private static final int PROXYTYPE_UNINET = 8;
	private static final int PROXYTYPE_WAP = 64;
	private static final int PROXYTYPE_NET = 32;
	private static final int PROXYTYPE_CTWAP = 512;
	private static final int PROXYTYPE_CTNET = 256;
	private static final int PROXYTYPE_3GNET = 2048;
	private static final int PROXYTYPE_3GWAP = 1024;

	/**
	 * 获取apn名称
	 */
	public static String getApn(Context context) {
		String apn = null;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			Cursor cursor = context.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					apn = cursor.getString(cursor.getColumnIndex(APN_PROP_APN));
				}
				if (cursor != null) {
					cursor.close();
					Logger.debug(TAG, "getApn", "close cursor");
				}

			}
		}
		return apn;
	}

	/**
	 * 统一处理apn类型名称
	 */
	public static String getApnName(Context context) {
		String apnname;
		int apntype = getMProxyType(context);
		if (apntype == PROXYTYPE_WIFI) {
			apnname = APN_NAME_WIFI;

		} else if (apntype == PROXYTYPE_CMWAP) {
			apnname = APN_NAME_CMWAP;

		} else if (apntype == PROXYTYPE_CMNET) {
			apnname = APN_NAME_CMNET;

		} else if (apntype == PROXYTYPE_UNIWAP) {
			apnname = APN_NAME_UNIWAP;

		} else if (apntype == PROXYTYPE_UNINET) {
			apnname = APN_NAME_UNINET;

		} else if (apntype == PROXYTYPE_WAP) {
			apnname = APN_NAME_WAP;

		} else if (apntype == PROXYTYPE_NET) {
			apnname = APN_NAME_NET;

		} else if (apntype == PROXYTYPE_CTWAP) {
			apnname = APN_NAME_CTWAP;

		} else if (apntype == PROXYTYPE_CTNET) {
			apnname = APN_NAME_CTNET;

		} else if (apntype == PROXYTYPE_3GNET) {
			apnname = APN_NAME_3GNET;

		} else if (apntype == PROXYTYPE_3GWAP) {
			apnname = APN_NAME_3GWAP;

		} else {
			apnname = getApn(context);
			if (apnname == null || apnname.length() <= 0) {
				apnname = APN_NAME_NONE;
			}
		}

		return apnname;
	}

	/**
	 * 获取当前网络接入点apn包含的端口信息
	 */
	public static String getApnPort(Context context) {
		String port = null;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			Cursor cursor = context.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
			if (cursor != null) {
				Logger.debug(TAG, "getApnPort", "open cursor");
			}
			if (cursor != null) {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					port = cursor.getString(cursor.getColumnIndex(APN_PROP_PORT));
				}
				if (cursor != null) {
					cursor.close();
					Logger.debug(TAG, "getApnPort", "close cursor");
				}
			}
		} else {
			int specialport = Proxy.getDefaultPort();
			if (specialport > 0) {
				port = String.valueOf(specialport);
			}
		}

		return port;

	}

	/**
	 * 判断apn port
	 */
	public static int getApnPortInt(Context context) {
		int port = -1;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			Cursor cursor = context.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
			if (cursor != null) {
				Logger.debug(TAG, "getApnPortInt", "open cursor");
			}
			if (cursor == null) {
				return port;
			} else {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					port = cursor.getInt(cursor.getColumnIndex(APN_PROP_PORT));
				}
				if (cursor != null) {
					cursor.close();
					Logger.debug(TAG, "getApnPortInt", "close cursor");
				}
			}
		} else {
			port = Proxy.getDefaultPort();
		}
		return port;

	}

	/**
	 * 获取apn的代理服务器IP
	 */
	public static String getApnProxyIP(Context context) {
		String proxyip = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			proxyip = Proxy.getDefaultHost();
		} else {
			Cursor cursor = context.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);

			if (cursor != null) {
				Logger.debug(TAG, "getApnProxyIP", "open cursor");
			}
			if (cursor != null) {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					proxyip = cursor.getString(cursor.getColumnIndex(APN_PROP_PROXY));
				}
				if (cursor != null) {
					cursor.close();
					Logger.debug(TAG, "getApnProxyIP", "close cursor");
				}
			}
		}

		return proxyip;
	}

	/**
	 * 获取默认的代理服务器地址
	 */
	public static HttpHost getDefaultProxyHost(Context context) {
		HttpHost proxy = null;
		if (APNUtil.needSetProxy(context)) {
			String host = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();
			if (host != null) {
				proxy = new HttpHost(host, port);
			}

		}
		return proxy;
	}

	/**
	 * 根据当前活动网络及其接入点名称判断接入点类型
	 */
	public static int getMProxyType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeinfo = cm.getActiveNetworkInfo();
			if (activeinfo == null) {
				return PROXYTYPE_DEFAULT;
			} else if (activeinfo.getTypeName().toUpperCase().equals("WIFI")) {
				return PROXYTYPE_WIFI;
			} else {

				String exApnName = activeinfo.getExtraInfo();
				if (exApnName == null) {
					return PROXYTYPE_DEFAULT;
				}
				exApnName = exApnName.toLowerCase();
				if (exApnName.startsWith("cmwap")) {
					return PROXYTYPE_CMWAP;
				} else if ((exApnName.startsWith("cmnet")) || (exApnName.startsWith("epc.tmobile.com"))) {
					return PROXYTYPE_CMNET;
				} else if (exApnName.startsWith("uniwap")) {
					return PROXYTYPE_UNIWAP;
				} else if (exApnName.startsWith("uninet")) {
					return PROXYTYPE_UNINET;
				} else if (exApnName.startsWith("3gwap")) {
					return PROXYTYPE_3GWAP;
				} else if (exApnName.startsWith("3gnet")) {
					return PROXYTYPE_3GNET;
				} else if (exApnName.startsWith("ctwap")) {
					return PROXYTYPE_CTWAP;
				} else if (exApnName.startsWith("ctnet")) {
					return PROXYTYPE_CTNET;
				} else if (exApnName.startsWith("wap")) {
					return PROXYTYPE_WAP;
				} else if (exApnName.startsWith("internet")) {
					return PROXYTYPE_WIFI;
				} else if (exApnName.startsWith("net")) {
					return PROXYTYPE_NET;
				} else if (exApnName.startsWith("#777")) {
					// #777 接入点：有代理时视为ctwap，否则视为ctnet
					String proxyip = getApnProxyIP(context);
					if (proxyip != null && proxyip.length() > 0) {
						return PROXYTYPE_CTWAP;
					} else {
						return PROXYTYPE_CTNET;
					}
				}
			}
		} catch (Exception e) {
			Logger.warn(TAG, "getMProxyType", "", e);
		}

		if (hasProxy(context)) {
			return PROXYTYPE_WAP;
		} else {
			return PROXYTYPE_NET;
		}

	}

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean retval = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeinfo = cm.getActiveNetworkInfo();
		if (activeinfo != null) {
			retval = activeinfo.getState() == NetworkInfo.State.CONNECTED;
		}
		return retval;
	}

	/**
	 * 取得网络接入点的当前连接类型
	 */
	public static String getNetWorkName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeinfo = cm.getActiveNetworkInfo();
		String netname = "MOBILE";
		if (activeinfo != null) {
			netname = activeinfo.getTypeName();
		}
		return netname;
	}

	/**
	 * 判断当前接入点是否配置了代理
	 */
	public static boolean hasProxy(Context context) {
		String pip = getApnProxyIP(context);
		if (pip != null && pip.length() > 0) {
			Logger.debug(TAG, "hasProxy", "当前网络接入点需要代理:" + pip);
			return true;
		}
		return false;
	}

	/**
	 * 判断是否需要为访问网络指定代理地址，WIFI下不需要
	 */
	public static boolean needSetProxy(Context context) {
		if (getMProxyType(context) == PROXYTYPE_WIFI) {
			return false;
		}
		return hasProxy(context);
	}

	/**
	 * 判断当前活动网络是否可用
	 */
	public static boolean isActiveNetworkAvailable(Context context) {
		boolean retval = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeinfo = cm.getActiveNetworkInfo();
		if (activeinfo != null) {
			retval = activeinfo.isAvailable();
		}
		return retval;
	}
}
