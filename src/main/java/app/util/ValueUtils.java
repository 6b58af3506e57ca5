/*
 * Static helpers for a script runtime and the app code around it. Numeric helpers truncate doubles
 * toward zero and wrap them into 32-bit ranges. Script helpers compare values, turn them into
 * plain Java objects, check argument counts and count steps in the Environment passed in. Other
 * groups handle sets, node trees, files and directories, byte escaping, theme and colour lookups,
 * and 16-byte blocks. No state is kept in this class.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import color.ColorMath;

import core.ByteSequence;
import core.CollectionWrapper;
import core.ReadBuffer;
import core.RequestDetails;
import core.SampleReader;

import nodes.GroupNode;
import nodes.Node;
import nodes.StartableNode;

import profile.UserProfile;

import request.RequestError;
import request.UserGender;

import runtime.Environment;

import script.BooleanValue;
import script.Command;
import script.NullValue;
import script.NumberValue;
import script.StringValue;
import script.UndefinedValue;
import script.Value;

import theme.ThemeAttrs;

public class ValueUtils {

    /**
     * Truncates toward zero; NaN becomes 0, infinities and zeros are returned unchanged.
     */
    public static double truncate(double n) {
        if (Double.isNaN(n)) {
            return 0.0;
        }
        // Both zero tests match 0.0 and -0.0 alike, because == treats them as equal, so a negative
        // zero comes back with its sign.
        if (Double.isInfinite(n) || ((double) 0) == n || ((double) -0) == n) {
            return n;
        }
        // Multiplies the sign by the floor of the magnitude: 2.7 gives 2.0, and -2.7 gives -1 ×
        // 2.0 = -2.0.
        return (n > ((double) 0) ? (byte) 1 : (byte) -1) * Math.floor(Math.abs(n));
    }

    public static Object toPrimitive(Value value) {
        // The order matters. After the two markers, any value whose numeric form is not NaN comes
        // back as that Double, and only the rest fall back to their string form.
        if (Value.NULL_VALUE.equals(value)) {
            return null;
        }
        if (Value.EMPTY_VALUE.equals(value)) {
            return "";
        }
        if (!value.asNumber().isNaN()) {
            return value.asNumber();
        }
        return value.asString();
    }

    public static int incrementCounter(Environment environment) {
        // The environment must already hold runtime.counter. Its number is raised by one and
        // wrapped to 32 bits through toInt32.
        int counter = toInt32(environment.get("runtime.counter").asNumber().doubleValue() + 1.0d);
        // A stored 999999 becomes 1000000 and passes. The next call computes 1000001 and throws
        // before storing anything, so the counter stays at 1000000.
        if (counter > 1000000) {
            throw new IllegalStateException("Instructions allowed exceeded");
        }
        environment.set("runtime.counter", new NumberValue(Double.valueOf((double) counter)));
        return counter;
    }

    /**
     * Starts every startable node in the chain, starting the children of a group first.
     */
    public static <E> void startAll(Node<E> node) {
        // Follows next links through the siblings. A group's children are started by recursion
        // before the group itself, and nodes that are neither groups nor startable are skipped.
        for (; node != null; node = (Node) node.next) {
            StartableNode startable;
            if (node instanceof GroupNode) {
                GroupNode group = (GroupNode) node;
                startable = group;
                startAll(group.firstChild);
            } else {
                if (!(node instanceof StartableNode)) {
                    continue;
                }
                startable = (StartableNode) node;
            }
            startable.start();
        }
    }


    public static boolean removeAllFrom(Set<?> set, Iterator<?> it) {
        boolean z = false;
        while (it.hasNext()) {
            // Every element is tried, even after a hit. The result is true when at least one
            // removal changed the set.
            z |= set.remove(it.next());
        }
        return true == z;
    }

    public static boolean removeAll(Set<?> set, Collection<?> collection) {
        Objects.requireNonNull(collection);
        if (collection instanceof CollectionWrapper) {
            collection = ((CollectionWrapper) collection).unwrap();
        }
        // iterate over the smaller set when the other side is a larger set
        if (collection instanceof Set && collection.size() > set.size()) {
            // This path costs one contains call per element of set, and it removes through set's
            // own iterator, which must support remove.
            Iterator<?> iterator = set.iterator();
            boolean changed = false;
            while (iterator.hasNext()) {
                if (collection.contains(iterator.next())) {
                    iterator.remove();
                    changed = true;
                }
            }
            return changed;
        }
        return removeAllFrom(set, collection.iterator());
    }


    /**
     * Adds the element hash codes, with null counting as 0 and int overflow wrapping. This is the
     * sum that java.util.Set.hashCode is specified to return.
     */
    public static int hashCodeSum(Set<?> set) {
        int i = 0;
        for (Object next : set) {
            int i2;
            if (next != null) {
                i2 = next.hashCode();
            } else {
                i2 = 0;
            }
            i += i2;
        }
        return i;
    }

    /**
     * Maps an error code to its numeric form by its position.
     */
    public static int toErrorCode(RequestError error) {
        RequestError invalidRequest = RequestError.INVALID_REQUEST;
        UserGender unknownGender = UserGender.UNKNOWN;
        // Depends on the declaration order of RequestError: ordinal 0 gives 1, ordinal 1 gives 3,
        // ordinal 2 gives 2, and any later constant gives 0. Reordering the enum changes these
        // results.
        switch (error.ordinal()) {
            case 0:
                return 1;
            case 1:
                return 3;
            case 2:
                return 2;
            default:
                return 0;
        }
    }



    public static int fetchFrom(SampleReader reader, ReadBuffer buffer, int i, boolean z) {
        return reader.read(buffer, i, z, 0);
    }

    public static File createFile(String folderName, String fileName, File parentFile) {
        // TextUtils.isEmpty treats null as empty, so a null or empty name yields null.
        if (TextUtils.isEmpty(folderName) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        // Only the folder is created, through getOrCreateDir. The file itself is not created on
        // disk.
        return new File(getOrCreateDir(folderName, parentFile), fileName);
    }

    public static String escapeBytes(ByteSequence bytes) {
        StringBuilder builder = new StringBuilder(bytes.length());
        for (int i = 0; i < bytes.length(); i++) {
            byte d = bytes.byteAt(i);
            // Double quote, single quote and backslash each get a leading backslash, and bytes 7
            // to 13 get their letter escapes.
            if (d != 34) {
                if (d != 39) {
                    if (d != 92) {
                        switch (d) {
                            case (byte) 7:
                                builder.append("\\a");
                                break;
                            case (byte) 8:
                                builder.append("\\b");
                                break;
                            case (byte) 9:
                                builder.append("\\t");
                                break;
                            case (byte) 10:
                                builder.append("\\n");
                                break;
                            case (byte) 11:
                                builder.append("\\v");
                                break;
                            case (byte) 12:
                                builder.append("\\f");
                                break;
                            case (byte) 13:
                                builder.append("\\r");
                                break;
                            default:
                                // Bytes are signed, so every byte from 128 up is negative and is
                                // caught by d < 32. These bytes, 127 and the remaining control
                                // bytes are printed as a backslash and three octal digits.
                                if ((d < (byte) 32 || d > (byte) 126)) {
                                    builder.append('\\');
                                    // The digits come from bits 6–7, 3–5 and 0–2, and masking
                                    // after the shift drops the sign extension. So 27 gives \033
                                    // and -1 gives \377.
                                    builder.append((char) (((d >>> 6) & 3) + 48));
                                    builder.append((char) (((d >>> 3) & 7) + 48));
                                    builder.append((char) ((d & 7) + 48));
                                    break;
                                }
                                builder.append((char) d);
                                break;
                        }
                    } else {
                        builder.append("\\\\");
                    }
                } else {
                    builder.append("\\'");
                }
            } else {
                builder.append("\\\"");
            }
        }
        return builder.toString();
    }


    public static UserProfile toUserProfile(RequestDetails details, boolean z) {
        HashSet hashSet;
        int i = details.gender;

        List<String> list = details.keywords;
        // Copying into a HashSet collapses duplicate keywords. A null list stays null rather than
        // becoming an empty set.
        if (list != null) {
            hashSet = new HashSet(list);
        } else {
            hashSet = null;
        }
        // Gender code 1 becomes MALE, 2 becomes FEMALE, and any other code becomes UNKNOWN.
        // birthdayMillis is read as epoch milliseconds by Date.
        return new UserProfile(new Date(details.birthdayMillis), i != 1 ? i != 2 ? UserGender.UNKNOWN : UserGender.FEMALE : UserGender.MALE, hashSet, z, details.extraInfo);
    }

    public static int toInt32(double d) {
        if (!Double.isNaN(d) && !Double.isInfinite(d) && ((double) 0) != d && ((double) -0) != d) {
            double sign = d > ((double) 0) ? 1 : -1;
            // Truncates toward zero and keeps the sign through the remainder by 2^32. The cast to
            // int then keeps the low 32 bits, so 4294967297.0 gives 1, 3000000000.0 gives
            // -1294967296, and -1.5 gives -1.
            return (int) (long) (Math.floor(Math.abs(d)) * sign % 4.294967296E9);
        }
        return 0;
    }

    public static long toUint32(double d) {
        // The int is sign-extended and then masked into the range 0 to 4294967295, so -1 gives
        // 4294967295.
        return toInt32(d) & 4294967295L;
    }

    public static boolean isEqualValue(Value first, Value second) {
        // Values of different classes never compare equal, even when their text matches.
        if (!first.getClass().equals(second.getClass())) {
            return false;
        }
        if ((first instanceof UndefinedValue) || (first instanceof NullValue)) {
            return true;
        }
        if (first instanceof NumberValue) {
            if (Double.isNaN(first.asNumber().doubleValue()) || Double.isNaN(second.asNumber().doubleValue())) {
                return false;
            }
            // Double.equals compares bit patterns, so 0.0 and -0.0 count as different here, and
            // NaN is caught just above.
            return first.asNumber().equals(second.asNumber());
        } else if (first instanceof StringValue) {
            return first.asString().equals(second.asString());
        } else {
            if (first instanceof BooleanValue) {
                return first.asBoolean().equals(second.asBoolean());
            }
            // Any other kind of value is equal only to the same instance.
            return first == second;
        }
    }

    public static int resolveThemeInt(Context context, int i, int i2) {
        // Returns the raw data field, or the fallback i2 when the attribute does not resolve.
        TypedValue value = ThemeAttrs.resolve(context, i);
        if (value != null) {
            return value.data;
        }
        return i2;
    }

    public static int resolveViewInt(View view, int i) {
        return ThemeAttrs.resolveRequired(view.getContext(), i, view.getClass().getCanonicalName());
    }

    public static int blendColor(int i, int i2, float f) {
        // The alpha of i2 is scaled by f and rounded before compositing with i, so alpha 200 with
        // f 0.5 becomes 100.
        return ColorMath.composite(ColorMath.withAlpha(i2, Math.round(((float) Color.alpha(i2)) * f)), i);
    }

    public static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        // listFiles gives null for plain files and unreadable directories, and in that case only
        // the path itself is deleted.
        File[] listFiles = file.listFiles();
        boolean allDeleted = true;
        if (listFiles != null) {
            for (File file2 : listFiles) {
                // The recursive call comes before allDeleted in the chain, so a failed child does
                // not stop later children from being tried. Any failure still makes the result
                // false.
                allDeleted = file2 != null && deleteRecursively(file2) && allDeleted;
            }
        }
        return file.delete() && allDeleted;
    }

    public static File getOrCreateDir(String str, File file) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        File file2 = new File(file, str);
        // With false, a plain file already at this path is left in place and returned.
        ensureDir(file2, false);
        return file2;
    }

    public static File ensureDir(File file, boolean z) {
        // When z is true, a non-directory at the path is deleted first. If that delete fails, the
        // path is returned untouched.
        if (z && file.exists() && !file.isDirectory() && !file.delete()) {
            return file;
        }
        if (!file.exists()) {
            // mkdirs also creates missing parents. Its result is not reported, so the returned
            // File may not exist.
            file.mkdirs();
        }
        return file;
    }

    public static void checkExactArgs(String operation, int i, List<Value> list) {
        // For example, "add operation requires 2 parameters found 3".
        if (list.size() != i) {
            throw new IllegalArgumentException(String.format("%s operation requires %s parameters found %s", operation, Integer.valueOf(i), Integer.valueOf(list.size())));
        }
    }

    public static void checkMinArgs(String operation, int i, List<Value> list) {
        if (list.size() < i) {
            throw new IllegalArgumentException(String.format("%s operation requires at least %s parameters found %s", operation, Integer.valueOf(i), Integer.valueOf(list.size())));
        }
    }

    public static void checkMaxArgs(String operation, int i, List<Value> list) {
        if (list.size() > i) {
            throw new IllegalArgumentException(String.format("%s operation requires at most %s parameters found %s", operation, Integer.valueOf(i), Integer.valueOf(list.size())));
        }
    }

    public static boolean isNonNegativeInteger(Value value) {
        if (value == null) {
            return false;
        }

        Double result = value.asNumber();
        // NaN, negatives and fractions fail. Positive infinity and -0.0 pass, because each equals
        // its own floor and neither is below 0.0.
        if (result.isNaN() || result < 0.0 || !result.equals(Math.floor(result))) {
            return false;
        }

        return true;
    }

    public static Command parseCommandId(String s) {
        Command commandId = null;
        if (s != null && !s.isEmpty()) {
            // A non-numeric string makes parseInt throw NumberFormatException, which is itself an
            // IllegalArgumentException.
            commandId = Command.fromId(Integer.parseInt(s));
        }
        if (commandId != null) {
            return commandId;
        }
        throw new IllegalArgumentException(String.format("Unsupported commandId %s", s));
    }

    public static boolean writeBytes(File file, byte[] bytes) {
        Closeable closeable = null;
        try {
            // Opening the stream truncates an existing file. A file that cannot be opened leads to
            // false through the catch.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            closeable = fileOutputStream;
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (closeable != null) {
                try {
                    // A failure on close is swallowed, so a successful write still returns true.
                    closeable.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static byte[] gfDouble(byte[] x) {
        if (x.length != 16) {
            throw new IllegalArgumentException("value must be a block.");
        }
        byte[] doubled = new byte[16];
        for (int i = 0; i < 16; i++) {
            // Shifts each byte left by one and, for bytes 0 to 14, brings in the top bit of the
            // next byte. The whole block shifts left one bit, with byte 0 as the most significant.
            doubled[i] = (byte) ((x[i] + x[i]) & 254);
            if (i < 15) {
                doubled[i] = (byte) ((doubled[i] | ((x[i + 1] >> 7) & 1)));
            }
        }
        // x[0] >> 7 is -1 when the block's top bit was set and 0 otherwise, so 135 is XORed into
        // the last byte only when a bit was shifted out.
        doubled[15] = (byte) (((x[0] >> 7) & 135) ^ doubled[15]);
        return doubled;
    }

    public static byte[] padBlock(byte[] x) {
        int length = x.length;
        if (length >= 16) {
            throw new IllegalArgumentException("x must be smaller than a block.");
        }
        byte[] copyOf = Arrays.copyOf(x, 16);
        // Places 0x80 right after the data and leaves zeros after it. For example, 3 input bytes
        // give data in 0–2, 0x80 at 3 and zeros in 4–15.
        copyOf[length] = -128;
        return copyOf;
    }


}
