/*
 * Reads topic question counts through TopicDao. It then changes the topics table directly through
 * DBAdapter to add a nesting level, and checks that the counts and the list of leaf topic ids
 * follow the change.
 */
package com.evdeto.vatly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import com.evdeto.vatly.dao.TopicDao;
import com.evdeto.vatly.helper.DBAdapter;
import com.evdeto.vatly.object.OTopic;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Rule: a topic with children counts the questions of all its leaves; random tests draw from leaves only. */
public class TopicDaoTest extends AppTest {

	/**
	 * Maps each child id of the parent to its question count; with -1 the test gets the top-level
	 * topics.
	 */
	private static Map<Integer, Integer> counts(TopicDao dao, int parent) {
		Map<Integer, Integer> counts = new HashMap<>();
		for (OTopic topic : dao.getTopicList(parent, true)) {
			counts.put(topic.getId(), topic.getNumques());
		}
		return counts;
	}

	@Test
	public void questionCountsAddUpOverNestedTopics() {
		TopicDao dao = new TopicDao(RuntimeEnvironment.getApplication());
		// Topic 1 holds 22 questions, the 12 of topic 2 plus the 10 of topic 3.
		assertEquals(Map.of(1, 22, 4, 5, 5, 0), counts(dao, -1));
		assertEquals(Map.of(2, 12, 3, 10), counts(dao, 1));
	}

	@Test
	public void deeperNestingStillCountsAndOnlyLeavesAreDrawn() {
		Context app = RuntimeEnvironment.getApplication();
		DBAdapter db = DBAdapter.getDBAdapterInstance(app);
		db.openDataBase();
		ContentValues group = new ContentValues();
		group.put("id", 6);
		group.put("title", "Nhóm con lắc");
		group.put("status", 1);
		group.put("topic_id", 1);
		db.insertRecordsInDB("topics", null, group);
		ContentValues moved = new ContentValues();
		moved.put("topic_id", 6);
		// Topic 3 now sits under the new group 6, which is itself under topic 1, so topic 1 still
		// counts 22 and group 6 counts 10.
		db.updateRecordsInDB("topics", moved, "id = 3", null);
		db.close();

		TopicDao dao = new TopicDao(app);
		assertEquals(Map.of(1, 22, 4, 5, 5, 0), counts(dao, -1));
		assertEquals(Map.of(2, 12, 6, 10), counts(dao, 1));
		int[] leaves = dao.getAllTopicId();
		Arrays.sort(leaves);
		// Groups 1 and 6 are left out, while topic 5 stays in though it has no questions; sorting
		// removes any dependence on the DAO's order.
		assertArrayEquals(new int[] {2, 3, 4, 5}, leaves);
	}
}
