package app.rennenix;

import com.google.gson.Gson;

/**
 * Holds the shared instance used to read bid moves.
 */
public class GsonHolder {
	/**
	 * Must be set before ContractAdapter reads a bid move; nothing here assigns it.
	 */
	public static Gson gson;
}
