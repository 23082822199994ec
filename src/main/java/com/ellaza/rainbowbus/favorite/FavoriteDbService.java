/*
 * Wraps the ORMLite DAOs from the application's DBRainbowHelper to page through, count, insert and
 * delete saved transfers, stations, lines, offline transfer records, routes and line-station
 * history rows, and turns lists of saved items into UploadAllFavoriteInfo payloads. Database
 * failures are caught and printed, so callers get an empty list, null or no change instead of an
 * exception. refreshCounts fills the public static counters; the offline and line-station counters
 * use the same filters as querySubwayOffLineTransferBeans and queryLineStations, so each total
 * matches what those pages can reach.
 */
package com.ellaza.rainbowbus.favorite;

import android.content.Context;
import android.content.SharedPreferences;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.db.DBFavoriteLine;
import com.ellaza.rainbowbus.db.DBFavoriteStation;
import com.ellaza.rainbowbus.db.DBFavoriteTransfer;
import com.ellaza.rainbowbus.db.DBLineStationHistory;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.db.OffLineTransferBean;
import com.ellaza.rainbowbus.jsonobject.UploadAllFavoriteInfo;
import com.ellaza.rainbowbus.jsonobject.UploadFavoriteInfo;
import com.ellaza.rainbowbus.util.AppUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FavoriteDbService {

    /**
     * Taken from the RainbowApplication singleton in the constructor; every DAO lookup in this
     * class goes through it, so the application instance must exist before a FavoriteDbService is
     * built.
     */
    private DBRainbowHelper dbHelper;

    /**
     * Static, so shared by every instance; written here only by refreshCounts, they start at 0 and
     * keep their last values until the next successful refresh.
     */
    public static long transferCount = 0;
    public static long lineCount = 0;
    public static long stationCount = 0;
    public static long offLineCount = 0;
    public static long routeCount = 0;
    public static long lineStationCount = 0;
    
    public FavoriteDbService() {
        dbHelper = RainbowApplication.getInstance().getDbRainbowHelper();
    }

    /**
     * Returns saved transfers: -1 in maxRows or offset returns every row with no ordering,
     * otherwise at most maxRows rows, highest id first, after skipping offset rows; for example
     * (10, 20) gives the third page of ten. On SQLException the empty list created first is
     * returned.
     */
    public List queryFavoriteTransfers(int maxRows, int offset) {
        List list = new ArrayList();
        try {
            Dao daoFavoriteTransfer = dbHelper.getDaoFavoriteTransfer();
            QueryBuilder builder = daoFavoriteTransfer.queryBuilder();
            // Both values must differ from -1 for paging; a single -1 turns off limit, offset and
            // ordering together.
            if(maxRows != -1 && offset != -1){
            	builder.limit((long)maxRows);
            	builder.offset((long) offset);
            	// Ascending false means descending, so the row with the highest id comes first.
            	builder.orderBy("id", false);
            }
            PreparedQuery pareQuery = builder.prepare();
            list = daoFavoriteTransfer.query(pareQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Paged like queryFavoriteTransfers, but the caller picks the order: bDESC true passes
     * ascending false, so ids run high to low, while false gives low to high. The order applies
     * only when paging is on.
     */
    public List queryFavoriteStations(int maxRows, int offset, boolean bDESC) {
        List list = new ArrayList();
        try {
            Dao daoFavoriteStation = dbHelper.getDaoFavoriteStation();
            QueryBuilder builder = daoFavoriteStation.queryBuilder();
            if(maxRows != -1 && offset != -1){
            	builder.limit((long)maxRows);
            	builder.offset((long) offset);
            	builder.orderBy("id", !bDESC);
            }
            PreparedQuery pareQuery = builder.prepare();

            list = daoFavoriteStation.query(pareQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Deletes by station name, not by id, so every saved station whose name equals stationTemp's
     * is removed, not just this row.
     */
    public void deleteFavoriteStation(DBFavoriteStation stationTemp) {
        try {
            Dao daoFavoriteStation = dbHelper.getDaoFavoriteStation();
            DeleteBuilder builder = daoFavoriteStation.deleteBuilder();
            String queryString = stationTemp.getStationName();

            Where where = builder.where();
            where.eq("stationName", queryString);

            PreparedDelete pareDelete = builder.prepare();

            daoFavoriteStation.delete(pareDelete);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same paging rule as queryFavoriteTransfers: -1 in either argument returns every line with no
     * ordering, otherwise highest id first.
     */
    public List queryFavoriteLines(int maxRows, int offset) {
        List list = new ArrayList();
        try {
            Dao daoFavoriteLine = dbHelper.getDaoFavoriteLine();
            QueryBuilder builder = daoFavoriteLine.queryBuilder();
            if(maxRows != -1 && offset != -1){
            	builder.limit((long)maxRows);
            	builder.offset((long) offset);
            	builder.orderBy("id", false);
            }
            PreparedQuery pareQuery = builder.prepare();
            list = daoFavoriteLine.query(pareQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Recomputes all six static counters. All DAO lookups and query setups run before the first
     * assignment, so if one of them fails no counter changes; if a count fails partway, the
     * counters assigned before it hold new values and the rest keep their old ones.
     */
    public void refreshCounts() {

        try {

            Dao daoFavoriteTransfer = dbHelper.getDaoFavoriteTransfer();
            Dao daoFavoriteLine = dbHelper.getDaoFavoriteLine();
            Dao daoFavoriteStation = dbHelper.getDaoFavoriteStation();
            Dao daoOffLine = dbHelper.getDaoOffLineTransferBean();
            Dao daoRoute = dbHelper.getDaoRoute();
            Dao dao = dbHelper.getDaoLineStation();
            
            // Counts only line-station rows whose type is 1, the same filter queryLineStations
            // pages through.
            QueryBuilder qb = dao.queryBuilder();
            qb.setCountOf(true).where().eq("type", 1);
            
            // Counts only offline records with sort "subway" and isNight 0, matching
            // querySubwayOffLineTransferBeans, so offLineCount is the total that method can page
            // over.
            QueryBuilder builderOffLine = daoOffLine.queryBuilder();
            builderOffLine.setCountOf(true);
            Where whereOffLine = builderOffLine.where();
            whereOffLine.eq("sort", "subway").and().eq("isNight", 0);
            
            // Transfers, lines, stations and routes are counted without any filter.
            transferCount = daoFavoriteTransfer.countOf();
            lineCount = daoFavoriteLine.countOf();
            stationCount = daoFavoriteStation.countOf();
            offLineCount = daoOffLine.countOf(builderOffLine.prepare());
            routeCount = daoRoute.countOf();
            lineStationCount = dao.countOf(qb.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by line name only, so every saved line sharing lineTemp's name is removed, whatever
     * its id or city.
     */
    public void deleteFavoriteLine(DBFavoriteLine lineTemp) {
        try {
            Dao daoFavoriteLine = dbHelper.getDaoFavoriteLine();
            DeleteBuilder builder = daoFavoriteLine.deleteBuilder();
            String queryString = lineTemp.getLineName();

            Where where = builder.where();
            where.eq("lineName", queryString);

            PreparedDelete pareDelete = builder.prepare();

            daoFavoriteLine.delete(pareDelete);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on start name, end name and line details together: a row differing in any one of the
     * three stays, while every row equal in all three is removed.
     */
    public void deleteFavoriteTransfer(DBFavoriteTransfer transferTemp) {
        try {
            Dao daoFavoriteTransfer = dbHelper.getDaoFavoriteTransfer();
            DeleteBuilder builder = daoFavoriteTransfer.deleteBuilder();
            String whereString1 = transferTemp.getStartPointName();
            String whereString2 = transferTemp.getEndPointName();
            String whereString3 = transferTemp.getLineDetails();

            Where where = builder.where();
            where.eq("startPointName", whereString1).and()
                    .eq("endPointName", whereString2).and()
                    .eq("lineDetails", whereString3);

            PreparedDelete pareDelete = builder.prepare();
            daoFavoriteTransfer.delete(pareDelete);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * reset() leaves the builder with no where clause, so this deletes every offline transfer row,
     * whatever its sort or night flag.
     */
    public void clearOffLineTransferBeans() {
        try {
            Dao daoFavoriteTransfer = dbHelper.getDaoOffLineTransferBean();
            DeleteBuilder builder = daoFavoriteTransfer.deleteBuilder();

            builder.reset();
            daoFavoriteTransfer.delete(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param buildType
     *            save favorite：add,del,modify
     */
    public UploadAllFavoriteInfo buildUploadInfo(Object object,
            String buildType, SharedPreferences prefs, Context context) {
        // Builds the upload payload from a list of one kind of saved item. The kind is read from
        // the first element only and every element is then cast to it, so a mixed list throws
        // ClassCastException, which is not caught. Only the section named by buildType, compared
        // ignoring case, is filled; the other two are still set as empty lists, and an unknown
        // buildType leaves all three empty.
        UploadAllFavoriteInfo robj = new UploadAllFavoriteInfo();
        // Every payload, even one for an empty or null list, carries this fixed token.
        robj.setToken("token");
        // object must be a List or null; any other type fails this cast.
        List listObject = (List) object;

        // Null or empty input returns the token alone, with none of the three lists set.
        if(listObject==null || listObject.isEmpty()){
            return robj;
        }
        // If the first element is null or none of the three handled kinds, no branch runs and the
        // payload again carries only the token.
        if (listObject.get(0) != null
                && listObject.get(0) instanceof DBFavoriteTransfer) {
            List<UploadFavoriteInfo> listAdd = new ArrayList<UploadFavoriteInfo>();
            if (buildType.equalsIgnoreCase("add")) {
                for (int i = 0; i < listObject.size(); i++) {
                    UploadFavoriteInfo uFavoriteInfo = new UploadFavoriteInfo();
                    DBFavoriteTransfer transfer = (DBFavoriteTransfer) listObject
                            .get(i);
                    // Joins start, end and line details with "----"; start A, end B and details 5
                    // give "A----B----5".
                    uFavoriteInfo.setName(transfer.getStartPointName() + "----"
                            + transfer.getEndPointName() + "----"
                            + transfer.getLineDetails());
                    // Each stored coordinate is divided by 100000.0 and sent as text, so a stored
                    // 11640000 becomes "116.4".
                    uFavoriteInfo.setLat(String.valueOf(transfer
                            .getStartPointLat() / 100000.0));
                    uFavoriteInfo.setLon(String.valueOf(transfer
                            .getStartPointLng() / 100000.0));
                    uFavoriteInfo.setDlat(String.valueOf(transfer
                            .getEndPointLat() / 100000.0));
                    uFavoriteInfo.setDlon(String.valueOf(transfer
                            .getEndPointLng() / 100000.0));
                    uFavoriteInfo.setDescription(transfer.getSource());
                    uFavoriteInfo.setCategory("bus_transfer");
                    uFavoriteInfo.setCity(transfer.getCityName());
                    // Index is the row id plus "_transfer", such as "7_transfer"; the del branch
                    // reads prefs under this same string, so the two must stay in step.
                    uFavoriteInfo.setIndex(transfer.getId()+"_transfer");
                    uFavoriteInfo.setUse_product("rainbow_bus");
                    // Transfers and stations take the version name from AppUtils with the given
                    // context; lines use AppConfig.MAPBAR_VERSION instead.
                    uFavoriteInfo.setMapbar_version(AppUtils.getVersionName(context));
                    listAdd.add(uFavoriteInfo);
                }
            }
            robj.setmAddFavoriteInfos(listAdd);

            List<UploadFavoriteInfo> listDelete = new ArrayList<UploadFavoriteInfo>();
            if (buildType.equalsIgnoreCase("del")) {
                for (int i = 0; i < listObject.size(); i++) {
                    UploadFavoriteInfo uFavoriteInfo = new UploadFavoriteInfo();
                    DBFavoriteTransfer transfer = (DBFavoriteTransfer) listObject
                            .get(i);

                    // A delete entry carries only the id stored in prefs under "<row
                    // id>_transfer"; a missing key yields "", and the entry is still added.
                    uFavoriteInfo.setId(prefs.getString(String.valueOf(String.valueOf(transfer.getId())+"_transfer"), ""));
                    listDelete.add(uFavoriteInfo);
                }
            }
            robj.setmDelFavoriteInfos(listDelete);

            List<UploadFavoriteInfo> listModify = new ArrayList<UploadFavoriteInfo>();
            // Modify entries are blank placeholders, one per item, with no fields copied from the
            // items.
            if (buildType.equalsIgnoreCase("modify")) {
                for (int i = 0; i < listObject.size(); i++) {
                    UploadFavoriteInfo uFavoriteInfo = new UploadFavoriteInfo();
                    listModify.add(uFavoriteInfo);
                }
            }
            robj.setmModifyFavoriteInfos(listModify);
        } else if (listObject.get(0) != null
                && listObject.get(0) instanceof DBFavoriteStation) {
            List<UploadFavoriteInfo> listAdd = new ArrayList<UploadFavoriteInfo>();
            if (buildType.equalsIgnoreCase("add")) {
                for (int i = 0; i < listObject.size(); i++) {
                    UploadFavoriteInfo uFavoriteInfo = new UploadFavoriteInfo();
                    DBFavoriteStation station = (DBFavoriteStation) listObject
                            .get(i);
                    uFavoriteInfo.setName(station.getStationName());
                    uFavoriteInfo.setDescription(station.getSource());
                    uFavoriteInfo.setCategory("bus_site");
                    uFavoriteInfo.setCity(station.getCityName());
                    uFavoriteInfo.setIndex(station.getId()+"_station");
                    uFavoriteInfo.setUse_product("rainbow_bus");
                    uFavoriteInfo.setMapbar_version(AppUtils.getVersionName(context));
                    // The coordinate is split on commas, first part to lon and second to lat, so
                    // "116.4,39.9" gives lon "116.4" and lat "39.9"; a null or comma-free value
                    // leaves both unset.
                    String strCoordinates = station.getCoordinate();
                    if (strCoordinates != null && strCoordinates.contains(",")) {
                        String strCoors[] = strCoordinates.split(",");
                        uFavoriteInfo.setLon(strCoors[0].toString());
                        uFavoriteInfo.setLat(strCoors[1].toString());
                    }
                    listAdd.add(uFavoriteInfo);
                }
            }
            robj.setmAddFavoriteInfos(listAdd);

            List<UploadFavoriteInfo> listDelete = new ArrayList<UploadFavoriteInfo>();
            if (buildType.equalsIgnoreCase("del")) {
                for (int i = 0; i < listObject.size(); i++) {
                    UploadFavoriteInfo uFavoriteInfo = new UploadFavoriteInfo();
                    DBFavoriteStation station = (DBFavoriteStation) listObject
                            .get(i);
                    // Same prefs lookup as for transfers, under the "<row id>_station" key that
                    // the add branch uses as index.
                    uFavoriteInfo.setId(prefs.getString(String.valueOf(String.valueOf(station.getId())+"_station"), ""));
                    listDelete.add(uFavoriteInfo);
                }
            }
            robj.setmDelFavoriteInfos(listDelete);

            List<UploadFavoriteInfo> listModify = new ArrayList<UploadFavoriteInfo>();
            if (buildType.equalsIgnoreCase("modify")) {
                for (int i = 0; i < listObject.size(); i++) {
                    UploadFavoriteInfo uFavoriteInfo = new UploadFavoriteInfo();
                    listModify.add(uFavoriteInfo);
                }
            }
            robj.setmModifyFavoriteInfos(listModify);

        } else if (listObject.get(0) != null
                && listObject.get(0) instanceof DBFavoriteLine) {
            List<UploadFavoriteInfo> listAdd = new ArrayList<UploadFavoriteInfo>();
            if (buildType.equalsIgnoreCase("add")) {
                for (int i = 0; i < listObject.size(); i++) {
                    UploadFavoriteInfo uFavoriteInfo = new UploadFavoriteInfo();
                    DBFavoriteLine line = (DBFavoriteLine) listObject.get(i);
                    uFavoriteInfo.setName(line.getLineName());
                    uFavoriteInfo.setDescription(line.getSource());
                    uFavoriteInfo.setCategory("bus_line");
                    uFavoriteInfo.setCity(line.getCityName());
                    uFavoriteInfo.setIndex(line.getId()+"_line");
                    uFavoriteInfo.setUse_product("rainbow_bus");
                    // Lines have no coordinates, so lat and lon are sent as empty strings rather
                    // than left unset.
                    uFavoriteInfo.setMapbar_version(AppConfig.MAPBAR_VERSION);
                    uFavoriteInfo.setLat("");
                    uFavoriteInfo.setLon("");
                    listAdd.add(uFavoriteInfo);
                }
            }
            robj.setmAddFavoriteInfos(listAdd);

            List<UploadFavoriteInfo> listDelete = new ArrayList<UploadFavoriteInfo>();
            if (buildType.equalsIgnoreCase("del")) {
                for (int i = 0; i < listObject.size(); i++) {
                    UploadFavoriteInfo uFavoriteInfo = new UploadFavoriteInfo();
                    DBFavoriteLine line = (DBFavoriteLine) listObject.get(i);
                    // Reads prefs under "<row id>_line", the same string the add branch sets as
                    // index.
                    uFavoriteInfo.setId(prefs.getString(String.valueOf(String.valueOf(line.getId())+"_line"), ""));
                    listDelete.add(uFavoriteInfo);
                }
            }
            robj.setmDelFavoriteInfos(listDelete);

            List<UploadFavoriteInfo> listModify = new ArrayList<UploadFavoriteInfo>();
            if (buildType.equalsIgnoreCase("modify")) {
                for (int i = 0; i < listObject.size(); i++) {
                    UploadFavoriteInfo uFavoriteInfo = new UploadFavoriteInfo();
                    listModify.add(uFavoriteInfo);
                }
            }
            robj.setmModifyFavoriteInfos(listModify);

        }
        return robj;
    }

    /**
     * Pages over offline records with sort "subway" and isNight 0, highest id first. Unlike the
     * favorite queries there is no -1 bypass: both values go straight into limit and offset.
     */
    public List querySubwayOffLineTransferBeans(int maxRows, int offset) {
        List list = new ArrayList();
        try {
            Dao dao = dbHelper.getDaoOffLineTransferBean();
            QueryBuilder builder = dao.queryBuilder();
            Where where = builder.where();
            where.eq("sort", "subway").and()
            		.eq("isNight",0);
            builder.limit((long) maxRows);
            builder.offset((long) offset);
            builder.orderBy("id", false);
            PreparedQuery pareQuery = builder.prepare();
            list = dao.query(pareQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the highest-id record matching sort, isNight and transferKey together; null when no
     * row matches, and also null on SQLException.
     */
    public OffLineTransferBean findOffLineTransferBean(String transferKey, String sort, int isNight) {
        // This placeholder is replaced on each return path, by the query result or by null in the
        // catch.
        OffLineTransferBean bean = new OffLineTransferBean();
        try {
            Dao dao = dbHelper.getDaoOffLineTransferBean();
            QueryBuilder builder = dao.queryBuilder();
            Where where = builder.where();
			where.eq("sort",sort).and()
                    .eq("isNight",isNight).and()
                    .eq("transferKey", transferKey);
			builder.orderBy("id", false);
            PreparedQuery pareQuery = builder.prepare();
            bean = (OffLineTransferBean) dao.queryForFirst(pareQuery);

        } catch (SQLException e) {
            bean = null;
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Inserts bean only when no record with the same transferKey, sort and isNight exists; an
     * existing match is neither updated nor duplicated, and the caller is not told which case
     * happened.
     */
    public void saveOffLineTransferBean(OffLineTransferBean bean) {
        try {
            Dao dao = dbHelper.getDaoOffLineTransferBean();
            QueryBuilder builder = dao.queryBuilder();
            Where where = builder.where();
            where.eq("transferKey", bean.getTransferKey()).and().eq("sort", bean.getSort())
                    .and().eq("isNight", bean.getIsNight());
			PreparedQuery pareQuery = builder.prepare();
            OffLineTransferBean beanQuery = (OffLineTransferBean) dao.queryForFirst(pareQuery);
			if (beanQuery == null) {
				dao.create(bean);
			}
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes by the entity's id through the DAO, unlike the favorite deletes above, which match
     * on names.
     */
    public void deleteOffLineTransferBean(OffLineTransferBean transferTemp) {
        try {
            dbHelper.getDaoOffLineTransferBean().delete(transferTemp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages over all routes, highest id first, with no filter and no -1 bypass; routeCount counts
     * the same set of rows.
     */
    public List queryRoutes(int maxRows, int offset) {
        List list = new ArrayList();
        try {
            Dao dao = dbHelper.getDaoRoute();
            QueryBuilder builder = dao.queryBuilder();
            builder.limit((long) maxRows);
            builder.offset((long) offset);
            builder.orderBy("id", false);
            PreparedQuery pareQuery = builder.prepare();
            list = dao.query(pareQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Deletes the single route whose id matches route's; failures are only printed.
     */
    public void deleteRoute(DBRoute route) {
        try {
            dbHelper.getDaoRoute().delete(route);
        } catch (SQLException e) {
            e.printStackTrace();

        }

    }

    /**
     * reset() leaves no where clause, so every route row is deleted.
     */
    public void clearRoutes() {
        try {
            Dao daoFavoriteLine = dbHelper.getDaoRoute();
            DeleteBuilder builder = daoFavoriteLine.deleteBuilder();

            builder.reset();

            PreparedDelete pareDelete = builder.prepare();
            daoFavoriteLine.delete(pareDelete);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        
    }

    /**
     * Pages over line-station rows with type 1 only, highest id first; lineStationCount in
     * refreshCounts uses the same filter.
     */
    public List queryLineStations(int maxRows, int offset) {
        List list = new ArrayList();
        try {
            Dao dao = dbHelper.getDaoLineStation();
            QueryBuilder builder = dao.queryBuilder();
            Where where = builder.where();
            where.eq("type", 1);
            builder.limit((long) maxRows);
            builder.offset((long) offset);
            builder.orderBy("id", false);
            PreparedQuery pareQuery = builder.prepare();
            list = dao.query(pareQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * No where clause after reset(), so every line-station row is deleted, including rows whose
     * type is not 1 and which queryLineStations never returns.
     */
    public void clearLineStations() {
        try {
            Dao daoLineStation = dbHelper.getDaoLineStation();
            DeleteBuilder builder = daoLineStation.deleteBuilder();

            builder.reset();

            PreparedDelete pareDelete = builder.prepare();
            daoLineStation.delete(pareDelete);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by the history row's id through the line-station DAO, the same table
     * queryLineStations reads.
     */
    public void deleteLineStationHistory(DBLineStationHistory history) {
        try {
            dbHelper.getDaoLineStation().delete(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
