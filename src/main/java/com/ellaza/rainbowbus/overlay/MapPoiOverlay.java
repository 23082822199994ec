/*
 * Keeps the annotations it has put on a map renderer in a list whose order matches their number
 * labels, and lets callers replace, select, count or remove them all. The renderer is stored by
 * the add methods and used later by clean and remove, so an add call must come before those.
 */
package com.ellaza.rainbowbus.overlay;

import com.ellaza.map.Annotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.Vector2D;

import java.util.ArrayList;
import java.util.List;

/**
 * 采用弹出框形式，显示附近信息
 * 
 */
public class MapPoiOverlay
	{
		/**
		 * The annotation at position i shows the number i+1 when it was placed by addOverlays or
		 * remove.
		 */
		private ArrayList mOverlays = new ArrayList();
		private MapRenderer mMapRenderer; 

		/**
		 * 添加一个图层
		 * @param mMarker
		 * @param mMapRenderer
		 */
		public void addOverlay( Annotation mMarker, MapRenderer mMapRenderer )
			{
				// Only the first renderer seen is stored, but the one passed in is still used for
				// this add.
				if ( this.mMapRenderer == null )
					{
						this.mMapRenderer = mMapRenderer;
					}
				mMapRenderer.addAnnotation( mMarker );
				// Unlike addOverlays, this marks the annotation selected and sets no number label.
				mMarker.setSelected(true);
				mMarker.setClickable(false);
				mOverlays.add( mMarker );
			}

		/**
		 * 添加多个图层
		 * @param overlays
		 * @param mMapRenderer
		 */
		public void addOverlays( List overlays, MapRenderer mMapRenderer )
			{
				// Numbering restarts at 1 on each call, even if annotations are already held.
				int i = 1;
				// Overwrites any stored renderer; clean and remove use it afterwards.
				this.mMapRenderer = mMapRenderer;
				for ( Object obj : overlays )
					{
						Annotation mMarker = (Annotation) obj;
						mMapRenderer.addAnnotation( mMarker );
						mMarker.setIconText(i+"", 0xffffffff, new Vector2D(0.45f, 0.4f));
						mMarker.setClickable(false);
						i ++;
					}
				mOverlays.addAll( overlays );
			}
		
		/**
		 * 清除所有图层
		 */
		public void clean()
			{
				for ( Object obj : mOverlays )
					{
						mMapRenderer.removeAnnotation( (Annotation) obj );
					}
				mOverlays.clear();
			}

		/**
		 * @方法说明  获取Annotation
		 * @param index
		 * @return
		 */
		public Annotation getMMarker( int index )
			{
				return (Annotation) mOverlays.get( index );
			}
		
		/**
		 * @方法说明  用来修改之前的图层
		 * @param index
		 * @param mAnnotation
		 */
		public void remove( int index,Annotation mAnnotation )
			{
				// index must be within the list. The old annotation leaves the map, and the new
				// one takes the same position with label index+1, so the numbering stays in step.
				mAnnotation.setSelected(false);
				mMapRenderer.removeAnnotation((Annotation)(mOverlays.get(index)));
				mMapRenderer.addAnnotation(mAnnotation);  
				mAnnotation.setIconText((index+1)+"", 0xffffffff, new Vector2D(0.45f, 0.4f));
				mAnnotation.setClickable(false);
				mOverlays.remove( index );
				mOverlays.add( index , mAnnotation );
			}
		
		/**
		 * @方法说明  选中指定的annotation
		 * @param index
		 */
		public void selectAnnotation( int index )
			{
				// Only an empty list is guarded, so an index past the end still throws; other
				// annotations keep their selection.
				if ( mOverlays.size() == 0 )
					{
						return;
					}
				((Annotation) mOverlays.get( index )).setSelected( true );
			}

		/**
		 * @方法说明  一共有多少个annotaion
		 * @return
		 */
		public int size()
			{
				return mOverlays.size();
			}
	}
