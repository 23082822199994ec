package com.ellaza.android.widget;

/**
 * 自定义动画
 * 
 * 
 */
class AnimPoint
{
    /**
     * One frame position from ScrollViewAnimator, carrying the itemType of its AnimItem.
     */
    public int itemType; // 动画类型
    public float x; // X坐标
    public float y; // Y坐标

    /**
     * 构造方法
     * 
     * @param view
     *            所属MScrollView
     */
    public AnimPoint(MScrollView view)
    {
    }
}
