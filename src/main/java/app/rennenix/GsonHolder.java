package app.rennenix;

import m8.j_2;

/**
 * Holds the shared instance used to read bid moves.
 */
public class GsonHolder {
	/**
	 * Must be set before ContractAdapter reads a bid move; nothing here assigns it.
	 */
	public static j_2 gson;
}
