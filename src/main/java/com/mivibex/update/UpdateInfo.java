/*
 * Gson target for the update manifest: its list of version entries.
 */
package com.mivibex.update;

import java.util.List;

public class UpdateInfo {
	public List<VersionInfo> update;
}
