/*
 * Orders SuitScores by descending score.
 */
package cards.strategy;

import java.util.Comparator;

public final class SuitScoreComparator implements Comparator<SuitScore> {

	public static final SuitScoreComparator INSTANCE = new SuitScoreComparator();

	/**
	 * Equal scores give 0, and so does a NaN score against any other.
	 */
	@Override public final int compare( final SuitScore left, final SuitScore right ) {
		// Highest score first
		return left.score > right.score ? -1 : right.score > left.score ? 1 : 0;
	}
}
