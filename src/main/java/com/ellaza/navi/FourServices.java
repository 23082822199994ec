package com.ellaza.navi;

import android.graphics.Point;
import android.text.TextUtils;

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.NativeEnv;

/**
 * 四新服务
 * 
 */
public class FourServices {
	private static FourServices mInstance = null;
	public static final int INVALID_INDEX = -1;
	private final static String TAG = "[FourServices]";
	/**
	 * Static and shared. Before init, and after cleanup, every method returns a default (false, 0,
	 * -1, null or an empty array) without calling native code.
	 */
	private static boolean mInited = false;

	private FourServices() {
	}

	public static FourServices getInstance() {
		if (mInstance == null) {
			mInstance = new FourServices();
		}
		return mInstance;
	}

	/**
	 * 调用后四新库会开始查询
	 * 
	 * @param point
	 *            查询点
	 * @param radius
	 *            查询半径
	 * @param keyword
	 *            关键字
	 * @param brand
	 *            品牌
	 * @param type
	 *            类型
	 * @param sortRule
	 *            排序规则
	 */
	public void query(Point point, int radius, String keyword, String brand,
			String type, int sortRule) {
		if (mInited) {
			// point must be non-null; it is dereferenced only when initialized.
			nativeQuery(point.x, point.y, radius, keyword, brand, type,
					sortRule);
		}
	}
	
	public void query(Point point, int radius, String keyword, String brand,
			String type) {
		if (mInited) {
			// Passes -1 as sortRule when none is given. That is neither SortRule value (0 or 1).
			nativeQuery(point.x, point.y, radius, keyword, brand, type, -1);
		}
	}

	/**
	 * @param point
	 * @param radius
	 * @param brand
	 */
	public boolean queryByBrand(Point point, int radius, String brand) {
		if (mInited) {
			return nativeQueryByBrand(point.x, point.y, radius, brand, -1);
		} else {
			return false;
		}
	}
	
	public boolean queryByBrand(Point point, int radius, String brand,
			int sortRule) {
		if (mInited) {
			return nativeQueryByBrand(point.x, point.y, radius, brand, sortRule);
		} else {
			return false;
		}
	}

	/**
	 * 如果成功初始化，返回所有汽车品牌。
	 * 
	 * @return 所有汽车品牌
	 * @important 如果{@link FourServices#init()}没有被调用，返回一个空数组
	 */
	public String[] getAllBrands() {
		if (mInited) {
			return nativeGetAllBrands();
		} else {
			return new String[0];
		}
	}

	/**
	 * 根据品牌名称，方法返回一个索引
	 * 
	 * @param brand
	 *            品牌名称
	 * @return 品牌索引
	 * @important 如果{@link FourServices#init()}没有被调用，返回-1
	 */
	public int getCarBrandIndex(String brand) {
		if (mInited) {
			return nativeGetCarBrandIndex(brand);
		} else {
			return -1;
		}
	}

	/**
	 * 根据索引返回品牌名称
	 * 
	 * @param index
	 *            索引
	 * @return 品牌名称
	 * @important 如果{@link FourServices#init()}没有被调用，返回null
	 */
	public String getCarBrandByIndex(int index) {
		String result = null;
		if (mInited) {
			result = nativeGetCarBrandByIndex(index);
			// An empty native result is mapped to null, so callers check for null only.
			if (TextUtils.isEmpty(result)) {
				result = null;
			}
		}
		return result;
	}

	/**
	 * 根据索引返回车型
	 * 
	 * @param index
	 *            索引
	 * @return 车型名称
	 * @note 如果{@link FourServices#init()}没有被调用，返回null
	 */
	public String getCarTypeByIndex(int index) {
		String result = null;
		if (mInited) {
			result = nativeGetCarTypeByIndex(index);
			if (TextUtils.isEmpty(result)) {
				result = null;
			}
		}
		return result;
	}

	/**
	 * 获得车型的数量
	 * 
	 * @return 车型的数量
	 * @note 如果{@link FourServices#init()}没有被调用，返回0
	 */
	public int getCarTypeNumber() {
		int result = 0;
		if (mInited) {
			result = nativeGetCarTypeNumber();
		}
		return result;
	}

	/**
	 * 初始化引擎。<br>
	 * 如果{@link NativeEnv}没有被初始化，这个方法将抛出一个{@link InitializationException}
	 * 
	 * @throws InitializationException
	 * 
	 */
	public void init() throws InitializationException {
		// NativeEnv must be initialized first. Once init has succeeded, further calls do nothing.
		if (NativeEnv.isInited()) {
			if (!mInited) {
				mInited = nativeInit();
			}
		} else {
			throw new InitializationException(
					"NativeEnv is not initialized, so that FourService cann't be initialized!");
		}
	}

	/**
	 * 清理引擎数据
	 */
	public void cleanup() {
		// Calling this twice is harmless; only the first call reaches nativeCleanup.
		if (mInited) {
			mInited = false;
			nativeCleanup();
		}
	}

	/**
	 * 获得查询到的结果总数
	 * 
	 * @return the total number of results
	 * @note 如果{@link FourServices#init()}没有被调用，返回0
	 * @see #getResultByIndex(int, int)
	 */
	public int getResultNumber() {
		int result = 0;
		if (mInited) {
			result = nativeGetResultNumber();
		}
		return result;
	}

	/**
	 * 拿到查询到的结果(显示使用)
	 * 
	 * @param start
	 *            开始(自0起)
	 * @param end
	 *            结束
	 * @return 四新服务信息数组
	 * @note 如果{@link FourServices#init()}没有被调用，返回null
	 * @see #getResultNumber()
	 */
	public FourServicesInfo[] getResultByIndex(int start, int end) {
		FourServicesInfo[] array = null;
		if (mInited) {
			// Rejects start > end, negative start and end <= 0, returning null. For example, (0,
			// 0) gives null and (0, 10) is passed on.
			if ((start > end) || start < 0 || end <= 0) {

			} else {
				FourServicesInfo[] temp = nativeGetResultByIndex(start, end);
				// An empty native result also becomes null, so null means either an invalid range
				// or no results.
				if (temp.length != 0) {
					array = temp;
				}
			}
		}
		return array;
	}

	/**
	 * 请求同一次查询的结果排序，根据SORT_RULE的值，排序不同的结果
	 * 
	 * @param rule
	 *            排序规则
	 */
	public void requestSort(int rule) {
		if (mInited) {
			nativeRequestSort(rule);
		}
	}

	/**
	 * 查询汽车品牌
	 * 
	 * @param brands
	 * @param point
	 * @note 如果{@link FourServices#init()}没有被调用，返回0
	 */
	public int queryCarBrands(String brands, String point) {
		int result = 0;
		if (mInited) {
			result = nativeQueryCarBrands(brands, point);
		}
		return result;
	}

	/**
	 * 引擎是否初始化
	 * 
	 * @return the <code>mInited</code>
	 * @see #init()
	 */
	public boolean isInited() {
		return mInited;
	}
	
	/**
	 * Values for the sortRule parameters. The overloads that take no rule pass -1 instead.
	 */
	public class SortRule {
		/**
		 * 距离优先
		 */
		public final static int distance = 0;
		/**
		 * 关键字优先
		 */
		public final static int keyword = 1;

	}

	private static native boolean nativeInit();

	private static native void nativeCleanup();

	private static native boolean nativeQuery(int x, int y, int radius,
			String keyword, String brand, String type, int sortRule);

	private static native boolean nativeQueryByBrand(int x, int y, int radius,
			String brand, int sortRule);

	private static native int nativeGetResultNumber();

	private static native FourServicesInfo[] nativeGetResultByIndex(
			int start, int end);

	private static native int nativeQueryCarBrands(String src, String point);

	private static native int nativeGetCarBrandIndex(String brand);

	private static native String nativeGetCarBrandByIndex(int index);

	private static native String[] nativeGetAllBrands();

	private static native int nativeGetCarTypeNumber();

	private static native String nativeGetCarTypeByIndex(int index);

	private static native void nativeRequestSort(int rule);

}
