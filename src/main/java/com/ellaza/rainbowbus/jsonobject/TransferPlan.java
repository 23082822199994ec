package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of a transfer search: its plans, the taxi cost, the index of the plan with the
 * fewest transfers, the city, and the raw answer text.
 */
public class TransferPlan extends BaseSerializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<OUTTransferPlan> lists = new ArrayList<OUTTransferPlan>();
	private String taxiCost;
	private String minitem;
	private String result;

	public ArrayList<OUTTransferPlan> getLists() {
		return lists;
	}

	public void setLists(List lists) {
		this.lists = new ArrayList<OUTTransferPlan>(lists);
	}

	public String getTaxiCost() {
		return taxiCost;
	}

	public void setTaxiCost(String taxiCost) {
		this.taxiCost = taxiCost;
	}

	public String getMinitem() {
		return minitem;
	}

	public void setMinitem(String minitem) {
		this.minitem = minitem;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
