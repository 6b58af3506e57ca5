package montecarlo2;

import ab.b_2;
import ab.c_2;
import ads.di.PlayerSettings;
import cards.strategy.CardPlayer;

/**
 * Pairs a player with its settings. toString shows only the player, not the settings.
 */
public class PlayerWrapper {
	public final CardPlayer player;
	public final PlayerSettings settings;
	public static final b_2 log = c_2.c(PlayerWrapper.class);

	public PlayerWrapper(CardPlayer player, PlayerSettings settings) {
		super();
		this.player = player;
		this.settings = settings;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("[").append(PlayerWrapper.class.getSimpleName()).append(" player:").append(player).append("]");
		return b.toString();
	}
}
