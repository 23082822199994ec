/*
 * Applies load results to FavoriteListFragment on the thread its Looper belongs to. Messages 0, 1
 * and 2 stand for transfers, lines and stations, each sent after a load task has filled the
 * matching list. An empty list shows a toast, a missing adapter is created over the list and set
 * on the ListView, and an existing adapter is told its list grew. Message 3 refreshes each adapter
 * that is not null.
 */
package com.ellaza.rainbowbus.transfer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;


import com.ellaza.rainbowbus.util.AppUtils;
final class FavoriteListHandler extends Handler
{
    final FavoriteListFragment owner;

    FavoriteListHandler(FavoriteListFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            default:
                break;

            case 0:
                if (owner.transferList.size() == 0 || owner.transferList == null)
                {
                    // An empty first page leaves the adapter null, so onClick and onItemClick then
                    // act as if no category is shown.
                    AppUtils.showToast(owner.activity, "您还没有收藏记录呢...", Toast.LENGTH_SHORT);
                }
                else if (owner.transferAdapter == null)
                {
                    // The adapter is built over the same list object the task later appends to, so
                    // later pages need only the notify in the else branch.
                    owner.transferAdapter = new FavoriteTransferAdapter(owner, owner.transferList);
                    owner.listView.setAdapter(owner.transferAdapter);
                }
                else
                {
                    owner.transferAdapter.notifyDataSetChanged();
                }
                break;

            case 1:
                if (owner.lineList.size() == 0 || owner.lineList == null)
                {
                    AppUtils.showToast(owner.activity, "您还没有收藏记录呢...", Toast.LENGTH_SHORT);
                }
                else if (owner.lineAdapter == null)
                {
                    owner.lineAdapter = new FavoriteLineAdapter(owner, owner.lineList);
                    owner.listView.setAdapter(owner.lineAdapter);
                }
                else
                {
                    owner.lineAdapter.notifyDataSetChanged();
                }
                break;

            case 2:
                if (owner.stationList.size() == 0 || owner.stationList == null)
                {
                    AppUtils.showToast(owner.activity, "您还没有收藏记录呢...", Toast.LENGTH_SHORT);
                }
                else if (owner.stationAdapter == null)
                {
                    owner.stationAdapter = new FavoriteStationAdapter(owner, owner.stationList);
                    owner.listView.setAdapter(owner.stationAdapter);
                }
                else
                {
                    owner.stationAdapter.notifyDataSetChanged();
                }
                break;

            case 3:
                if (owner.transferAdapter != null)
                {
                    owner.transferAdapter.notifyDataSetChanged();
                }
                if (owner.lineAdapter != null)
                {
                    owner.lineAdapter.notifyDataSetChanged();
                }
                if (owner.stationAdapter != null)
                {
                    owner.stationAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
