/*
 * Parses one asset JSON file into the package-private fields of an AppConfig and closes the stream
 * whether or not parsing succeeds. The plain text settings are optional and default to null. The
 * theme, the section list and the home section name are required, and loading throws when any of
 * them is missing.
 */
package com.cyvotia.app168982.config;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;

import com.cyvotia.app168982.util.JSONUtils;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the app's config from a JSON file in the assets.
 */
public class AssetJSONConfigLoader implements IConfigLoader {

	private String asset;

	public AssetJSONConfigLoader(String asset) {
		this.asset = asset;
	}

	@Override
	public void loadConfig(Context c, AppConfig config) throws Exception {
		InputStream is = c.getAssets().open(asset);
		try {
			JSONObject json = JSONUtils.read(is);

			config.appName = json.optString("appName", null);
			config.appID = json.optInt("appId");
			config.buildID = json.optString("buildId", null);
			config.cyvotiaHost = json.optString("cyvotiaHost", null);
			config.splashUrl = json.optString("splashUrl", null);
			config.adType = json.optString("adType", null);
			config.adTag = json.optString("adTag", null);
			// The device id comes from the platform's ANDROID_ID setting, not from the file.
			config.deviceID = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);

			JSONObject theme = json.getJSONObject("theme");
			// Color.parseColor throws IllegalArgumentException for a colour string it cannot read.
			config.theme = new Theme(Color.parseColor(theme.getString("backgroundColor")),
					Color.parseColor(theme.getString("descriptionColor")),
					Color.parseColor(theme.getString("descriptionTitleColor")));

			// A LinkedHashMap keeps the sections in the order of the file, which the section list
			// and its click listener index by position.
			Map<String, Section> sections = new LinkedHashMap<String, Section>();
			JSONArray list = json.getJSONArray("sections");
			for (int i = 0; i < list.length(); i++) {
				JSONObject s = list.getJSONObject(i);
				// A section without a type becomes a list ("rss"), and one without an icon gets
				// null.
				Section section = new Section(s.getString("name"), s.getString("url"),
						s.optString("type", "rss"), s.optString("icon", null));
				// A repeated name replaces the earlier section's value but keeps the earlier
				// section's position.
				sections.put(section.getSectionName(), section);
			}
			config.sections = sections;
			config.homeSection = sections.get(json.getString("homeSection"));
		} finally {
			is.close();
		}
	}
}
