/*
 * Declares fixed string constants in two static nested classes and has no methods, state or call
 * order; code elsewhere reads the values by static reference. AnalyticEventID holds short ASCII
 * keys, and AnalyticEventName holds mostly Chinese labels, grouped by screen or feature under the
 * existing comments. Each field is a static final String set from a literal, so Java treats it as
 * a compile-time constant and copies the text into every class that references it; an edited value
 * reaches those classes only after they are recompiled too. Each value is an exact, case-sensitive
 * string, and nothing here normalizes it.
 */
package com.ellaza.rainbowbus.event;

/**
 * Holds no members; the event constants are in AnalyticUtil.AnalyticEventID and
 * AnalyticUtil.AnalyticEventName.
 */
public class AnalyticUtil {

	/**
	 * Static nested class, so no AnalyticUtil instance is needed; fields are reached as
	 * AnalyticUtil.AnalyticEventID.NAME. A field name does not always spell its value, for example
	 * location holds "locationMode" and More holds "more", so search by the value when matching a
	 * key seen elsewhere.
	 */
	public static class AnalyticEventID {

		/**
		 * The three LAUNCH_PAGE_* labels in AnalyticEventName share this prefix; nothing in this
		 * file links them beyond the name.
		 */
		public static final String LAUNCH_PAGE = "Launch_page";
		public static final String MAIN_FIND_COMPASS = "MAIN_FIND_COMPASS";
		/**
		 * Lowercase with underscores, while MAIN_FIND_COMPASS above is all uppercase; both styles
		 * live side by side here, so a new key must copy the exact case of any key it has to
		 * match.
		 */
		public static final String SUGGEST_INPUT_EXCEPTION = "suggest_input_exception";


		/**
		 * From here to ONEHOME each value equals its field name, in uppercase.
		 */
		public static final String USERCENTER = "USERCENTER";
		/**
		 * The MAIN_SUBSIDY_* labels in AnalyticEventName share this prefix, and all nine of their
		 * values begin with the same Chinese prefix.
		 */
		public static final String MAIN_SUBSIDY = "MAIN_SUBSIDY";
		/**
		 * The seven MAIN_FAVORITE_* labels share this prefix; Main_favorites_Click is spelled and
		 * valued differently from them.
		 */
		public static final String MAIN_FAVORITE = "MAIN_FAVORITE";
		public static final String ONEHOME = "ONEHOME";

		/**
		 * These two tab keys are lowercase, unlike LINES and ROUTE just below.
		 */
		public static final String ROUTE_TAB = "route_tab";
		public static final String STATION_TAB = "station_tab";
		public static final String AROUND = "around";
		public static final String LINES = "LINES";
		/**
		 * The value is "mylocation", all lowercase with no separator.
		 */
		public static final String MY_LOCATIONO = "mylocation";
		public static final String TRANSFER = "TRANSER";
		public static final String ROUTE = "ROUTE";
		public static final String WEIBOO = "WEIBO";
		/**
		 * A lowercase field name whose value, "locationMode", is camel case and differs from the
		 * name.
		 */
		public static final String location = "locationMode";
		public static final String OFFLINE = "OFFLINE";
		public static final String CITY = "city";
		public static final String CITYSET = "CITYSET";
		public static final String More = "more";
		public static final String SQUARE = "SQUARE";
		/**
		 * The value mixes camel case and an underscore; ONE_KEY_LOCATION_ENTRANCE and
		 * ONE_KEY_LOCATION_SHARE in AnalyticEventName share the field prefix.
		 */
		public static final String ONE_KEY_LOCATION = "oneKey_Location";
		public static final String UGC = "UGC";
		public static final String STATION = "STATION";
		/**
		 * Subway_Map, Alarm_clock and Share_MM each share a field prefix with a run of labels in
		 * AnalyticEventName, while their own values are lowercase.
		 */
		public static final String Subway_Map = "subway_map";
		public static final String Alarm_clock = "alarm_clock";
		public static final String Share_MM = "share_mm";
		/**
		 * The matching labels in AnalyticEventName use the singular prefix Tool_.
		 */
		public static final String Tools="tools";
	
		/**
		 * The value equals the field name; Lines_Point_Search_Click and Lines_Point_Search_SUCCESS
		 * extend it in AnalyticEventName.
		 */
		public static final String Lines_Point_Search="Lines_Point_Search";
	
		/**
		 * The Intent_filter_311_* labels in AnalyticEventName start with a capital I, so the
		 * prefixes differ in case.
		 */
		public static final String intent_filter_311 = "intent_filter_311";
		public static final String speak_btn = "speak_btn";
		/**
		 * The field name and its value, "showLatest_oneInfo", share no words.
		 */
		public static final String clickLastCache = "showLatest_oneInfo";
	}

	/**
	 * Static nested class with the labels; most values are Chinese literals, so the source must be
	 * read with the encoding it was saved in, or javac produces different strings. Several
	 * constants carry no doc comment of their own and sit under the nearest group comment above
	 * them.
	 */
	public static class AnalyticEventName {
		/** UM统计-首页-开屏图-点击枚举 */
		public static final String LAUNCH_PAGE_CLICK = "图片被点击次数";
		/** UM统计-首页-开屏图-滑出枚举 */
		public static final String LAUNCH_PAGE_SLIDE_SHOW = "图片被滑出的次数";
		/** UM统计-首页-开屏图-总展现次数 */
		public static final String LAUNCH_PAGE_TOTLE_SHOW = "总的展现次数";

		/**
		 * 周边tab UM事件枚举
		 */
		public static final String Around_Set_AroundDistance = "设置周边查询距离";
		/**
		 * Continues the Around_* run begun under the group comment above; the run ends at
		 * Around_AR.
		 */
		public static final String Around_Hide_Menu = "隐藏左面下拉信息";
		public static final String Around_Select_Menu = "顶部菜单选择";
		public static final String Around_Select_Station = "顶部菜单选择站点";
		public static final String Around_StationPassLine = "进入站点界面";
		public static final String Around_StationRoute = "进入站牌界面";
		public static final String Around_StationNavi = "导航点击按钮";
		public static final String Around_LineItemClick = "选择线路";
		public static final String Around_ExpandLines = "展开线路按钮";
		public static final String Around_AR = "进入增强现实界面";
	
		/** UM统计-首页-补贴-多盟积分墙 */
		public static final String MAIN_SUBSIDY_CUMULATION_WALL_DM = "首页补贴-多盟积分墙";
		/** UM统计-首页-发现-使用帮助 */
		public static final String MAIN_FIND_HELPER = "发现-使用帮助";
		/**
		 * All five MAIN_FIND_* values start with the same "发现-" prefix, whether or not they have a
		 * doc comment.
		 */
		public static final String MAIN_FIND_POWER_SAVE = "发现-一键省电";
		/** UM统计-首页-发现-防盗查询 */
		public static final String MAIN_FIND_PHONE_QUERY = "发现-防盗查询";
		/** UM统计-首页-发现-应用推荐 */
		public static final String MAIN_FIND_MORE_APP = "发现-应用推荐";
		public static final String MAIN_FIND_DONATE = "发现-爱心捐赠";
		/** UM统计-首页-补贴-赚钱快 */
		public static final String MAIN_SUBSIDY_CUMULATION_APP_DOWNLOAD = "首页补贴-赚钱快";
		/**
		 * Without a doc comment, but its value keeps the "首页补贴-" prefix that all nine
		 * MAIN_SUBSIDY_* values share.
		 */
		public static final String MAIN_SUBSIDY_DEPOSIT = "首页补贴-提现";
		public static final String MAIN_SUBSIDY_CUMULATION_TIMELIMIT = "首页补贴-限时任务";
		public static final String MAIN_SUBSIDY_CUMULATION_WALL = "首页补贴-积分墙进入";

		/**
		 * Sits among the subsidy constants, yet its value starts with "我的-" and not the subsidy
		 * prefix.
		 */
		public static final String OWNER_UMSHARE = "我的-邀请好友";
		public static final String MAIN_SUBSIDY_CUMULATION_STRATEGY = "首页补贴-积分墙攻略";
		public static final String MAIN_SUBSIDY_CUMULATION_VIP_STRATEGY = "首页补贴-VIP攻略";
		public static final String MAIN_SUBSIDY_CUMULATION_VIP_SHOW = "首页补贴-VIP购买界面";
		public static final String MAIN_SUBSIDY_CUMULATION_SHARE = "首页补贴-积分墙分享";

		/** 一键回家 */
		public static final String ONE_KEY_HOME = "首页-一键回家";

		// 首页-一键定位
		/** 快捷方式进入 */
		public static final String ONE_KEY_LOCATION_ENTRANCE = "快捷方式进入";
		/** 分享我的位置 */
		public static final String ONE_KEY_LOCATION_SHARE = "分享我的位置";

		/**
		 * Holds "关于", a different string from More_About at the end of the class, which holds
		 * "关于我们"; pick the one whose exact text is expected.
		 */
		public static final String More_Main_About = "关于";
		/**
		 * Its value has no hyphen, while the MAIN_FAVORITE_* values below all use "首页收藏-".
		 */
		public static final String Main_favorites_Click = "首页收藏点击";

		/** 首页收藏 */
		public static final String MAIN_FAVORITE_LINE = "首页收藏-线路页面";
		public static final String MAIN_FAVORITE_STATION = "首页收藏-站点页面";
		public static final String MAIN_FAVORITE_TRANSFER = "首页收藏-换乘页面";
		public static final String MAIN_FAVORITE_OFFLINE = "首页收藏-离线记录";
		public static final String MAIN_FAVORITE_CLOUD_UPLOAD = "首页收藏-云上传";
		public static final String MAIN_FAVORITE_CLOUD_DOWNLOAD = "首页收藏-云下载";
		public static final String MAIN_FAVORITE_CLOUD_SYNC = "首页收藏-云同步";

		/**
		 * 活动页面_友盟分享
		 */
		public static final String ACTIVITY_UMSHARE = "活动页面分享";
		/**
		 * 使用帮助_使用帮助_友盟分享_HELP_UMSHARE
		 */
		public static final String HELP_UMSHARE = "使用帮助分享";
		/**
		 * 使用帮助_产品功能特色_友盟分享_HELP_FUNCTION_UMSHARE
		 */
		public static final String HELP_FUNCTION_UMSHARE = "产品功能特色分享";

		/** 报错 */
		public static final String UGC_LINE_NO_DATA_ERROR = "线路-没有数据-我来报错";
		/** 创建 */
		public static final String UGC_LINE_NO_DATA_CREATE = "线路-没有数据-我来创建线路";

		/** 我的-我的数据贡献 */
		public static final String UGC_MY_DATA_CONTRIBUTION = "我的-我的数据贡献";
		/** 发现-数据工厂 */
		public static final String UGC_FIND_DATA_FACTORY = "发现-数据工厂";
		/**
		 * Holds "我的数据", distinct from the longer UGC_MY_DATA_CONTRIBUTION value above.
		 */
		public static final String UGC_FIND_MY_DATA = "我的数据";

		/** 数据周报 */
		public static final String UGC_FIND_DATA_WEEK_REPORT = "数据周报";
		/** 查看其他用户改错结果 */
		public static final String UGC_FIND_OTHER_USER_REFULT = "查看其他用户改错结果";
		/** 众包数据审核通过微信分享 */
		public static final String UGC_DATA_NOTIFICATION_SHARE = "众包数据审核通过微信分享";
		/** 众包数据审核通过微信圈分享 */
		public static final String UGC_DATA_NOTIFICATION_SHARE_Circle = "众包数据审核通过微信圈分享";

		/** 线路详情-我来修改 */
		public static final String UGC_LINE_DETAIL_CORRECT = "线路详情-我来修改";
		/** 线路详情-报错 */
		public static final String UGC_LINE_DETAIL_REPORT = "线路详情-报错";
		/** UM统计-线路tab-选择线路 */
		public static final String Lines_LineClick = "选择线路进站牌界面";
		/** UM统计-线路tab-关键字查询 */
		public static final String Lines_SearchKey = "关键字查询线路";
		/** UM统计-线路tab-点击点泡弹引导 */
		public static final String Lines_Guide = "点击站点气泡引导";
		/** UM统计-线路tab-查周边枚举 */
		public static final String Lines_SearchNear = "查周边线路";
		/** UM统计-线路tab-点击tab */
		public static final String Lines_Tab = "点击tab线路";
		/** UM统计-线路tab-查询到目的地枚举 */
		public static final String Lines_Point_Search_Click = "查询到目的的站点点击";
	
		/**
		 * Pairs by name with Lines_Point_Search_Click above; the two values differ only in their
		 * last two characters.
		 */
		public static final String Lines_Point_Search_SUCCESS = "查询到目的的站点成功";

		/** 线路详情-已停运 */
		public static final String UGC_LINE_DETAIL_STOP = "线路详情-已停运";

		/** UM统计-首页-我的 */
		public static final String More_Honour_User = "荣誉用户";
		/**
		 * The More_* values below have no shared prefix, so the field prefix alone groups them.
		 */
		public static final String More_My_FRIEND = "我的好友";
		public static final String More_My_COLLECT = "我的收藏";
		public static final String More_ChangeCity = "更新城市";
		public static final String More_Help = "使用帮助";
		public static final String More_My_Version = "我的版本";
		public static final String More_VIP = "VIP特权";
		public static final String More_Function = "产品功能特色";
		public static final String More_Green_Travel = "绿色出行";
		/**
		 * This and the next value extend More_Green_Travel's value with "-同城" and "-全国".
		 */
		public static final String More_Green_Travel_City = "绿色出行-同城";
		public static final String More_Green_Travel_Global = "绿色出行-全国";
	
	
		/**首页-分享我的 枚举*/
		public static final String Share_MM_weixin = "分享到微信";
		/**
		 * The Share_MM_* values differ in form: three begin with "分享到" and the SMS one does not.
		 */
		public static final String Share_MM_Sina_Weibo= "分享到新浪微博";
		public static final String Share_MM_Others = "分享到其它";
		public static final String Share_MM_SMS = "短信发送";

		/** UM统计-换乘-复制文字 */
		public static final String Transfer_copy = "换乘复制文字点击";
		/** UM统计-换乘-站点名点击 */
		public static final String Transfer_station = "换乘详情站点名点击";
		/** UM统计-换乘-线路名称点击 */
		public static final String Transfer_route = "换乘详情线路点击";
		/** UM统计-换乘-详情地图点击 */
		public static final String Transfer_map = "换科结果详情地图点击";
		/** UM统计-换乘-返程点击量 */
		public static final String Transfer_backbtn = "换乘结果返程点击";
		/** UM统计-换乘-添加闹钟 */
		public static final String Transfer_clock = "换乘界面闹钟点击";
		/** UM统计-换乘-通过标题进入首页 */
		public static final String Transfer_gHome = "换乘界面点击标题到主界面";
		/** UM统计-换乘-搜索 */
		public static final String Transfer_serarch = "换乘搜索按钮点击";
		/** UM统计-换乘-收藏点击量 */
		public static final String Transfer_fav = "换乘收藏点击";

		/** UM统计-换乘-结果下拉换乘点击量 */
		public static final String Transfer_1 = "换乘结果最少换乘点击";
		/** UM统计-换乘-结果下拉最小 */
		public static final String Transfer_2 = "换乘结果最少步行点击";
		/** UM统计-换乘-结果下拉不坐地铁 */
		public static final String Transfer_3 = "换乘结果不坐地铁点击";
		/** UM统计-换乘-结果下拉最快到达 */
		public static final String Transfer_4 = "换乘结果最快到达点击";
		/** UM统计-换乘-tab切换 */
		public static final String Transfer_tb = "换科tab点击";
		/** UM统计-换乘-地图切换 */
		public static final String Transfer_map_itemclick = "从列表详情进入地图界面";
		/** UM统计-换乘-详情切换 */
		public static final String Transfer_subway_detail = "从列表详情进入地铁详情界面";
		/** UM统计-换乘-详情切换 */
		public static final String Transfer_plans_map = "从换乘方案进入地图模式";
		/** UM统计-换乘-详情切换 */
		public static final String Transfer_plans_map_scroll = "从换乘方案进入地图模式查看路线";
		/** UM统计-换乘-友盟分享 */
		public static final String TRANSFER_PLAN_UMSHARE = "换乘方案-友盟分享";
		public static final String TRANSFER_DETAIL_UMSHARE = "换乘详情-友盟分享";

		/** UM统计-站点-线路点击 */
		public static final String Station_route = "站点界面线路点击量";
		/** UM统计-站点-显示收藏 */
		public static final String Station_fav = "站点界面收藏点击量";
		/** UM统计-站点-地图点击 */
		public static final String Station_map = "站点界面地图点击量";
		/** UM统计-站点-收藏枚举 */
		public static final String Station_SaveFav = "站点界面点击收藏";
		/** UM统计-站点-取消收藏枚举 */
		public static final String Station_CancelFav = "站点界面点击取消收藏";
		/** UM统计-站点-哪些车到我去的站 */
		public static final String Station_busgo = "站点界面哪些车到我去的站";
		/** UM统计-站点-功能键点击 */
		public static final String Station_function = "站点界面功能键点击";
		/** UM统计-站点-功能直接结果点击 */
		public static final String Station_result = "站点查询直接结果点击";
		/** UM统计-站点-功能周边结果点击 */
		public static final String Station_result_near = "站点查询周边结果点击";

		/** UM统计-站牌-详情点击 */
		public static final String Route_detail = "站牌详情点击";
		/** UM统计-站牌-地图点击 */
		public static final String Route_map = "站牌地图点击";
		/** UM统计-站牌-闹钟点击 */
		public static final String Route_clock = "站牌闹钟点击";
		/** UM统计-站牌-收藏枚举 */
		public static final String Route_SaveFav = "站牌界面收藏线路";
		/** UM统计-站牌-取消收藏枚举 */
		public static final String Route_CancelFav = "站牌界面取消收藏线路";
		/** UM统计-站牌-收藏枚举 */
		public static final String Route_fav = "站牌收藏点击";
		/** UM统计-站牌-返程枚举 */
		public static final String Route_back = "站牌返程点击";
		/** UM统计-站牌-点击站点进入站点经过路线界面 */
		public static final String Route_Station_Click = "点击站的站点进入站点经过路线界面";

		/** UM统计-线路-定位 */
		public static final String Route_loc = "线路定位当前最近站点";

		/** UM统计-站点-点击tab */
		public static final String Station_tab = "点击tab站点";
		/** 长按 */
		public static final String Route_zp_staybtn = "站牌长按";
		/** 长按-线路点击量 */
		public static final String Route_zp_stayroute = "站牌长按-途径线路点击";
		/** 长按-去这里点击量 */
		public static final String Route_zp_staygo = "站片长按-去这里点击";
		/** 长按-到站提醒点击量 */
		public static final String Route_zp_stayclock = "站牌长按-到站提醒点击";
		/** 点击量 */
		public static final String Route_zp_click = "站片点击";

		/** 定位方式 */
		public static final String Location_Celll = "网络定位";
		/**
		 * Mixes ASCII and Chinese in one value, unlike the other two location-method labels.
		 */
		public static final String Location_Null = "suggestion定点";
		public static final String Location_GPS = "GPS定位";
	
		/**
		 * 广场统计点击
		 */
		/** 广场详情-友盟分享点击事件枚举 */
		public static final String SQURAR_DETAIL_UMSHARE = "广场详情-友盟分享";
		/**调起微信  广场列表分享点击事件枚举*/
		public static final String SQURAR_WEIXIN = "广场-调起微信";
		/**调起微信朋友圈  广场列表分享点击事件枚举*/
		public static final String SQURAR_WEIXIN_FRIEND = "广场-调起微信朋友圈";
		/**调起微博  广场列表分享点击事件枚举*/
		public static final String SQURAR_WEIBO = "广场-调起微博";
	
		/** 广场-线路信息枚举 */
		public static final String SQURAR_LINE = "广场-线路信息";
		/** 广场-评论点击事件枚举 */
		public static final String SQURAR_COMMENT = "广场-评论";
		/** 广场-赞点击事件枚举 */
		public static final String SQURAR_PRAISE = "广场-赞";
	

		/** 广场-点击他人的展示页 */
		public static final String SQURAR_CLICK_OTHER_PERSON = "广场-他人的展示页";

		/** 广场-筛选 */
		public static final String SQURAR_INFO_FILTER = "广场-筛选";
		/**
		 * The four filter values each begin with "广场-" and combine a scope (同城 or 全国) with an
		 * order (最热 or 最新), giving 2 × 2 = 4 constants.
		 */
		public static final String SQURAR_INFO_FILTER_CITY_HOT = "广场-同城最热";
		public static final String SQURAR_INFO_FILTER_CITY_NEW = "广场-同城最新";
		public static final String SQURAR_INFO_FILTER_GLOBAL_HOT = "广场-全国最热";
		public static final String SQURAR_INFO_FILTER_GLOBAL_NEW = "广场-全国最新";


		/** 用户中心-消息通知点击事件枚举 */
		public static final String USERCENTER_NOTICE_MESSAGE = "用户中心-消息通知";
		/** 用户中心-我的展示页点击事件枚举 */
		public static final String USERCENTER_PRESONAL_EXHIBITION = "用户中心-我的展示页";
		/** 用户中心-个人信息点击事件枚举 */
		public static final String USERCENTER_PRESONAL_INFO = "用户中心-个人信息";
	

		/**首页_广场_列表
		 * 广场入口点击枚举 */
		public static final String SQURAR_LIST_ENTRANCE = "广场入口";
		/**下拉刷新点击事件枚举 */
		public static final String SQURAR_LIST_PULL_DOWN_REFRESH = "广场下拉刷新";
		/**上拉加载更多点击事件枚举 */
		public static final String SQURAR_LIST_PULL_UP_REFRESH = "广场上拉加载更多";
		/**点击事件枚举 */
		public static final String SQURAR_LIST_DETAIL = "广场详情";
		/**广场发言总入口枚举 */
		public static final String SQURAR_LIST_PUBLISH = "广场发言总入口";
		/**广场发言-文字信息点击事件枚举 */
		public static final String SQURAR_LIST_PUBLISH_WORD = "广场发言—文字";
		/**广场发言-相册点击事件枚举 */
		public static final String SQURAR_LIST_PUBLISH_NATIVE_PICTURE = "广场发言-图片";
		/** 广场发言-拍照点击事件枚举 */
		public static final String SQURAR_LIST_PUBLISH_CAMERA = "广场发言-拍照";

		/**首页_广场
		 * 广场UMSHARE 友盟分享点击事件枚举*/
		public static final String SQURAR_UMSHARE = "广场-友盟分享";
	
		/** 用户中心_我的收藏_点击
		 * 收藏记录点击  */
		public static final String FAVORITES_TAB = "收藏记录项点击";
	
		/**
		 * The four Alarm_clock_* values share no common text, so only the field prefix groups
		 * them.
		 */
		public static final String Alarm_clock_Open = "开启闹钟";
		public static final String Alarm_clock_Close = "关闭闹钟";
		public static final String Alarm_clock_arrive_station = "到站提醒";
		public static final String Alarm_clock_Share = "闹钟分享";
		public static final String Map_Click = "地图按钮点击";

		/**常用里的tab项的点击事件枚举*/
		public static final String Tool_fav = "常用-收藏夹";
		/**
		 * Most Tool_* values start with "常用-", but Tool_activite and Tool_MoreApp below do not.
		 */
		public static final String Tool_clock = "常用-闹钟点击";
		/**打发时间 枚举*/
		public static final String Tool_weibo = "常用-打发时间";
		/**摇摇查询附近公交枚举*/
		public static final String Tool_yaoyao = "常用-摇摇查询附近公交";
		public static final String Tool_address = "常用-地址";
		public static final String Tool_compass = "常用-指南针";
		public static final String Tool_helper = "常用-特色介绍";
		public static final String Tool_activite = "彩虹活动";
		public static final String Tool_MoreApp = "应用推荐";
	
		/** 地铁查询-北京市*/
		public static final String Subway_Map_BeiJing= "北京市地铁线路图";
		/**
		 * Three Subway_Map_* constants exist, one per city, each value ending in the same "地铁线路图"
		 * suffix.
		 */
		public static final String Subway_Map_Shanghai = "上海市地铁线路图";
		public static final String Subway_Map_TianJing = "天津市地铁线路图";
	
		/** 检测更新*/
		public static final String More_checkUpdate = "检测更新";
	
		/** 离线地图统计*/
		public static final String OFFLINE_DOWNLOAD = "OFFLINE_DOWNLOAD";
		/**
		 * The three OFFLINE_DOWNLOAD* values are ASCII and equal their field names, unlike the
		 * Chinese labels around them.
		 */
		public static final String OFFLINE_DOWNLOAD_SUCCESS = "OFFLINE_DOWNLOAD_SUCCESS";
		public static final String OFFLINE_DOWNLOAD_UPDATA = "OFFLINE_DOWNLOAD_UPDATA";
	
		/** 绑定*/
		public static final String WeiBo_Bind = "绑定微博";
		/** unBind*/
		public static final String WeiBo_unBind = "解绑微博";
		/**点击转发 成功和失败*/
		public static final String WeiBo_Forward_click = "点击转发按钮";
		/**
		 * The failed and success labels follow the click label as separate constants, so one
		 * forward can be reported by two of them.
		 */
		public static final String WeiBo_Forward_click_Failed = "转发失败";
		public static final String WeiBo_Forward_click_Success = "转发成功";
		/**绑定事件结果*/
		public static final String WeiBo_BindSuccess = "绑定成功";
		/**
		 * Pairs with WeiBo_BindSuccess; the two values differ only in their last character.
		 */
		public static final String WeiBo_BindFail = "绑定失败";
	
		/** 三合一调用 */
		public static final String Intent_filter_311_around = "三合一调用_周边";
		/**
		 * The three Intent_filter_311_* values share a "三合一调用_" prefix that uses an underscore,
		 * not the hyphen most groups here use.
		 */
		public static final String Intent_filter_311_line = "三合一调用_线路";
		public static final String Intent_filter_311_transfer = "三合一调用_换乘";
	
		public static final String More_Feedback = "用户反馈";
		public static final String More_Web_Feedback = "反馈公示";
		/**
		 * Holds "我的", the same text that opens the OWNER_UMSHARE and UGC_MY_DATA_CONTRIBUTION
		 * values with a hyphen.
		 */
		public static final String More_Tab ="我的";
	
		/**
		 * The five More_Recommend_Friend_* constants below name the recommendation channels; this
		 * one has no channel suffix.
		 */
		public static final String More_Recomment_Friend ="推荐给好友";
		public static final String More_Recommend_Friend_DuanXin = "短信推荐";
		public static final String More_Recommend_Friend_Weibo = "微博推荐";
		public static final String More_Recommend_Friend_WeiXin = "微信推荐";
		public static final String More_Recommend_Friend_WeiXin_Friends = "微信朋友圈推荐";
		/**
		 * Holds the bare "其它", distinct from Share_MM_Others, whose value is "分享到其它".
		 */
		public static final String More_Recommend_Friend_Others = "其它";

		public static final String More_Common_Qusetion = "常见问题";
		public static final String More_DownLoadMap = "离线地图";
		/**
		 * Distinct from More_Main_About's "关于"; both stay, so callers get whichever text they
		 * reference.
		 */
		public static final String More_About = "关于我们";

	}
}
