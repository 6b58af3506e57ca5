package support.media;

import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import l3.x_2;

import ads.di.a90;
import ads.di.c41;
import ads.di.ed1;
import ads.di.fd1;
import ads.di.h40;
import ads.di.h41;
import ads.di.t20;

import app.dispatch2.g_2;
import app.dispatch2.n_2;
import app.dispatch2.o_2;
import app.dispatch2.q_2;
import app.dispatch2.x3_2;

public class Checks {
    /**
     * Throws {@link IllegalArgumentException} if {@code expression} is false.
     *
     * @param expression a boolean expression
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns {@code index} if it lies in {@code [0, size)}; otherwise throws.
     * The message always describes the value as "index".
     */
    public static int checkElementIndex(int index, int size, String desc) {
        if (index >= 0 && index < size) {
            return index;
        }
        String message;
        if (index >= 0) {
            // A negative size is only reported when the index is non-negative, so a negative index
            // wins. Index 5 with size 3 gives "index (5) must be less than size (3)".
            if (size < 0) {
                throw new IllegalArgumentException("negative size: " + size);
            }
            message = l0.e_2.e("%s (%s) must be less than size (%s)", "index", index, size);
        } else {
            message = l0.e_2.e("%s (%s) must not be negative", "index", index);
        }
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Wraps an existing future in an {@link i4.a_2} with no extra entries.
     */
    public static final <O> i4.a_2 newFuture(ed1<O> future, Object tag, h41 owner) {
        return new i4.a_2(owner, tag, h41.d, Collections.emptyList(), future);
    }

    /**
     * Converts a plain Java value to the matching {@link n_2} value.
     *
     * @throws IllegalArgumentException if the type is not supported
     */
    public static n_2 toValue(Object object) {
        // null maps to n_2.g rather than throwing.
        if (object == null) {
            return n_2.g;
        }
        if (object instanceof String) {
            return new q_2((String) object);
        }
        if (object instanceof Double) {
            return new g_2((Double) object);
        }
        // Long and Integer are widened to double, so a long beyond 2^53 in magnitude may not
        // survive exactly.
        if (object instanceof Long) {
            return new g_2(((Long) object).doubleValue());
        }
        if (object instanceof Integer) {
            return new g_2(((Integer) object).doubleValue());
        }
        if (object instanceof Boolean) {
            return new t5.e_2((Boolean) object);
        }
        // Any other type, such as Float or Short, ends here.
        throw new IllegalArgumentException("Invalid value type");
    }

    /**
     * Sets the csd buffers of the format, one per list entry.
     */
    public static void setCsdBuffers(
            MediaFormat format, List<byte[]> csds) {
        // Keys run csd-0, csd-1, ... in list order, and an empty list sets nothing. wrap shares
        // each array rather than copying it.
        for (int i = 0; i < csds.size(); i++) {
            byte[] csdBuffer = csds.get(i);
            format.setByteBuffer("csd-" + i, ByteBuffer.wrap(csdBuffer));
        }
    }

    /**
     * Registers an {@link x_2} listener on {@code future} carrying an {@link a90} built from {@code message}.
     */
    public static void failWith(ed1<?> future, String message) {
        a90 cause = new a90(message);
        fd1 executor = t20.f;
        future.b(new x_2(future, cause), executor);
    }

    /**
     * Converts an {@link x3_2} object to the equivalent {@link n_2} object.
     *
     * @param metaProto the {@link x3_2} object to convert.
     * @throws IllegalArgumentException if the entity type is unknown.
     * @throws IllegalStateException if a given {@link x3_2} object can't be converted to an
     *                               equivalent {@link n_2}.
     * @return the converted {@link n_2} object.
     */
    public static n_2 convertEntity(x3_2 metaProto) {
        if (metaProto == null) {
            return n_2.f_4;
        }

        // This branches on ordinal, so the constant order of the type returned by s() decides the
        // mapping. Reordering those constants changes every case.
        switch (metaProto.s().ordinal()) {
            case 0:
                throw new IllegalArgumentException("Unknown type found. Cannot convert entity");

            case 1:
                if (metaProto.v()) {
                    return new q_2(metaProto.w());
                }
                // An unset value still yields a typed result: n_2.m for text, and a wrapper
                // holding null for the others.
                return n_2.m;

            case 2:
                if (metaProto.z()) {
                    return new g_2(metaProto.A());
                }
                return new g_2(null);

            case 3:
                if (metaProto.x()) {
                    return new t5.e_2(metaProto.y());
                }
                return new t5.e_2(null);

            case 4:
                List<x3_2> propertyList = metaProto.t();
                ArrayList<n_2> values = new ArrayList<>();
                for (x3_2 currentProtoObj : propertyList) {
                    // Nested entries convert recursively, so recursion depth follows nesting
                    // depth.
                    values.add(convertEntity(currentProtoObj));
                }
                String arrayName = metaProto.u();
                return new o_2(arrayName, values);

            default:
                throw new IllegalStateException("Invalid entity: " + metaProto);
        }
    }

    /**
     * Sets the specified key's value to the specified value if it is not equal to {@code -1}.
     */
    public static void setIntegerIfSet(MediaFormat format, String key, int value) {
        // -1 means unset, so that value can never be written through this method.
        if (value != -1) {
            format.setInteger(key, value);
        }
    }

    /**
     * low is tested first: clamp(15, 0, 10) is 10, and clamp(-3, 0, 10) is 0. This expects low <=
     * high.
     */
    public static int clamp(int value, int low, int high) {
        return value < low ? low : (value > high ? high : value);
    }

    /**
     * Wraps {@code callback} in an {@link h40} and submits it through {@link #callableFuture}.
     */
    public static final i4.a_2 asyncFuture(
            c41 callback, fd1 executor, Object tag, h41 owner) {
        h40 task = new h40(callback);
        return callableFuture(task, executor, tag, owner);
    }

    /**
     * This is meant for an out-of-range index. Once index and size are non-negative, index must
     * exceed size: ("end index", 7, 5) gives "end index (7) must not be greater than size (5)".
     */
    public static String badPositionIndex(int index, int size, String desc) {
        if (index < 0) {
            return l0.e_2.e("%s (%s) must not be negative", desc, index);
        }
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        // index > size
        return l0.e_2.e("%s (%s) must not be greater than size (%s)", desc, index, size);
    }

    /**
     * Throws {@link IndexOutOfBoundsException} unless {@code 0 <= start <= end <= size}.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            // This reports the first problem found: start out of range, then end out of range,
            // else end before start. Start 4, end 2 and size 10 give "end index (2) must not be
            // less than start index (4)".
            throw new IndexOutOfBoundsException(start >= 0 && start <= size
                    ? end >= 0 && end <= size
                    ? l0.e_2.e("end index (%s) must not be less than start index (%s)", Integer.valueOf(end),
                    Integer.valueOf(start)) : badPositionIndex(end, size, "end index")
                    : badPositionIndex(start, size, "start index"));
        }
    }

    /**
     * Submits {@code callback} to {@code executor} and wraps the resulting future in an {@link i4.a_2}.
     *
     * @param callback a callable to compute the future result.
     * @param executor an {@link fd1} object used to submit the callable.
     * @param <O> the value type of the callable
     */
    public static final <O> i4.a_2 callableFuture(
            Callable<O> callback, fd1 executor, Object tag, h41 owner) {
        ed1 future = executor.b(callback);
        return new i4.a_2(
                owner,
                tag,
                h41.d,
                Collections.emptyList(),
                future);
    }
}
