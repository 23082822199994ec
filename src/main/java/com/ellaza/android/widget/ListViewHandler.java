/*
 * Handler that asks the list view to lay itself out again whenever it receives any message,
 * ignoring the message's contents.
 */
package com.ellaza.android.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 自定义Hander
 * 
 * 
 */
class ListViewHandler extends Handler
{
    private MListView listView; // LISTVIEW对象

    /**
     * 构造方法
     * 
     * @param listView
     *            LISTVIEW对象
     */
    ListViewHandler(MListView listView)
    {
        this.listView = listView;
    }
    
    /**
     * 收到消息后重新布局
     */
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        listView.requestLayout();
    }

}
