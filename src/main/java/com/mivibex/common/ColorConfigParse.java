/*
 * Reads a JSON asset into ColorConfigs with Gson and finds the entry for a device model.
 * setConText must be called before ReadFile or PareseFile, because ReadFile reads assets through
 * the static context.
 */
package com.mivibex.common;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class ColorConfigParse {
	static Context context;

	static void setConText(Context context) {
		ColorConfigParse.context = context;
	}

	public static ColorConfigs PareseFile(String szFileName) {
		String szJsonData = ReadFile(szFileName);
		Gson localGson = new Gson();
		ColorConfigs colorconfig = localGson.fromJson(szJsonData,
				new TypeToken<ColorConfigs>() {
				}.getType());
		return colorconfig;
	}

	public static ColorConfig ChoseMobile(String szModel, ColorConfigs colorconfig) {
		for (int i = 0; i < colorconfig.mobile.size(); i++) {
			ColorConfig cc = colorconfig.mobile.get(i);
			// The first entry whose model matches exactly, case included, is returned; null means
			// no entry matches.
			if (cc.szModel.equals(szModel))
				return cc;
		}
		return null;
	}
	
	public static String ReadFile(String szFileName) {
		String szJsonSata = "";
		BufferedReader rd = null;
		try {
			AssetManager assetManager = context.getResources().getAssets();
			InputStream inputStream = assetManager.open(szFileName, AssetManager.ACCESS_RANDOM);
			InputStreamReader in = new InputStreamReader(inputStream);
			rd = new BufferedReader(in);
			String szStr;
			// Lines are joined with no separator, which is harmless for JSON but drops the
			// newlines.
			while ((szStr = rd.readLine()) != null) {
				szJsonSata += szStr;
			}
			rd.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (rd != null)
					rd.close();
			} catch (IOException e) {
			}
		}
		// On an IOException this returns whatever was read so far, possibly an empty string.
		return szJsonSata;
	}
}
