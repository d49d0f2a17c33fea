package com.evdeto.vatly.webservice;

import com.evdeto.vatly.object.OAnswer;
import com.evdeto.vatly.object.OQuestion;
import com.evdeto.vatly.object.OTest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the tests call: [{question: {id, content, level, img_content, topic_id, explain_content,
 * explain_img, paragraph_id}, answers: [{id, content, istrue, img}]}].
 */
public class GetListOTestResponse {

	private String body;

	public GetListOTestResponse(String body) {
		this.body = body;
	}

	// an empty list when there is no body or it cannot be read
	public ArrayList<OTest> process() {
		ArrayList<OTest> arrOT = new ArrayList<OTest>();
		if (body == null) {
			return arrOT;
		}
		try {
			JSONArray arr = new JSONArray(body);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject item = arr.getJSONObject(i);
				JSONObject q = item.getJSONObject("question");
				OQuestion question = new OQuestion(q.getInt("id"), getString(q, "content"),
						q.getInt("level"), getString(q, "img_content"), 0,
						q.getInt("topic_id"), getString(q, "explain_content"),
						getString(q, "explain_img"), q.optInt("paragraph_id", -1));

				ArrayList<OAnswer> answers = new ArrayList<OAnswer>();
				JSONArray arrAnswer = item.getJSONArray("answers");
				for (int j = 0; j < arrAnswer.length(); j++) {
					JSONObject a = arrAnswer.getJSONObject(j);
					answers.add(new OAnswer(a.getInt("id"), getString(a, "content"),
							a.getInt("istrue"), getString(a, "img")));
				}
				arrOT.add(new OTest(question, answers));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			arrOT.clear();
		}
		return arrOT;
	}

	// "" for a missing or null string
	private String getString(JSONObject o, String name) throws JSONException {
		return o.isNull(name) ? "" : o.getString(name);
	}
}
