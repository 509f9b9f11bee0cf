/*
 * Manifest entry filled by Gson: a package name, its version code and a download URL.
 */
package com.mivibex.update;

class VersionInfo {
	private String name;
	private int version;
	private String url;

	String getName() {
		return name;
	}

	int getVersion() {
		return version;
	}

	String getUrl() {
		return url;
	}
}
