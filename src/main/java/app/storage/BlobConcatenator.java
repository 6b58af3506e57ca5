/*
 * Reads every remaining row of a Cursor, takes column 0 as a blob, and returns all blobs joined in
 * row order as one byte array. The first pass collects the blobs and sums their lengths so the
 * output is allocated once; the second copies each blob at a running offset. Blobs of 3 and 5
 * bytes give 8 bytes, with the second starting at offset 3.
 */
package app.storage;

import android.database.Cursor;

import java.util.ArrayList;

import encoding.Encoding;
import injection.Callbacks;
import serialization.Registry;
import serialization.RegistryBuilder;

/** Concatenates a Cursor with a single column of blob entries. */
public final class BlobConcatenator
    implements EventStore.Function, Registry.Callback {

  public static final BlobConcatenator DEFAULT = new BlobConcatenator(0);

  public static final BlobConcatenator
      ALTERNATE = new BlobConcatenator(1);

  @Override
  public Object apply(Object o) {
    Cursor cursor = (Cursor) o;
    Encoding encoding = EventStore.DEFAULT_ENCODING;
    ArrayList<byte[]> blobs = new ArrayList<>();
    int totalLength = 0;
    // Starts from the cursor's current position, so rows already passed are skipped; a cursor with
    // no remaining rows yields an empty array, and the cursor is not closed here.
    while (cursor.moveToNext()) {
      byte[] bytes = cursor.getBlob(0);
      blobs.add(bytes);
      totalLength += bytes.length;
    }

    int offset = 0;
    byte[] allBytes = new byte[totalLength];
    for (int i = 0; i < blobs.size(); i++) {
      byte[] blob = blobs.get(i);
      System.arraycopy(blob, 0, allBytes, offset, blob.length);
      offset += blob.length;
    }
    return allBytes;
  }

  public BlobConcatenator(int kind) {}

  @Override
  public void configure(RegistryBuilder builder) {
    Registry.Callback<Object> callback = Callbacks.DEFAULT;
  }
}
