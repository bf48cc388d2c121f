/*
 * Throttles repeated work: update() records the current time, and isDue reports whether strictly
 * more than a threshold in milliseconds has passed since then.
 */
package org.meltalix.util;

import java.io.Serializable;

public class UpdateHold implements Serializable {

	private static final long serialVersionUID = 809254194867541789L;

	/**
	 * Starts at 0, so the first isDue check is true on any real clock.
	 */
	private long lastMs = 0;
	private long threshold;

	public UpdateHold() {
		this.threshold = 1000;
	}

	public UpdateHold(long ms) {
		this.threshold = ms;
	}

	public long getLastMs() {
		return this.lastMs;
	}

	public void update() {
		this.lastMs = System.currentTimeMillis();
	}

	/**
	 * The threshold given here replaces the stored one for this check only; with 1000, an update
	 * 1000 ms ago is not yet due.
	 */
	public boolean isDue(long threshold) {
		if (System.currentTimeMillis() - this.lastMs > threshold)
			return true;

		return false;
	}

	public boolean isDue() {
		return this.isDue(this.threshold);
	}
}
