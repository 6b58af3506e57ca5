/*
 * Collects one card's score samples and caches their mean. average computes the mean on first use
 * and keeps it until mean is set back to null, which ScoreTable does whenever it appends samples.
 */
package montecarlo2;

import app.cards.Card;
import crypto.Stats;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PlayScore {

	public final Card card;
	public final List<Double> samples;
	public Double mean;

	public PlayScore(Card card) {
		this.card = card;
		this.samples = new ArrayList<>();
		this.mean = null;
	}

	public double average() {
		if (mean == null) {
			// A card with no samples has no mean, so this throws rather than return a value.
			if (samples.size() == 0) {
				throw new RuntimeException("no results");
			}
			mean = Stats.average(samples);
		}
		return mean;
	}

	@Override
	public String toString() {
		DecimalFormat df = new DecimalFormat("#0.00");
		String s = df.format(average()) + "(" + df.format(Stats.standardDeviation(samples)) + ")";
		return card + " " + "" + s;
	}
}
