/*
 * Checks QuizDao.getRandomQuestionID against the bundled question database. answerRight marks
 * questions as correctly answered through TestDao and updateAnswerById, and pick asks for a count,
 * then asserts the size and that no id repeats. Topic 3 holds questions 13 to 22, so once four of
 * them are answered the pick must draw the six others first.
 */
package com.evdeto.vatly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdeto.vatly.dao.QuizDao;
import com.evdeto.vatly.dao.TestDao;
import com.evdeto.vatly.object.OQuestion;
import com.evdeto.vatly.object.OTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Rule of the offline question pick: unanswered questions first, filled up with answered ones. */
public class QuizDaoTest extends AppTest {

	/**
	 * Ids of topic 3's questions; a pick over topic 3 alone can only return these ten.
	 */
	private static final List<Integer> TOPIC_3 = Arrays.asList(13, 14, 15, 16, 17, 18, 19, 20, 21, 22);

	private final QuizDao dao = new QuizDao(RuntimeEnvironment.getApplication());

	private void answerRight(Integer... ids) {
		ArrayList<OQuestion> questions = new ArrayList<>();
		for (OTest test : new TestDao(RuntimeEnvironment.getApplication()).getArrayOtest(new ArrayList<>(Arrays.asList(ids)))) {
			test.getQuestion().setAnswerofyou(true);
			questions.add(test.getQuestion());
		}
		dao.updateAnswerById(RuntimeEnvironment.getApplication(), questions);
	}

	private Set<Integer> pick(int count, int expected, int... topics) {
		ArrayList<Integer> ids = dao.getRandomQuestionID(topics, count, false);
		Set<Integer> distinct = new HashSet<>(ids);
		// The drawn ids serve as the failure message, so a wrong size or a duplicate shows exactly
		// what was drawn.
		assertEquals(ids.toString(), expected, ids.size());
		assertEquals(ids.toString(), ids.size(), distinct.size());
		return distinct;
	}

	@Test
	public void fillsUpWithAnsweredQuestionsWhenUnansweredRunShort() {
		answerRight(13, 14, 15, 16);
		List<Integer> unanswered = TOPIC_3.subList(4, 10);

		// Worked case: with 13 to 16 answered, 5 ids come only from the six unanswered ones. 8 ids
		// take all six plus two answered ones, and asking for 20 gives back just the 10 that topic
		// 3 has.
		assertTrue(unanswered.containsAll(pick(5, 5, 3)));
		Set<Integer> eight = pick(8, 8, 3);
		assertTrue(eight.containsAll(unanswered));
		assertTrue(TOPIC_3.containsAll(eight));
		assertEquals(new HashSet<>(TOPIC_3), pick(20, 10, 3));
		assertEquals(15, pick(15, 15, 2, 3).size());
	}

	@Test
	public void loadedTestsSerialize() throws Exception {
		// A loaded list of OTest must survive Java serialization, with question 13 first and its
		// correct answer marked istrue 1.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(new TestDao(RuntimeEnvironment.getApplication()).getArrayOtest(new ArrayList<>(TOPIC_3)));
		OTest first = ((ArrayList<OTest>) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject()).get(0);
		assertEquals(13, first.getQuestion().getId());
		assertEquals(1, first.getCorrectAnswer().getIstrue());
	}

	@Test
	public void takesFromAllQuestionsWhenNoneIsUnanswered() {
		// With every question answered, the pick still fills the count from the whole topic.
		answerRight(TOPIC_3.toArray(new Integer[0]));

		assertEquals(new HashSet<>(TOPIC_3), pick(10, 10, 3));
		assertTrue(TOPIC_3.containsAll(pick(4, 4, 3)));
	}
}
