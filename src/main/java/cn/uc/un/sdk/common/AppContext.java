/*
 * Static state that other SDK classes read and write directly. The three context fields are filled
 * by AppApplication.initAppContext, which must run before AppApplication.getInstance or before
 * AppCommonConfig loads, since both read applicationContext.
 */
package cn.uc.un.sdk.common;

import android.content.Context;

import cn.uc.un.sdk.common.http.sdk.protocol.ClientEx;

import dalvik.system.DexClassLoader;

import java.util.concurrent.ConcurrentHashMap;

public class AppContext {

	/**
	 * 应用的applicationContext
	 */
	public static Context applicationContext = null;

	/**
	 * 应用的currentContext
	 */
	public static Context currentContext = null;

	/**
	 * 应用的父窗口，用于读取资源等
	 */
	public static Context parentContext = null;

	/**
	 * sdk是否已经成功初始化
	 */
	public static boolean isInit = false;

	/**
	 * sdk核心是否已经成功初始化
	 */
	public static boolean isSDKInit = false;

	/**
	 * 客户端扩展信息
	 */
	public static ClientEx ex = null;

	/**
	 * 是否开启debug功能
	 */
	public static boolean debugMode = false;

	/**
	 * 统计业务发生的时间
	 */
	public static ConcurrentHashMap bizStartTimeMap = new ConcurrentHashMap();
	/**
	 * 类加载器
	 */
	public static DexClassLoader classLoader = null;
	/**
	 * 无网络标识
	 */
	public static boolean isNoNetworkDisplay = false;
	/**
	 * 记录上次加载的url
	 */
	public static String lastWebUrl = null;
}
