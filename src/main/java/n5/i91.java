/*
 * Presents the keys of a map whose values are collections as a set, and passes the count of values
 * discarded through this view to s91.x on the owner.
 */
package n5;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class i91 extends eb1 {
    public final s91 o;

    public i91(s91 owner, Map map) {
        super(map);
        this.o = owner;
    }

    @Override
    public final void clear() {
        // Clearing goes through h91's remove one entry at a time instead of clearing the map, so
        // every removal takes the iterator's path.
        Iterator iterator = this.iterator();
        while (true) {
            h91 entries = (h91) iterator;
            if (entries.hasNext()) {
                entries.next();
                entries.remove();
                continue;
            }
            break;
        }
    }

    @Override
    public final boolean containsAll(Collection<?> collection) {
        return this.n.keySet().containsAll(collection);
    }

    @Override
    public final boolean equals(Object obj) {
        return (this == obj || this.n.keySet().equals(obj));
    }

    @Override
    public final int hashCode() {
        return this.n.keySet().hashCode();
    }

    @Override
    public final Iterator iterator() {
        return new h91(this, this.n.entrySet().iterator());
    }

    @Override
    public final boolean remove(Object obj) {
        // A key mapped to an empty collection is still removed but returns false, because its size
        // is 0; a missing key returns false without calling s91.x.
        Collection remove = this.n.remove(obj);
        if (remove != null) {
            int size = remove.size();
            remove.clear();
            s91.x(this.o, size);
            return size > 0;
        }
        return false;
    }
}
