/*
 * Holds the participant that started an action, with pending trick counts null until set.
 */
package app.spades;

public class ActionContext {
	public TrickCounts pending = null;
	public Participant source;
	public ActionContext(Participant source) {
		this.source = source;
	}
}
