package com.evdeto.vatly.webservice;

import com.evdeto.vatly.object.OTopic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the topics call: [{id, title, hasChild, isLearnt, parent_id, numques, time}].
 */
public class GetListTopicResponse {

	private String body;

	public GetListTopicResponse(String body) {
		this.body = body;
	}

	// null when there is no body or it cannot be read
	public ArrayList<OTopic> process() {
		if (body == null) {
			return null;
		}
		try {
			ArrayList<OTopic> arrTopic = new ArrayList<OTopic>();
			JSONArray arr = new JSONArray(body);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				arrTopic.add(new OTopic(o.getInt("id"), o.getString("title"),
						o.getInt("hasChild"), o.getInt("isLearnt"),
						o.getInt("parent_id"), o.getInt("numques"), o.getInt("time")));
			}
			return arrTopic;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
