package app.cards;

import java.io.Serializable;

/**
 * Marker interface for objects that can be persisted.
 */
public interface Persistable extends Serializable {
}
