package app.hint;

import com.google.common.collect.ImmutableMap;

import com.briteren.android.cards.layout.CardFace;

public final class HandOffsetApplier {

  /** Puts each of the four faces with its value into the builder. */
  public static void applyHandOffsets(
      int direction,
      ImmutableMap.Builder<CardFace, Integer> builder,
      CardFace face1,
      int value1,
      CardFace face2,
      int value2,
      CardFace face3,
      int value3,
      CardFace face4) {
      // Each face takes the argument listed before it: face1 gets direction, face2 gets value1,
      // face4 gets value3.
      builder.put(face1, direction);
      builder.put(face2, value1);
      builder.put(face3, value2);
    builder.put(face4, value3);
  }
}
