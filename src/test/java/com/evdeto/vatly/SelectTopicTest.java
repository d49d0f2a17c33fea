/*
 * Opens ASelectTopic on the root list of the bundled database and checks two things. The first is
 * the learnt toggle, which moves a topic between the current and learnt lists and stores islearn
 * in the topics table. The second is the three outcomes of opening a topic: too few questions, a
 * choice between a fixed count and all questions, and a direct start. The root list shows topics
 * 1, 4 and 5, and opening topic 1 lists its children 2 and 3.
 */
package com.evdeto.vatly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeto.vatly.activity.ASelectTopic;
import com.evdeto.vatly.activity.ATest2;
import com.evdeto.vatly.helper.DBAdapter;
import com.evdeto.vatly.object.OTopic;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The topic list, its learnt toggle and the ways it starts a test. */
public class SelectTopicTest extends AppTest {

	private static ASelectTopic root() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ASelectTopic.class);
		intent.putExtra("TITLE", "TITLE");
		intent.putExtra("ROOT", true);
		intent.putExtra("TOPIC_ID", -1);
		intent.putExtra("ONLINE", false);
		return loaded(start(ASelectTopic.class, intent));
	}

	private static ASelectTopic loaded(ASelectTopic screen) throws Exception {
		// The lists fill after start, so the screen counts as loaded once either list has a row.
		waitFor(() -> list(screen, R.id.lstCurrentTopics).getCount() + list(screen, R.id.lstLearntTopics).getCount() > 0);
		return screen;
	}

	private static ListView list(ASelectTopic screen, int id) {
		return screen.findViewById(id);
	}

	private static String ids(ListView list) {
		// Joins the OTopic ids in list order with single spaces, such as "1 4 5", so whole orders
		// compare as strings.
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			ids.append(((OTopic) list.getItemAtPosition(i)).getId()).append(' ');
		}
		return ids.toString().trim();
	}

	private static View row(ListView list, int topicId) {
		// Idles first so that row views exist, then checks that the found view shows the topic's
		// title, which catches a wrong offset into the visible rows.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getCount(); i++) {
			if (((OTopic) list.getItemAtPosition(i)).getId() == topicId) {
				View row = list.getChildAt(i - list.getFirstVisiblePosition());
				assertEquals(((OTopic) list.getItemAtPosition(i)).getTitle(), ((TextView) row.findViewById(R.id.lblTopicTitle)).getText().toString());
				return row;
			}
		}
		throw new AssertionError("no topic " + topicId + " in " + ids(list));
	}

	private static void open(ASelectTopic screen, int topicId) {
		ListView list = list(screen, R.id.lstCurrentTopics);
		View row = row(list, topicId);
		// The position is read back from the view, so the click reports the same row that the
		// helper found.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ASelectTopic children() throws Exception {
		// Topic 1 of the root list opens a second ASelectTopic that must list exactly topics 2 and
		// 3.
		open(root(), 1);
		ASelectTopic children = loaded(follow(ASelectTopic.class));
		assertEquals("2 3", ids(list(children, R.id.lstCurrentTopics)));
		return children;
	}

	private static int isLearnt(int topicId) {
		// Reads islearn from the database, opening and closing DBAdapter around the query, so the
		// stored value is checked apart from the lists.
		DBAdapter db = DBAdapter.getDBAdapterInstance(RuntimeEnvironment.getApplication());
		db.openDataBase();
		int value = Integer.parseInt(db.selectRecordsFromDBList("select islearn from topics where id = " + topicId, null).get(0).get(0));
		db.close();
		return value;
	}

	@Test
	public void tickMovesTopicBetweenListsAndKeepsIt() throws Exception {
		ASelectTopic screen = root();
		ListView current = list(screen, R.id.lstCurrentTopics);
		ListView learnt = list(screen, R.id.lstLearntTopics);
		assertEquals("1 4 5", ids(current));
		assertEquals(View.GONE, learnt.getVisibility());

		// Ticking topic 4 moves it from current to learnt, shows the learnt list and stores
		// islearn 1; a new root screen must show the same split.
		row(current, 4).findViewById(R.id.btnChange).performClick();
		assertEquals("1 5", ids(current));
		assertEquals("4", ids(learnt));
		assertEquals(View.VISIBLE, learnt.getVisibility());
		assertEquals(1, isLearnt(4));

		ASelectTopic again = root();
		assertEquals("1 5", ids(list(again, R.id.lstCurrentTopics)));
		learnt = list(again, R.id.lstLearntTopics);
		assertEquals("4", ids(learnt));

		// Unticking it hides the now empty learnt list, brings current back to three topics and
		// stores islearn 0.
		row(learnt, 4).findViewById(R.id.btnChange).performClick();
		assertEquals(View.GONE, learnt.getVisibility());
		assertEquals(3, list(again, R.id.lstCurrentTopics).getCount());
		assertEquals(0, isLearnt(4));
	}

	@Test
	public void leafWithTooFewQuestionsWarns() throws Exception {
		ASelectTopic screen = root();
		// Opening topic 4 must show khong_du_cau_hoi in a dialog and start nothing.
		open(screen, 4);
		assertEquals(screen.getString(R.string.khong_du_cau_hoi), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void leafWithMoreQuestionsOffersCountOrAll() throws Exception {
		ASelectTopic screen = children();

		open(screen, 2);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.popup_number_question), ((TextView) popup.findViewById(R.id.id_tv_body)).getText().toString());
		// Cancel in the popup_number_question dialog closes it and still starts ATest2, with 10
		// questions and IS_ONE_TOPIC false.
		popup.findViewById(R.id.id_btn_cancel).performClick();
		assertFalse(popup.isShowing());
		Intent count = shadowOf(screen).getNextStartedActivity();
		assertEquals(ATest2.class.getName(), count.getComponent().getClassName());
		assertEquals(10, count.getIntExtra("SO_LUONG_CAU_HOI", 0));
		assertFalse(count.getBooleanExtra("IS_ONE_TOPIC", true));

		// OK starts all 12 questions of topic 2 with IS_ONE_TOPIC true; both starts carry TIME 15
		// and topic 2 alone.
		open(screen, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_ok).performClick();
		ATest2 test = follow(ATest2.class);
		Intent all = test.getIntent();
		assertEquals(12, all.getIntExtra("SO_LUONG_CAU_HOI", 0));
		assertTrue(all.getBooleanExtra("IS_ONE_TOPIC", false));
		for (Intent intent : new Intent[] { count, all }) {
			assertEquals(15, intent.getIntExtra("TIME", 0));
			assertArrayEquals(new int[] { 2 }, intent.getIntArrayExtra("TOPIC_ID_LIST"));
		}
		ListView questions = test.findViewById(R.id.id_lv_all_question);
		waitFor(() -> questions.getAdapter() != null);
		assertEquals(12, questions.getAdapter().getCount());
	}

	@Test
	public void leafWithExactCountStartsCountdownTest() throws Exception {
		// Topic 3 starts ATest2 with no dialog at all, with TIME 10 and 10 questions.
		open(children(), 3);
		ATest2 test = follow(ATest2.class);
		assertEquals(10, test.getIntent().getIntExtra("TIME", 0));
		assertEquals(10, test.getIntent().getIntExtra("SO_LUONG_CAU_HOI", 0));
		TextView clock = test.findViewById(R.id.id_tv_timer);
		// A frame that Robolectric runs before a tick moves its clock by 15 ms, so a reading may be a second lower.
		waitFor(() -> clock.getText().toString().matches("10:00|9:59"));
		// Advancing the looper by 30 s must take the countdown 30 s lower, within the same
		// one-second margin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(clock.getText().toString(), clock.getText().toString().matches("9:30|9:29"));
	}
}
