package app.spades;

/**
 * The source of a pending score: what the scoring of a deal starts from.
 */
public interface Participant {
}
