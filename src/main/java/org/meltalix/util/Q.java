package org.meltalix.util;

/**
 * Quick checks.
 */
public class Q {

	/**
	 * True when none of the given objects is null.
	 */
	public static boolean nNull(Object... objects) {
		for (Object o : objects) {
			if (o == null)
				return false;
		}

		return true;
	}
}
