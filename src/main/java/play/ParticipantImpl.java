/*
 * Holds a participant's options and card list, both set once; the list is kept as passed, so the
 * caller's later changes to it show through.
 */
package play;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.spades.Participant;
import bridge.play.GameOptions;

public class ParticipantImpl
		implements Participant {
	public static final Logger logger = LoggerFactory.getLogger(ParticipantImpl.class);

	public final GameOptions config;
	public final List<Integer> cards;

	public ParticipantImpl(GameOptions config, List<Integer> cards) {
		this.config = config;
		this.cards = cards;
	}
}
