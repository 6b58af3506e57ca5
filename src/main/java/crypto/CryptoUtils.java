/*
 * Groups standalone helpers: a recursive array-to-text serializer, a set hash that sums element
 * hashes, readers that decode unsigned and fixed-point numbers from a ByteBuffer, and key-template
 * validation built on ordinal-to-identifier mappings. The readers consume bytes from the buffer's
 * current position, so consecutive calls walk a record field by field. validateKeyTemplate calls
 * curveTypeId and hmacAlgorithmName only for the exceptions they throw, then asks the key registry
 * to create a key. sneakyThrow lets checked security exceptions leave methods that do not declare
 * them.
 */
package crypto;

import com.google.android.gms.internal.ads.m1_2;
import com.google.android.gms.internal.ads.n1_2;
import com.google.android.gms.internal.ads.o1_2;

import ads.KeyCreator;
import ads.KeyParams;
import ads.KeyRegistry;
import ads.KeyTemplate;
import ec.Curves;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;

public class CryptoUtils {

	/**
     * Appends to <code>buf</code> a serialization of <code>a</code>.
     * @param buf StringBuilder for output sink
     * @param a object or array to append
     */
    public static void appendArray(StringBuilder buf, Object a, Map<Object[], Object> messageSet) {
      // messageSet holds the Object arrays currently being printed; arrays use identity equality,
      // so a lookup finds the same array instance, not an equal one.
      if (a == null) {
        buf.append("null");
        return;
      }

      if (!a.getClass().isArray()) {
        // A failing toString is reported and replaced by a placeholder so one bad element does not
        // abort the whole message.
        try {
          buf.append(a.toString());
        } catch (Throwable t) {
          System.err.println("SLF4J: Failed toString() invocation on an object of type [" + a.getClass().getName() + "]");
          t.printStackTrace();
          buf.append("[FAILED toString()]");
        }
        return;
      }

      int len;
      int i;
      // Each primitive array type needs its own branch because it cannot be cast to Object[].
      if (a instanceof boolean[]) {
        boolean[] aa = (boolean[]) a;
        buf.append('[');
        for (len = aa.length, i = 0; i < len; i++) {
          buf.append(aa[i]);
          if (i != len - 1) {
            buf.append(", ");
          }
        }
        buf.append(']');
      } else if (a instanceof byte[]) {
        byte[] aa = (byte[]) a;
        buf.append('[');
        for (len = aa.length, i = 0; i < len; i++) {
          buf.append(aa[i]);
          if (i != len - 1) {
            buf.append(", ");
          }
        }
        buf.append(']');
      } else if (a instanceof char[]) {
        char[] aa = (char[]) a;
        buf.append('[');
        for (len = aa.length, i = 0; i < len; i++) {
          buf.append(aa[i]);
          if (i != len - 1) {
            buf.append(", ");
          }
        }
        buf.append(']');
      } else if (a instanceof short[]) {
        short[] aa = (short[]) a;
        buf.append('[');
        for (len = aa.length, i = 0; i < len; i++) {
          buf.append(aa[i]);
          if (i != len - 1) {
            buf.append(", ");
          }
        }
        buf.append(']');
      } else if (a instanceof int[]) {
        int[] aa = (int[]) a;
        buf.append('[');
        for (len = aa.length, i = 0; i < len; i++) {
          buf.append(aa[i]);
          if (i != len - 1) {
            buf.append(", ");
          }
        }
        buf.append(']');
      } else if (a instanceof long[]) {
        long[] aa = (long[]) a;
        buf.append('[');
        for (len = aa.length, i = 0; i < len; i++) {
          buf.append(aa[i]);
          if (i != len - 1) {
            buf.append(", ");
          }
        }
        buf.append(']');
      } else if (a instanceof float[]) {
        float[] aa = (float[]) a;
        buf.append('[');
        for (len = aa.length, i = 0; i < len; i++) {
          buf.append(aa[i]);
          if (i != len - 1) {
            buf.append(", ");
          }
        }
        buf.append(']');
      } else if (a instanceof double[]) {
        double[] aa = (double[]) a;
        buf.append('[');
        for (len = aa.length, i = 0; i < len; i++) {
          buf.append(aa[i]);
          if (i != len - 1) {
            buf.append(", ");
          }
        }
        buf.append(']');
      } else {
        // Object arrays recurse per element, so nested arrays print nested, for example an
        // Object[] holding int[]{1, 2} prints as [[1, 2]].
        Object[] aa = (Object[]) a;
        buf.append('[');

        // guards against arrays that contain themselves
        boolean alreadyThere = messageSet.containsKey(aa);
        if (!alreadyThere) {
          messageSet.put(aa, null);
        }

        if (!alreadyThere) {
          for (len = aa.length, i = 0; i < len; i++) {
            appendArray(buf, aa[i], messageSet);
            if (i != len - 1) {
              buf.append(", ");
            }
          }
          // finished processing array
          messageSet.remove(aa);

        } else {
          buf.append("...");
        }

        buf.append(']');
      }
    }
    
    /**
     * Sums element hashes with int wraparound, nulls counting as zero, which matches the
     * java.util.Set hashCode contract.
     */
    public static int setHashCode(Set<?> set) {
        int hashCode = 0;

        for(Object obj : set){
            hashCode += obj == null ? 0 : obj.hashCode();
            hashCode = (int)hashCode;
        }

        return hashCode;
    }
    
    public static long readUInt32(ByteBuffer byteBuffer) {
    		long number = (long)byteBuffer.getInt();
		// Example: bytes FF FF FF FF read as -1, and adding 2^32 gives 4294967295.
		if ( number < 0 ) number += 0x100000000L;
		return number;
    }
    
    public static int readUInt16(ByteBuffer byteBuffer) {
    		// Bytes are read one at a time, high byte first, so the result ignores the buffer's
    		// byte order; example: 01 FF give 256 + 255 = 511.
    		int number = byteBuffer.get();
		if ( number < 0 ) number += 256;
		number <<= 8;

		int number1 = byteBuffer.get();
		if ( number1 < 0 ) number1 += 256;
		return number + number1;
    }
    
	public static long readUInt64(ByteBuffer data) {
		long high = readUInt32(data) << 32;
		// A high word with its top bit set becomes negative after the shift, so values of 2^63 and
		// above are rejected.
		if ( high < 0 ) throw new RuntimeException("I don't know how to deal with UInt64! long is not sufficient and I don't want to use BigInt");
		return high + readUInt32(data);
	}
	
	public static void validateKeyTemplate(KeyParams keyTemplate)
	 {
	  // Any failure, checked or not, is rethrown unchanged through sneakyThrow, so callers see the
	  // original exception although the method declares none.
	  try {
	    int curve = curveTypeId(keyTemplate.getCurveParams().getCurveType());
	    Curves.getCurve(curve);
	    hmacAlgorithmName(keyTemplate.getCurveParams().getHashType());

	    if (keyTemplate.getPointFormat() == m1_2.UNKNOWN_FORMAT) {
	      throw new GeneralSecurityException("unknown EC point format");
	    }

	    KeyTemplate keyFormat = keyTemplate.getPayloadParams().getKeyTemplate();
	    // Fetching the creator, checking permission and creating the key run under one lock on
	    // KeyRegistry.class; the created key is discarded, only success matters.
	    synchronized (KeyRegistry.class) {
	      KeyCreator creator = KeyRegistry.getManager(keyFormat.getKeyType()).getKeyCreator();
	      if (!KeyRegistry.newKeyAllowed.get(keyFormat.getKeyType())) {
	        throw new GeneralSecurityException(
	            "newKey-operation not permitted for key type " + keyFormat.getKeyType());
	      }
	      creator.newKey(keyFormat.getValue());
	    }
	  } catch (Throwable t) {
	    throw sneakyThrow(t);
	  }
	  }
	
	public static double readFixed1616(ByteBuffer data) {
		final int SIZE_IN_BYTES = 4;
		
		byte[] array = new byte[SIZE_IN_BYTES];
		data.get(array);
		
		// Masks strip sign extension from each byte before the four are joined big-endian into a
		// signed int.
		int number = (array[0]<<24&0xFF000000|array[1]<<16&0x00FF0000|array[2]<<8&0x0000FF00|array[3]&0x000000FF);
		// Example: 00 01 80 00 gives 98304 / 65536 = 1.5; FF FF 00 00 gives -1.0.
		return (double)number/(double)0x10000;	
	}
	
	public static double readFixed2030(ByteBuffer data) {
		final int SIZE_IN_BYTES = 4;
		
		byte[] array = new byte[SIZE_IN_BYTES];
		data.get(array);
		
		int number = (array[0]<<24&0xFF000000|array[1]<<16&0x00FF0000|array[2]<<8&0x0000FF00|array[3]&0x000000FF);
		// Dividing by 2^30 leaves two integer bits in a signed value, so results lie in [-2, 2);
		// 40 00 00 00 reads as 1.0.
		return (double)number/(double)0x40000000;
	}
	
	public static String hmacAlgorithmName(o1_2 hashType)
	      throws NoSuchAlgorithmException {
	    // Mapping is by ordinal, so reordering the enum constants changes the result; ordinal 0
	    // and anything above 5 throw.
	    switch (hashType.ordinal()) {
	      case 1:
	        return "HmacSha1";
	      case 2:
	        return "HmacSha384";
	      case 3:
	        return "HmacSha256";
	      case 4:
	        return "HmacSha512";
	      case 5:
	        return "HmacSha224";
	      default:
	        throw new NoSuchAlgorithmException(
	            "hash unsupported for HMAC: " + hashType);
	    }
	  }
	
	public static int curveTypeId(n1_2 curve) {
	    // Ordinals 1 to 3 are returned unchanged; others raise a GeneralSecurityException that
	    // this method does not declare.
	    switch (curve.ordinal()) {
	      case 1:
	        return 1;
	      case 2:
	        return 2;
	      case 3:
	        return 3;
	      default:
	        throw sneakyThrow(new GeneralSecurityException(
	            "unknown curve type: " + curve));
	    }
	}
	
	public static int pointFormatId(m1_2 format)
	    throws GeneralSecurityException {
	    // Same mapping as curveTypeId, but the checked exception is declared here.
	    switch (format.ordinal()) {
	      case 1:
	        return 1;
	      case 2:
	        return 2;
	      case 3:
	        return 3;
	      default:
	        throw new GeneralSecurityException(
	            "unknown point format: " + format);
	    }
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original exception propagates unwrapped; the
		// RuntimeException return type only lets callers write throw sneakyThrow(...) for flow
		// analysis.
		throw (T) thrown;
	}
}
