/*
 * Implements ProgressAdapter with fixed defaults: it never prepares or cancels, reports zero for
 * max and current, and null for all three strings.
 */
package org.meltalix;

public class ValueProgressAdapter implements ProgressAdapter {

	@Override
	public boolean prepare() {
		return false;
	}

	@Override
	public int getMax() {
		return 0;
	}

	@Override
	public int getCurrent() {
		return 0;
	}

	@Override
	public String getLeftString() {
		return null;
	}

	@Override
	public String getMiddleString() {
		return null;
	}

	@Override
	public String getRightString() {
		return null;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

}
