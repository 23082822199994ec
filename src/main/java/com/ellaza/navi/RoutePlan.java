/*
 * Wraps a native route-planning object held as a long handle and forwards queries and changes to
 * static native methods, returning a default such as 0, null, false or Rule.recommended whenever
 * the handle is 0. The route is an ordered destination list: index 0 is the start, the last entry
 * is the end once there are at least two, and the entries between are waypoints. The waypoint
 * methods convert a waypoint index to a destination index by adding 1. Instances built by the
 * public constructors own their native object and free it in finalize, while the private
 * constructor only wraps an existing handle.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.PoiFavorite;

/**
 * 
 * 路径规划对象，用来存储算路信息。<br>
 * <br>
 * 该类对象维护算路所需的起始点、目的地以及路线选择，即该类记录了算路所需的基本信息。
 */
public class RoutePlan {

	private static final String TAG = "[RoutePlan]";

	/**包含错误的编码。<br>*/
	public class ErrorCode {
		/**
		 * Values returned by verify; none (0) is also what verify reports when no native object is
		 * attached.
		 */
		public static final int none = 0;
		public static final int incomplete = 1;
		public static final int noRoadAroundStartPoint = 2;
		public static final int noRoadAroundEndPoint = 3;
		public static final int noRoadAroundViaPoint = 4;
		public static final int startEndTooNear = 5;
		public static final int startViaTooNear = 6;
		public static final int endStartTooNear = 7;
		public static final int endViaTooNear = 8;
		public static final int viaStartTooNear = 9;
		public static final int viaEndTooNear = 10;
		public static final int viaViaTooNear = 11;
	}

	/**
	 * Route-calculation rules passed to setRule and returned by getRule; recommended (0) is the
	 * fallback getRule gives when no native object is attached.
	 */
	public class Rule {
		public static final int recommended = 0;
		public static final int shortest = 1;
		public static final int fastest = 2;
		public static final int economic = 3;
		public static final int walk = 4;
	}

	/**
	 * 创建一个路线规划对象。<br>
	 * 该对象关联一个新创建的本地路线规划对象，并在析构时释放它。
	 */
	public RoutePlan() {
		// Allocates a native plan that this instance owns; setting mCreated makes finalize free
		// it.
		mRoutePlan = nativeCreate();
		mCreated = true;
	}

	/*
	 * 拷贝构造函数，创建导航路径对象
	 */
	public RoutePlan(RoutePlan routePlan) {
		// The copy gets its own fresh native object and then receives the source's data, so the
		// two handles differ and equals reports the copy as unequal to its source. A null argument
		// throws NullPointerException here.
		this.mRoutePlan = nativeCreate();
		nativeCopy(this.mRoutePlan, routePlan.getRoutePlan());
		mCreated = true;
	}

	/*
	 * 用native层已经创建的NativeRoutePlan对象来创建java层RoutePlan对象，
	 * 该对象不负责释放本地对象
	 */
	private RoutePlan(long routePlan) {
		// Borrowed handle: mCreated stays false, so finalize only zeroes the field and never calls
		// nativeCleanup on it.
		mRoutePlan = routePlan;
		mCreated = false;
	}

	/**
	 * 将给定的路径对象的所有数据都复制到这个路径对象中。<br>
	 * 
	 * @param routePlan
	 *            需要从中复制路径对象。
	 */
	public void copy(RoutePlan routePlan) {

		// A null source, or one whose handle is already 0, leaves this plan unchanged.
		if (routePlan != null) {
			long nativeRouteplan = routePlan.getRoutePlan();
			if (nativeRouteplan != 0) {
				nativeCopy(mRoutePlan, nativeRouteplan);
			}
		}
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof RoutePlan)) {
			return false;
		}
		RoutePlan otherRoutePlan = (RoutePlan) object;
		// Equality is identity of the native object: two instances are equal only when they hold
		// the same handle, for example two wrappers of one native plan.
		return this.mRoutePlan == otherRoutePlan.getRoutePlan();
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit handle into 32 bits by XOR of its high and low halves, the same scheme
		// as Long.hashCode, so equal handles always give equal hash codes.
		return (int) (mRoutePlan ^ (mRoutePlan >>> 32));
	}

	/**
	 * 把错误的编码变成字符串的形式。<br>
	 * 
	 * @param errCode
	 *            一个错误的编码。
	 * @return 错误编码的说明。
	 */
	public String errCodeToString(int errCode) {
		// The lookup itself does not take the handle, but it still returns null when no native
		// object is attached.
		return (mRoutePlan != 0 ? nativeErrCodeToString(errCode) : null);
	}

	@Override
	public void finalize() {

		if (mRoutePlan != 0) {
			if (mCreated) {
				// Only owning instances free the native object. Clearing mCreated and then the
				// handle makes a second call do nothing instead of passing a freed pointer to
				// native code.
				nativeCleanup(mRoutePlan);
				mCreated = false;
			}
			mRoutePlan = 0;
		}
	}

	/**
	 * 获取设置的避让道路。
	 * 
	 * @return 设置的避让道路。
	 * @see #setAvoidRoadType(int)
	 */
	public int getAvoidRoadType() {
		return (mRoutePlan != 0 ? nativeGetAvoidRoadType(mRoutePlan) : 0);
	}

	/**
	 * 获得目的地。<br>
	 * 
	 * @param index
	 *            目的地索引。
	 * @return 一个目的地。
	 */
	public PoiFavorite getDestination(int index) {
		return (mRoutePlan != 0 ? nativeGetDestination(mRoutePlan, index) : null);
	}

	/**
	 * 获得目的地的数目。<br>
	 */
	public int getDestinationNum() {
		return (mRoutePlan != 0 ? nativeGetDestinationNum(mRoutePlan) : 0);
	}

	/**
	 * 获得本次定位的偏向值。<br>
	 * 
	 * @return 偏向值。
	 */
	public int getOrigionOrientation() {
		return (mRoutePlan != 0 ? nativeGetOrigionOrientation(mRoutePlan) : 0);
	}

	public long getRoutePlan() {
		return mRoutePlan;
	}

	/**
	 * 获得算路规则。
	 * 
	 * @return 返回算路规则。
	 * @see #setRule(int)
	 * @see Rule
	 */
	public int getRule() {
		return (mRoutePlan != 0 ? nativeGetRule(mRoutePlan) : Rule.recommended);
	}

	/**
	 * 返回包括TMC信息算路。<br>
	 * 
	 * @return 返回是否包括TMC信息算路。
	 * @see #setUseTmc(boolean)
	 */
	public boolean getUseTmc() {
		return (mRoutePlan != 0 ? nativeGetUseTmc(mRoutePlan) : false);
	}

	/**
	 * 获取途经点数目。<br>
	 * 
	 * @return 途经点数目。
	 */
	public int getWayPointNumber() {
		// Waypoints are the destinations between start and end: 4 destinations give 2, and 0 to 2
		// destinations give 0.
		int wayPointNum = getDestinationNum();
		if (wayPointNum <= 2) {
			return 0;
		}
		return wayPointNum - 2;
	}

	/**
	 * 在路径中插入一个目的地。<br>
	 * 
	 * @param index
	 *            目的地索引。
	 * @param destination
	 *            目的地收藏夹对象。
	 * @see PoiFavorite
	 */
	public void insertDestination(int index, PoiFavorite destination) {
		if (mRoutePlan != 0) {
			// Flattens the favorite into primitive and string arguments, with pos supplying x,y
			// and displayPos supplying x1,y1. destination, pos and displayPos must be non-null or
			// a NullPointerException is thrown.
			nativeInsertDestination(mRoutePlan, index, destination.type,
					destination.pos.x, destination.pos.y,
					destination.displayPos.x, destination.displayPos.y, destination.name,
					destination.address, destination.phoneNumber, destination.regionName,
					destination.typeName);
		}
	}

	/**
	 * 获取路线中的目的地是否满点。<br>
	 * 
	 * @return 满点返回 {@code true}, 反之 {@code false}。
	 */
	public boolean isFull() {
		return (mRoutePlan != 0 ? nativeIsFull(mRoutePlan) : false);
	}

	/**
	 * 从路径文件中加载路径对象。<br>
	 * 
	 * @param path
	 *            路径文件的全路径。
	 * @return 加载是否成功。如果加载成功，返回{@code true}，反之，{@code false}
	 * @see #save(String)
	 */
	public boolean load(String path)

	{
		return (mRoutePlan != 0 ? nativeLoad(mRoutePlan, path) : false);
	}

	/**
	 * 删除全部途经点。<br>
	 */
	public void removeAllWayPoint() {
		int nDst = getDestinationNum();
		if (nDst > 2) {
			// Removes index 1 repeatedly so the following entries slide down each time. With 5
			// destinations i runs 4, 3, 2, giving three removals and leaving only start and end.
			for (int i = nDst - 1; i > 1; --i) {
				removeDestination(1);
			}
		}
	}

	/**
	 * 将路径中指定索引的目的地删除。<br>
	 * 
	 * @param index
	 *            目的地的索引。
	 */
	public void removeDestination(int index) {
		if (mRoutePlan != 0) {
			nativeRemoveDestination(mRoutePlan, index);
		}
	}

	/**
	 * 删除一个指定索引的途经点。<br>
	 * 注：其中的index从0开始，须小于途经点数。<br>
	 * 
	 * @param index
	 *            删除索引数。
	 * @return 删除是否成功。
	 */
	public boolean removeWayPoint(int index) {
		int nDst = getDestinationNum();
		// Besides being below the waypoint count, index must be at most 2. Example: with 4
		// destinations (2 waypoints) index 1 removes destination 2, while index 2 returns false.
		if (nDst > 2 && index <= 2) {
			int index1 = 0;
			index1 = nDst - 2;
			if (index < index1) {
				removeDestination(index + 1);
				return true;
			}
		}
		return false;
	}

	/**
	 * 将路径保存至指定的文件中。<br>
	 * 
	 * @param path
	 *            存储路径的文件全路径。
	 * @return 保存路径是否成功。
	 * @see #load(String)
	 */
	public boolean save(String path)

	{
		return (mRoutePlan != 0 ? nativeSave(mRoutePlan, path) : false);
	}

	/**
	 * 设置避让道路。<br>
	 * 
	 * @param type
	 *            要设置的避让道路。
	 * @see #getAvoidRoadType()
	 */
	public void setAvoidRoadType(int type) {
		if (mRoutePlan != 0) {
			nativeSetAvoidRoadType(mRoutePlan, type);
		}
	}

	/**
	 * 设置指定索引的目的地。<br>
	 * 
	 * @param index
	 *            目的地索引（起点索引是0，不能为负数）。
	 * @param destination
	 *            目的地。
	 */
	public void setDestination(int index, PoiFavorite destination) {
		if (mRoutePlan != 0) {
			nativeSetDestination(mRoutePlan, index, destination.type,
					destination.pos.x, destination.pos.y,
					destination.displayPos.x, destination.displayPos.y, destination.name,
					destination.address, destination.phoneNumber, destination.regionName,
					destination.typeName);
		}
	}

	/**
	 * 设置目的地终点。<br>
	 * 
	 * @param endPoint
	 *            目的地终点。
	 * @return 成功返回 {@code true}, 失败返回 {@code false}。
	 */
	public boolean setEndPoint(PoiFavorite endPoint) {
		int nDst = getDestinationNum();
		// A start point must already exist; with no destinations, or no native object, nothing is
		// set and false is returned.
		if (nDst < 1) {
			return false;
		}

		// 原来就一个点，认为是开始点，则增加终点，那么此时终点的索引应该是1
		if (nDst == 1) {
			addDestination(endPoint);
		}
		// 有多个点，则设置最后一个点
		else {
			setDestination(nDst - 1, endPoint);
		}
		return true;
	}

	/**
	 * 设置本次点的偏向值。<br>
	 * 
	 * @param orientation
	 *            偏向值。
	 */
	public void setOrigionOrientation(short orientation) {
		if (mRoutePlan != 0) {
			nativeSetOrigionOrientation(mRoutePlan, orientation);
		}
	}

	/**
	 * 设置算路规则。
	 * 
	 * @param rule
	 *            算路规则。
	 * @see #getRule()
	 * @see Rule
	 */
	public void setRule(int rule) {
		if (mRoutePlan != 0) {
			nativeSetRule(mRoutePlan, rule);
		}
	}

	/**
	 * 设置目的地起点。<br>
	 * 
	 * @param startPoint
	 *            目的地起点。
	 */
	public void setStartPoint(PoiFavorite startPoint) {
		// With an empty list the point is appended and so becomes index 0; otherwise the current
		// start is replaced in place without shifting later destinations.
		if (getDestinationNum() == 0) {
			addDestination(startPoint);
		} else {
			setDestination(0, startPoint);
		}
	}

	/**
	 * 设置是否算入路况数据。<br>
	 * 
	 * @param useTmc
	 *            算入路况数据标志。
	 * @see #getUseTmc()
	 */
	public void setUseTmc(boolean useTmc) {
		if (mRoutePlan != 0) {
			nativeSetUseTmc(mRoutePlan, useTmc);
		}
	}

	/**
	 * 设置一个指定索引途经点。<br>
	 * 注：其中的index从0开始，须小于途经点数。<br>
	 * 
	 * @param index
	 *            设置索引数。
	 * @param wayPoint
	 *            要设置的途经点。
	 * @return 设置是否成功。
	 */
	public boolean setWayPoint(int index, PoiFavorite wayPoint) {
		int nDst = getDestinationNum();
		// Same index rules as removeWayPoint. Example: 5 destinations hold 3 waypoints, so index 2
		// replaces destination 3, while index 3 returns false.
		if (nDst > 2 && index <= 2) {
			int index1 = 0;
			index1 = nDst - 2;
			if (index < index1) {
				setDestination(index + 1, wayPoint);
				return true;
			}
		}
		return false;
	}

	/**
	 * 交换路径中两个目的地的位置。<br>
	 * 
	 * @param index1
	 *            需要交换的目的地索引。
	 * @param index2
	 *            需要交换的目的地索引。
	 */
	public void swapDestinations(int index1, int index2) {
		if (mRoutePlan != 0) {
			nativeSwapDestinations(mRoutePlan, index1, index2);
		}
	}

	/**
	 * 根据GPS定位更新起点。<br>
	 */
	public void updateStartPointByGps() {
		if (mRoutePlan != 0) {
			nativeUpdateStartPointByGps(mRoutePlan);
		}
	}

	/**
	 * 验证算路的时候，目的地是否可用。
	 * 
	 * @param infoNum
	 *            设置算路错误信息数目。
	 * @return 返回值为ErrorCode的值。
	 * @see ErrorCode
	 */
	public int verify(int infoNum) {
		// Without a native object the result is ErrorCode.none, the same value a plan that passed
		// would give.
		return (mRoutePlan != 0 ? nativeVerify(mRoutePlan, infoNum) : ErrorCode.none);
	}

	/**
	 * 增加一个目的地。<br>
	 * 
	 * @param destination
	 *            目的地。
	 */
	public void addDestination(PoiFavorite destination) {

		if (mRoutePlan != 0) {
			// Uses the current destination count as the insert index so the point is appended
			// after the last entry.
			insertDestination(getDestinationNum(), destination);
		}

	}

	/**
	 * 在终点之前插入一个途经点。<br>
	 * 
	 * @param wayPoint
	 *            途经点。
	 * @return 如果成功则返回 {@code true}, 反之 {@code false}。
	 */

	public boolean addWayPoint(PoiFavorite wayPoint) {
		int nDst = getDestinationNum();
		// Requires at least start and end, and returns false when exactly 5 destinations exist.
		// Inserting at nDst - 1 puts the waypoint just before the end: with 2 destinations it
		// becomes index 1 and the end moves to 2.
		if (nDst >= 2 && nDst != 5) {

			insertDestination(nDst - 1, wayPoint);
			return true;
		}

		return false;
	}

	/**
	 * 清空当前路线的所有目的地。<br>
	 */
	public void clearDestinations() {
		if (mRoutePlan != 0) {
			nativeClearDestination(mRoutePlan);
		}
	}

	private static native void nativeClearDestination(long routePlan);

	private static native void nativeCleanup(long routePlan);

	private static native void nativeCopy(long destRoutePlan, long sourceRoutePlan);

	private static native long nativeCreate();

	private static native String nativeErrCodeToString(int errCode);

	private static native int nativeGetAvoidRoadType(long routePlan);

	private static native PoiFavorite nativeGetDestination(long routePlan, int index);

	private static native int nativeGetDestinationNum(long routePlan);

	private static native short nativeGetOrigionOrientation(long routePlan);

	private static native int nativeGetRule(long routePlan);

	private static native boolean nativeGetUseTmc(long routePlan);

	/**
	 * x and y carry the favorite's pos, x1 and y1 its displayPos, as filled in by
	 * insertDestination and setDestination.
	 */
	private static native void nativeInsertDestination(long routePlan, int index, int type,
			int x, int y, int x1, int y1, String name, String address, String phoneNumber,
			String regionName, String typeName);

	private static native boolean nativeIsFull(long routePlan);

	private static native boolean nativeLoad(long routePlan, 
			String path);

	private static native void nativeRemoveDestination(long routePlan, int index);

	private static native boolean nativeSave(long routePlan, 
			String path);

	private static native void nativeSetAvoidRoadType(long routePlan, int avoidRoadType);

	private static native void nativeSetDestination(long routePlan, int index, int type, int x,
			int y, int x1, int y1, String name, String address, String phoneNumber,
			String regionName, String typeName);

	private static native void nativeSetOrigionOrientation(long routePlan, short orientation);

	private static native void nativeSetRule(long routePlan, int rule);

	private static native void nativeSetUseTmc(long routePlan, boolean useTmc);

	private static native void nativeSwapDestinations(long routePlan, int index1, int index2);

	private static native void nativeUpdateStartPointByGps(long routePlan);

	private static native int nativeVerify(long routePlan, int infoNum);

	/**
	 * True only while this instance allocated the native plan and is responsible for freeing it in
	 * finalize.
	 */
	private boolean mCreated = false;
	/**
	 * 指向C++层算路对象NativeRoutePlan的指针，它作为JNI函数的参数。
	 * mRoutePlan为0时，各方法不调用本地函数，直接返回默认值。
	 * */
	private long mRoutePlan = 0;
}
