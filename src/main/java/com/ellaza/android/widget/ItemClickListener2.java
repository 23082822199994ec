/*
 * Turns a plain view click into an item click on the owning nested list, reporting the row
 * position fixed at construction.
 */
package com.ellaza.android.widget;

import android.view.View;

/**
 * 自定义点击事件
 * 
 * 
 */
class ItemClickListener2 implements View.OnClickListener
{
    private MNestedListView listView; // 嵌套所属ListView
    private int position; // 索引

    /**
     * 构造方法
     * 
     * @param view
     *            嵌套所属ListView
     * @param position
     *            索引
     */
    public ItemClickListener2(MNestedListView view, int position)
    {
        listView = view;
        this.position = position;
    }

    /**
     * 点击事件
     * 
     * @param view
     *            View对象
     */
    @Override
    public void onClick(View view)
    {
        // The listener is read at click time, so one set later still fires; with none set the
        // click is ignored.
        if (listView.onItemClickListener != null)
        {
            listView.onItemClickListener.onItemClick(listView.adapterView, view, position, view.getId());
        }
    }

}
