/*
 * Runs ResultTest's toResult with wrong answers at questions 2 and 10 and a skip at 8, opens the
 * review from AResult, and steps through it with the next and finish buttons. Each step checks the
 * number, question text and answer rows against the seen array that toResult filled.
 */
package com.evdeto.vatly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdeto.vatly.activity.AResult;
import com.evdeto.vatly.activity.AReview;

import org.junit.Test;

/** The review steps through the wrong and the unanswered questions. */
public class ReviewTest extends AppTest {

	/**
	 * Reads one TextView child of the grpResult group inside an answer row: child 0 is the label
	 * and child 1 the answer text.
	 */
	private static String text(View group, int child) {
		return ((TextView) ((ViewGroup) group.findViewById(R.id.grpResult)).getChildAt(child)).getText().toString();
	}

	@Test
	public void reviewStepsThroughWrongAndUnansweredOnly() throws Exception {
		String plan = "RWRRRRR-RW";
		String[][] seen = new String[10][];
		AResult result = ResultTest.toResult(plan, seen);
		result.findViewById(R.id.id_btn_review).performClick();
		AReview review = follow(AReview.class);
		// Only questions 2, 8 and 10 are reviewed, the wrong and skipped ones in plan order.
		int[] numbers = { 2, 8, 10 };
		for (int k = 0; k < numbers.length; k++) {
			int n = numbers[k];
			assertEquals(n + " / 10", ((TextView) review.findViewById(R.id.id_tv_lblSummary)).getText().toString());
			assertEquals(review.getString(R.string.cau_thu) + " " + n, ((TextView) review.findViewById(R.id.id_tv_cauhoi_thu)).getText().toString());
			View question = ((ViewGroup) review.findViewById(R.id.grpQuestion)).getChildAt(0);
			// The question text is compared only when the group's first child is a TextView.
			if (question instanceof TextView) {
				assertEquals(seen[n - 1][0], ((TextView) question).getText().toString());
			}
			ViewGroup answers = review.findViewById(R.id.grpAnswers);
			assertEquals(review.getString(R.string.cau_dung), text(answers.getChildAt(0), 0));
			assertEquals(seen[n - 1][1], text(answers.getChildAt(0), 1));
			// A wrong answer adds a second row with cau_ban_chon and the chosen text; a skipped
			// one has only the correct row.
			if (plan.charAt(n - 1) == 'W') {
				assertEquals(2, answers.getChildCount());
				assertEquals(review.getString(R.string.cau_ban_chon), text(answers.getChildAt(1), 0));
				assertEquals(seen[n - 1][2], text(answers.getChildAt(1), 1));
			} else {
				assertEquals(1, answers.getChildCount());
			}
			boolean last = k == numbers.length - 1;
			// On the last step next becomes INVISIBLE and finish VISIBLE, and clicking finish must
			// close the review.
			assertEquals(last ? View.INVISIBLE : View.VISIBLE, review.findViewById(R.id.id_btn_next).getVisibility());
			assertEquals(last ? View.VISIBLE : View.INVISIBLE, review.findViewById(R.id.id_btn_finish).getVisibility());
			review.findViewById(last ? R.id.id_btn_finish : R.id.id_btn_next).performClick();
		}
		assertTrue(review.isFinishing());
	}
}
