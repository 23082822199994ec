/*
 * Draws a bus route on a map renderer as coloured polylines: the whole line path, one line per
 * segment, a highlighted stretch between a start and an end point, and a grey stretch up to the
 * path point nearest the current location. Every overlay added is also put in mPolylines, so
 * clean() can take them all off the map in one pass. setRouteObj clears everything before
 * redrawing. setStartEndPoint and setmLocation each remove both of their single overlays before
 * drawing their own, so after either call only one of those two stretches is shown. Methods that
 * draw need obj non-null and do nothing while the renderer is null.
 */
package com.ellaza.rainbowbus.overlay;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;

import com.ellaza.android.search.route.RouteObject;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.Overlay;
import com.ellaza.map.PolylineOverlay;
import com.ellaza.mapdal.NaviCoreUtil;
import com.ellaza.rainbowbus.config.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MapLineOverlay
	{
		private MapRenderer mapRenderer;
		/**
		 * Highlighted start-to-end stretch from setStartEndPoint, kept in its own field so it can
		 * be removed alone before the next redraw.
		 */
		private PolylineOverlay walkPathOverlay;
		/**
		 * Every overlay this class adds goes here; when a single overlay is replaced it is also
		 * taken out of this list.
		 */
		private ArrayList mPolylines = new ArrayList();
		/**
		 * Grey travelled stretch from setmLocation.
		 */
		private PolylineOverlay myPathOverlayed;
		/**
		 * Set by setmLocation before getLocationIndex reads it.
		 */
		private Location mLocation;
		/**
		 * Written and returned by getLocationIndex; it is not reset between calls.
		 */
		private int index=0;
		
		/**
		 * The context argument is not kept.
		 */
		public MapLineOverlay( Context context, MapRenderer mapRenderer )
			{
				this.mapRenderer = mapRenderer;
			}
		
		/**
		 * @方法说明  判断离当前位置点最近的点，返回最近的点的index
		 */
		private int getLocationIndex(List mList){
			// Linear scan that keeps the smallest distance seen; on a tie the earlier point wins,
			// because only a strictly smaller distance replaces it.
			int min = Integer.MAX_VALUE;
			int s =mList.size();
			for(int i=0;i<s;i++){
				Point mPoint = (Point) mList.get(i);
				// Degrees are scaled by 100000 and truncated, putting the location in the same
				// integer units as the path points, e.g. longitude 116.39712 becomes 11639712.
				Point point1 = new Point((int)(mLocation.getLongitude() * 100000), (int)(mLocation.getLatitude() * 100000));
				if(min>NaviCoreUtil.distance(point1, mPoint))
				{
					min= NaviCoreUtil.distance(point1, mPoint);
					index = i;
				}
			}
			return index;
		}
		
		/**
		 * @方法说明  清除所有图层
		 */
		public void clean()
			{
				if ( mapRenderer != null )
					{
						// Overlays leave the renderer first and the list is emptied after;
						// walkPathOverlay and myPathOverlayed keep their references.
						for ( int i = 0; i < mPolylines.size(); i++ )
							{
								mapRenderer.removeOverlay((Overlay) mPolylines.get(i));
							}
						mPolylines.clear();
					}
			}
		
		/**
		 * @方法说明 获取详细路线点
		 * @param mList
		 */
		public List getCalculateList(List mList){
			List mPoints = new ArrayList();
			// Null or empty input gives an empty list; a single point gives just that point.
			if ( mList == null || mList.isEmpty() ) return mPoints;
			// Each pair adds its segment without the end point, which comes in as the next pair's
			// start; the last input point is appended after the loop.
			for ( int i =0; i < mList.size()-1; i++){
				int count =0;
				Point mPoint0 = (Point) mList.get(i);
				Point mPoint1 = (Point) mList.get(i+1);
				double distance = NaviCoreUtil.distance(mPoint0, mPoint1)*1.0f;
				 /**依据距离计算点的位置*/
				if(distance> (15)){
					 // Example: a distance of 40 gives count 3, so points at 0, 1/3 and 2/3 of the
					 // way to mPoint1 are added, no more than 15 apart.
					 count = (int) Math.ceil(distance /(15));
				}else{
					 count = 0;
		    		 // A short segment adds only its start; with count 0 the division below gives
		    		 // an infinite or NaN step that the loop never uses.
		    		 mPoints.add(mPoint0);
				}
			     double xdiff = (mPoint0.x - mPoint1.x) * 1.0/count;
			     double ydiff = (mPoint0.y - mPoint1.y) * 1.0/count;

				for ( int j = 0; j < count; j++ )
				{
					// The diff is start minus end, so subtracting it moves toward mPoint1; the int
					// cast truncates.
					Point pt = new Point( (int)(mPoint0.x - (xdiff * j)), (int)(mPoint0.y - (ydiff * j))); 
					mPoints.add(pt);
				}
			}
			mPoints.add((Point) mList.get(mList.size()-1));
			return mPoints;
		}
		
		
		/**
		 * @方法说明  创建出行的全部线路覆盖物
		 * @param obj
		 */
		public void setRouteObj( RouteObject obj )
			{
				if ( mapRenderer != null )
				{
				// Earlier overlays are all removed first, so a second call replaces the whole
				// drawing.
				clean();
				
				//添加本条全线路
				ArrayList list = obj.getLinePath();
				
				if ( list != null && list.size() > 0 )
					{
						int size = list.size();
						Vector<Point> mPoints = new Vector<Point>();
						for ( int j = 0; j < size; j++ )
							{
								// New Point objects are made, so the overlay does not share the
								// route's points.
								mPoints.add( new Point( ((Point) list.get(j)).x, ((Point) list.get(j)).y ) );
							}
						// Whole route in blue with a darker outline; the width scales with screen
						// density.
						PolylineOverlay mPathOverlay = new PolylineOverlay( mPoints.toArray( new Point[mPoints.size()] ), false );
						mPathOverlay.setOutlineColor( 0xff0058d0);
						mPathOverlay.setColor(0xff217fff);
						mPathOverlay.setStrokeStyle( 5 );
						mPathOverlay.setWidth( 8.0f * AppConfig.density );
						mapRenderer.addOverlay( mPathOverlay );
						mPolylines.add( mPathOverlay );
					}
				
				//添加步行线路
				List mSegInfo = obj.getSegInfos();
				if ( mSegInfo != null && mSegInfo.size() > 0 )
					{
						// One polyline for each segment that has a non-empty path; a segment
						// without a path is skipped.
						for ( int i = 0; i < mSegInfo.size(); i++ )
							{
								RouteObject.SegInfo mSegInof = (RouteObject.SegInfo) mSegInfo.get(i);
								List mActList = new ArrayList();
								mActList.add( mSegInof.getActPoint() );
								ArrayList resPoints = mSegInof.getPath();
								if ( resPoints != null && resPoints.size() > 0 )
								{
									int size = resPoints.size();
									Vector<Point> mPoints = new Vector<Point>();
									Vector<Point> mRunPoints = new Vector<Point>();

									// Segments with action 1 are drawn in red at 7 density units
									// with no outline; any other action gets the blue,
									// white-outlined 8-unit style.
									for ( int j = 0; j < size; j++ )
										{
											Point pt = new Point( ((Point) resPoints.get(j)).x, ((Point) resPoints.get(j)).y );
											
											//显示步行路线
											if ( mSegInof.getAction() == 1 )
											{
												mRunPoints.add( pt );
											}
											else
											{
												mPoints.add( pt);
											}
										}
										
									//乘车段为步行路线填充
									if ( mSegInof.getAction() == 1 )
									{
										PolylineOverlay mPathOverlay = new PolylineOverlay( mRunPoints.toArray( new Point[mRunPoints.size()] ), false);
										mPathOverlay.setColor( 0xfffe5d51 );
										mPathOverlay.setStrokeStyle( 5 );
										mPathOverlay.setWidth( 7.0f * AppConfig.density );
										mapRenderer.addOverlay( mPathOverlay );
										mPolylines.add( mPathOverlay ); 
									}
									else
									{
										PolylineOverlay mPathOverlay = new PolylineOverlay( mPoints.toArray( new Point[mPoints.size()] ), false );
										mPathOverlay.setColor( 0xff01a1e4 );
										mPathOverlay.setOutlineColor( 0xffffffff );
										mPathOverlay.setStrokeStyle( 5 );
										mPathOverlay.setWidth( 8.0f * AppConfig.density );
										mapRenderer.addOverlay( mPathOverlay );
										mPolylines.add( mPathOverlay );
									}
								}
							}
					}
				}
			}
		
		/**
		 * @方法说明  设置起点和终点的线路
		 * @param obj
		 * @param mStartPoint
		 * @param mEndPoint
		 */
		public void setStartEndPoint( RouteObject obj, Point mStartPoint, Point mEndPoint )
		{
			if ( mapRenderer != null )
			{
				// Both single overlays come off first, so a null endpoint below simply clears the
				// earlier highlights.
				if ( walkPathOverlay != null )
					{
						mapRenderer.removeOverlay(walkPathOverlay);
						mPolylines.remove(walkPathOverlay);
					}
				
				if ( myPathOverlayed != null )
					{
						mapRenderer.removeOverlay(myPathOverlayed);
						mPolylines.remove(myPathOverlayed);
					}
				
				if(mStartPoint == null || mEndPoint == null){
					return;
				}
				
				ArrayList mListPoint = obj.getLinePath();
				if ( mListPoint != null && mListPoint.size() > 0 )
				{
					int size = mListPoint.size();
					Vector<Point> mPoints = new Vector<Point>();
					int startIndex = 0;
					int endIndex = 0;
					//通过list获取开始点和结束点
					for(int i=0;i< size;i++){
						//拷贝点对象，不引用原对象
						Point point = new Point(((Point) mListPoint.get(i)).x, ((Point) mListPoint.get(i)).y);
						// A match means a difference under 3 on each axis. The last matching index
						// wins, and if no point matches, the index stays 0.
						if(Math.abs(mStartPoint.x - point.x) <3 && Math.abs(mStartPoint.y - point.y) <3 ){
							startIndex = i;
						}
						if(Math.abs(mEndPoint.x - point.x) <3 && Math.abs(mEndPoint.y - point.y)<3){
							endIndex = i;
						}
					}
					for ( int j = 0; j < size; j++ )
					{
						//拷贝点对象，不引用原对象
						Point point = new Point(((Point) mListPoint.get(j)).x, ((Point) mListPoint.get(j)).y);
						// Keeps indices startIndex to endIndex inclusive, e.g. start 4 and end 9
						// give 6 points; if endIndex is below startIndex, no point is kept.
						if(startIndex <= j && j <= endIndex){
							mPoints.add( point );
						}
					}
					walkPathOverlay = new PolylineOverlay( mPoints.toArray( new Point[mPoints.size()] ), false );
					walkPathOverlay.setOutlineColor( 0xffd6342a );
					walkPathOverlay.setColor( 0xfffe5d51 );
					walkPathOverlay.setStrokeStyle( 5 );
					walkPathOverlay.setWidth( 8.0f * AppConfig.density );
					mapRenderer.addOverlay( walkPathOverlay );
					mPolylines.add( walkPathOverlay );
				}
			}
		}
		
		/**
		 * @方法说明  设置当前位置所经过的线路
		 * @param obj
		 * @param mLocation
		 */
		public void setmLocation( RouteObject obj, Location mLocation )
			{
				if ( mapRenderer != null )
					{
						// Removes both single overlays, the same as setStartEndPoint, so only one
						// of the two stretches is on the map at a time.
						if ( myPathOverlayed != null )
							{
								mapRenderer.removeOverlay(myPathOverlayed);
								mPolylines.remove(myPathOverlayed);
							}
						if ( walkPathOverlay != null )
						{
							mapRenderer.removeOverlay(walkPathOverlay);
							mPolylines.remove(walkPathOverlay);
						}
						
						//当前位置置空，或者obj=null，不封装到myPathOverlayd中
						if ( mLocation == null || obj == null )
							{
								return;
							}
						// Stored in the field because getLocationIndex reads the location from
						// there.
						this.mLocation = mLocation;
						
						Vector<Point> mPoints = new Vector<Point>();
						ArrayList mListPoint = obj.getLinePath();
						// The path is filled in first, so the cut can fall between the original
						// vertices.
						List list = getCalculateList(mListPoint);
						
						// This local index shadows the field of the same name.
						int index = getLocationIndex(list);
						for ( int j = 0; j < list.size(); j++ )
							{
								// The travelled part runs from the route start up to and including
								// the nearest point.
								if ( j <= index )
									{
										mPoints.add( (Point) list.get(j) );
									}
							}
						myPathOverlayed = new PolylineOverlay( mPoints.toArray( new Point[mPoints.size()] ), false );
						myPathOverlayed.setOutlineColor( 0xff959595 );
						myPathOverlayed.setColor( 0xffbdbdbd);
						myPathOverlayed.setStrokeStyle( 5 );
						myPathOverlayed.setWidth( 8.0f * AppConfig.density );
						mapRenderer.addOverlay( myPathOverlayed );
						mPolylines.add( myPathOverlayed );
					}
			}
	}
