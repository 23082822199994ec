package cn.uc.un.sdk.common.constant;

/**
 * 常量定义
 */
public class Constants {
	// provider类的名称
	// 聚合中心主页面类
	public static final String MAIN_LAYOUT_CLASS = "cn.uc.un.sdk.core.activity.CoreActivity";
	// 下载管理类
	public static final String DOWNLOAD_PROVIDER_CLASS = "cn.uc.un.sdk.core.downloader.DownloadServiceProvider";
	// provider类 下载列表类
	public static final String DOWNLOAD_LIST_PROVIDER = "cn.uc.un.sdk.core.ui.DownloadListProvider";
	// 常规配置文件
	public static final String SDK_CHANNEL_CONFIG = "unSDKChannelConfig.properties";
	// sdk更新下载的文件名称
	public static final String CORE_JAR_NAME = "sdkcore.jar";
	// sdk更新下载的临时目标文件名称
	public static final String UPDATE_DEST = "/sdkcore_up.jar";
	// 解压后的sdk核心程序运行包
	public static final String CORE_DEX_NAME = "sdkcore.dex";
}
