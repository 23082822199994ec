/*
 * Hosts the map as a GLSurfaceView that renders only on request and turns touches into camera
 * changes. Each touch event goes first to the MapView, then, once the renderer is initialized, to
 * MTouchHelper under GLMap.SyncObject. A second finger hands camera control to the native map
 * until the gesture ends, when the native state is copied back into the camera. Single-finger
 * input goes to the overlay bundle and, if it declines the event, to the gesture detector, and
 * Camera3D's in-motion flag is updated. Animations and flings run on new threads, and snapshots
 * block on the renderer.
 */
package com.ellaza.android.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.ellaza.android.event.MTouchHelper;
import com.ellaza.android.maps.vector.render.MapVectorRenderer;
import com.ellaza.map.GLMap;
import com.ellaza.map.MapLabel;
import com.ellaza.map.MapPoint;
import com.ellaza.map.Zoom;

import java.util.Vector;

public class GLMapView extends GLSurfaceView {
	private  boolean bOnPause = false;
	private GLMapRenderer renderer = null;
	Camera3D camera = null;
	MapView mapView = null;
	private MapVectorRenderer labelMgr =null;

	Handler msgHdr = null;
	MapActivity context;
	protected Scroller mScroller;

	int mLastFlingX;
	int mLastFlingY;

	public GLMapView(Context context, MapView mapView, Camera3D camera,MapVectorRenderer labelMgr) {
		super(context);
		this.context = (MapActivity) context;
		mScroller = new Scroller(context);
		this.mapView = mapView;
		this.camera = camera;
		this.mZoomHelper = new g(this);
		this.mScrollHelper = new f(this);
		this.labelMgr=labelMgr;
        renderer = new GLMapRenderer(this.mapView, this.camera, this,labelMgr);
		setRenderer(renderer);
		// Frames are drawn only when requested, either through requestRender or through the
		// renderer's refresh flag.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		setZOrderMediaOverlay(true);
		msgHdr = new d(this);
		initGesture(); 
		
		mTouchHelper = new MTouchHelper(context,new e(this));
	}
	private MTouchHelper mTouchHelper;
	private OnLabelClickListener mOnLabelClickListener;
	/**
	 * Does nothing unless a click listener is set, and only the first hit label is reported. A
	 * type 60 label without an id has its text split as "name(id,info)". For example, "Cafe(12,x)"
	 * loses the ")" to become "Cafe(12,x", then splits on "(" into "Cafe" and "12,x", giving id
	 * "12", info "x" and text "Cafe". Malformed text throws inside the try, and the label is still
	 * reported with whatever fields were already set.
	 */
	final void checkHitLabels(float x, float y) {
		if (mOnLabelClickListener != null
				) {
			Vector<MapLabel> labels = labelMgr.checkHitLabels(x, y);//获得label
			// Only a null result, not an empty list, can hide the custom bubble, and only when the
			// bubble is not marked to stay visible.
			if (labels != null
					) {
				if (!labels.isEmpty()
						) {
					MapLabel label = labels.get(0);
					if (label != null) {
						if (label.type == 60) {
							if (label.strId == null) {
								try {
									// Label text has the form "name(id,info)".
									String utf8String = label.strLabel.replaceAll("\\)", "");
									String[] sNameTypeCode = utf8String.split("\\(");
									String sNameCode = sNameTypeCode[1];
									String[] sCodeArray = sNameCode.split(",");
									label.strId = sCodeArray[0];
									label.strInfo = sCodeArray[1];
									label.strLabel = sNameTypeCode[0];
									label.type = label.type;
								
								} catch (Exception e) {
									// ignore
								}
							}
						} 
						mOnLabelClickListener.onLabelClick(label);
					}
				}
			} else if (
					context.getCustomBubbleContainer() != null
							&& !context.getCustomBubbleContainer().alwaysMark
					) {
				context.getCustomBubbleContainer().setVisibility(View.GONE);
			}
		}
	}

	/**
	 * For example, π gives 180 and π/2 gives 90.
	 */
	static float getDegreesFromRadians(float rad) {
		return (float) ((rad * 180) / Math.PI);
	}

	float mPreviousX, mPreviousY;

	boolean isFling = false;
	boolean isMultiTouch = false;
	private boolean canLongpress = false;
	private boolean isTouch = false;

	@Override
	public void onPause() {
		// The state is recorded in the renderer so that snapshot can resume a paused view for the
		// capture.
		bOnPause = true;
		renderer.setGLSurfaceViewState(bOnPause);
		super.onPause();
	}

	@Override
	public void onResume() {
		bOnPause = false;
		renderer.setGLSurfaceViewState(bOnPause);
		super.onResume();
	}
	private static int[] mTouchIds = new int[10],mTouchXs=new int[10],mTouchYs=new int[10];
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// Sleeps 16 ms on the calling thread before each event is handled.
			Thread.sleep(16);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		float x = event.getX();
		float y = event.getY();

		mapView.onTouchEvent(event);
		int action = event.getAction();
		// Until the renderer reports it is initialized, events reach only the MapView. The method
		// still returns true either way, so every event is consumed.
		if (getRenderer() != null && getRenderer().isInitialized()) {

			boolean isIng;
			// Touch processing shares this lock with onDrawFrame, so the native map is not changed
			// in the middle of a draw.
			synchronized (GLMap.SyncObject) {	
				isIng = mTouchHelper.onTouchEventEx(event);  
			}
			
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				labelMgr.cleanHitLabels();
				// A long press is allowed only if the touch helper is not already handling a
				// gesture on this down event.
				if (isIng) {
					canLongpress = false;
				} else
					canLongpress = true;
				break;
			case MotionEvent.ACTION_UP:
				int annotationId =  mTouchHelper.onAnnotationClicked();
				// An annotation id of 0 means no annotation was hit. The POI under the touch is
				// then looked up instead and reported with its screen point.
				if(annotationId==0){
					Point point=new Point();
					String strPois= GLMap.onPoiSelected(point);
					if(strPois!=null){
						int px = point.x;
						int py = point.y;
						getRenderer().onPoiSelected(strPois, px, py);
					}
				}
				else
					getRenderer().onAnnotationClicked(null, 0, 0, annotationId);
				
				synchronized (GLMap.SyncObject) {
					// Returns early after copying the native state back, so the gesture detector
					// and the motion-flag logic below are skipped when a multi-touch gesture ends.
					if (isMultiTouch) {
						// Multi-touch ended: copy the native map state back into the camera.
						float elevation = GLMap.getElevation(GLMapRenderer.glmap);
						float heading = GLMap.getHeading(GLMapRenderer.glmap);
						float zoom = GLMap.getZoomLevel(GLMapRenderer.glmap);
						zoom= Zoom.MAX_ZOOM-zoom;
						MapPoint mapCenter = new MapPoint(0,0);
						GLMap.getWorldCenter(GLMapRenderer.glmap, mapCenter);
						camera.setElevation((int) elevation);
						camera.setHeading((int) heading, false);
						camera.setZoomLevel(zoom);
						camera.a(new GeoPoint(mapCenter));
						isMultiTouch = false;
						mPreviousX = x;
						mPreviousY = y;
						mapView.getOverlayBundle().a(event, mapView);
						if(!isFling){
							mapView.getWebOverlayManager().a();
						}
						return true;
					}
				}

				break;
			case MotionEvent.ACTION_POINTER_2_DOWN:

				synchronized (GLMap.SyncObject) {
					// From here until the next ACTION_UP, setCameraToMap reads the camera from the
					// native map instead of writing to it. The break inside the synchronized block
					// leaves the switch.
					isMultiTouch=true;
					canLongpress=false;
					Camera3D.setInMotion(false);
					break;
				}

			case MotionEvent.ACTION_MOVE:
				break;

			}
			// While multi-touching, only the previous point is tracked; overlays and the gesture
			// detector receive nothing.
			if (isMultiTouch) {
				mPreviousX = x;
				mPreviousY = y;
			} else {
				if (!mapView.getOverlayBundle().a(event, mapView)) {

					mGestureDetector.onTouchEvent(event);
   
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						if(!isFling){
							mapView.getWebOverlayManager().a();
						}
						Camera3D.setInMotion(false);
						break;
					case MotionEvent.ACTION_MOVE:
						// Movement counts only when the summed offsets exceed 2 pixels. A move of
						// 1 and 1 keeps the map still, while a move of 2 and 1 marks it in motion.
						float xDiff = Math.abs(x - mPreviousX);
						float yDiff = Math.abs(y - mPreviousY);
						if (xDiff + yDiff <= 2f) {
							Camera3D.setInMotion(false);
						} else {
							Camera3D.setInMotion(true);
						}
						break;
					default:
						Camera3D.setInMotion(false);
						break;
					}
					// Stored for the next MOVE's distance test. Events consumed by an overlay
					// leave the previous point unchanged.
					mPreviousX = x;
					mPreviousY = y;
				}
			}
		}
		return true;
	}

	public GLMapRenderer getRenderer() {
		return renderer;
	}

	void setOnLabelClickListener(OnLabelClickListener labelClickListener) {
		this.mOnLabelClickListener = labelClickListener;
	}

	void setOnLoadListener(MapViewBase.OnLoadListener listener) {
		if (renderer!=null) {
			renderer.setOnLoadListener(listener);
		}

	}

	private GestureDetector mGestureDetector;

	private void initGesture() {
		mGestureDetector = new GestureDetector(getContext(),
				new b_2(this));
		mGestureDetector.setIsLongpressEnabled(false);
	}

	/**
	 * Clears the fling flag and resumes a paused view before starting the animation thread, so
	 * that frames can be drawn while it runs.
	 */
	private void runForAnimateTo() {
		isFling = false;
		if (bOnPause)
			onResume();
		new Thread(new c(this)).start();
	}

	final void runForFling() {
		new Thread(new a_2(this)).start();
	}

	public boolean isMultiTouch() {
		return isMultiTouch;
	}

	private g mZoomHelper;
	f mScrollHelper;

	void stopScrolling() {
		mScroller.abortAnimation();
		mScrollHelper.g();
	}

	void zoomTo(Zoom zoom) {

		this.mZoomHelper.a(zoom, false, 0, 0);
	}

	boolean isZooming() {
		return mZoomHelper.a();
	}

	boolean zoomTo(boolean zoomIn, boolean smooth, int cx, int cy) {
		return mZoomHelper.a(zoomIn, smooth, cx, cy);
	}

	void zoomIn() {
		mZoomHelper.a(true, false, 0, 0);
	}

	/**
	 * Passes the current center and the target point to the scroll helper, then starts the
	 * animation thread and flags a refresh.
	 */
	void animateTo(GeoPoint point) {
		mScrollHelper.g();
		mScrollHelper.a(camera.getMapCenter(), point, 500);
		runForAnimateTo();
		requestRenderEx();
	}

	/**
	 * Only sets the renderer's flag; the render itself is requested when refreshAtNeed finds the
	 * flag set.
	 */
	public void requestRenderEx() {
		if (renderer != null) {
			renderer.onNeedsRefresh();
		}
	}

	/**
	 * A delay of 0 flags a refresh at once. Otherwise any pending message with the same code is
	 * dropped and posted again, so two calls 50 apart with delay 100 yield one message, 100 after
	 * the last call.
	 */
	public void requestRenderDelayed(int msg, long delay) {
		if (delay == 0) {
			requestRenderEx();
		} else {
			msgHdr.removeMessages(msg);
			msgHdr.sendEmptyMessageDelayed(msg, delay);
		}
	}

	@Override
	public void requestRender() {
		// Each render request also replaces any pending message 7 on msgHdr with a new one before
		// asking the base view to render.
		msgHdr.removeMessages(7);
		msgHdr.sendEmptyMessage(7);
		super.requestRender();
	}
	
	/**
	 * Animates to a point (type 0), a heading (type 1) or an elevation (type 2).
	 */
	void animateTo(GeoPoint point, float target, int type) {
		// Types other than 0, 1 and 2 are ignored. For types 1 and 2, the current heading or
		// elevation is the start value given to the scroll helper.
		switch (type) {
		case 0:
			animateTo(point);
			break;
		case 1:
			mScrollHelper.g();
			mScrollHelper.a(
					camera.getHeading(), target, 500);
			runForAnimateTo();
			requestRenderEx();
			break;
		case 2:
			mScrollHelper.g();
			mScrollHelper.a(
					camera.getElevation(), target, 500);
			runForAnimateTo();
			requestRenderEx();
			break;
		default:
			break;
		}
	}	

	public boolean canLongpress() {
		return canLongpress;
	}

	public void lockRenderer() {
		renderer.lock();
	}

	public void releaseRenderer() {
		renderer.releaseLock();
	}

	public void destroy() {
		// Afterwards the view holds no camera or renderer. renderer.destroy drops the load
		// listener and pauses the view.
		camera = null;
		if (renderer != null) {
			renderer.destroy();
			renderer = null;
		}
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		requestRenderEx();
		return true;
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	Bitmap createSnapshot(int left, int top, int width, int height) {
		// Allocates an RGB_565 bitmap of the given width and height, then blocks until the
		// renderer fills it from the next frame. Returns null if the capture fails or an exception
		// occurs.
		Bitmap bitmap = null;
		try {
			bitmap =Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			if (!renderer.snapshot(bitmap)) {
				bitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}
}
