package com.evdeto.vatly.webservice;

import com.evdeto.vatly.helper.GlobalVariables;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls the content web service at GlobalVariables.URL_SERVICE. Every call returns the response
 * body, or null when the call fails.
 */
public class ServiceLoadData {

	private static final int TIMEOUT = 15000;

	// online topics of the subject
	public String getListTopicFromSubject() {
		try {
			return get("topics?subject=" + URLEncoder.encode(GlobalVariables.SUBJECT, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// number questions drawn at random from the topic
	public String getListOTest(int topicId, int number) {
		return get("tests?topic_id=" + topicId + "&number=" + number);
	}

	// paragraphs of the topic
	public String getListParagraph(int topicId) {
		return get("paragraphs?topic_id=" + topicId);
	}

	private String get(String path) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(GlobalVariables.URL_SERVICE + path).openConnection();
			con.setRequestMethod("GET");
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}
}
