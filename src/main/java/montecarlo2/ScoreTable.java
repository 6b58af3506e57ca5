/*
 * Accumulates score samples per card. add and addAll merge sample lists, while addSample appends a
 * single value. sortedResults returns a fresh list, best average first.
 */
package montecarlo2;

import app.cards.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ScoreTable {

	public final HashMap<Card, PlayScore> resultsByCard;

	public ScoreTable() {
		resultsByCard = new HashMap<>();
	}

	public void add(PlayScore toAdd) {
		Card card = toAdd.card;
		List<Double> scores = toAdd.samples;
		// A card seen for the first time gets an empty entry, so merged samples always land in a
		// single PlayScore per card.
		if (!resultsByCard.containsKey(card)) {
			resultsByCard.put(card, new PlayScore(card));
		}
		PlayScore playScore = resultsByCard.get(card);
		// Clearing the cached mean forces the next average call to include the new samples.
		playScore.mean = null;
		playScore.samples.addAll(scores);
	}

	public void addAll(ScoreTable tableToAdd) {
		for (PlayScore play : tableToAdd.resultsByCard.values()) {
			add(play);
		}
	}

	public void addSample(Card card, double score) {
		if (!resultsByCard.containsKey(card)) {
			resultsByCard.put(card, new PlayScore(card));
		}
		PlayScore playScore = resultsByCard.get(card);
		playScore.mean = null;
		playScore.samples.add(score);
	}

	public List<PlayScore> sortedResults() {
		List<PlayScore> list = new ArrayList<>(resultsByCard.values());
		// Sorting calls average on every entry, so each card must already hold at least one
		// sample.
		Collections.sort(list, new ScoreComparator());
		return list;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		for (PlayScore playScore : sortedResults()) {
			b.append(playScore + " ");
		}
		return b.toString();
	}
}
