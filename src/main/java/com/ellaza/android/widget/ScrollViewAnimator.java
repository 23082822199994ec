/*
 * Moves a set of scroll items from their start to their end coordinates with cosine easing, one
 * frame per computeFrame call. It follows the list animator's lifecycle: it is constructed
 * finished, armed by stop(), and timed from the first frame after arming. Every frame appends one
 * new point per item to the caller's path, copying the item's type. The frame whose elapsed time
 * reaches the duration emits the end coordinates and finishes.
 */
package com.ellaza.android.widget;

import java.util.ArrayList;

/**
 * 自定义ScrollView动画
 * 
 * 
 */

class ScrollViewAnimator
{
    private ArrayList points; // 点集合
    private MScrollView scrollView; // MScrollView对象
    private long duration; // 动画完成时间，单位为毫秒
    private long startTime; // 动画开始时间，单位为毫秒
    private long endTime; // 动画结束时间，单位为毫秒
    private boolean finished; // 动画状态，TRUE-结束，FALSE-未结束

    /**
     * 构造方法
     * 
     * @param scrollView
     *            MScrollView对象
     * @param points
     *            点集合
     */
    public ScrollViewAnimator(MScrollView scrollView, ArrayList points)
    {
        this.scrollView = scrollView;
        // Default 500 ms, kept only until setDuration runs.
        duration = 500;
        startTime = -1;
        endTime = 0;
        // Starting finished makes computeFrame return false until stop() is called.
        finished = true;
        this.points = points;
    }

    /**
     * 重置开始时间并启动动画
     */
    public final void stop()
    {
        startTime = -1;
        finished = false;
    }

    /**
     * 设置动画完成时间，固定为300毫秒，参数未使用
     * 
     * @param duration
     *            动画完成时间
     */
    public final void setDuration(long duration)
    {
        this.duration = 300;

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

        if (finished)
        {
            return false;
        }

        if (startTime == -1)
        {
            startTime = currentTime;
        }

        // A clock earlier than the start emits the start coordinates and returns at once.
        if (currentTime - startTime < 0)
        {
            for (int i = 0, size = points.size(); i < size; i++)
            {
                AnimItem state = (AnimItem) points.get(i);
                AnimPoint temp = new AnimPoint(scrollView);
                temp.x = state.startX;
                temp.y = state.startY;
                temp.itemType = state.itemType;
                path.add(temp);
            }
            return true;
        }
        else
        {
            float time = (float) (currentTime - startTime) / duration;
            boolean isEnd = time >= 1.0F; // 是否完成
            time = Math.max(Math.min(time, 1.0F), 0.0F);

            // Reached once elapsed time is at least the duration, e.g. 300 ms of 300; the end
            // coordinates are exact, not eased.
            if (isEnd)
            {
                for (int i = 0, size = points.size(); i < size; i++)
                {
                    AnimItem state = (AnimItem) points.get(i);
                    AnimPoint temp = new AnimPoint(scrollView);
                    temp.x = state.endX;
                    temp.y = state.endY;
                    temp.itemType = state.itemType;
                    path.add(temp);
                }
                finished = true;
            }
            else if (time >= 0 && time <= 1)
            {
                // 余弦缓动，所有点共用同一进度
                time = (float) (Math.cos((time + 1) * Math.PI) / 2.0f) + 0.5f;
                // At 75 ms of 300, time 0.25 eases to (cos 1.25π)/2 + 0.5 ≈ 0.146, so startX 0 and
                // endX 100 give x ≈ 14.6; progress is 0 at the start and 0.5 at halfway.
                for (int i = 0, size = points.size(); i < size; i++)
                {
                    AnimItem state = (AnimItem) points.get(i);
                    float deltX = state.endX - state.startX;
                    float deltY = state.endY - state.startY;
                    AnimPoint temp = new AnimPoint(scrollView);
                    temp.x = deltX * time + state.startX;
                    temp.y = deltY * time + state.startY;
                    temp.itemType = state.itemType;
                    path.add(temp);
                }

            }
        }
        // True means frames were added, including the final one that set finished.
        return true;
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
