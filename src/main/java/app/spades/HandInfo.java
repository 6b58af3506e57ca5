/*
 * Declares a named entry with a count that can be cleared and committed.
 */
package app.spades;

public interface HandInfo {

	String getName();

	Integer getCount();

	void clear();

	void commit();

}
