/*
 * Opens the test screen with the given intent extras and drives it by tapping answer slots, skip,
 * previous, the question list and the submit buttons, idling the main looper after each tap so
 * posted work runs. Timers are checked by moving Robolectric's main-looper clock. What was saved
 * is read back through ResultDao, and the tests take null to mean that no result was stored. Most
 * tests build a fresh screen through test, which waits until the question list has an adapter
 * before any tap.
 */
package com.evdeto.vatly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeto.vatly.activity.AResult;
import com.evdeto.vatly.activity.ATest2;
import com.evdeto.vatly.dao.ResultDao;
import com.evdeto.vatly.object.OResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The test screen over topic 3 "Con lắc đơn" (questions 13 to 22), opened with the extras the
 * topic list sends for "all questions", so the questions come in id order and the right answer of
 * question i (from 0) is slot i % 4.
 */
public class TestScreenTest extends AppTest {

	/**
	 * Answer slots in screen order, so SLOTS[i % 4] is the right answer of question i.
	 */
	private static final int[] SLOTS = { R.id.id_ly_clk1, R.id.id_ly_clk2, R.id.id_ly_clk3, R.id.id_ly_clk4 };

	/**
	 * A minutes value of 0 or less leaves TIME out; the stopwatch test passes -1 this way and
	 * expects a timer that counts up.
	 */
	private static ATest2 test(int minutes) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATest2.class);
		intent.putExtra("SO_LUONG_CAU_HOI", 10);
		if (minutes > 0) {
			intent.putExtra("TIME", minutes);
		}
		intent.putExtra("TITLE", "Con lắc đơn");
		intent.putExtra("FROM_TOPIC", true);
		intent.putExtra("TOPIC_ID_LIST", new int[] { 3 });
		intent.putExtra("ONLINE", false);
		intent.putExtra("IS_ONE_TOPIC", true);
		ATest2 test = start(ATest2.class, intent);
		// The wait makes sure the questions are in place before any tap.
		waitFor(() -> ((ListView) test.findViewById(R.id.id_lv_all_question)).getAdapter() != null);
		return test;
	}

	private static String text(ATest2 test, int id) {
		return ((TextView) test.findViewById(id)).getText().toString();
	}

	private static void tap(ATest2 test, int id) {
		test.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertAt(ATest2 test, int number) {
		// The header reads the cau_thu string, a space, and the question number counted from 1.
		assertEquals(test.getString(R.string.cau_thu) + " " + number, text(test, R.id.id_tv_cauhoi_thu));
	}

	private static ArrayList<OResult> results() {
		return new ResultDao(RuntimeEnvironment.getApplication()).getArrResultAllTopic(0);
	}

	@Test
	public void answerSkipPreviousAndJumpFromList() throws Exception {
		ATest2 test = test(10);
		assertAt(test, 1);
		assertEquals(View.GONE, test.findViewById(R.id.id_btn_previous).getVisibility());
		// Choosing slot 2 on question 1 answers it wrongly and moves on to question 2.
		tap(test, R.id.id_ly_clk2);
		assertAt(test, 2);
		tap(test, R.id.id_btn_skip);
		assertAt(test, 3);
		tap(test, R.id.id_btn_previous);
		tap(test, R.id.id_btn_previous);
		assertAt(test, 1);
		// Back on question 1, the earlier choice is still marked.
		assertTrue(test.findViewById(R.id.id_ly_clk2).isSelected());
		assertFalse(test.findViewById(R.id.id_ly_clk1).isSelected());

		tap(test, R.id.id_btn_check_all_question);
		assertEquals(View.VISIBLE, test.findViewById(R.id.id_ly_check_all_question).getVisibility());
		ListView list = test.findViewById(R.id.id_lv_all_question);
		// Question 1 was answered and question 2 was only skipped, so the list shows them as done
		// and not done.
		assertEquals(test.getString(R.string.da_xong), ((TextView) list.getChildAt(0).findViewById(R.id.id_tv_status)).getText().toString());
		assertEquals(test.getString(R.string.chua_xong), ((TextView) list.getChildAt(1).findViewById(R.id.id_tv_status)).getText().toString());
		// Position 4 in the list opens question 5, which has no choice marked.
		list.performItemClick(list.getChildAt(4), 4, list.getItemIdAtPosition(4));
		assertAt(test, 5);
		assertFalse(test.findViewById(R.id.id_ly_clk2).isSelected());
	}

	@Test
	public void paragraphTogglesAndImageEnlarges() throws Exception {
		ATest2 test = test(10);
		assertEquals(View.GONE, test.findViewById(R.id.id_btn_paragraph).getVisibility());
		tap(test, R.id.id_btn_check_all_question);
		ListView list = test.findViewById(R.id.id_lv_all_question);
		// Question 9 carries a reading paragraph, which is shown at once and which its button
		// hides and shows.
		list.performItemClick(list.getChildAt(8), 8, list.getItemIdAtPosition(8));
		assertAt(test, 9);
		assertEquals(View.VISIBLE, test.findViewById(R.id.id_ly_paragraph).getVisibility());
		assertTrue(text(test, R.id.id_tv_paragraph).startsWith("Một nhóm học sinh làm thí nghiệm"));
		tap(test, R.id.id_btn_paragraph);
		assertEquals(View.GONE, test.findViewById(R.id.id_ly_paragraph).getVisibility());
		assertEquals(test.getString(R.string.hien_hoi_thoai), text(test, R.id.id_btn_paragraph));
		tap(test, R.id.id_btn_paragraph);
		assertEquals(View.VISIBLE, test.findViewById(R.id.id_ly_paragraph).getVisibility());

		tap(test, R.id.id_btn_skip);
		assertAt(test, 10);
		assertEquals(View.GONE, test.findViewById(R.id.id_btn_paragraph).getVisibility());
		// Question 10 has an image; tapping it opens the enlarged layer, and tapping that layer
		// closes it.
		assertEquals(View.VISIBLE, test.findViewById(R.id.id_img_question_content).getVisibility());
		assertEquals(View.GONE, test.findViewById(R.id.id_ly_show_img).getVisibility());
		tap(test, R.id.id_img_question_content);
		assertEquals(View.VISIBLE, test.findViewById(R.id.id_ly_show_img).getVisibility());
		tap(test, R.id.id_ly_show_img);
		assertEquals(View.GONE, test.findViewById(R.id.id_ly_show_img).getVisibility());
	}

	@Test
	public void countdownCountsDownAndStopwatchCountsUp() throws Exception {
		ATest2 countdown = test(10);
		ATest2 stopwatch = test(-1);
		// Both screens run off the same main looper, so 66 s pass for each; the countdown starts
		// at 10:00, and 600 − 66 = 534 s reads 8:54.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(66));
		// A frame that Robolectric runs before a tick moves its clock by 15 ms, so the reading may be a second lower.
		assertTrue(text(countdown, R.id.id_tv_timer), text(countdown, R.id.id_tv_timer).matches("8:54|8:53"));
		assertEquals("1:05", text(stopwatch, R.id.id_tv_timer));
	}

	@Test
	public void backAsksBeforeQuitting() throws Exception {
		ATest2 test = test(10);
		test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals(test.getString(R.string.dung_thi_phai_khong), ((TextView) popup.findViewById(R.id.id_tv_body)).getText().toString());
		popup.findViewById(R.id.id_btn_cancel).performClick();
		assertFalse(test.isFinishing());

		test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Confirming quits without opening the result screen or saving a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_ok).performClick();
		assertTrue(test.isFinishing());
		assertNull(shadowOf(test).getNextStartedActivity());
		assertNull(results());
	}

	@Test
	public void submitWithUnansweredAsksFirst() throws Exception {
		ATest2 test = test(10);
		// Only question 1 is answered, and answered rightly, so the saved result is 1 of 10 = 10%.
		tap(test, SLOTS[0]);
		tap(test, R.id.id_btn_results_top);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals(test.getString(R.string.nop_bai), ((TextView) popup.findViewById(R.id.id_tv_body)).getText().toString());
		popup.findViewById(R.id.id_btn_cancel).performClick();
		assertFalse(test.isFinishing());
		assertNull(results());

		tap(test, R.id.id_btn_results_top);
		// The second tap must show a new dialog, not the one that was cancelled.
		waitFor(() -> ShadowDialog.getLatestDialog() != popup);
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_ok).performClick();
		follow(AResult.class);
		assertTrue(test.isFinishing());
		assertEquals(1, results().size());
		assertEquals(10f, results().get(0).getPercent(), 0);
	}

	@Test
	public void submitWithAllAnsweredGoesStraightToResult() throws Exception {
		ATest2 test = test(10);
		for (int i = 0; i < 10; i++) {
			// Questions 0 to 6 get slot i % 4, the right one, and questions 7 to 9 get the next
			// slot, so 7 of 10 are right and the result is 70%.
			tap(test, SLOTS[i < 7 ? i % 4 : (i + 1) % 4]);
		}
		// The results button shows once every question is answered, and it submits with no dialog.
		assertEquals(View.VISIBLE, test.findViewById(R.id.id_btn_results).getVisibility());
		tap(test, R.id.id_btn_results);
		waitFor(test::isFinishing);
		assertNull(ShadowDialog.getLatestDialog());
		follow(AResult.class);
		assertEquals("Con lắc đơn", results().get(0).getTopic());
		assertEquals(70f, results().get(0).getPercent(), 0);
	}

	@Test
	public void countdownExpirySubmits() throws Exception {
		ATest2 test = test(10);
		tap(test, SLOTS[0]);
		test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog popup = ShadowDialog.getLatestDialog();
		// The back dialog is left open while the 10 minutes run out; expiry closes it, submits,
		// and saves the full 10:00 as the time taken with 1 right of 10.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		follow(AResult.class);
		assertFalse(popup.isShowing());
		assertTrue(test.isFinishing());
		assertEquals("10:00", results().get(0).getTime_finish());
		assertEquals(10f, results().get(0).getPercent(), 0);
	}

	@Test
	public void timedTestWithTooFewQuestionsStartsNoCountdown() throws Exception {
		// 11 questions are asked of a topic that holds 10, with a 1 minute timer and no FROM_TOPIC
		// extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATest2.class).putExtra("SO_LUONG_CAU_HOI", 11)
				.putExtra("TIME", 1).putExtra("TITLE", "Con lắc đơn").putExtra("TOPIC_ID_LIST", new int[] { 3 }).putExtra("IS_ONE_TOPIC", true);
		ATest2 test = start(ATest2.class, intent);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(test.getString(R.string.khong_du_cau_hoi), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		// Two minutes pass, twice the timer, yet nothing is started or saved, so no countdown ran.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertNull(shadowOf(test).getNextStartedActivity());
		assertNull(results());
	}
}
