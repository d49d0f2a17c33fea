package com.evdeto.vatly.webservice;

import com.evdeto.vatly.object.Paragraph;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the paragraphs call: [{id, content}].
 */
public class GetListParagraphResponse {

	private String body;

	public GetListParagraphResponse(String body) {
		this.body = body;
	}

	// an empty list when there is no body or it cannot be read (ATest2 calls size() on it)
	public ArrayList<Paragraph> process() {
		ArrayList<Paragraph> arrParagraph = new ArrayList<Paragraph>();
		if (body == null) {
			return arrParagraph;
		}
		try {
			JSONArray arr = new JSONArray(body);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				arrParagraph.add(new Paragraph(o.getInt("id"), o.isNull("content") ? "" : o.getString("content")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			arrParagraph.clear();
		}
		return arrParagraph;
	}
}
