/*
 * Loads one page of favorite transfer plans for FavoriteListFragment after a 500 ms pause, at
 * offset pageIndex × pageSize. Page 0 replaces transferList, and a later non-empty page is
 * appended. Message 0 then asks the handler to update the adapter; an empty later page sends
 * nothing, so the list stays as it was.
 */
package com.ellaza.rainbowbus.transfer;

import java.util.List;

final class TransferLoadTask
    implements Runnable
{
    final FavoriteListFragment owner;

    TransferLoadTask(FavoriteListFragment fragment)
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
        List list = owner.repository.queryFavoriteTransfers(owner.pageSize,
                owner.pageIndex * owner.pageSize);
        if (owner.pageIndex != 0)
        {
            if (list.size() != 0)
            {
                owner.transferList.addAll(list);
                owner.handler.sendEmptyMessage(0);
            }
        }
        else
        {
            owner.transferList = list;
            owner.handler.sendEmptyMessage(0);
        }
    }
}
