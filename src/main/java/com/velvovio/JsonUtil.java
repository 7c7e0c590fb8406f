package com.velvovio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the lists the payment server answers with.
 */
public class JsonUtil {

	/** A JSON array of objects as a list of maps, one map per object. */
	public static List<Map<String, Object>> getList(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// An empty array gives an empty list.
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			Map<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Values keep their org.json types: nested objects stay JSONObject, and a JSON
				// null stays JSONObject.NULL.
				map.put(key, object.get(key));
			}
			list.add(map);
		}
		return list;
	}
}
