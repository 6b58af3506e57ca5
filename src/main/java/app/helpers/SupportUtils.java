/*
 * Static helpers used across the app: a permission check that combines the runtime permission with
 * its app op, two float geometry helpers, a deep Bundle comparison, MIME major-type tests, and the
 * reduce and filter operations for script arrays. The array helpers drive script callbacks through
 * the given Interpreter and turn callback failures into Java exceptions. No state is kept between
 * calls.
 */
package app.helpers;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import app.common.ArgumentChecks;
import app.dispatch2.ScriptArray;
import app.dispatch2.ScriptError;
import app.dispatch2.ScriptFunction;
import app.dispatch2.ScriptNumber;
import app.dispatch2.ScriptValue;
import app.script.Interpreter;
import app.util.ValueUtils;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final public class SupportUtils {

    /**
     * Checks the runtime permission for this process first; if granted and the permission maps to
     * an app op (API 23+), the op is noted as a proxy op and only MODE_ALLOWED (0) counts as
     * granted. Any other op mode returns -2. Before API 23, op stays null, so a granted runtime
     * permission is returned as granted.
     */
    public static int checkPermission(final Context context, final String permission) {
        final int myPid = Process.myPid();
        final int myUid = Process.myUid();
        final String myPackage = context.getPackageName();
        int mode = context.checkPermission(permission, myPid, myUid);
        if (mode == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        } else {
            String op = null;
            if (Build.VERSION.SDK_INT >= 23) {
                op = AppOpsManager.permissionToOp(permission);
            }

            if (op == null) return PackageManager.PERMISSION_GRANTED;
            String callingPackage = myPackage;
            if (callingPackage == null) {
                // Without a package name, the first package sharing this uid is used; a uid with
                // no packages is treated as denied.
                String[] packages = context.getPackageManager().getPackagesForUid(myUid);
                if (packages == null || packages.length <= 0) {
                    return PackageManager.PERMISSION_DENIED;
                }

                callingPackage = packages[0];
            }

            int mode2 = 1;
            if (Build.VERSION.SDK_INT >= 23) {
                AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                mode2 = appOpsManager.noteProxyOpNoThrow(op, callingPackage);
            }

            // -2: denied by the app op
            return mode2 == 0 ? PackageManager.PERMISSION_GRANTED : -2;
        }
    }

    public static float distance(final float x1, final float y1,
                                 final float x2, final float y2) {
        final float dx = x2 - x1;
        final float dy = y2 - y1;
        // Uses Math.hypot rather than sqrt(dx*dx+dy*dy) to avoid intermediate overflow; e.g. (0,0)
        // to (3,4) gives 5.
        return (float) Math.hypot(dx, dy);
    }

    public static float lerp(final float start, final float stop, final float amount) {
        // Amount 0 gives start and 1 gives stop; e.g. lerp(10, 20, 0.25) = 10*0.75 + 20*0.25 =
        // 12.5. Amounts outside 0..1 extrapolate.
        return start * (1f - amount) + stop * amount;
    }

    /**
     * Two null bundles are equal, one null is not. Values are compared per key: nested Bundles
     * recursively, arrays element by element through ValueUtils.equal, everything else with
     * equals.
     */
    public static boolean bundlesEqual(final Bundle b1, final Bundle b2) {
        if (b1 == null || b2 == null) {
            return b1 == null && b2 == null;
        }

        // Check all keys in b1
        if (b1.size() != b2.size()) return false;

        Set<String> keys1 = b1.keySet();
        for (String key : keys1) {
            if (!b2.containsKey(key)) return false;

            Object v1 = b1.get(key);
            Object v2 = b2.get(key);

            if (v1 == null && v2 == null) continue;
            if (v1 == null || v2 == null) return false;

            if (v1 instanceof Bundle) {
                if (!(v2 instanceof Bundle) ||
                        !bundlesEqual((Bundle) v1, (Bundle) v2))
                    return false;
            } else if (v1.getClass().isArray()) {
                // Array.getLength and Array.get work reflectively, so primitive arrays such as
                // int[] are compared as well as object arrays.
                final int len = Array.getLength(v1);
                if (!(v2.getClass().isArray()) ||
                        len != Array.getLength(v2))
                    return false;
                for (int i = 0; i < len; i++) {
                    if (!ValueUtils.equal(Array.get(v1, i), Array.get(v2, i)))
                        return false;
                }
            } else if (!v1.equals(v2)) {
                return false;
            }
        }

        return true;
    }

    public static boolean isAudioMimeType(String mimeType) {
        return "audio".equals(getMimeMajorType(mimeType));
    }

    public static boolean isVideoMimeType(String mimeType) {
        return "video".equals(getMimeMajorType(mimeType));
    }

    /**
     * Returns the text before the first slash, e.g. "audio/mpeg" gives "audio". A null type yields
     * null, so the two checks above return false; a type with no slash such as "audio" throws.
     */
    public static String getMimeMajorType(String mimeType) {
        if (mimeType == null) return null;
        final int slash = mimeType.indexOf('/');
        if (slash == -1) throw new IllegalArgumentException("Invalid mime type: " + mimeType);
        return mimeType.substring(0, slash);
    }

    /**
     * Mirrors a script reduce: takes a callback and an optional initial value, and folds the array
     * left to right, or right to left when fromRight is set.
     */
    public static ScriptValue reduceArray(ScriptArray arr, Interpreter interpreter,
                                          List<ScriptValue> args, boolean fromRight) {
        ArgumentChecks.checkMinArgs("reduce", 1, args);
        ArgumentChecks.checkMaxArgs("reduce", 2, args);

        ScriptValue callback = interpreter.evaluate(args.get(0));
        if (!(callback instanceof ScriptFunction))
            throw new IllegalArgumentException("Callback should be a method");

        // A null current marks that no initial value was given; it is seeded from the array below.
        ScriptValue current = (args.size() == 2
                ? interpreter.evaluate(args.get(1))
                : null);

        if (current instanceof ScriptError)
            throw new IllegalArgumentException("Failed to parse initial value");

        // With no initial value there is no element to seed from in an empty array, so this case
        // is rejected before the walk.
        if (args.size() < 2 && arr.length() == 0)
            throw new IllegalStateException("Empty array with no initial value error");

        // setup forward or backward range
        ScriptFunction callbackFunction = (ScriptFunction) callback;
        int length = arr.length();
        // With fromRight the walk runs from the last index down to 0; otherwise it runs from
        // index 0 upward.
        int start = fromRight ? length - 1 : 0; // inclusive
        int end = fromRight ? 0 : length - 1; // inclusive
        int incr = fromRight ? -1 : 1;

        // Seeds the accumulator with the first element in walk order and skips it; e.g. length 3
        // with fromRight gives current = arr.get(2) and start 1.
        if (current == null) {
            current = arr.get(start);
            start += incr;
        }

        // The sign test handles both directions: forward with end 2 stops at i = 3 since (2-3)*1 <
        // 0; backward stops at i = -1 since (0+1)*-1 < 0. A one-element array with no initial
        // value makes no callback call and returns that element.
        for (int i = start; (end - i) * incr >= 0; i += incr) {
            // Indices without a value are skipped; the callback gets accumulator, element, index
            // and the array, and its result becomes the next accumulator.
            if (arr.has(i)) {
                ScriptValue index = new ScriptNumber((double) i);
                ScriptValue previous = callbackFunction.call(interpreter, Arrays.asList(
                        current, arr.get(i), index, arr));

                if (previous instanceof ScriptError)
                    throw new IllegalStateException("Reduce operation failed");

                current = previous;
            }
        }

        return current;
    }

    /**
     * Calls method for each present index with element, index and array. A result equal to
     * queryFilter stops the walk and returns what was collected so far; otherwise the result is
     * kept at the same index when expectedFilter is null or equals it. The stored value is the
     * callback result, not the element.
     */
    public static ScriptArray filterArray(ScriptArray arr, Interpreter interpreter,
                                          ScriptFunction method, Boolean queryFilter,
                                          Boolean expectedFilter) {
        ScriptArray accepted = new ScriptArray();
        Iterator<Integer> keys = arr.keys();

        while (keys.hasNext()) {
            int index = keys.next();
            if (arr.has(index)) {
                ScriptValue state = method.call(interpreter, Arrays.asList(arr.get(index),
                        new ScriptNumber((double) index), arr));

                if (state.getValue().equals(queryFilter))
                    return accepted;

                if (expectedFilter == null || state.getValue().equals(expectedFilter))
                    accepted.set(index, state);
            }
        }

        return accepted;
    }
}
