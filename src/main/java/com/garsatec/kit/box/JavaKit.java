package com.garsatec.kit.box;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain Java helpers: empty checks for strings and lists, splitting text around regex matches,
 * and turning a map into JSON.
 */
public class JavaKit {

	/**
	 * True for null or "" (no trimming, so " " is not empty).
	 */
	public static boolean isStringEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * True for a null list or a list without elements.
	 */
	public static boolean isListEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * Splits the text around the matches of regex and keeps the matches as their own pieces, in
	 * order. For example "a[012]b" with "\\[[0-9]{3}\\]" gives ["a", "[012]", "b"]. Empty pieces
	 * are left out; null text gives an empty list.
	 */
	public static List<String> splitStringToList(String content, String regex) {
		List<String> result = new ArrayList<String>();
		if (isStringEmpty(content)) {
			return result;
		}
		Matcher matcher = Pattern.compile(regex).matcher(content);
		int start = 0;
		while (matcher.find()) {
			if (matcher.start() > start) {
				result.add(content.substring(start, matcher.start()));
			}
			if (matcher.end() > matcher.start()) {
				result.add(matcher.group());
			}
			start = matcher.end();
		}
		if (start < content.length()) {
			result.add(content.substring(start));
		}
		return result;
	}

	/**
	 * Copies the map into a JSONObject. Values are wrapped with JSONObject.wrap, so nested maps,
	 * collections and arrays become JSON too; null keys are skipped.
	 */
	public static JSONObject mapToJson(Map<String, ?> map) {
		JSONObject json = new JSONObject();
		if (map == null) {
			return json;
		}
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			if (entry.getKey() == null) {
				continue;
			}
			try {
				Object value = JSONObject.wrap(entry.getValue());
				json.put(entry.getKey(), value == null ? JSONObject.NULL : value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}
}
