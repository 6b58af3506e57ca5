package play;

import java.util.List;

import logging.Logger2;
import logging.Loggers;
import app.spades.Participant;

/**
 * Holds the options and card list passed in; the list is kept as given.
 */
public class ParticipantImpl
		implements Participant {
	public static final Logger2 logger = Loggers.getLogger(ParticipantImpl.class);

	public final GameOptions config;
	public final List<Integer> cards;

	public ParticipantImpl(GameOptions config, List<Integer> cards) {
		this.config = config;
		this.cards = cards;
	}
}
