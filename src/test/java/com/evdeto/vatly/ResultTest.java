/*
 * Plays topic 3's ten-question timed test through ATest2 following a plan string, submits it at
 * 8:45 left, follows to AResult and checks score, percent, time and colour band. toResult is
 * shared with ReviewTest, which reads the seen array it fills. Every plan here has ten steps, so
 * the percent is ten times the count of R letters.
 */
package com.evdeto.vatly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evdeto.vatly.activity.AResult;
import com.evdeto.vatly.activity.ATest2;
import com.evdeto.vatly.helper.DBAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The result screen after a submitted test. */
public class ResultTest extends AppTest {

	static final String TOPIC = "Con lắc đơn";
	/**
	 * SLOTS are the clickable answer layouts and TEXTS the answer labels inside them, matched by
	 * index.
	 */
	private static final int[] SLOTS = { R.id.id_ly_clk1, R.id.id_ly_clk2, R.id.id_ly_clk3, R.id.id_ly_clk4 };
	private static final int[] TEXTS = { R.id.id_tv_btn1, R.id.id_tv_btn2, R.id.id_tv_btn3, R.id.id_tv_btn4 };

	/**
	 * Runs topic 3's test as ASelectTopic starts it and opens its result. plan has a letter a
	 * question: R right, W wrong, - skipped; seen gets {question, correct answer, chosen answer}.
	 * It is submitted when its clock shows 8:45 left.
	 */
	static AResult toResult(String plan, String[][] seen) throws Exception {
		// The extras set 10 questions, TIME 10, FROM_TOPIC true and offline topic 3.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATest2.class)
				.putExtra("SO_LUONG_CAU_HOI", 10).putExtra("TIME", 10).putExtra("TITLE", TOPIC)
				.putExtra("FROM_TOPIC", true).putExtra("TOPIC_ID_LIST", new int[] { 3 }).putExtra("ONLINE", false);
		ATest2 test = start(ATest2.class, intent);
		TextView number = test.findViewById(R.id.id_tv_cauhoi_thu);
		for (int i = 0; i < plan.length(); i++) {
			String label = test.getString(R.string.cau_thu) + " " + (i + 1);
			waitFor(() -> number.getText().toString().equals(label));
			String question = ((TextView) test.findViewById(R.id.id_tv_question_content)).getText().toString();
			seen[i] = new String[] { question, correctAnswer(question), null };
			char step = plan.charAt(i);
			if (step == '-') {
				// A skip on the last question is not clicked, because no next question follows;
				// the question stays unanswered and later brings up the confirm dialog.
				if (i < plan.length() - 1) {
					test.findViewById(R.id.id_btn_skip).performClick();
				}
				continue;
			}
			// Scans the answer slots in order until one fits the letter: the correct text for R,
			// any other text for W.
			for (int k = 0; seen[i][2] == null; k++) {
				String answer = ((TextView) test.findViewById(TEXTS[k])).getText().toString();
				if (answer.equals(seen[i][1]) == (step == 'R')) {
					seen[i][2] = answer;
					test.findViewById(SLOTS[k]).performClick();
				}
			}
		}
		TextView clock = test.findViewById(R.id.id_tv_timer);
		// The clock starts at 10:00, so submitting at 8:45 means 1 minute 15 seconds spent, which
		// the first test reads back. The looper is advanced in 100 ms steps, 1000 of them at most.
		for (int i = 0; i < 1000 && !clock.getText().toString().equals("8:45"); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		test.findViewById(R.id.id_btn_results_top).performClick();
		// When any question is skipped, a confirm dialog appears, and its OK must be pressed
		// before AResult starts.
		if (plan.contains("-")) {
			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_ok).performClick();
		}
		AResult result = follow(AResult.class);
		// Worked case: RRWRR-RRW- has six R letters, so the screen must reach 60%.
		String percent = (plan.replaceAll("[^R]", "").length() * 10) + "%";
		TextView shown = result.findViewById(R.id.id_tv_percent);
		waitFor(() -> shown.getText().toString().equals(percent));
		return result;
	}

	private static String correctAnswer(String question) {
		DBAdapter db = DBAdapter.getDBAdapterInstance(RuntimeEnvironment.getApplication());
		db.openDataBase();
		// Looks the correct answer up by question text and takes the first istrue row that
		// matches.
		String answer = db.selectRecordsFromDBList("select a.content from answers a join questions q on q.id = a.question_id"
				+ " where a.istrue = 1 and q.content = ?", new String[] { question }).get(0).get(0);
		db.close();
		return answer;
	}

	private static String text(AResult result, int id) {
		return ((TextView) result.findViewById(id)).getText().toString();
	}

	private static AResult assertBand(String plan, int color, int background, int review) throws Exception {
		AResult result = toResult(plan, new String[10][]);
		assertEquals(result.getColor(color), ((TextView) result.findViewById(R.id.id_tv_percent)).getCurrentTextColor());
		// The band background is checked by the drawable resource it was created from.
		assertEquals(background, shadowOf(result.findViewById(R.id.id_ly_ketqua).getBackground()).getCreatedFromResId());
		assertEquals(review, result.findViewById(R.id.id_btn_review).getVisibility());
		return result;
	}

	@Test
	public void submittedTestShowsScoreTimeAndReview() throws Exception {
		AResult result = toResult("RRWRR-RRW-", new String[10][]);
		assertEquals(TOPIC, text(result, R.id.id_tv_title));
		assertEquals("6/10", text(result, R.id.id_tv_score));
		assertEquals("60%", text(result, R.id.id_tv_percent));
		assertEquals("Thời gian làm bài: 1 phút 15 giây", text(result, R.id.id_tv_time));
		assertEquals(View.VISIBLE, result.findViewById(R.id.id_btn_review).getVisibility());
	}

	@Test
	public void bandFollowsPercentAndFullMarksHideReview() throws Exception {
		// Bands: 40% red, 50% orange, 80% result_gioi and 100% result_xuatsac. Only full marks
		// hide the review button and show diem_so_tuyet_doi.
		assertBand("RRRRWWWWW-", R.color.red, R.drawable.thap, View.VISIBLE);
		assertBand("RRRRRWWWWW", R.color.orange, R.drawable.vua, View.VISIBLE);
		assertBand("RRRRRRRR--", R.color.result_gioi, R.drawable.gioi, View.VISIBLE);
		AResult full = assertBand("RRRRRRRRRR", R.color.result_xuatsac, R.drawable.xs, View.GONE);
		assertEquals(full.getString(R.string.diem_so_tuyet_doi), text(full, R.id.id_tv_notify));
	}
}
