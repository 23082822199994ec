/*
 * Shows network-fed grid overlays on a MapView. For each enabled overlay type, it walks the tiles
 * covering the screen around the map centre, records each tile key with its pixel origin, and asks
 * a lazily built disk cache to load it. Loaded grids come back through drawGrid, which wraps them
 * as WebGridOverlay objects, inserts them into the map's overlay list and tracks them in mCurList.
 * removeUnAvail drops tracked overlays whose keys are missing from mLastKeyList. update() counts
 * the non-grid overlays at the tail of the list before starting an OverlayUpdater thread, and
 * drawGrid uses that count to place text-drawing grids.
 */
package com.ellaza.android.maps;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ellaza.android.maps.util.Configs;
import com.ellaza.android.web.PWebOverlayCache;
import com.ellaza.android.web.PWebOverlayGrid;
import com.ellaza.map.MapPoint;
import com.ellaza.map.Tile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WebOverlayManager {

	private int imgHeight;//图片高
	private int imgWidth; //图片宽

	Map mKeyList = new HashMap(); //当前屏幕显示的图片key列表
	Map mLastKeyList = new HashMap(); //之前发起请求图片的key列表
	private Map mCurList = new HashMap(); //当前屏幕显示的图片MAP

	ArrayList mTypes = new ArrayList(); //当前需要显示的网络图层列表
	private OnWebItemClickListener mOnWebItemClickListener;
	private PWebOverlayCache mPWebImageCache; //缓存管理器

	private int mMinLevel = 8; //最小级别
	private int mMaxLevel = 14; //最大级别
	private int mMaxLayerNum = 5; //网络图层最大数

	private int mImagePerScreen = 12; //一屏显示图片数(经估算最高长宽值为一屏最大可能显示数量)
	private int theLastIndex = 0; //背景图层位置
	  
	private MapView mMapView;
	private Context mContext;

	/**
	 * Puts the drawable's bottom-centre at the origin; a 20x30 icon gets bounds (-10, -29, 10, 1).
	 * Null input returns null.
	 */
	protected static Drawable boundCenterBottom(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		int width = drawable.getIntrinsicWidth();
		int halfWidth = width / 2;
		drawable.setBounds(-halfWidth, 1 - drawable.getIntrinsicHeight(),
				width - halfWidth, 1);
		return drawable;
	}

	/**
	 * Integer ceiling for non-negative t: ceil(2500, 1000) is 3 and ceil(2000, 1000) is 2. Callers
	 * first multiply by 1000, so any partial tile rounds up to a whole one.
	 */
	private static int ceil(int t, int step) {
		return t % step != 0 ? t / step + 1 : t / step;
	}


	/**
	 * 显示所有网络图层对象
	 * @param type
	 */
	 final void drawAllOverlayItems(PWebOverlayType type) {
		//获取当前中间点
		MapPoint mapPoint = mMapView.getMapCenter().getMapPoint();
				
		// Uses the camera's target zoom, so the grid matches the level the map is moving to.
		int level = mMapView.getCamera().getTargetZm(); 			
	 
		int x = mapPoint.getLongitude();
		int y = mapPoint.getLatitude();
		//计算中心点块图偏移像素
		int lonStep = Configs.getLonStep(level);
		int latStep = Configs.getLatStep(level);

		int width = mMapView.getWidth();
		int height = mMapView.getHeight();
		//计算中心点偏移像素
		int offX = width / 2 - x % lonStep * imgWidth / lonStep;
		int offY = height / 2 - imgHeight + y % latStep * imgHeight / latStep + Configs.getStandardSafe(level);
		//计算左、右、上、下各自能摆放图片数
		int imgLeft = -ceil(offX * 1000 / imgWidth, 1000);
		int imgRight = ceil((width - offX - imgWidth) * 1000 / imgWidth, 1000);
		int imgTop = -ceil(offY * 1000 / imgHeight, 1000);
		int imgBot = ceil((height - offY - imgHeight) * 1000 / imgHeight, 1000);

		//计算合适的偏移像素
		offX = offX + imgWidth * imgLeft;
		offY = offY + imgHeight * imgTop;

		// i and j are tile offsets from the centre tile and choose the tile name, while imgX and
		// imgY are screen slots counted from the top-left tile. Columns go from the centre to the
		// left edge, then to the right, and each column covers the centre-to-top rows and then the
		// lower rows.
		int imgX = -imgLeft;
		//左部及中部处理
		for (int i = 0; i >= imgLeft; i--) {
			int imgY = -imgTop;
			//上部及中部
			for (int j = 0; j >= imgTop; j--) {
				setMapTile(i, j, lonStep, latStep, imgX, imgY, mapPoint, level, offX, offY, type);
				imgY--;
			}
			//下部
			imgY = -imgTop + 1;
			for (int j = 1; j <= imgBot; j++) {
				setMapTile(i, j, lonStep, latStep, imgX, imgY, mapPoint, level, offX, offY, type);
				imgY++;
			}
			imgX--;
		}

		imgX = -imgLeft + 1;
		//右部处理
		for (int i = 1; i <= imgRight; i++) {
			int imgY = -imgTop;
			for (int j = 0; j >= imgTop; j--) {
				setMapTile(i, j, lonStep, latStep, imgX, imgY, mapPoint, level, offX, offY, type);
				imgY--;
			}
			//下部
			imgY = -imgTop + 1;
			for (int j = 1; j <= imgBot; j++) {
				setMapTile(i, j, lonStep, latStep, imgX, imgY, mapPoint, level, offX, offY, type);
				imgY++;
			}
			imgX++;
		}
  
	}
	
	/**
	 * Builds the cache on first use under cacheDir/POI_WEB, replacing a plain file of that name
	 * with a directory. If any exception occurs, the field stays null, so this call returns null
	 * and the next call tries again.
	 */
	private PWebOverlayCache getPOIImageCache() {
		if (mPWebImageCache == null) {
			try {
				File webimagePath = new File(mContext.getCacheDir(), "POI_WEB");
				if (!webimagePath.exists()) {
					webimagePath.mkdirs();
				} else {
					if (!webimagePath.isDirectory()) {
						webimagePath.delete();
						webimagePath.mkdirs();
					}
				}
				mPWebImageCache = new PWebOverlayCache(mContext, webimagePath,
						new CacheListener(this), mImagePerScreen);
			} catch (Exception e) {
			}
		}
		return mPWebImageCache;
	}
  
	/**
	 * True when the target zoom lies outside the inclusive range from min to max level. With the
	 * defaults 8..14, level 15 is unavailable.
	 */
	private boolean isUnAvailLevel() {
		int level = mMapView.getCamera().getTargetZm();
		if (level > getMaxLevel() || level < getMinLevel()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Drops each tracked overlay whose key is not in mLastKeyList. destroy() runs only if the map
	 * actually held the overlay, but the entry leaves mCurList either way. A redraw is posted only
	 * when the map's list changed.
	 */
	final void removeUnAvail() {
		synchronized (mCurList) {
			Set set = mCurList.keySet();
			Iterator iterator = set.iterator();
			boolean hasCur = false;
			while (iterator.hasNext()) {
				String first = (String)iterator.next();
				if (!mLastKeyList.containsKey(first)) { 
					WebGridOverlay overlay = (WebGridOverlay)mCurList.get(first);
					overlay.clean(); 
					boolean result = mMapView.getOverlays().remove(overlay);
					if (result) {
						hasCur = true;
						overlay.destroy();
					}	 
					iterator.remove();
				}
			}
			if (hasCur) {
				mMapView.postInvalidate();
			}
		} 
	}
	
	/**
	 * Counts the consecutive non-grid overlays at the end of the list. For [grid, grid, marker,
	 * route] this gives 2; with no grid at all, every overlay is counted.
	 */
	private void setLastIndex() {
		theLastIndex = 0;
		List overlays = mMapView.getOverlays(); //获取当前所有overlay
		if (overlays != null) { 
			for (int i = overlays.size()-1; i >= 0; --i) { 
				if (!((Overlay)overlays.get(i) instanceof WebGridOverlay)) { 
					theLastIndex = theLastIndex + 1;
					continue;
				}
				break;
			}
		}
	}
	
	/**
	 * 计算并创建图层
	 * @param imgXPos 图片横向标号
	 * @param imgYPos 图片纵向标号
	 * @param lonStep 经度步长
	 * @param latStep 纬度步长
	 * @param iFactor	用以换算横向标号
	 * @param jFactor	用以换算纵向标号
	 * @param mapPoint	中心点
	 * @param level		级别
	 * @param offX		中心点偏移量X
	 * @param offY		中心点偏移量Y
	 * @param type		网络图层类型
	 */
	private void setMapTile(int imgXPos, int imgYPos, int lonStep, int latStep, 
			int iFactor, int jFactor, MapPoint mapPoint, int level, int offX,
			int offY, PWebOverlayType type) {
		// Tile for the centre moved imgXPos steps in longitude and imgYPos steps in latitude.
		// Latitude is subtracted, so a positive j moves south.
		String mapTileName;
		mapTileName = Tile.getMapPath(
					mapPoint.getLongitude() + imgXPos * lonStep, mapPoint
							.getLatitude()
							- imgYPos * latStep, level);
		int x = offX + iFactor * imgWidth;
		int y = offY + jFactor * imgWidth; 
		try {
			if (!isUnAvailLevel()) { 
				// The key is catalog/tilePath.js and the value is the "x_y" pixel origin. Both
				// maps are written under the mKeyList lock.
				StringBuilder webKey = new StringBuilder();
				webKey.append(type.getCatalogName()).append("/")
										.append(mapTileName).append(".js");
				synchronized (mKeyList) {
					mKeyList.put(webKey.toString(), new StringBuilder().append(x).append("_").append(y).toString());
					mLastKeyList.put(webKey.toString(), new StringBuilder().append(x).append("_").append(y).toString());
				}
				// False only for the traffic-event catalog; it is passed to the cache as a flag.
				boolean bool = !type.getCatalogName().equals(PWebOverlayType.TmcEventType.getCatalogName()); //判断是否为路况开关
				getPOIImageCache().handleImageView(this, mImagePerScreen,
						bool,
						webKey.toString(),
						type,
						mMapView, x, y, level, mapPoint
								.getLongitude(), mapPoint
								.getLatitude());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 更新用线程
	 */
	void update() {
		// Skipped when no type is enabled or the map is busy. The tail count is taken here, before
		// the worker thread starts.
		if (!mTypes.isEmpty() && !mMapView.isBusy()) {
			setLastIndex();
			new Thread(new OverlayUpdater(this)).start();
		}
	}

	public WebOverlayManager(MapView mapView) {
		mMapView = mapView;
		mContext = mapView.getContext();
	}

	public void addWebOverlay(PWebOverlayType type) {		
		if (type == null) { 
			return;
		}
		if (mTypes.contains(type)) { 
			return;
		}
		// Null, duplicate and over-limit types (mMaxLayerNum, 5 by default) are ignored.
		if (mTypes.size() >= mMaxLayerNum) { 
			return;
		  }
		synchronized (mTypes) {
			mTypes.add(type);
			// Cache capacity is screen tiles plus a border, times the type count. For 720x1280,
			// (720/300+2)*(1280/300+2) = 4*6 = 24 per type, so two types give 48.
			mImagePerScreen = (mMapView.getMeasuredWidth() / imgWidth + 2)
			* (mMapView.getMeasuredHeight() / imgWidth + 2)
			* mTypes.size(); 
			getPOIImageCache().setMaxSize(mImagePerScreen);
		}
		update();
	}

	public void drawGrid(PWebOverlayGrid overlayGrid) {
		if (overlayGrid == null) {
			return;
		}
		if (overlayGrid.isEmpty()) {
			return;
		}
		// Ignores grids that are null, empty, not requested, or already shown.
		if (!mLastKeyList.containsKey(overlayGrid.getKey())) {
			return;
		}
		synchronized (mCurList) {	
			if (mTypes.isEmpty()) { 
				return;
			}
			boolean flag = false;
			if (!mCurList.containsKey(overlayGrid.getKey())) { 
				int count = overlayGrid.getCount();
				if (count > 0) {
					WebGridOverlay gridOverlay = new WebGridOverlay(
							overlayGrid.getIconDrawable(),
							overlayGrid.getKey(), overlayGrid.getType(),
							mOnWebItemClickListener);
					for (int j = 0; j < count; j++) {
						gridOverlay.addOverlay(overlayGrid.getItem(j));
						flag = true;
					}				
					mCurList.put(overlayGrid.getKey(), gridOverlay);
					gridOverlay.populate();
					// Non-text grids go to index 0. Text grids go just before the trailing
					// non-grid overlays counted by setLastIndex, with a floor of 0; for example,
					// size 5 and theLastIndex 2 give index 2.
					if (!overlayGrid.getType().isDrawText()) {
						mMapView.getOverlays().add(0, gridOverlay);
					} else {
						int i = mMapView.getOverlays().size() - theLastIndex  - 1;
						if (i >= 0){
							
						} else {
							i = 0;
						} 
						mMapView.getOverlays().add(i , gridOverlay);  
					}
				}
			}
			if (flag) {
				mMapView.postInvalidate();
			}
		}
	}

	public int getMaxLevel() {
		return mMaxLevel;
	}

	public int getMinLevel() {
		return mMinLevel; 
	} 

	public List getWebOverlays() {
		return mTypes;
	}

	public void removeAllWebOverlay() {
		synchronized (mCurList) {
			Iterator iterator = mCurList.keySet().iterator();
			while (iterator.hasNext()) {
				String first = (String) iterator.next();
				WebGridOverlay overlay = (WebGridOverlay) mCurList
						.get(first);
				overlay.clean();
				mMapView.getOverlays().remove(overlay);
				overlay.destroy();
				iterator.remove();
			}
		}
		synchronized (mTypes) {
			mTypes.clear();
		}

		mMapView.postInvalidate();
	}

	/**
	 * When the last type goes, removeAllWebOverlay also runs. It takes the mTypes monitor again,
	 * which Java allows because monitors are reentrant.
	 */
	public void removeWebOverlay(PWebOverlayType type) {
		if (!mTypes.contains(type)) {
			return;
		}
		synchronized (mCurList) {
			Set set = mCurList.keySet();
			Iterator iterator = set.iterator();
			while (iterator.hasNext()) {
				String first = (String) iterator.next();
				WebGridOverlay overlay = (WebGridOverlay) mCurList
						.get(first);
				if (overlay.isType(type)) {
					overlay.clean();
					overlay.cleanCircle();
					mMapView.getOverlays().remove(overlay);
					overlay.destroy();
					iterator.remove();
				}
			}
		}
		synchronized (mTypes) {
			mTypes.remove(type);
			if (mTypes.size() == 0) {
				removeAllWebOverlay();
			}
		}
		mMapView.postInvalidate();
	}

	public void setMaxLevel(int maxLevel) {
		mMaxLevel = maxLevel;
	}

	public void setMinLevel(int minLevel) {
		mMinLevel = minLevel;
	}

	public void setOnWebItemClickListener(
			OnWebItemClickListener onWebItemClickListener) {
		mOnWebItemClickListener = onWebItemClickListener;
	}

	{
		// Instance initializer that sets both tile sizes to 300 pixels before the constructor body
		// runs.
		imgHeight = imgWidth = 300; 
	}

}
