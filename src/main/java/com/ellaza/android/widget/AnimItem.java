package com.ellaza.android.widget;

/**
 * 动画包装类
 * 
 * 
 */
class AnimItem
{
    /**
     * ScrollViewAnimator reads the start and end coordinates. The MScrollView argument is not
     * stored.
     */
    public int itemType; // 动画类型
    public float startX; // 记录起始X坐标
    public float startY; // 记录起始Y坐标
    public float endX; // 记录结束X坐标
    public float endY; // 记录结束Y坐标
    public int state; // 状态

    /**
     * 构造方法
     * 
     * @param view
     *            所属MScrollView
     */
    public AnimItem(MScrollView view)
    {
    }
}
