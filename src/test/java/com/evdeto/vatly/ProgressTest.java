/*
 * Fills the results table through ResultDao, then opens AProgress and checks its rows, their order
 * and the graph. With an empty table it checks the khong_co_du_lieu dialog and that its positive
 * button finishes the screen. Both cases poll because the list adapter and the dialog appear only
 * after the screen's own loading has run.
 */
package com.evdeto.vatly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeto.vatly.activity.AProgress;
import com.evdeto.vatly.dao.ResultDao;
import com.evdeto.vatly.graph.ResultGraph;
import com.evdeto.vatly.helper.GlobalVariables;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The progress screen lists the saved results with a graph, or says there are none. */
public class ProgressTest extends AppTest {

	@Test
	public void listsSavedResultsNewestFirstWithGraph() throws Exception {
		// MAX_COLUM is a shared static, set before AProgress starts so that the graph is built
		// with it.
		GlobalVariables.MAX_COLUM = 7;
		ResultDao results = new ResultDao(RuntimeEnvironment.getApplication());
		results.addResult("Con lắc đơn", 1, 10, 40f, 0, "01/02/2024", 0, 1, "3:05");
		// This result is added second and is expected at position 0 with 80% and its 1:30 time, so
		// the rows run newest first.
		results.addResult("Dòng điện xoay chiều", 1, 10, 80f, 0, "02/02/2024", 0, 1, "1:30");

		AProgress progress = start(AProgress.class);
		ListView list = progress.findViewById(R.id.id_lv_progress_report);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("Dòng điện xoay chiều", ((TextView) newest.findViewById(R.id.lblTopic)).getText().toString());
		assertEquals("80%", ((TextView) newest.findViewById(R.id.lblResult)).getText().toString());
		assertEquals("1:30", ((TextView) newest.findViewById(R.id.id_tv_time_finish)).getText().toString());
		View older = list.getAdapter().getView(1, null, list);
		assertEquals("Con lắc đơn", ((TextView) older.findViewById(R.id.lblTopic)).getText().toString());

		// The graph container must hold exactly one ResultGraph view, and the id_ly_show_zmks
		// layer must be gone once loading ends.
		ViewGroup graph = progress.findViewById(R.id.id_viewgraph);
		assertEquals(1, graph.getChildCount());
		assertTrue(graph.getChildAt(0) instanceof ResultGraph);
		assertEquals(View.GONE, progress.findViewById(R.id.id_ly_show_zmks).getVisibility());
	}

	@Test
	public void noResultsShowsDialogAndOkClosesScreen() throws Exception {
		AProgress progress = start(AProgress.class);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(progress.getString(R.string.khong_co_du_lieu), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the click's handler run before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(progress.isFinishing());
	}
}
