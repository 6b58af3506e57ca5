/*
 * Declares one method, a, that takes an la.b_2 value and returns a boolean.
 */
package oa;

public interface a_2 {

	boolean a(la.b_2 disposable);
}
