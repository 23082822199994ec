package com.ellaza.android.search;

/**
 * 搜索回调接口，使用者拿到该接口后设置到指定搜索引擎即可接收异步返回的数据 <br>
 * 
 */
public interface SearcherListener {

	/**
	 * poi搜索
	 */
	public static final int SEARCH_POI_BY_ID = 0;
	/**
	 * poi
	 */
	public static final int SEARCH_POI_BY_KEYWORD = 1;
	/**
	 * poi
	 */
	public static final int SEARCH_NEAR_POI_BY_LATLON = 2;
	/**
	 * poi
	 */
	public static final int SEARCH_POI_BY_LABEL = 3;
	/**
	 * poi
	 */
	public static final int SEARCH_NEAR_POI_BY_KEYWORD = 4;
	/**
	 * 公交搜索
	 */
	public static final int SEARCH_LINE_BY_KEYWORD = 101;
	/**
	 * 公交线路详情
	 */
	public static final int SEARCH_LINE_DETAIL_BY_LINE_NAME = 102;
	/**
	 * 驾车路径
	 */
	public static final int SEARCH_ROUTE = 200;

	/**
	 * 反向（地址）
	 */
	public static final int SEARCH_INVERSE_GEOCODE = 201;

	/**
	 * 获取评论
	 */
	public static final int SEARCH_COMMENT = 202;

	/**
	 * 添加评论
	 */
	public static final int ADD_COMMENT = 203;

	/**
	 * 建议反馈
	 */
	public static final int SEARCH_OPINION_fEEDBACK = 221;

	/**
	 * 入库id
	 */
	public static final int SEARCH_Favorite_Add = 231;

	/**
	 * 删除id
	 */
	public static final int SEARCH_Favorite_Del = 232;

	/**
	 * 修改id
	 */
	public static final int SEARCH_Favorite_UserID = 233;

	/**
	 * 入库id
	 */
	public static final int SEARCH_Favorite_Fid = 235;

	/**
	 * poi
	 */
	public static final int SEARCH_STATION_BY_KEYWORD = 103;

	/**
	 * bus
	 */
	public static final int SEARCH_TRANSFER = 100;

	/**
	 * bus
	 */
	public static final int SEARCH_TRANSFER_DETAIL = 104;
	/**
	 * 正向
	 */
	public static final int SEARCH_GEOCODE_BYKEYWORD = 236;

	/**
	 * 评论数和评分
	 */
	public static final int SEARCH_COMMENT_COUNT_AND_CENT = 209;

	/**
	 * poi
	 */
	public static final int SEARCH_NEAR_INFOTYPE = 204;
	/**
	 * poi
	 */
	public static final int SEARCH_COMMON_KEYWORD = 205;
	/**
	 * 公交站点查询
	 */
	public static final int SEARCH_STATIONS = 206;
	/**
	 * 经过某站点的公交线路
	 */
	public static final int SEARCH_LINE_BY_STATION = 207;
	/**
	 * 某线路经过的站点
	 */
	public static final int SEARCH_STATION_BY_LINE = 208;

	/**
	 * 搜索结果回调接口的方法,添加该接口的类需要实现该方法接收异步返回来的信息 </br>
	 * 回调接口中只可以做一些轻量级的操作，比如普通赋值操作，不建议在该接口中进行长时间的运算、阻塞，弹出阻塞式提示框等操作
	 * 
	 * @param result
	 *            搜索返回的结果
	 * @param status
	 *            返回的结果
	 * @param type
	 *            上行的请求，也是搜索的规则
	 */
	public void onResult(Object result, int type, int status);

}
