/*
 * Decodes a pipe-delimited nearby-search reply into a list of OUTStation objects. handle reads the
 * bytes as UTF-8 and passes them on. getNearbySearchObject matches the framed text against reg and
 * slices the body into fixed-stride NearbySearchObject records. convertNearbyToOutStation maps
 * each record to a station with a name, a two-line address and phone text, a scaled coordinate and
 * an optional distance. Errors never propagate: handle returns an empty list if it fails itself,
 * and otherwise whatever records were parsed before a failure.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.android.tools.Utils;
import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.NearbySearchObject;
import com.ellaza.rainbowbus.jsonobject.OUTStation;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhNearbyDataInfoHandler implements ResponseHandler {
	@Override
	public Object handle(ByteArrayOutputStream outputStream, List list, String msg) {
		// Stays empty if decoding or conversion throws.
		ArrayList stationinfolist = new ArrayList();
		try {
			String getData = new String(outputStream.toByteArray(), "utf-8");
			stationinfolist = convertNearbyToOutStation(getNearbySearchObject(getData));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return stationinfolist;
	}
	/**
	 * Group 1 is the header: the $# marker followed by four pipe-separated fields, which are
	 * digits, digits, digits or underscores, and digits. Group 2 is the body and group 3 the
	 * closing marker; the anchors require the whole reply to be a single frame.
	 */
	private String reg = "^(\\|\\$#\\|\\d+\\|\\d+\\|[\\d_]+\\|\\d+\\|)([\\s\\S]*)(\\|#\\$\\|)$";
    /**
	 *poi搜索 信息点搜索
	 */
    private ArrayList getNearbySearchObject(String search_info){
		// If the frame does not match, the list comes back empty. If an error occurs partway
		// through, the records added before it are kept.
		ArrayList arraylist = new ArrayList();
			try {
				Pattern p = Pattern.compile(reg);
				Matcher m = p.matcher(search_info);
				if (m.find()){
					String infoHeader = m.group(1);
					String infoContext = m.group(2);
					// Splitting the header on pipes yields a leading empty string, so indexes 2, 3
					// and 5 hold the first, second and last numbers. For |$#|2|40|0_2|13| that
					// gives count 2, total 40 and stride 13.
					String[] infoHeaderS = infoHeader.split("\\|");
					String[] infoContextS = infoContext.split("\\|");
					int info_id = Integer.parseInt(infoHeaderS[2]);
					int num = Integer.parseInt(infoHeaderS[5]);
					int total_num = Integer.parseInt(infoHeaderS[3]);
					// Records start at offset num and then at every further multiple of num in the
					// body fields. With num 13, the first record reads indexes 13 to 24, plus 25
					// for the optional oil price.
					int basic = num;
					// info_id is the number of records. Reading an index past the end of the body
					// throws to the outer catch.
					for (int i = 0; i < info_id; i++) {
						NearbySearchObject searchobject = new NearbySearchObject();
						String name = infoContextS[basic];
						String type = infoContextS[basic+1];
						String address = infoContextS[basic+2];
						String telephone = infoContextS[basic+3];
						String  description= infoContextS[basic+4];
						String lon_lat = infoContextS[basic+5];
						String moreinfo= infoContextS[basic+6];
						String distance= infoContextS[basic+7];
						String direction= infoContextS[basic+8];
						String rating_score= infoContextS[basic+9];
						String comment_num= infoContextS[basic+10];
						String nid= infoContextS[basic+11];
						searchobject.setName(name);
						searchobject.setType(type);
						searchobject.setAddress(address);
						searchobject.setTelephone(telephone);
						searchobject.setDescription(description);
						searchobject.setLon_lat(lon_lat);
						// Only a value that contains a comma is split into its longitude and
						// latitude parts; otherwise setLon and setLat are not called.
						if(lon_lat.indexOf(",")!=-1){
							int index=lon_lat.indexOf(",");
							searchobject.setLon(Utils.getLocationNum(lon_lat.substring(0,index)));
							searchobject.setLat(Utils.getLocationNum(lon_lat.substring(index+1)));
						}
						searchobject.setMore_info(moreinfo);
						searchobject.setDistance(distance);
						searchobject.setDirection(direction);
						searchobject.setRating_score(rating_score);
						searchobject.setComment_num(comment_num);
						searchobject.setNid(nid);
						searchobject.setTotal_num(total_num);
						// The thirteenth field is optional. When it is missing, the out-of-range
						// error is swallowed and the oil price stays unset.
						try{
							String oil_price=infoContextS[basic+12];
							searchobject.setOil_price(oil_price);
						}catch(Exception e){
						}
						arraylist.add(searchobject);
						// Moves on by the header's stride to the next record.
						basic = basic+num;
					}
				}
			} catch (Exception e) {
			} finally {
			}
		return arraylist;
	}
    private ArrayList convertNearbyToOutStation(ArrayList all_stationlist){
    	// Keeps the input order, producing one station per search object.
    	ArrayList stationlist =  new ArrayList();
    	for (int i = 0; i < all_stationlist.size(); i++) {
			NearbySearchObject search = (NearbySearchObject)all_stationlist.get(i);
    		String name=search.getName();
			String type=search.getType();
			String telephone=search.getTelephone();
			String lonlat_string=search.getLon_lat();
			String address=search.getAddress();
			int lon=search.getLon();
			int lat=search.getLat();
			String distance_string=search.getDistance();
			String direction=search.getDirection();
			String nid=search.getNid();
			OUTStation station =  new OUTStation();
			station.setStationName(name);
			StringBuffer source=new StringBuffer();
			// Builds two lines, address then phone, each ending in a newline. A placeholder is
			// used when the value is null or empty, and for the phone a single space also counts
			// as empty.
			source.append("地址:");
			if(address!=null&&!address.equalsIgnoreCase(""))
				source.append(address);
			else{
				source.append("暂无地址");
			}
			source.append("\n");
			source.append("电话:");
			if(telephone!=null&&!telephone.equalsIgnoreCase("")&&!telephone.equalsIgnoreCase(" "))
				source.append(telephone);
			else{
				source.append("暂无电话");
			}
			source.append("\n");
			station.setSource(source.toString());
			Coordinate coord=new Coordinate();
			// The int coordinates are divided by 100000, so a latitude of 3990000 becomes 39.9.
			coord.setLat(lat/100000.0);
			coord.setLng(lon/100000.0);
			station.setStationCoordinate(coord);
			try {
				// A distance that is null or not a number leaves the station's distance unset, but
				// the station is still added.
				Double.parseDouble(distance_string);
				station.setDistance(Double.parseDouble(distance_string));
			} catch (Exception e) {
			}
			stationlist.add(station);
		}
    	return stationlist;
    }
}
