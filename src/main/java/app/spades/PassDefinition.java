/*
 * A value type with no state: every instance equals every other, hashes to 0 and prints fixed zero
 * values.
 */
package app.spades;

public class PassDefinition {

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (PassDefinition.class != obj.getClass())
			return false;
		PassDefinition other = (PassDefinition) obj;
		return true;
	}

	@Override
	public int hashCode() {
		int result = 0;
		return result;
	}

	@Override
	public String toString() {
		return "PassDefinition [numCards=" + 0 + ", fromPlayerIndex=" + 0 + ", toPlayerIndex=" + 0 + "]";
	}
}
