/*
 * Vertical layout holding one MListView of bus lines. On construction the list shows the saved
 * line history from BusDataStore. updateLines with a list shows that list for a city instead, and
 * a null list reloads the history. Taps go to LinesItemClickListener, which reads adapter, context
 * and itemClickListener from this object; those fields are package-visible for that reason.
 */
package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ellaza.android.widget.MListView;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.transfer.DataCallback;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.service2.BusDataStore;

import java.util.List;

public class ViewLinearLayoutLines extends LinearLayout {
	
	/**
	 * LineSaveTask reads this context to store history.
	 */
	Context context;
	
	private MListView listView;
	
	String city = "";
	
	/**
	 * Holds the history list from the last loadLines; updateLines with a list does not replace it.
	 */
	List lines;
	
	/**
	 * LinesItemClickListener takes the tapped item from this adapter, so it must always match what
	 * the list shows.
	 */
	LinesAdapter adapter;
	
	DataCallback itemClickListener;
	
	public ViewLinearLayoutLines(Context context) {
		super(context);
		initView(context);
	}

	public ViewLinearLayoutLines(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	final void loadLines() {
		this.lines = BusDataStore.getLineHistories(context);
		// With history present, an empty OUTLine is appended to the returned list as an extra last
		// row, and setShowMore(true) is set only in that case.
		if (lines.size() == 0) {
			adapter = new LinesAdapter(this, lines);
		} else {
			lines.add(new OUTLine());
			adapter = new LinesAdapter(this, lines);
			adapter.setShowMore(true);
		}
		bindAdapter(lines);
	}

	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_transferline_linearlayout, this, true);
		listView = (MListView) findViewById(R.id.projectListView);
		listView.setOnItemClickListener(new LinesItemClickListener(this));
		loadLines();
	}

	private void bindAdapter(List lineList) {
		listView.setAdapter(adapter);
	}

	/**
	 * A null list means show history again; the city is then left as it was.
	 */
	public void updateLines(List lines, String city) {
		if (lines == null) {
			loadLines();
		} else {
			this.city = city;
			adapter = new LinesAdapter(this, lines);
			adapter.setShowMore(false);
			bindAdapter(lines);
		}
	}

	public MListView getCurrentListView() {
		return listView;
	}
	
	public void setOnItemClickListener(DataCallback itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
