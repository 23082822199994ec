/*
 * Holds the result of a failed route calculation as an errCode taken from Type plus an optional
 * additionalMessage, and formats both in toString.
 */
package com.ellaza.navi;

/*
 * 算路失败，错误信息
 */
public class RouterErrorInfo {
	/**
	 * Codes stored in errCode; None (0) is the field's initial value.
	 */
	public class Type {
		public final static int None = 0;
		public final static int OriDestTooNear = 1; // 起点终点距离太近
		public final static int SetOriFailed = 2; // 设置起点失败
		public final static int SetDestFailed = 3; // 设置终点失败
		public final static int ComputeFailed = 4; // 算路失败
		public final static int MissingSubfiles = 5; // 缺少地图子文件
		public final static int NotEnoughMemory = 6; // 内存不足
		public final static int NetworkError = 7; // 网络错误
		public final static int oriNoData = 8;
		public final static int destNoData = 9;
		public final static int waypointNoData = 10;
		public final static int oriAuthError = 11;
		public final static int destAuthError = 12;
		public final static int waypointAuthError = 13;
		public final static int illegalCall = 14;
		public final static int oriGuidMismatch = 15;
		public final static int destGuidMismatch = 16;
		public final static int waypointGuidMismatch = 17;
		public final static int baseDataInvalidOrMissing = 18;
	}

	public int errCode = Type.None;
	public String additionalMessage = null;

	/**
	 * Private, so no other Java class can create instances, yet both public fields can still be
	 * changed afterward.
	 */
	private RouterErrorInfo(int errCode, String additionalMessage) {
		this.errCode = errCode;
		this.additionalMessage = additionalMessage;
	}

	@Override
	public String toString() {
		// A null additionalMessage is printed as the text null.
		StringBuilder builder = new StringBuilder();
		builder.append("RouterErrorInfo [errCode=").append(errCode)
		.append(", additionalMessage=").append(additionalMessage)
		.append("]");
		return builder.toString();
	}
}
