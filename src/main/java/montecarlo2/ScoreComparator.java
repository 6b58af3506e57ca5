/*
 * Orders PlayScore objects so the highest average comes first.
 */
package montecarlo2;

import java.util.Comparator;

public class ScoreComparator implements Comparator {

	@Override
	public int compare(Object m1, Object m2) {
		PlayScore s1 = (PlayScore) m1;
		PlayScore s2 = (PlayScore) m2;
		// The arguments are reversed here to give descending order.
		return Double.compare(s2.average(), s1.average());
	}
}
