/*
 * Drives the home screen through clicks on its views and checks visibility and selection state,
 * the choices stored by ConfigPre, the intents the screen fires and the dialog shown when the
 * topics table is empty. The two helpers only look views up by id on the given AHome. The
 * random-test cases rely on the base class's polling of the main looper, because the next
 * activity, the question list and the warning all appear after the screen's own background work
 * has run.
 */
package com.evdeto.vatly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evdeto.vatly.activity.AHome;
import com.evdeto.vatly.activity.ATest2;
import com.evdeto.vatly.helper.ConfigPre;
import com.evdeto.vatly.helper.DBAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The home screen's settings, panels and links, and the random test. */
public class HomeTest extends AppTest {

	/**
	 * performClick calls the view's click listener at once on the test thread, so the asserts that
	 * follow see the listener's effect.
	 */
	private static void click(AHome home, int id) {
		home.findViewById(id).performClick();
	}

	/**
	 * True only for VISIBLE; INVISIBLE and GONE both count as not shown.
	 */
	private static boolean shown(AHome home, int id) {
		return home.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void countAndLevelAreKeptAndShownOnNextStart() {
		AHome home = start(AHome.class);
		// A fresh start must select the 10-question and easy buttons; the second half of this test
		// expects the saved choice to replace both.
		assertTrue(home.findViewById(R.id.id_btn_10_question).isSelected());
		assertTrue(home.findViewById(R.id.id_btn_easy).isSelected());

		click(home, R.id.id_btn_setting);
		assertTrue(shown(home, R.id.id_ly_setting));
		click(home, R.id.id_btn_30_question);
		click(home, R.id.id_btn_diff);
		// Tapping the settings layer itself closes it; the ConfigPre reads below expect the
		// choices to be stored by then: 30 questions, and level 3 for the diff button.
		click(home, R.id.id_ly_setting);
		assertFalse(shown(home, R.id.id_ly_setting));
		ConfigPre config = ConfigPre.getConfig(home);
		assertEquals(30, config.getNumQuestion());
		assertEquals(3, config.getLevel());

		// A second AHome start must read the stored values back, select the matching buttons and
		// leave the default ones unselected.
		AHome again = start(AHome.class);
		assertTrue(again.findViewById(R.id.id_btn_30_question).isSelected());
		assertFalse(again.findViewById(R.id.id_btn_10_question).isSelected());
		assertTrue(again.findViewById(R.id.id_btn_diff).isSelected());
		assertFalse(again.findViewById(R.id.id_btn_easy).isSelected());
	}

	@Test
	public void infoPanelListsAppsThatOpenTheirStoreLinks() {
		AHome home = start(AHome.class);
		click(home, R.id.id_btn_info);
		assertTrue(shown(home, R.id.id_ly_info));
		assertTrue(shown(home, R.id.id_tv_info_content));
		assertFalse(shown(home, R.id.id_lv_list_ap));
		click(home, R.id.id_btn_app_info);
		assertTrue(shown(home, R.id.id_lv_list_ap));
		assertFalse(shown(home, R.id.id_tv_info_content));

		// The app list holds ten rows; item 1 must fire an ACTION_VIEW intent with its store
		// address, while item 9 starts nothing, so the next started activity is null.
		ListView apps = home.findViewById(R.id.id_lv_list_ap);
		assertEquals(10, apps.getAdapter().getCount());
		apps.performItemClick(apps.getAdapter().getView(1, null, apps), 1, 1);
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.evdeto.hoahoc.activity", store.getDataString());
		apps.performItemClick(apps.getAdapter().getView(9, null, apps), 9, 9);
		assertNull(shadowOf(home).getNextStartedActivity());

		// The message and app buttons switch the info panel between its text and the list, each
		// hiding the other, and the exit button hides the whole panel.
		click(home, R.id.id_btn_app_message);
		assertTrue(shown(home, R.id.id_tv_info_content));
		assertFalse(shown(home, R.id.id_lv_list_ap));
		click(home, R.id.id_btn_app_exit);
		assertFalse(shown(home, R.id.id_ly_info));

		// The policy button must fire an ACTION_VIEW intent whose address starts with https.
		click(home, R.id.id_btn_policy);
		Intent policy = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, policy.getAction());
		assertTrue(policy.getDataString().startsWith("https://"));
	}

	@Test
	public void randomStartsTestWithConfiguredCountOverLeafTopics() throws Exception {
		AHome home = start(AHome.class);
		click(home, R.id.id_btn_20_question);
		click(home, R.id.id_btn_random);
		ATest2 test = follow(ATest2.class);
		// follow has already waited for ATest2 to be requested, and by then the id_ly_show_zmks
		// layer must be hidden again.
		assertFalse(shown(home, R.id.id_ly_show_zmks));
		Intent intent = test.getIntent();
		assertEquals(20, intent.getIntExtra("SO_LUONG_CAU_HOI", 0));
		assertEquals(-1, intent.getIntExtra("TIME", 0));
		int[] topics = intent.getIntArrayExtra("TOPIC_ID_LIST");
		// Sorted because the ids may arrive in any order. Topic 1 is absent: SelectTopicTest shows
		// it opening topics 2 and 3, so only topics without children are sent.
		Arrays.sort(topics);
		assertArrayEquals(new int[] {2, 3, 4, 5}, topics);

		ListView all = test.findViewById(R.id.id_lv_all_question);
		// The question list is filled after the screen starts, so the adapter is polled until set,
		// then must hold exactly the 20 rows configured above.
		waitFor(() -> all.getAdapter() != null);
		assertEquals(20, all.getAdapter().getCount());
	}

	@Test
	public void randomWithoutTopicsWarnsAndStartsNothing() throws Exception {
		AHome home = start(AHome.class);
		// Deleting every row of the topics table leaves the random button nothing to pick from.
		DBAdapter.getDBAdapterInstance(home).getWritableDatabase().delete("topics", null, null);
		click(home, R.id.id_btn_random);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		// The warning must carry the khong_co_du_lieu text, the id_ly_show_zmks layer must stay
		// hidden, and no activity may be started.
		assertEquals(home.getString(R.string.khong_co_du_lieu), shadowOf(warning).getMessage().toString());
		assertFalse(shown(home, R.id.id_ly_show_zmks));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
