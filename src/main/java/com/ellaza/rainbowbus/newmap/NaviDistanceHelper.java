/*
 * Shows the gap between the car and the map's world centre during navigation: a cursor icon at the
 * centre, a line from the centre to the car, and a distance label. refresh compares the car
 * position and world centre with the last ones seen and redraws only when one has changed. The
 * distance is computed at once, then applied on the label's UI thread through DistanceUpdateTask,
 * which calls back into updateDistance. start turns on auto-update and the route line, stop turns
 * auto-update off and hides everything, and disable also turns the route line off. The renderer is
 * fetched lazily from the map view.
 */
package com.ellaza.rainbowbus.newmap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import com.ellaza.map.IconOverlay;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.PolylineOverlay;
import com.ellaza.mapdal.NaviCoreUtil;
import com.ellaza.rainbowbus.R;

/**
 * 导航 距离 辅助类
 */
public class NaviDistanceHelper {

    private IconOverlay cursorOverlay = null;
    private PolylineOverlay routeOverlay = null;

    private Paint linePaint = null;// 画笔

    private Point lastCarPosition = null;
    private Point lastWorldCenter = null;

    private TextView distanceView = null;// 距离 TextView

    private DemoMapView mapView = null;
    private Activity activity = null;

    // 是否 画路径
    private boolean routeEnabled = false;

    private DistanceChangeListener distanceListener;

    private MapRenderer mapRenderer = null;

    // 是否 自动更新
    private boolean autoUpdate = true;

    private String distanceText;

    /**
     * Number of cursor images. setCursorStyle wraps the style index modulo this value, so the
     * styles alternate 0, 1, 0.
     */
    private static final int CURSOR_STYLES = 2;

    private int cursorStyle = 0;

    public NaviDistanceHelper(Activity activity, DemoMapView mDemoMapView) {
        mapView = mDemoMapView;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.BLUE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(1);
        this.activity = activity;
        distanceView = (TextView) activity.findViewById(R.id.distance_text);
    }

    /**
     * 将DP值转换为像素值
     * 
     * @param context 上下文
     * @param dp 待转换的DP值
     * @return 转换后的像素值
     */
    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 1.5, 70 dp gives 70 * 1.5 + 0.5 = 105.5, which
        // is truncated to 105.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 更新距离
     * 
     * @param dis 距离
     * @param reverse 是否反转
     */
    void updateDistance(int dis, boolean reverse) {
        // A distance of zero hides the label and skips the listener, so listeners only hear
        // non-zero distances.
        if (dis == 0) {
            if (distanceView.getVisibility() == View.VISIBLE) {
                distanceView.setVisibility(View.GONE);
            }
        } else {
            // The formatted text is also kept in distanceText, which getDistanceText returns.
            distanceText = NaviCoreUtil.distance2String(dis, 3, false).distanceString;
            if (distanceView.getVisibility() == View.GONE) {
                distanceView.setVisibility(View.VISIBLE);
            }
            distanceView.setText(distanceText);
            if (distanceListener != null) {
                distanceListener.onDistanceChange(dis);
            }
            int padding;
            // The padding pushes the text clear of the cursor: 60 dp for text of up to four
            // characters and 70 dp for longer text.
            if (distanceText.length() <= 4) {
                padding = dpToPx(activity, 60);
            } else {
                padding = dpToPx(activity, 70);
            }
            // updateCursor passes the world centre as the start point, so a centre lying left of
            // the car puts the padding on the right.
            if (reverse) {
                distanceView.setPadding(0, 0, padding, 0);
            } else {
                distanceView.setPadding(padding, 0, 0, 0);
            }
            distanceView.invalidate();
        }
    }

    /**
     * 线程更新距离
     * 
     * @param carPosition 起点坐标
     * @param worldCenter 终点坐标
     */
    private void postDistanceUpdate(Point carPosition, Point worldCenter) {
        // The distance is computed on the calling thread; only the view update is posted, since
        // views must be changed on their UI thread.
        final int distance = NaviCoreUtil.distance(carPosition, worldCenter);
        if (distanceView != null) {
            distanceView.post(new DistanceUpdateTask(this, distance, carPosition, worldCenter));
        }

    }

    /**
     * 刷新游标
     * 
     * @param isRefreshScreen 刷新屏幕
     */
    private void updateCursor(boolean isRefreshScreen) {
        Point carPosition = mapView.getCarPosition();
        // Nothing is drawn until both the renderer and a car position exist.
        if (getRenderer() == null || carPosition == null) {
            return;
        }
        Point worldCenter = getRenderer().getWorldCenter();
        // Redraw only when forced or when the car or the centre has moved since the last draw;
        // Point.equals compares x and y.
        if (isRefreshScreen || lastCarPosition == null || lastWorldCenter == null
                || !lastCarPosition.equals(carPosition) || !lastWorldCenter.equals(worldCenter)) {
            lastCarPosition = carPosition;
            lastWorldCenter = worldCenter;
            // 画路径点
            Point[] aryPoint = { lastCarPosition, lastWorldCenter };
            // When the centre sits on the car there is no line to draw, so the route and cursor
            // are removed, but the distance is still posted. This branch runs even with
            // auto-update off.
            if (lastCarPosition.equals(lastWorldCenter)) {
                // 清除路径跟窗口中心指针
                removeRouteOverlay();
                hideCursor();
                // 设置距离
                postDistanceUpdate(lastWorldCenter, lastCarPosition);
            } else {
                // With auto-update off, a moved centre changes nothing, and the cursor and label
                // stay as stop or the last draw left them.
                if (autoUpdate) {
                    // 更新位置
                    if (cursorOverlay == null) {
                        cursorOverlay = new IconOverlay("res/cursor" + cursorStyle + ".png", true);
                        cursorOverlay.setScaleFactor(1.0f);
                        getRenderer().addOverlay(cursorOverlay);
                    }
                    cursorOverlay.setHidden(false);
                    cursorOverlay.setPosition(lastWorldCenter);
                    // 是否绘制
                    if (routeEnabled) {
                        // 画路径
                        removeRouteOverlay();
                        routeOverlay = new PolylineOverlay(aryPoint, false);
                        routeOverlay.setColor(Color.rgb(46, 206, 247));// 设置线条颜色
                        routeOverlay.setWidth(2.0f);// 设置线条宽度
                        getRenderer().addOverlay(routeOverlay);
                        // 设置距离
                        postDistanceUpdate(lastWorldCenter, lastCarPosition);// 重新绘制距离
                    }
                }
            }
        }
    }

    private MapRenderer getRenderer() {
        if (mapRenderer == null) {
            mapRenderer = mapView.getMapRenderer();
        }
        return mapRenderer;
    }

    public void hideCursor() {
        setCursorHidden(true);
    }

    public void showCursor() {
        setCursorHidden(false);
    }

    /**
     * The cursor's image is res/cursorN.png for style N: changeStyle turns to the next style and
     * resetCursor back to the first, redrawing at once.
     */
    public void changeStyle() {
        setCursorStyle(cursorStyle + 1);
    }

    public void resetCursor() {
        setCursorStyle(0);
    }

    private void setCursorStyle(int style) {
        // The modulo keeps the index at 0 or 1, so style 2 from changeStyle becomes 0. The forced
        // updateCursor redraws even if nothing has moved.
        cursorStyle = style % CURSOR_STYLES;
        if (cursorOverlay != null) {
            cursorOverlay.setImage("res/cursor" + cursorStyle + ".png");
        }
        updateCursor(true);
    }

    private void removeRouteOverlay() {
        if (routeOverlay != null) {
            getRenderer().removeOverlay(routeOverlay);
            routeOverlay = null;
        }
    }

    public void refresh() {
        updateCursor(false);
    }

    /**
     * 设置监听
     * 
     * @param listener
     */
    public void setDistanceListener(DistanceChangeListener listener) {
        distanceListener = listener;
    }

    /**
     * 设置路径
     * 
     * @param enable 是否画
     */
    public void setRouteEnabled(boolean enable) {
        routeEnabled = enable;
    }

    /**
     * 停止
     */
    public void stop() {
        // stop leaves routeEnabled unchanged; disable clears it before calling stop.
        setAutoUpdate(false);
        removeRouteOverlay();
        hideCursor();
        if (distanceView.getVisibility() == View.VISIBLE) {
            distanceView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置指针是否 隐藏
     * 
     * @param hidden
     */
    public void setCursorHidden(boolean hidden) {
        // Before the first draw there is no cursor overlay, so hiding or showing does nothing.
        if (hidden) {
            if (cursorOverlay != null) {
                cursorOverlay.setHidden(true);
            }
        } else {
            if (cursorOverlay != null) {
                cursorOverlay.setHidden(false);
            }
        }
    }

    /**
     * 获取当前距离
     * 
     * @return
     */
    public String getDistanceText() {
        return distanceText;
    }

    /**
     * 设置 是否 自动更新
     * 
     * @param enabled 是否更新
     */
    public void setAutoUpdate(boolean enabled) {
        this.autoUpdate = enabled;
    }

    /**
     * 启动
     */
    public void start() {
        setAutoUpdate(true);
        // start only sets the flags; drawing waits for the next refresh or style change.
        setRouteEnabled(true);
    }

    /**
     * 禁用
     */
    public void disable() {
        setAutoUpdate(false);
        setRouteEnabled(false);
        stop();
    }

}
