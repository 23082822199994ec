/*
 * Holds a serializable snapshot of a transfer search: its start and end points, the list of plan
 * lists and a flag that PlanStateSaver fills with the walk mode. Serializing it only works if
 * everything stored in the lists is serializable.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import java.io.Serializable;
import java.util.List;

public class TransferState implements Serializable
{
	private OUTPoiObject start;
	private OUTPoiObject end;
	/**
	 * This list holds lists of plans in the order PlanStateSaver adds them.
	 */
	List lists;
	/**
	 * dirty stays false unless setDirty is called.
	 */
	private boolean dirty = false;

	public TransferState()
	{
	}

	public OUTPoiObject getStart()
	{
		return this.start;
	}

	public void setStart(OUTPoiObject start)
	{
		this.start = start;
	}

	public void setLists(List lists)
	{
		this.lists = lists;
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public OUTPoiObject getEnd()
	{
		return this.end;
	}

	public void setEnd(OUTPoiObject end)
	{
		this.end = end;
	}

	public List getLists()
	{
		return lists;
	}

	public boolean isDirty()
	{
		return dirty;
	}

}
