/*
 * Root of the color config JSON; mobile lists entries per model.
 */
package com.mivibex.common;

import java.util.List;

class ColorConfigs {
	public List<ColorConfig> mobile;
}
