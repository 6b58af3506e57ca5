/*
 * Marker interface that makes implementing types Java-serializable without adding any methods.
 */
package game.geometry;

import java.io.Serializable;

public interface Persistable extends Serializable {

}
