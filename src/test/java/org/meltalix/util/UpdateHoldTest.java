/*
 * Checks that a new UpdateHold is due, is not due right after update within 60000 ms, and is due
 * again after 5 ms against a 1 ms threshold.
 */
package org.meltalix.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UpdateHoldTest {

	@Test
	public void dueUntilUpdatedThenAfterThreshold() throws InterruptedException {
		UpdateHold hold = new UpdateHold(60000);
		assertTrue(hold.isDue());
		hold.update();
		assertFalse(hold.isDue());
		Thread.sleep(5);
		assertTrue(hold.isDue(1));
	}
}
