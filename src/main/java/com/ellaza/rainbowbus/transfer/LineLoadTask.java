/*
 * Loads one page of favorite lines for FavoriteListFragment after a 500 ms pause, at offset
 * pageIndex × pageSize (for example index 1, size 10 gives offset 10). Page 0 replaces lineList,
 * and a later non-empty page is appended. Message 1 then asks the handler to update the adapter;
 * an empty later page sends nothing.
 */
package com.ellaza.rainbowbus.transfer;

import java.util.List;

final class LineLoadTask
    implements Runnable
{
    final FavoriteListFragment owner;

    LineLoadTask(FavoriteListFragment fragment)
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
        List list = owner.repository.queryFavoriteLines(owner.pageSize, owner.pageIndex
                * owner.pageSize);
        if (owner.pageIndex != 0)
        {
            if (list.size() != 0)
            {
                owner.lineList.addAll(list);
                owner.handler.sendEmptyMessage(1);
            }
        }
        else
        {
            owner.lineList = list;
            owner.handler.sendEmptyMessage(1);
        }
    }
}
