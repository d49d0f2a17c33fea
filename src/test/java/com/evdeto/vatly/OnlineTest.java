/*
 * Exercises the online branch of ASelectTopic and ATest2 against a local server opened by
 * StandInServer in try-with-resources, and against a port that nothing listens on. online() opens
 * topic 5 of the offline root list, which must start a second ASelectTopic with ONLINE set. The
 * cases then check the topic list, a full twelve-question online test with its paragraph, the
 * warning for too few questions, and the error path that closes the list.
 * GlobalVariables.URL_SERVICE is a shared static, so the server-down case changes it for the whole
 * process.
 */
package com.evdeto.vatly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeto.vatly.activity.ASelectTopic;
import com.evdeto.vatly.activity.ATest2;
import com.evdeto.vatly.helper.GlobalVariables;
import com.evdeto.vatly.object.OTopic;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

/** The online topics and tests, from the stand-in server. */
public class OnlineTest extends AppTest {

	/**
	 * Polls until the list has rows, then idles once more so that row views are laid out. It
	 * clicks the row whose OTopic id matches; getChildAt needs the offset by the first visible
	 * position because only visible rows have views.
	 */
	private static void open(ASelectTopic screen, int topicId) throws Exception {
		ListView list = screen.findViewById(R.id.lstCurrentTopics);
		waitFor(() -> list.getCount() > 0);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getCount(); i++) {
			if (((OTopic) list.getItemAtPosition(i)).getId() == topicId) {
				View row = list.getChildAt(i - list.getFirstVisiblePosition());
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError("no topic " + topicId);
	}

	private static ASelectTopic online() throws Exception {
		// These extras open the offline root list: ROOT true, TOPIC_ID -1, ONLINE false.
		Intent root = new Intent(RuntimeEnvironment.getApplication(), ASelectTopic.class)
				.putExtra("ROOT", true).putExtra("TOPIC_ID", -1).putExtra("ONLINE", false);
		open(start(ASelectTopic.class, root), 5);
		ASelectTopic online = follow(ASelectTopic.class);
		assertTrue(online.getIntent().getBooleanExtra("ONLINE", false));
		return online;
	}

	@Test
	public void onlineTopicsAndTestComeFromServer() throws Exception {
		// Expected values come from stubs/online_data.json: every question content of topic 1001,
		// and the content of question 100112, whose screen must show the first paragraph of the
		// same file.
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/online_data.json")), StandardCharsets.UTF_8));
		Set<String> questions = new HashSet<>();
		String paragraphQuestion = null;
		JSONArray all = data.getJSONArray("questions");
		for (int i = 0; i < all.length(); i++) {
			JSONObject question = all.getJSONObject(i);
			if (question.getInt("topic_id") == 1001) {
				questions.add(question.getString("content"));
			}
			if (question.getInt("id") == 100112) {
				paragraphQuestion = question.getString("content");
			}
		}
		try (StandInServer server = new StandInServer()) {
			ASelectTopic online = online();
			ListView list = online.findViewById(R.id.lstCurrentTopics);
			waitFor(() -> list.getCount() == 2);
			assertEquals(1001, ((OTopic) list.getItemAtPosition(0)).getId());
			assertEquals(1002, ((OTopic) list.getItemAtPosition(1)).getId());

			open(online, 1001);
			// The OK button of the topic's dialog starts the test; in SelectTopicTest the same
			// button starts a test with all of a topic's questions.
			ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_ok).performClick();
			ATest2 test = follow(ATest2.class);
			assertTrue(test.getIntent().getBooleanExtra("ONLINE", false));
			TextView number = test.findViewById(R.id.id_tv_cauhoi_thu);
			Set<String> shown = new HashSet<>();
			// Each step waits for the cau_thu label with its number before reading the question,
			// and skips on every step but the last. The set of questions shown must equal topic
			// 1001's set, and only the paragraph question may show the paragraph layout.
			for (int i = 1; i <= 12; i++) {
				String label = test.getString(R.string.cau_thu) + " " + i;
				waitFor(() -> number.getText().toString().equals(label));
				String question = ((TextView) test.findViewById(R.id.id_tv_question_content)).getText().toString();
				shown.add(question);
				TextView paragraph = test.findViewById(R.id.id_tv_paragraph);
				if (question.equals(paragraphQuestion)) {
					assertEquals(View.VISIBLE, test.findViewById(R.id.id_ly_paragraph).getVisibility());
					assertEquals(View.VISIBLE, paragraph.getVisibility());
					assertEquals(data.getJSONArray("paragraphs").getJSONObject(0).getString("content"), paragraph.getText().toString());
				} else {
					assertEquals(View.GONE, test.findViewById(R.id.id_ly_paragraph).getVisibility());
				}
				if (i < 12) {
					test.findViewById(R.id.id_btn_skip).performClick();
				}
			}
			assertEquals(questions, shown);
		}
	}

	@Test
	public void onlineTestWithTooFewQuestionsWarns() throws Exception {
		try (StandInServer server = new StandInServer()) {
			// Asks for 13 questions from topic 1001, more than the online data gives it, so the
			// app must show the khong_du_cau_hoi text in a dialog.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATest2.class).putExtra("SO_LUONG_CAU_HOI", 13)
					.putExtra("TITLE", "Online").putExtra("TOPIC_ID_LIST", new int[] { 1001 }).putExtra("ONLINE", true);
			ATest2 test = start(ATest2.class, intent);
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			assertEquals(test.getString(R.string.khong_du_cau_hoi), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		}
	}

	@Test
	public void onlineListClosesWhenServerIsDown() throws Exception {
		// Binding port 0 takes a free port, and closing it at once leaves an address with no
		// listener. The online list's request then fails, the screen finishes and the
		// co_loi_xay_ra toast appears.
		try (ServerSocket closed = new ServerSocket(0)) {
			GlobalVariables.URL_SERVICE = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
		ASelectTopic online = online();
		waitFor(online::isFinishing);
		assertEquals(online.getString(R.string.co_loi_xay_ra), ShadowToast.getTextOfLatestToast());
	}
}
