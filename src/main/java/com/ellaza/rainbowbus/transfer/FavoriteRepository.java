/*
 * Wraps the app's ORMLite helper to page, count, save and delete several kinds of record: favorite
 * transfers, lines and stations, offline subway transfers, offline routes and line-type history
 * entries. Every method fetches its Dao from the helper on each call and prints any SQLException;
 * list queries then return an empty list, and queryOfflineTransfer returns null. Counts go into
 * static fields shared by every instance, so refreshCounts on any instance changes what all
 * readers see. The filters used for counting match those used for paging, so each count equals the
 * rows the paged query can reach.
 */
package com.ellaza.rainbowbus.transfer;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.db.DBFavoriteLine;
import com.ellaza.rainbowbus.db.DBFavoriteStation;
import com.ellaza.rainbowbus.db.DBFavoriteTransfer;
import com.ellaza.rainbowbus.db.DBLineStationHistory;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.db.OffLineTransferBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FavoriteRepository
{
    /**
     * Taken from the application singleton at construction; every Dao comes from it.
     */
    private DBRainbowHelper dbHelper;
    /**
     * Public static counters; each keeps its last value until refreshCounts reaches its assignment
     * without failing.
     */
    public static long transferCount = 0l;

    public static long lineCount = 0l;

    public static long stationCount = 0l;

    public static long offlineTransferCount = 0l;

    public static long routeCount = 0l;

    public static long lineStationCount = 0l;

    public FavoriteRepository()
    {
        dbHelper = RainbowApplication.getInstance().getDbRainbowHelper();
    }

    /**
     * 刷新多条记录总计
     */
    public void refreshCounts()
    {
        // Both builders are prepared before any count runs. The assignments then run in order, so
        // an exception in one leaves that counter and the ones after it at their old values.
        // Exception is caught rather than only SQLException, so a null helper also just prints a
        // trace.
        try
        {
            Dao<DBFavoriteTransfer, Long> transferDao = dbHelper.getDaoFavoriteTransfer();
            Dao<DBFavoriteLine, Long> lineDao = dbHelper.getDaoFavoriteLine();
            Dao<DBFavoriteStation, Integer> stationDao = dbHelper.getDaoFavoriteStation();
            Dao<OffLineTransferBean, Integer> offlineDao = dbHelper.getDaoOffLineTransferBean();
            Dao<DBRoute, Long> routeDao = dbHelper.getDaoRoute();
            Dao<DBLineStationHistory, Long> historyDao = dbHelper.getDaoLineStation();

            QueryBuilder<DBLineStationHistory, Long> qhistory = historyDao.queryBuilder();
            // setCountOf turns the builder into a COUNT query. Only history rows with type 1 are
            // counted, the same rows queryLineStations pages.
            qhistory.setCountOf(true).where().eq("type", 1);

            QueryBuilder<OffLineTransferBean, Integer> qb2 = offlineDao.queryBuilder();
            // Counts only daytime subway entries, the same set queryOfflineSubwayTransfers pages.
            qb2.setCountOf(true).where().eq("sort", "subway").and().eq("isNight", 0);

            transferCount = transferDao.countOf();
            lineCount = lineDao.countOf();
            stationCount = stationDao.countOf();
            offlineTransferCount = offlineDao.countOf(qb2.prepare());
            routeCount = routeDao.countOf();
            lineStationCount = historyDao.countOf(qhistory.prepare());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 查询收藏的换乘方案
     * @param limit 每页记录数
     * @param offset 跳过开始的记录条数
     * @return
     */
    public List<DBFavoriteTransfer> queryFavoriteTransfers(int limit, int offset)
    {
        // Starts as an empty list, so a failing query returns empty rather than null.
        List<DBFavoriteTransfer> transferList = new ArrayList<DBFavoriteTransfer>();
        try
        {
            Dao<DBFavoriteTransfer, Long> transferDao = dbHelper.getDaoFavoriteTransfer();

            QueryBuilder<DBFavoriteTransfer, Long> qb = transferDao.queryBuilder();
            // No ordering is set, so pages follow the database's default row order. For example,
            // limit 10 with offset 20 returns the third block of ten.
            qb.limit((long) limit);
            qb.offset((long) offset);

            transferList = transferDao.query(qb.prepare());
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return transferList;
    }

    /**
     * 查询收藏的站点
     * @param limit 每页记录数
     * @param offset 跳过开始的记录条数
     * @param isFavorits 未使用
     * @return
     */
    public List<DBFavoriteStation> queryFavoriteStations(int limit, int offset, boolean isFavorits)
    {
        List<DBFavoriteStation> stationList = new ArrayList<DBFavoriteStation>();
        try
        {
            Dao<DBFavoriteStation, Integer> transferDao = dbHelper.getDaoFavoriteStation();

            QueryBuilder<DBFavoriteStation, Integer> qb = transferDao.queryBuilder();
            qb.limit((long) limit);
            qb.offset((long) offset);

            stationList = transferDao.query(qb.prepare());
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return stationList;
    }

    /**
     * 查询收藏的线路
     * @param limit 每页记录数
     * @param offset 跳过开始的记录条数
     * @return
     */
    public List<DBFavoriteLine> queryFavoriteLines(int limit, int offset)
    {
        List<DBFavoriteLine> lineList = new ArrayList<DBFavoriteLine>();
        try
        {
            Dao<DBFavoriteLine, Long> lineDao = dbHelper.getDaoFavoriteLine();

            QueryBuilder<DBFavoriteLine, Long> qb = lineDao.queryBuilder();
            qb.limit((long) limit);
            qb.offset((long) offset);

            lineList = lineDao.query(qb.prepare());
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return lineList;
    }

    /**
     * 删除一条换乘收藏记录
     * @param dbFavoriteTransfer
     */
    public void deleteFavoriteTransfer(DBFavoriteTransfer dbFavoriteTransfer)
    {
        try
        {
            Dao<DBFavoriteTransfer, Long> transferDao = dbHelper.getDaoFavoriteTransfer();
            // ORMLite's delete matches on the entity's id, so the object must carry the id of a
            // stored row.
            transferDao.delete(dbFavoriteTransfer);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 删除一条路线收藏记录
     * @param dbFavoriteLine
     */
    public void deleteFavoriteLine(DBFavoriteLine dbFavoriteLine)
    {
        try
        {
            Dao<DBFavoriteLine, Long> lineDao = dbHelper.getDaoFavoriteLine();
            lineDao.delete(dbFavoriteLine);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 删除一条站点收藏记录
     * @param dbFavoriteStation
     */
    public void deleteFavoriteStation(DBFavoriteStation dbFavoriteStation)
    {
        try
        {
            Dao<DBFavoriteStation, Integer> stationDao = dbHelper.getDaoFavoriteStation();
            stationDao.delete(dbFavoriteStation);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 查询某一离线换乘计划
     * @param key
     * @param sort
     * @return
     */
    public OffLineTransferBean queryOfflineTransfer(String key, String sort, boolean isNight)
    {
        // The night flag is stored as an integer, so true is matched as 1 and false as 0.
        int night = 0;
        if (isNight)
        {
            night = 1;
        }
        OffLineTransferBean offLineTransferBean = new OffLineTransferBean();
        try
        {
            Dao<OffLineTransferBean, Integer> transferDao = dbHelper.getDaoOffLineTransferBean();
            QueryBuilder<OffLineTransferBean, Integer> qb = transferDao.queryBuilder();
            qb.where().eq("sort", sort).and().eq("isNight", night).and().eq("transferKey", key);
            // queryForFirst returns null when no row matches key, sort and night flag. Callers
            // therefore get null both for no match and for a failed query.
            offLineTransferBean = transferDao.queryForFirst(qb.prepare());
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            return null;
        }
        return offLineTransferBean;

    }

    /**
     * 保存离线换乘方案
     * @param bean
     */
    public void saveOfflineTransfer(OffLineTransferBean bean)
    {
        try
        {
            Dao<OffLineTransferBean, Integer> transferDao = dbHelper.getDaoOffLineTransferBean();
            QueryBuilder<OffLineTransferBean, Integer> qb = transferDao.queryBuilder();
            qb.where().eq("transferKey", bean.getTransferKey()).and().eq("sort", bean.getSort())
                    .and().eq("isNight", bean.getIsNight());
            // A row with the same key, sort and night flag means the plan is already saved; the
            // new bean is then dropped without updating the stored row.
            OffLineTransferBean offBean = transferDao.queryForFirst(qb.prepare());
            if (offBean == null)
            {
                transferDao.create(bean);
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 删除一条离线换乘方案
     * @param bean
     */
    public void deleteOfflineTransfer(OffLineTransferBean bean)
    {
        try
        {
            Dao<OffLineTransferBean, Integer> transferDao = dbHelper.getDaoOffLineTransferBean();
            transferDao.delete(bean);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 查询离线换乘方案列表
     * @param limit 每页记录数
     * @param offset 跳过的记录数
     * @return
     */
    public List<OffLineTransferBean> queryOfflineSubwayTransfers(int limit, int offset)
    {
        List<OffLineTransferBean> transferList = new ArrayList<OffLineTransferBean>();
        try
        {
            Dao<OffLineTransferBean, Integer> transferDao = dbHelper.getDaoOffLineTransferBean();
            QueryBuilder<OffLineTransferBean, Integer> qb = transferDao.queryBuilder();
            // Only daytime subway plans are listed, matching offlineTransferCount.
            qb.where().eq("sort", "subway").and().eq("isNight", 0);
            qb.limit((long) limit);
            qb.offset((long) offset);
            transferList = transferDao.query(qb.prepare());
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return transferList;
    }

    /**
     * 查询离线路线
     * @param limit
     * @param offset
     */
    public List<DBRoute> queryRoutes(int limit, int offset)
    {
        List<DBRoute> routes = new ArrayList<DBRoute>();
        try
        {
            Dao<DBRoute, Long> routeDao = dbHelper.getDaoRoute();
            QueryBuilder<DBRoute, Long> qb = routeDao.queryBuilder();
            qb.limit((long) limit);
            qb.offset((long) offset);
            routes = routeDao.query(qb.prepare());
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return routes;
    }

    /**
     * 查询线路形式的最近历史
     * @param limit
     * @param offset
     * @return
     */
    public List queryLineStations(int limit, int offset)
    {
        List<DBLineStationHistory> lines = new ArrayList<DBLineStationHistory>();
        try
        {
            Dao<DBLineStationHistory, Long> lineDao = dbHelper.getDaoLineStation();
            QueryBuilder<DBLineStationHistory, Long> qb = lineDao.queryBuilder();
            // Only history rows with type 1 count as line-form entries here.
            qb.where().eq("type", 1);
            qb.limit((long) limit);
            qb.offset((long) offset);
            lines = lineDao.query(qb.prepare());
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return lines;
    }

    /**
     * 删除一条离线路线
     * @param bean
     */
    public void deleteRoute(DBRoute bean)
    {
        Dao<DBRoute, Long> routeDao;
        try
        {
            routeDao = dbHelper.getDaoRoute();
            routeDao.delete(bean);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 删除一条线路形式的最近浏览记录
     * @param historyBean
     */
    public void deleteLineStationHistory(DBLineStationHistory historyBean)
    {
        try
        {
            Dao<DBLineStationHistory, Long> lineDao = dbHelper.getDaoLineStation();
            lineDao.delete(historyBean);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

    }
}
