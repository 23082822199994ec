/*
 * Loads one page of favorite stations for FavoriteListFragment after a 500 ms pause, at offset
 * pageIndex × pageSize, passing true as the unused flag. Page 0 replaces stationList, and a later
 * non-empty page is appended. Message 2 then asks the handler to update the adapter; an empty
 * later page sends nothing.
 */
package com.ellaza.rainbowbus.transfer;

import java.util.List;

final class StationLoadTask
    implements Runnable
{
    final FavoriteListFragment owner;

    StationLoadTask(FavoriteListFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(500L);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        List list = owner.repository.queryFavoriteStations(owner.pageSize, owner.pageIndex
                * owner.pageSize, true);
        if (owner.pageIndex != 0)
        {
            if (list.size() != 0)
            {
                owner.stationList.addAll(list);
                owner.handler.sendEmptyMessage(2);
            }
        }
        else
        {
            owner.stationList = list;
            owner.handler.sendEmptyMessage(2);
        }
    }
}
