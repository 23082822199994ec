/*
 * Holds one entry of a route's description list: a title, a subtitle, a distance, a turn icon code
 * and a map position, plus an isChild flag. The constructor is private, so no other Java class can
 * create instances; RouteBase.getDescriptionItem returns them from its native call. The iconId
 * field takes one of the codes defined in TurnIconID. toString prints every field for logging.
 */
package com.ellaza.navi;

import android.graphics.Point;

// 路线中的一条路段描述
public class RouteDescriptionItem {
	public String title;
	public String subtitle;
	public int distance;
	/**
	 * Holds a RouteDescriptionItem.TurnIconID value.
	 */
	public int iconId;
	/**
	 * The constructor always creates a fresh Point, so each item has its own instance. The field
	 * is public and mutable, though, so callers can change it.
	 */
	public Point position;
	public boolean isChild;
	

	/**
	 * Packs the two coordinates into a Point and stores the turnIconID argument as iconId.
	 */
	private RouteDescriptionItem(String title, String subtitle, int distance, int turnIconID, int pointx, int pointy,
			boolean isChild) {
		super();
		this.title = title;
		this.subtitle = subtitle;
		this.distance = distance;
		this.iconId = turnIconID;
		this.position = new Point(pointx, pointy);
		this.isChild = isChild;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RouteDescriptionItem [title=");
		builder.append(title);
		builder.append(", subtitle=");
		builder.append(subtitle);
		builder.append(", distance=");
		builder.append(distance);
		builder.append(", iconId=");
		builder.append(iconId);
		builder.append(", position=");
		builder.append(position);
		builder.append(", isChild=");
		builder.append(isChild);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Codes for right-hand traffic lie between 0x00 and 0x30. Each left-hand variant is 1000 plus
	 * its right-hand code: TurnAround 0x02 becomes 1002, EnterRotary 0x04 becomes 1004 and Rotary1
	 * 0x0c (12) becomes 1012. Code that maps icons must handle both ranges.
	 */
	public static class TurnIconID {
		public final static int None = 0x00; // 非转向提示内容
		public final static int Arrival = 0x01;// 到达
		public final static int TurnAround = 0x02;// 掉头
		public final static int TurnAroundOnLeftHand = 1002;// 掉头,左侧通行
		public final static int EnterMainRoute = 0x03;// 上高速
		public final static int EnterRotary = 0x04;// 进环岛
		public final static int EnterRotaryOnLeftHand = 1004;// 进环岛,左侧通行
		public final static int GoStraight = 0x05;// 直行
		public final static int LeaveMainRoute = 0x06; // 出高速
		public final static int LeaveRotary = 0x07;// 出环岛
		public final static int LeaveRotaryOnLeftHand = 1007;// 出环岛,左侧通行
		public final static int TurnLeft = 0x08;// 向左
		public final static int TurnRight = 0x09;// 向右
		public final static int TurnSlightlyLeft = 0x0a;// 向左前方
		public final static int TurnSlightlyRight = 0x0b;// 向右前方

		/**
		 * The roundabout codes run consecutively, so an exit count n maps to 0x0b + n. For
		 * example, 3 exits gives 0x0e, and the left-hand form is 1011 + n, which gives 1014.
		 */
		public final static int Rotary1 = 0x0c; // 通过环岛,1个出口
		public final static int Rotary2 = 0x0d;// 通过环岛,2个出口
		public final static int Rotary3 = 0x0e;// 通过环岛,3个出口
		public final static int Rotary4 = 0x0f;// 通过环岛,4个出口
		public final static int Rotary5 = 0x10;// 通过环岛,5个出口
		public final static int Rotary6 = 0x11;// 通过环岛,6个出口
		public final static int Rotary7 = 0x12;// 通过环岛,7个出口
		public final static int Rotary8 = 0x13;// 通过环岛,8个出口
		public final static int Rotary9 = 0x14;// 通过环岛,9个出口
		public final static int Rotary1OnLeftHand = 1012; // 通过环岛,1个出口,左侧通行
		public final static int Rotary2OnLeftHand = 1013;// 通过环岛,2个出口
		public final static int Rotary3OnLeftHand = 1014;// 通过环岛,3个出口
		public final static int Rotary4OnLeftHand = 1015;// 通过环岛,4个出口
		public final static int Rotary5OnLeftHand = 1016;// 通过环岛,5个出口
		public final static int Rotary6OnLeftHand = 1017;// 通过环岛,6个出口
		public final static int Rotary7OnLeftHand = 1018;// 通过环岛,7个出口
		public final static int Rotary8OnLeftHand = 1019;// 通过环岛,8个出口
		public final static int Rotary9OnLeftHand = 1020;// 通过环岛,9个出口

		/**
		 * These follow Start (0x1f) in value even though they are declared before KeepLeft. No
		 * constant here takes 0x29 or 0x2a.
		 */
		public final static int WayPoints1 = 0x20;// 第一途径点
		public final static int WayPoints2 = 0x21;// 第二途径点
		public final static int WayPoints3 = 0x22;// 第三途径点
		public final static int KeepLeft = 0x15;// 靠左
		public final static int KeepRight = 0x16;// 靠右

		public final static int TurnHardLeft = 0x17;// 左后转
		public final static int TurnHardRight = 0x18;// 右后转

		public final static int TurnLeftKeepLeft = 0x19;// 左转，靠左行驶
		public final static int TurnLeftKeepRight = 0x1a;// 左转，靠右行驶
		public final static int TurnRightKeepLeft = 0x1b;// 右转，靠左行驶
		public final static int TurnRightKeepRight = 0x1c;// 右转，靠右行驶

		public final static int EnterTunnel = 0x1d;// 进入隧道
		public final static int TakeFerry = 0x1e;// 轮渡
		public final static int Start = 0x1f;// 出发

		public final static int IC = 0x23;
		public final static int DR = 0x24;
		public final static int Overpass = 0x25;// 高架
		public final static int WindOverpass = 0x26;
		public final static int StraightKeepLeft = 0x27;// 靠左直行
		public final static int StraightKeepRight = 0x28;// 靠右直行
		public final static int Stair = 0x2b; // 楼梯
		public final static int Underpass = 0x2c; // 地下通道
		public final static int Footbridge = 0x2d; // 人行天桥
		public final static int Square = 0x2e; // 广场
		public final static int Bridge = 0x2f; // 大桥
		public final static int Park = 0x30; // 公园

		/**
		 * The constants are static, so reading them needs no instance; this field only keeps the
		 * item passed to the constructor.
		 */
		final RouteDescriptionItem descriptionItem;

		public TurnIconID(RouteDescriptionItem descriptionItem) {
			this.descriptionItem = descriptionItem;
		}

	}
}
