/*
 * Starts the splash and checks the two ways it hands over to AHome: by itself after at least one
 * second, polled through follow, or at once on a tap of its main layout. In both cases the splash
 * must be finishing afterwards.
 */
package com.evdeto.vatly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdeto.vatly.activity.AHome;
import com.evdeto.vatly.activity.AIntro;

import org.junit.Test;

/** The splash opens the home screen after its time, or at once on a tap. */
public class IntroTest extends AppTest {

	@Test
	public void splashOpensHomeAfterItsTime() throws Exception {
		AIntro intro = start(AIntro.class);
		long started = System.currentTimeMillis();
		assertNull(shadowOf(intro).getNextStartedActivity());
		follow(AHome.class);
		assertTrue(System.currentTimeMillis() - started >= 1000);
		assertTrue(intro.isFinishing());
	}

	@Test
	public void tapOpensHomeAtOnceAndOnlyOnce() throws Exception {
		AIntro intro = start(AIntro.class);
		intro.findViewById(R.id.id_rl_main).performClick();
		assertEquals(AHome.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
		// Once enough time has passed for the timed hand-over and the looper has been idled, no
		// second AHome start may appear after the tap.
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(intro).getNextStartedActivity());
	}
}
