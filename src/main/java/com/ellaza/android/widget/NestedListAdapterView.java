package com.ellaza.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * MNestedListView包装类
 * 
 * 
 */
class NestedListAdapterView extends AdapterView
{
    /**
     * Gives item-click listeners an AdapterView, while the adapter and id stay owned by the nested
     * list.
     */
    private MNestedListView nestedListView; // 嵌套ListView

    /**
     * 构造方法
     * 
     * @param view
     *            嵌套ListView
     * @param context
     *            上下文对象
     */
    public NestedListAdapterView(MNestedListView view, Context context)
    {
        super(context);
        this.nestedListView = view;
    }

    /**
     * 获取Adapter
     * 
     * @return Adapter
     */
    @Override
    public Adapter getAdapter()
    {
        return nestedListView.adapter;
    }

    /**
     * 获取嵌套ListView的ID
     * 
     * @return ID
     */
    @Override
    public int getId()
    {
        // Delegates so that listeners see the nested list's id, not this wrapper's.
        return nestedListView.getId();
    }

    /**
     * 获取焦点View
     * 
     * @return View 暂返回空
     */
    @Override
    public View getSelectedView()
    {
        return null;
    }

    /**
     * 设置Adapter
     * 
     * @param adapter
     *            Adapter对象
     */
    @Override
    public void setAdapter(Adapter adapter)
    {
        // Any adapter that is not an MNestedListViewAdapter throws ClassCastException here.
        MNestedListViewAdapter mAdapter = (MNestedListViewAdapter) adapter;
        nestedListView.setAdapter(mAdapter);
    }

    /**
     * 设置选中View，不做处理
     * 
     * @param position
     *            索引
     */
    @Override
    public void setSelection(int position)
    {

    }

}
