/*
 * Holds the settings for one navigation session as public, mutable fields. These cover which
 * modules take part, automatic route take-up, rerouting and removal, GPS-loss prediction and voice
 * prompts, and the sizes used to draw the enlarged junction view. The no-argument constructor
 * first hands the object to native code for defaults, then sets six values in Java, so those six
 * end up as set here. The full constructor copies every value from its arguments and makes no
 * native call. toString lists the values as name=value pairs for logging.
 */
package com.ellaza.navi;

public class NaviSessionParams {
	public int modules; // 参与导航的模块
	public boolean autoTakeRoute; // 取路后自动导航
	public boolean autoReroute; // 偏航后自动计算新路线
	public boolean autoRemoveRoute; // 到达目的地后自动删除路线
	public boolean allowManualStartMode; // 允许手动启动导航模式

	public boolean allowTunnelGpsPredicting; // 允许类似隧道的无GPS情况，后续GPS返回延时过长时进行语音提示的功能
	public boolean allowObdGpsPredicting; // 允许类似OBD盲区无GPS情况，后续GPS返回延时过长时进行语音提示的功能

	public int expandViewWidth; // 放大图的绘制原图像宽度
	public int expandViewHeight; // 放大图的绘制原图像高度
	public int expandViewSmallFontSize; // 数字箭头的小号字号
	public int expandViewBigFontSize; // 数字箭头的大号字号
	public int expandViewSuperDigitFont;// 高架匝道数字字号
	public boolean voiceFeedback; // 是否语音播报
	public boolean needGpsVoiceFeedback; // GPS信号丢失直行状态时是否进行语音播报

	public boolean useNaviCoreGPS; // 是否使用核心内部GPS
	/**
	 * Filled from the clientGpsDebugMode argument in the full constructor.
	 */
	public boolean debugGPSMode;
	public boolean usePacketInApk;

	public NaviSessionParams() {
		// This runs before the assignments below, so the six values set after it win over anything
		// the native call stores in this object.
		nativeSetDefault(this);
		this.expandViewSmallFontSize = 22;
		this.expandViewBigFontSize = 30;
		this.expandViewSuperDigitFont = 32;
		this.debugGPSMode = false;
		this.useNaviCoreGPS = false;
		this.usePacketInApk = true;
	}

	/**
	 * Nothing here calls nativeSetDefault, so each value comes only from the caller. For example,
	 * passing 0 for the font sizes leaves them at 0 instead of 22, 30 and 32.
	 */
	public NaviSessionParams(int modules, boolean autoTakeRoute,
			boolean autoReroute, boolean autoRemoveRoute,
			boolean allowManualStartMode, boolean allowTunnelGpsPredicting,
			boolean allowObdGpsPredicting, int expandViewWidth,
			int expandViewHeight, int expandViewSmallFontSize,
			int expandViewBigFontSize, int expandViewSuperDigitFont,
			boolean voiceFeedback, boolean needGpsVoiceFeedback,
			boolean useNaviCoreGPS, boolean clientGpsDebugMode,
			boolean usePacketInApk) {
		super();
		this.modules = modules;
		this.autoTakeRoute = autoTakeRoute;
		this.autoReroute = autoReroute;
		this.autoRemoveRoute = autoRemoveRoute;
		this.allowManualStartMode = allowManualStartMode;
		this.allowTunnelGpsPredicting = allowTunnelGpsPredicting;
		this.allowObdGpsPredicting = allowObdGpsPredicting;
		this.expandViewWidth = expandViewWidth;
		this.expandViewHeight = expandViewHeight;
		this.expandViewSmallFontSize = expandViewSmallFontSize;
		this.expandViewBigFontSize = expandViewBigFontSize;
		this.expandViewSuperDigitFont = expandViewSuperDigitFont;
		this.voiceFeedback = voiceFeedback;
		this.needGpsVoiceFeedback = needGpsVoiceFeedback;
		this.useNaviCoreGPS = useNaviCoreGPS;
		this.debugGPSMode = clientGpsDebugMode;
		this.usePacketInApk = usePacketInApk;
	}

	/**
	 * Receives the instance under construction and is called only from the no-argument
	 * constructor.
	 */
	private static native void nativeSetDefault(NaviSessionParams p);

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("NaviSessionParams [modules=");
		builder.append(modules);
		builder.append(", autoTakeRoute=");
		builder.append(autoTakeRoute);
		builder.append(", autoReroute=");
		builder.append(autoReroute);
		builder.append(", autoRemoveRoute=");
		builder.append(autoRemoveRoute);
		builder.append(", allowManualStartMode=");
		builder.append(allowManualStartMode);
		builder.append(", allowTunnelGpsPredicting=");
		builder.append(allowTunnelGpsPredicting);
		builder.append(", allowObdGpsPredicting=");
		builder.append(allowObdGpsPredicting);
		builder.append(", expandViewWidth=");
		builder.append(expandViewWidth);
		builder.append(", expandViewHeight=");
		builder.append(expandViewHeight);
		builder.append(", expandViewSmallFontSize=");
		builder.append(expandViewSmallFontSize);
		builder.append(", expandViewBigFontSize=");
		builder.append(expandViewBigFontSize);
		builder.append(", expandViewSuperDigitFont=");
		builder.append(expandViewSuperDigitFont);
		builder.append(", voiceFeedback=");
		builder.append(voiceFeedback);
		builder.append(", needGpsVoiceFeedback=");
		builder.append(needGpsVoiceFeedback);
		builder.append(", useNaviCoreGPS=");
		builder.append(useNaviCoreGPS);
		builder.append(", debugGPSMode=");
		builder.append(debugGPSMode);
		builder.append("]");
		return builder.toString();
	}
}
