/*
 * Pairs a card player with a PlayEvaluator so both travel as one value. MonteCarloSimulationPlayer
 * builds one and passes it to MonteCarloEvaluator.
 */
package montecarlo2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import evaluation.PlayEvaluator;
import cards.strategy.CardPlayer;

public class PlayerWrapper {
	public final CardPlayer player;
	public final PlayEvaluator settings;
	public static final Logger log = LoggerFactory.getLogger(PlayerWrapper.class);

	public PlayerWrapper(CardPlayer player, PlayEvaluator settings) {
		super();
		this.player = player;
		this.settings = settings;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		// Only the player appears in this text; settings is left out.
		b.append("[").append(PlayerWrapper.class.getSimpleName()).append(" player:").append(player).append("]");
		return b.toString();
	}
}
