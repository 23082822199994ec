/*
 * Static helpers that turn route data into display values: a compass heading into one of eight
 * direction names, and a turn type plus action code into an image index. The two string arrays are
 * lookup tables indexed by turn type (0–9) and message type (0–14).
 */
package com.ellaza.android.search.route;

/**
 * 路线提示的帮助类
 *
 */
public class RouteInfo {

	/**
	 * 八个方向
	 * @param head 方向角度
	 * @return 方向名称
	 */
	public static final String getHeading(int head) {
		// Negative headings are shifted by one full turn, so -90 becomes 270; this happens once,
		// so values below -360 stay negative.
		if (head < 0) {
			head += 360;
		}
		// Each nested test peels off one 45-degree sector, from (293,338] down to (23,68];
		// anything left, such as 10 or 350, falls through to the innermost branch.
		if (!(head > 293 && head <= 338)) {
			if (!(head > 248 && head <= 293)) {
				if (!(head > 203 && head <= 248)) {
					if (!(head > 158 && head <= 203)) {
						if (!(head > 113 && head <= 158)) {
							if (!(head > 68 && head <= 113)) {
								if (!(head > 23 && head <= 68))
									return "";

								else
									return "";
							} else {
								return "";
							}
						} else
							return "";
					} else
						return "";
				} else
					return "";
			} else
				return "";
		} else
			return "";
	}

	public static final int getTurnImage(int turnType, int action) {
		int image = 0;

		// Turn types 2 and 6 pick the image from the action code 0–5; the other listed types map
		// straight to one value, and any unlisted type or action leaves image at 0.
		switch (turnType) {
		case 2:
		case 6:
			switch (action) {
			case 0:
				image = 5;
				break;
			case 1:
				image = 8;
				break;
			case 2:
				image = 2;
				break;
			case 3:
				image = 9;
				break;
			case 4:
				image = 10;
				break;
			case 5:
				image = 11;
				break;
			}
			break;
		case 3:
			image = 1;
			break;
		case 4:
			image = 3;
			break;
		case 5:
			image = 6;
			break;
		case 7:
			image = 4;
			break;
		case 8:
			image = 7;
			break;
		}

		// Shifts every index up by 6, so an unmatched case (0) yields 6 and action 5 under turn
		// type 2 yields 17.
		image = 11 + image - 5;

		return image;
	}

	public static final String[] mTurnType = new String[] {"", // 0
        "", // 1
        "", // 2
        "", // 3
        "", // 4
        "", // 5
        "", // 6
        "", // 7
        "", // 8
        "", // 9
    };
	public static final String[] mMsgType = new String[] {
        "", // 0
        "", // 1
        "", // 2
        "", // 3
        "", // 4
        "", // 5
        "", // 6
        "", // 7
        "", // 8
        "", // 9
        "", // 10
        "", // 11
        "", // 12
        "", // 13
        ""// 14
    };

}
