/*
 * Holds lane guidance for one junction as plain public fields: the constructor builds Lane objects
 * from three parallel arrays and stores the side-lane counts, direction, distance and maneuver
 * flag as given.
 */
package com.ellaza.navi;

/**
 * NaviLaneCollection类用于主要记录车道信息
 */
public class NaviLaneCollection {
        public boolean isAtManeuver;
	/**
	 * 行驶方向
	 */
	public int trafficDirection;
	/**
	 * 距离下一个路口的距离
	 */
	public int distanceToJunction;
	/**
	 * 车道的集合
	 */
	public Lane lanes[];
	/**
	 * 左侧辅路的数量
	 */
	public int leftAdditionLaneNumber;
	/**
	 * 右侧辅路的数量
	 */
	public int rightAdditionLaneNumber;

	protected NaviLaneCollection(int laneTypes[], int laneDirections[],
			boolean shouldEnter[], int leftAdditionalLanes,
			int rightAdditionalLanes, int trafficDirection,
			int distanceToJunction, boolean isManeuver) {
		// laneTypes sets the lane count; laneDirections and shouldEnter must be at least as long,
		// or indexing throws ArrayIndexOutOfBoundsException.
		lanes = new Lane[laneTypes.length];
		for (int i = 0; i < laneTypes.length; i++) {
			lanes[i] = new Lane(laneTypes[i], laneDirections[i], shouldEnter[i]);
		}
		this.leftAdditionLaneNumber = leftAdditionalLanes;
		this.rightAdditionLaneNumber = rightAdditionalLanes;
		this.trafficDirection = trafficDirection;
		this.distanceToJunction = distanceToJunction;
		this.isAtManeuver = isManeuver;
	}

	/**
	 * NaviLaneCollection类<code>LaneType</code><br>
	 * 车道的类型
	 */
	public class LaneType {
		/**
		 * 正常的道路
		 */
		public final static int normal = 0;
		/**
		 * 左侧辅路
		 */
		public final static int leftAdditional = 1;
		/**
		 * 右侧辅路
		 */
		public final static int rightAdditional = 2;
	};

	/**
	 * NaviLaneCollection类<code>Direction</code><br>
	 * 可以行驶的方向
	 */
	public class Direction {
		/**
		 * Each value is a single bit, so a lane's direction can combine them: straight plus left
		 * is 1 | 8 = 9, and none (0) means no direction.
		 */
		public static final int none = 0;
		public static final int straight = 1;
		public static final int right = 1 << 1;
		public static final int uTurn = 1 << 2;
		public static final int left = 1 << 3;
	}

	/**
	 * NaviLaneCollection类<code>Lane</code><br>
	 * 车道，包括他的类型、方向和是否应该进入
	 */
	public class Lane {
		/**
		 * 车道类型
		 */
		public int type;
		/**
		 * 当前车道的方向
		 */
		public int direction;
		/**
		 * 是否应该进入该车道
		 */
		public boolean shouldEnter;

		/**
		 * Lane is an inner class, so each instance is tied to the NaviLaneCollection that built
		 * it.
		 */
		protected Lane(int type, int direction, boolean shouldEnter) {
			this.type = type;
			this.direction = direction;
			this.shouldEnter = shouldEnter;
		}
	}
}
