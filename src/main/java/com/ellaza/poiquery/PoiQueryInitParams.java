/*
 * Carries the eight settings that PoiQuery.init passes to nativeInit. They are either all given to
 * the full constructor, or filled by the native setDefault in the no-argument constructor, which
 * then clears callback. No field is range-checked, and all fields stay public and mutable until
 * init reads them.
 */
package com.ellaza.poiquery;

public class PoiQueryInitParams {
	
	//////////////////////////////////////////
	// Non-Static Data Members
	//////////////////////////////////////////

	/**
	 * POI查找引擎期望使用的内存空间
	 */
	public int desiredMemorySize;
	
	/**
	 * 一个查找操作中获得的结果的最大数量
	 */
	public int maxResultNumber;
	
	/**
	 * 查找操作的距离范围
	 */
	public int searchRange; 
	
	/**
	 * 查找模式，稍后可以通过PoiQuery#setMode进行修改
	 */
	public int mode;
	
	/**
	 * 事件回调，在nativeInit过程中传入
	 */ 
	public PoiQuery.EventHandler callback;
	
	public int pageSize;
	
	public int maxOrthogonalDistance;
	
	public int maxQueryDistance;

	/**
	 * Stores each argument as given; callback may be null.
	 */
	public PoiQueryInitParams(int desiredMemorySize, int maxResultNumber,
							  int searchRange, int mode, PoiQuery.EventHandler callback,
                              int pageSize, int maxOrthogonalDistance, int maxQueryDistance) {
		
		this.desiredMemorySize = desiredMemorySize;
		this.maxResultNumber = maxResultNumber;
		this.searchRange = searchRange;
		this.mode = mode;
		this.callback = callback;
		this.pageSize = pageSize;
		this.maxOrthogonalDistance = maxOrthogonalDistance;
		this.maxQueryDistance = maxQueryDistance;
	}
	
	public PoiQueryInitParams() {
		// The native setDefault writes defaults into this object's fields. callback is then forced
		// to null whatever setDefault left there, so a handler must be assigned after
		// construction.
		setDefault(this);
		callback = null;
	}
	
	private static native void setDefault(PoiQueryInitParams object);
	

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // callback is printed through its own toString, or as "null" when absent.
        builder.append("PoiQueryInitParams [desiredMemorySize=")
                .append(desiredMemorySize).append(", maxResultNumber=")
                .append(maxResultNumber).append(", searchRange=")
                .append(searchRange).append(", mode=").append(mode)
                .append(", callback=").append(callback).append(", pageSize=")
                .append(pageSize).append(", maxOrthogonalDistance=")
                .append(maxOrthogonalDistance).append(", maxQueryDistance=")
                .append(maxQueryDistance).append("]");
        return builder.toString();
    }
}
