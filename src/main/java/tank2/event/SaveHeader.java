/*
 * Holds the save index as four slot strings plus the last-saved slot number, kept as one
 * comma-separated line such as "h0,,h2,,2". An empty string marks an empty slot, and each filled
 * slot holds the SHA-1 hex of its record's text. Slot access outside 0..3 is ignored on write and
 * reads as empty.
 */
package tank2.event;

import java.security.MessageDigest;

final class SaveHeader {

  private String[] slots;

  private int lastSlot;

  public SaveHeader() {
    slots = new String[4];
    for (int i = 0; i < slots.length; i++) {
      slots[i] = "";
    }
  }

  public SaveHeader(final String content) {
    // The limit of -1 keeps trailing empty fields, so "a,,b,,2" yields five values: a, "", b, ""
    // and 2.
    final String[] values = content.split(",", -1);
    slots = new String[4];
    for (int i = 0; i < slots.length; i++) {
      if (values[i] != null) {
        slots[i] = values[i];
      } else {
        slots[i] = "";
      }
    }
    // A fifth field, when present, gives the last slot. Otherwise lastSlot stays 0.
    if (4 < values.length) {
      lastSlot = Integer.parseInt(values[4]);
    }
  }

  public final String getSlot(final int index) {
    if (0 <= index && 4 > index) {
      return slots[index];
    }
    return "";
  }

  public final void setSlot(final int index, final String value) {
    if (0 <= index && 4 > index) {
      slots[index] = value;
    }
  }

  public static String toSha1Hex(final HistoryRecord save) {
    try {
      final MessageDigest digest = MessageDigest.getInstance("SHA1");
      // The digest covers the record's toString text, so any change in that text changes the
      // stored hash.
      final byte[] result = digest.digest(save.toString().getBytes());
      final char[] hexDigit = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
          'b', 'c', 'd', 'e', 'f'};
      final StringBuilder builder = new StringBuilder();
      for (int i = 0; i < result.length; i++) {
        // Each byte becomes two lowercase hex digits, high nibble first. The & 0xf mask undoes
        // sign extension, so byte -1 becomes 'f' and 'f'. A 20-byte SHA-1 gives 40 characters.
        builder.append(hexDigit[(result[i] >> 4) & 0xf]);
        builder.append(hexDigit[result[i] & 0xf]);
      }
      return builder.toString();
    } catch (final Exception e) {
    }
    // If the digest cannot be created, the result is "", which marks the slot as empty.
    return "";
  }

  public final int getLastSlot() {
    return lastSlot;
  }

  public final void setLastSlot(final int lastSlot) {
    this.lastSlot = lastSlot;
  }

  public final boolean hasSlot(final int index) {
    if (0 <= index && 4 > index) {
      if (!slots[index].equals("")) {
        return true;
      }
      return false;
    }
    return false;
  }

  @Override
  public final String toString() {
    final StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < 4; i++) {
      if (i != 0) {
        buffer.append(",");
      }
      buffer.append(slots[i]);
    }
    buffer.append(",").append(lastSlot);
    return buffer.toString();
  }

  @Override
  public final boolean equals(final Object obj) {
    if (!(obj instanceof SaveHeader)) {
      return false;
    }
    final SaveHeader other = (SaveHeader)obj;
    // Equality compares only the four slot strings. Headers differing only in lastSlot count as
    // equal.
    for (int i = 0; i < 4; i++) {
      if (!slots[i].equals(other.slots[i])) {
        return false;
      }
    }
    return true;
  }

}
