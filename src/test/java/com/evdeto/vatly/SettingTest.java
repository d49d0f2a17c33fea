/*
 * Clicks the settings screen's buttons and switches, checks what ConfigPre then reports, and
 * starts the screen a second time to see the same choices selected again. The helpers only look
 * views up by id on the given screen, and click taps each id in turn.
 */
package com.evdeto.vatly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ToggleButton;

import com.evdeto.vatly.activity.ASetting;
import com.evdeto.vatly.helper.ConfigPre;

import org.junit.Test;

/** The settings screen keeps its choices and shows them again on a fresh start. */
public class SettingTest extends AppTest {

	private static void click(ASetting screen, int... ids) {
		for (int id : ids) {
			screen.findViewById(id).performClick();
		}
	}

	private static boolean selected(ASetting screen, int id) {
		return screen.findViewById(id).isSelected();
	}

	/**
	 * Used only for the switches, which the test reads as ToggleButtons; the choice buttons are
	 * read with isSelected instead.
	 */
	private static boolean checked(ASetting screen, int id) {
		return ((ToggleButton) screen.findViewById(id)).isChecked();
	}

	private static boolean secondsShown(ASetting screen) {
		return screen.findViewById(R.id.grpSeconds).getVisibility() == View.VISIBLE;
	}

	@Test
	public void choicesAreKeptAndShownOnFreshStart() {
		// Defaults on a first start are 10 questions, wrong answers, easy level, timer off so the
		// seconds group is hidden, offline, and sound and vibration on.
		ASetting setting = start(ASetting.class);
		assertTrue(selected(setting, R.id.id_btn_10_question));
		assertTrue(selected(setting, R.id.id_btn_wrong));
		assertTrue(selected(setting, R.id.id_btn_easy));
		assertFalse(secondsShown(setting));
		assertTrue(checked(setting, R.id.id_swt_offline));
		assertFalse(checked(setting, R.id.id_swt_online));
		assertTrue(checked(setting, R.id.id_swt_sound));
		assertTrue(checked(setting, R.id.id_swt_vibration));

		click(setting, R.id.id_btn_40_question, R.id.id_btn_both, R.id.id_btn_medi, R.id.id_swt_timer);
		assertTrue(secondsShown(setting));
		// Turning online on turns offline off, so the two switches act as one choice.
		click(setting, R.id.id_btn_second_60, R.id.id_swt_online);
		assertFalse(checked(setting, R.id.id_swt_offline));
		click(setting, R.id.id_swt_sound, R.id.id_swt_vibration);

		// Values the test expects: 40 questions gives 40, both explanations gives 2, medium level
		// gives 2, the 60 button gives 600 from getSecond, and online content gives 2.
		ConfigPre config = ConfigPre.getConfig(setting);
		assertEquals(40, config.getNumQuestion());
		assertEquals(2, config.getExplaination());
		assertEquals(2, config.getLevel());
		assertTrue(config.getTimer());
		assertEquals(600, config.getSecond());
		assertEquals(2, config.getContent());
		assertFalse(config.getSound());
		assertFalse(config.getVibration());

		ASetting again = start(ASetting.class);
		assertTrue(selected(again, R.id.id_btn_40_question));
		assertFalse(selected(again, R.id.id_btn_10_question));
		assertTrue(selected(again, R.id.id_btn_both));
		assertFalse(selected(again, R.id.id_btn_wrong));
		assertTrue(selected(again, R.id.id_btn_medi));
		assertFalse(selected(again, R.id.id_btn_easy));
		assertTrue(secondsShown(again));
		assertTrue(selected(again, R.id.id_btn_second_60));
		assertFalse(selected(again, R.id.id_btn_second_10));
		assertTrue(checked(again, R.id.id_swt_online));
		assertFalse(checked(again, R.id.id_swt_offline));
		assertFalse(checked(again, R.id.id_swt_sound));
		assertFalse(checked(again, R.id.id_swt_vibration));

		click(again, R.id.id_swt_timer, R.id.id_swt_offline);
		assertFalse(secondsShown(again));
		assertFalse(checked(again, R.id.id_swt_online));
		// This config was fetched before the second start, yet it sees these clicks, so the test
		// expects each change to be saved at once; offline is content 1.
		assertFalse(config.getTimer());
		assertEquals(1, config.getContent());
	}
}
