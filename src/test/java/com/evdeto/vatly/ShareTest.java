/*
 * Opens the result screen for a fixed plan through ResultTest.toResult and taps share and one of
 * its two menu items. It then checks what the Facebook stub logged, what the local Python server
 * printed for Twitter, or which percentage labels the chart draws. Facebook is answered at once by
 * the stub, while Twitter goes through a login WebView and a real HTTP redirect.
 */
package com.evdeto.vatly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.evdeto.vatly.activity.AResult;
import com.evdeto.vatly.dao.ResultDao;
import com.evdeto.vatly.helper.GlobalVariables;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Sharing a result to Facebook and Twitter, and the graph of all topics. */
public class ShareTest extends AppTest {

	/**
	 * The tests expect this plan to score 7.00 in the caption and 70% on the chart.
	 */
	private static final String PLAN = "RRRRRRRWW-";

	/**
	 * Item 0 is Facebook and item 1 is Twitter; the menu must be open after the tap on share and
	 * closed once an item is chosen.
	 */
	private static void share(AResult result, int item) {
		result.findViewById(R.id.id_btn_chiase).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		ViewGroup items = (ViewGroup) menu.getContentView();
		assertEquals(2, items.getChildCount());
		items.getChildAt(item).performClick();
		assertFalse(menu.isShowing());
	}

	private static boolean logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
	}

	/**
	 * Draws the chart, the first child of its layout, onto a throwaway 10 by 10 canvas whose
	 * drawText keeps only texts ending in %, so the list holds the bar labels in drawing order.
	 */
	private static List<String> bars(AResult result) {
		List<String> labels = new ArrayList<>();
		((ViewGroup) result.findViewById(R.id.viewChartResultLayout)).getChildAt(0).draw(
				new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
					@Override
					public void drawText(String text, float x, float y, Paint paint) {
						if (text.endsWith("%")) {
							labels.add(text);
						}
					}
				});
		return labels;
	}

	@Test
	public void facebookPostsCaptionOfThisResult() throws Exception {
		AResult result = ResultTest.toResult(PLAN, new String[10][]);
		share(result, 0);
		assertTrue(logged("Facebook", "feed caption: " + result.getString(R.string.fb1) + " 7.00 "
				+ result.getString(R.string.fb2) + " " + ResultTest.TOPIC));
		assertEquals(result.getString(R.string.post_thanh_cong), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twitterSignsInOnFirstTapThenPosts() throws Exception {
		try (StandInServer server = new StandInServer()) {
			AResult result = ResultTest.toResult(PLAN, new String[10][]);
			share(result, 1);
			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0) instanceof WebView);
			Dialog login = ShadowDialog.getLatestDialog();
			WebView page = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
			// The authorize page is fetched here with redirects off, so its Location header gives
			// the callback URL that the WebView would have followed.
			HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
			authorize.setInstanceFollowRedirects(false);
			String callback = authorize.getHeaderField("Location");
			authorize.disconnect();
			// The login WebViewClient must take over that URL, which closes the dialog and then
			// logs the signed-in user name.
			assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback));
			assertFalse(login.isShowing());
			waitFor(() -> logged("abc", "username: nguoidungthu"));
			// The first tap only signs in, so no tweet may reach the server yet.
			assertFalse(server.output.stream().anyMatch(line -> line.startsWith("tweet from")));

			share(result, 1);
			String success = result.getString(R.string.share_success);
			waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));
			// The status must hold the Facebook link, both caption strings trimmed around 7.00 and
			// the topic, then the closing string.
			String posted = GlobalVariables.URL_FB + " " + result.getString(R.string.fb1).trim() + " 7.00 "
					+ result.getString(R.string.fb2) + " " + ResultTest.TOPIC + " " + result.getString(R.string.fb3).trim();
			waitFor(() -> server.output.stream().anyMatch(line -> line.startsWith("tweet from @nguoidungthu: ") && line.contains(posted)));
		}
	}

	@Test
	public void secondTabShowsResultsOfAllTopics() throws Exception {
		// A stored result for another topic, which the second tab shows as a 25% bar ahead of this
		// result's 70%; the first tab shows only this topic.
		new ResultDao(RuntimeEnvironment.getApplication()).addResult("Con lắc lò xo", 1, 12, 25, 0, "01/01/2024", 0, 1, "3:00");
		AResult result = ResultTest.toResult(PLAN, new String[10][]);
		assertEquals(List.of("70%"), bars(result));
		result.findViewById(R.id.id_btn_tab2).performClick();
		assertEquals(List.of("25%", "70%"), bars(result));
		result.findViewById(R.id.id_btn_tab1).performClick();
		assertEquals(List.of("70%"), bars(result));
	}
}
