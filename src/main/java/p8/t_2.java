/*
 * A factory that serves the stored adapter o for every requested type whose raw type can be
 * assigned to class n, and returns null for any other type. The wrapper it returns passes writes
 * to o unchanged and checks reads: a non-null result that is not an instance of the requested raw
 * type raises x_2, naming both classes.
 */
package p8;

import m8.a0_2;
import m8.b0_2;
import m8.j_2;
import m8.x_2;

public class t_2 implements b0_2 {
    public final Class n;

    public final a0_2 o;

    public t_2(Class typeHierarchy, a0_2 adapter) {
        this.n = typeHierarchy;
        this.o = adapter;
    }

    @Override
    public <T> a0_2<T> a(j_2 gson, s8.a_2<T> typeToken) {
        Class<? super T> rawType = typeToken.a;
        if (!n.isAssignableFrom(rawType)) {
            return null;
        }
        return (a0_2<T>) new a0_2<T>() {
            @Override
            public T a(final t8.a_2 in) {
                final T read = (T) t_2.this.o.a(in);
                if (read != null && !rawType.isInstance(read)) {
                    throw new x_2("Expected a " + rawType.getName() + " but was " + read.getClass().getName());
                }
                return read;
            }

            @Override
            public void b(final t8.c_2 out, final T value) {
                t_2.this.o.b(out, value);
            }
        };
    }

    @Override
    public String toString() {
        return "Factory[typeHierarchy=" + this.n.getName() + ",adapter=" + this.o + "]";
    }
}
