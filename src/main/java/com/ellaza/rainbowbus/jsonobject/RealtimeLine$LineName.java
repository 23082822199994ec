package com.ellaza.rainbowbus.jsonobject;

public class RealtimeLine$LineName {
	
	public String rbSimpleName;
	
	public String matchName;
	
	public RealtimeLine$LineName(String rbSimpleName,String matchName) {
		this.rbSimpleName = rbSimpleName;
		this.matchName = matchName;
	}

	@Override
	public String toString() {
		// The label reads LineName rather than the full class name.
		return "LineName [rbSimpleName=" + rbSimpleName + ", matchName="
				+ matchName + "]";
	}

}
