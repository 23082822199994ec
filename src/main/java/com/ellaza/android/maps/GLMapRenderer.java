/*
 * Renders the shared native map on the GL thread and keeps it matched to a Camera3D. Each
 * onDrawFrame either pushes camera state into the native map, or during multi-touch pulls native
 * state back into the camera. It then draws under GLMap.SyncObject and serves any pending snapshot
 * request. The native map handle glmap and the newest renderer are static, so all renderers share
 * one map and refresh requests go to the most recent instance. onNeedsRefresh only sets a flag,
 * refreshAtNeed turns it into a render request, and snapshot blocks its caller until the render
 * thread has copied a frame.
 */
package com.ellaza.android.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.ellaza.android.maps.vector.mapgl.OpenGLHelper;
import com.ellaza.android.maps.vector.render.MapVectorRenderer;
import com.ellaza.map.GLMap;
import com.ellaza.map.MapLabel;
import com.ellaza.map.MapPoint;
import com.ellaza.map.Zoom;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the native GL map and keeps it in sync with the {@link Camera3D}.
 * 
 * @see Camera3D
 */
public class GLMapRenderer implements GLSurfaceView.Renderer,GLMapRendererListener {
	private GLSurfaceView glView = null; 

	private static final String TAG = GLMapRenderer.class.getSimpleName();
	
	public static Context getContext(){
		return mContext;
	}

	/** The Android context we are running in. */
	private static Context mContext = null;
	private MapViewBase mapView=null;
	private Camera3D camera=null;
	private Camera3D viewCamera=null;
	private MapVectorRenderer mapVectorRenderer=null; 

	/**
	 * Native map handle, where 0 means not yet created. Because it is static it outlives renderers
	 * and surfaces, so onSurfaceCreated creates it once and afterwards only restores its GL
	 * context.
	 */
	public static long glmap=0;

	/**
	 * The newest renderer. The shared native map calls back the renderer that created it, which
	 * hands refresh requests on to this one, so they reach the view in use.
	 */
	private static GLMapRenderer current = null;

	private boolean bLocked=false;
	private boolean bOnPause=false;
	
	private  boolean bInitialized=false;
	public  boolean isInitialized(){
		return bInitialized;
	}


	/**
	 * Marks the renderer initialized and reports it, but only when a listener is set; until one
	 * is, onDrawFrame calls this again on every frame.
	 */
	private void onLoadListener(){
		if(null!=onLoadListener){
			bInitialized=true;
			onLoadListener.onInitialized(true);
		}
	}
	
	  private MapViewBase.OnLoadListener onLoadListener = null; 
	  public void setOnLoadListener(MapViewBase.OnLoadListener listener) {
			this.onLoadListener=listener; 
		}
	
	public GLMapRenderer(GLSurfaceView glView) {
		this.glView = glView;
		current = this;
	}
	public GLMapRenderer(MapViewBase mapView, Camera3D camera, GLSurfaceView glView,MapVectorRenderer mapVectorRenderer) {
		mContext = mapView.getContext();
		this.mapView = mapView;
		this.camera = camera;
		this.viewCamera=camera.snap();
		this.mapVectorRenderer=mapVectorRenderer;
		this.glView = glView;
		current = this;
	}
	
	/**
	 * Syncs camera and native map in one direction per frame. Outside multi-touch, zoom is the
	 * camera zoom plus log2 of the relative scale, then mirrored as MAX_ZOOM minus that value. For
	 * example, zoom 10 with scale 2 gives 11 and with scale 0.5 gives 9, so the native map
	 * receives MAX_ZOOM - 11 or MAX_ZOOM - 9.
	 */
	private void setCameraToMap() {
		float zoom;
		MapPoint mapCenter;
		float heading;
		float elevation;
		if(((GLMapView)glView).isMultiTouch()){
			// While multi-touching, the native map drives the camera.
			elevation = GLMap.getElevation(glmap);
			heading = GLMap.getHeading(glmap);
			zoom = GLMap.getZoomLevel(glmap);
			// The native zoom runs inverted, so converting back uses the same subtraction from
			// MAX_ZOOM.
			zoom= Zoom.MAX_ZOOM-zoom;
			mapCenter = new MapPoint(0,0);
			GLMap.getWorldCenter(glmap, mapCenter);
			camera.setElevation((int) elevation);
			camera.setHeading((int) heading, false);
			camera.setZoomLevel(zoom);
			camera.a(new GeoPoint(mapCenter));
			return;
		}
		mapCenter = camera.getMapCenter().getMapPoint();
		elevation = camera.getElevation();
		heading = camera.getHeading();
		float de = camera.getRelativeScale();
		zoom=camera.getZoomLevelex();
		// A scale of exactly 1 adds nothing, so the logarithm is skipped.
		if (de != 1) {
			zoom = zoom + (float) (Math.log(de) / Math.log(2));
		}
		zoom=Zoom.MAX_ZOOM-zoom;
		GLMap.setElevation(glmap, elevation);
		GLMap.setHeading(glmap, heading);
		GLMap.setZoomLevel(glmap, zoom);
		GLMap.setWorldCenter(glmap, mapCenter.getLongitude(), mapCenter.getLatitude());
		// The viewport is consumed here: clearing it on the camera means it is sent once per
		// setMapViewPort call rather than on every frame.
		Rect port = camera.getMapViewPort();
		if (port != null) {
			camera.setMapViewPort(null);
			GLMap.setMapViewPort(glmap, port.left, port.top, port.right,
					port.bottom, 0);
			GLMap.setWindowHeight(glmap, 0);
		}
		// Only a change reaches the native map, and it is sent doubled, so 0.25 becomes 0.5. Since
		// the cached value starts at 0, a ratio of 0 is never sent.
		float offCenterRatio = camera.getOffCenterRatio();
		if (moffCenterRatio != offCenterRatio) {
			moffCenterRatio = offCenterRatio;
			GLMap.setViewShift(glmap, offCenterRatio * 2);
		}

	}
	/**
	 * Runs on the GL thread. Camera sync, the refresh callback and drawing share GLMap.SyncObject
	 * with the touch handling in GLMapView, so neither sees a half-updated map. The snapshot is
	 * taken after the lock is released, from the frame just drawn.
	 */
	public void onDrawFrame(GL10 gl) {
		if (glmap!= 0) {
			synchronized (GLMap.SyncObject) {
				setCameraToMap();
				if (onLoadListener != null) {
					onLoadListener.onMapRefreshed();
				}
				GLMap.drawMap(glmap);
			}
			trySnapShot(gl);
		}
		if(!bInitialized) onLoadListener();
	}
	/**
	 * Copies the frame just drawn into the requested bitmap. It then sets the done flag and
	 * notifies under the bitmap's monitor, which wakes the thread waiting in snapshot.
	 */
	private void trySnapShot(GL10 gl){
		try {
		if (bSnapshotNeeded && snapshot!=null) {
			bSnapShotOk = OpenGLHelper.snapshot(gl, snapshot);
		
				synchronized (snapshot) {
					bSnapShotDone = true;
					snapshot.notify();
				}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Defaults used if the surface is created before its size is known; onSurfaceChanged later
	 * resizes the map to the real size.
	 */
	private int width = 10, height = 10;

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		if (glmap != 0)
			GLMap.resize(glmap, width, height);
		Log.i("mapbar", "onSurfaceChanged");

	}

	/**
	 * The first surface creates the native map with this renderer as its callback target. Later
	 * surfaces reuse the existing map and call restoreGLContext on it.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glDisable(GL10.GL_DITHER);
		if (glmap == 0) {
			glmap = GLMap.createMap(width, height, this);
		} else {
			GLMap.restoreGLContext(glmap);
		}
		
		Log.i("mapbar", "onSurfaceCreated");

	}

	boolean needsRefresh = false;
	Object refreshLock = new Object();

	/**
	 * Called back by the native map on the renderer that created it. The call is forwarded to
	 * current so that the flag is set on the view now in use.
	 */
	public void onNeedsRefresh() {
		if (current != this) {
			current.onNeedsRefresh();
			return;
		}
		synchronized (refreshLock) {
			needsRefresh = true;
		}
	}

	boolean renderRequested = false;

	/**
	 * Turns a pending refresh flag into one requestRender and clears the flag. With no flag set it
	 * does nothing, so several onNeedsRefresh calls between checks produce a single render.
	 */
	public void refreshAtNeed() {
		synchronized (refreshLock) {
			if (needsRefresh) {
				renderRequested = false;
				glView.requestRender();
				needsRefresh = false;
			}
		}
	}
	/**
	 * Always targets the newest renderer's view, not this instance's own.
	 */
	public void refresh() {
		current.glView.requestRender(); 
	}
	Object snapshotLock = new Object();
	private Bitmap snapshot = null;
	private boolean bSnapshotNeeded = false;
	private boolean bSnapShotOk = false;
	private boolean bSnapShotDone = false;

	/**
	 * Blocks the calling thread until the render thread has drawn a frame and copied it into the
	 * bitmap, so it must not be called from the GL thread whose frame it waits for. A paused view
	 * is resumed for the capture and paused again afterwards. Returns false at once when no native
	 * map exists, and false if the copy fails or an exception occurs.
	 */
	public boolean snapshot(Bitmap snapshot) {
		boolean bOK = false;
		if (glmap == 0) return false;
		try { 
			this.snapshot = snapshot;
			synchronized (snapshot) {
				// Cleared before the frame is requested, so the wait below ends only on this
				// request's copy.
				bSnapShotDone = false;
			}
			
			bSnapshotNeeded = true;
			
			boolean wasPaused = bOnPause;
			if(wasPaused) glView.onResume(); 
			glView.requestRender();
			// Wait until the next drawn frame has been copied into the bitmap.
			synchronized (snapshot) {
				while (!bSnapShotDone) snapshot.wait();
			}  
			if(wasPaused) glView.onPause();   
			bOK = bSnapShotOk;
			bSnapshotNeeded = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bOK;
	}

	public void lock() {
		bLocked = true;
	}

	public void releaseLock() {
		bLocked = false;
	}
	private  float moffCenterRatio = 0;
 
	@Override
	public void setGLSurfaceViewState(boolean onPause) {
		this.bOnPause =onPause;
	}
	/**
	 * Dropping the listener stops load and annotation callbacks, and pausing the view stops
	 * rendering. The shared native map is left in place.
	 */
	public void destroy() {
		try {
			
			if(null!=onLoadListener){
				onLoadListener=null;
		
			}
			glView.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPoiSelected(String strPois, int x , int y) {
		// Null or empty POI strings are ignored. Otherwise a single label built from the screen
		// point and the string is handed to the vector renderer as its hit labels.
		if(strPois==null)return;
		if(0!=strPois.length()){
			
			Vector<com.ellaza.map.MapLabel> maplabels=new Vector<com.ellaza.map.MapLabel>();
			MapLabel  label=new MapLabel(y,x);
			label.assign(strPois, 0);
			maplabels.add(label);
			mapVectorRenderer.saveHitLabels(maplabels);//设置点选label
		}
		
	}
	
	private float scale=2.0f;

	@Override
	public void onAnnotationClicked(String strAnno, int x, int y, int labelModel) {
		// Forwarded only while a load listener is set, so after destroy these clicks are dropped.
		if(null!=onLoadListener){
			onLoadListener.onAnnotationClicked(strAnno, x, y, labelModel);
		}
		
	}
 
	

}
