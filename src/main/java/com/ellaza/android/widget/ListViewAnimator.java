/*
 * Interpolates a set of list points between two positions over a fixed duration, producing one
 * frame per computeFrame call. The first frame after arming records its own time as the start.
 * Each frame appends one new point per entry of the points list to the caller's path, carrying the
 * entry's pointerId. The frame whose elapsed time reaches the duration emits the end positions and
 * marks the animator finished.
 */
package com.ellaza.android.widget;

import java.util.ArrayList;

/**
 * 自定义ListView动画
 * 
 * 
 */

class ListViewAnimator
{
    private ArrayList points; // 点集合
    private MListView listView; // LISTVIEW对象
    private long duration; // 动画完成时间，单位为毫秒
    private long startTime; // 动画开始时间，单位为毫秒
    private long endTime; // 动画结束时间，单位为毫秒
    private boolean finished; // 动画状态，TRUE-结束，FALSE-未结束

    /**
     * 构造方法
     * 
     * @param list
     *            LISTVIEW对象
     * @param points
     *            点集合
     */
    public ListViewAnimator(MListView list, ArrayList points)
    {
        this.listView = list;
        duration = 500;
        startTime = -1;
        endTime = 0;
        // Starts finished, so computeFrame returns false and adds nothing until stop() arms it.
        finished = true;
        this.points = points;
    }

    /**
     * 重置开始时间并启动动画
     */
    public final void stop()
    {
        // Clearing the start lets the next computeFrame take its own time as time zero, restarting
        // from the first position.
        startTime = -1;
        finished = false;
    }

    /**
     * 设置动画完成时间，固定为400毫秒，参数未使用
     * 
     * @param duration
     *            动画完成时间
     */
    public final void setDuration(long duration)
    {
        this.duration = 400;

    }

    /**
     * 计算轨迹
     * 
     * @param currentTime
     *            当前时间
     * @param path
     *            轨迹容器
     * @return FALSE-动画已结束未计算，TRUE-已计算
     */
    public final boolean computeFrame(long currentTime, ArrayList path)
    {
        boolean mark = true; // 未完成
        if (finished)
        {
            return false;
        }
        else if (startTime == -1)
        {
            startTime = currentTime;
        }

        // A clock earlier than the recorded start yields the start positions, with x from downX
        // and y from velocityX.
        if (currentTime - startTime < 0)
        {
            for (int i = 0, size = points.size(); i < size; i++)
            {
                ListGestureState state = (ListGestureState) points.get(i);
                ListPoint point = new ListPoint(listView);
                point.x = state.downX;
                point.y = state.velocityX;
                point.index = state.pointerId;
                path.add(point);
            }
        }
        else
        {
            float time = (float) (currentTime - startTime) / duration;
            boolean isEnd = time >= 1.0F; // 是否完成
            // Clamped to [0, 1]; the end test above uses the raw ratio, so 600 ms of 500 gives 1.2
            // and ends the run.
            time = Math.max(Math.min(time, 1.0F), 0.0F);

            if (isEnd)
            {
                for (int i = 0, size = points.size(); i < size; i++)
                {
                    ListGestureState state = (ListGestureState) points.get(i);
                    ListPoint point = new ListPoint(listView);
                    point.x = state.downY;
                    point.y = state.velocityY;
                    point.index = state.pointerId;
                    path.add(point);
                }
                finished = true;
            }
            else if (time >= 0 && time <= 1)
            {
                for (int i = 0, size = points.size(); i < size; i++)
                {
                    ListGestureState state = (ListGestureState) points.get(i);
                    float deltX = state.downY - state.downX;
                    float deltY = state.velocityY - state.velocityX;
                    ListPoint point = new ListPoint(listView);
                    // Linear: with duration 500 and 250 ms elapsed, time is 0.5, so downX 0 and
                    // downY 100 give x = 50.
                    point.x = deltX * time + state.downX;
                    point.y = deltY * time + state.velocityX;
                    point.index = state.pointerId;
                    path.add(point);
                }
            }
        }
        // mark is never changed, so every call that reaches here returns true.
        return mark;
    }

    /**
     * 动画是否完成
     * 
     * @return TRUE-结束，FALSE-未结束
     */
    public final boolean isFinished()
    {
        return finished;
    }

}
