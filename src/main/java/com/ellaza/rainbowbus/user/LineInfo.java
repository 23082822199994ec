/*
 * Holds the line or place a post is tagged with. When publishing, the fragment sends name as the
 * line and detail as the route name.
 */
package com.ellaza.rainbowbus.user;

class LineInfo {
	final PublishFragment fragment;
	/** Line name. */
	private String name;
	/** Line detail name. */
	private String detail;

	LineInfo(PublishFragment fragment, String name, String detail) {
		this.fragment = fragment;
		this.name = name;
		this.detail = detail;
	}

	public String getName() {
		return name;
	}

	public String getDetail() {
		return detail;
	}
}
