/*
 * Encodes a non-negative long as a Bitcoin-style variable-length integer, used as a length prefix,
 * choosing the shortest of 1, 3, 5 or 9 bytes from the value's range.
 */
package swiss.qpq.gajumaru.core.tools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * VarInt (Bitcoin-style 1/3/5/9 bytes) used to encode lengths.
 *
 * Encoding rules follow Bitcoin-style variable-length integers:
 *
 * 1-byte, for values <  0xFD (253) 0xFD ||  <2-byte LE unsigned>, for values <= 0xFFFF (65535) 0xFE || <4-byte LE unsigned>, for values <= 0xFFFFFFFF 0xFF || <8-byte LE unsigned>,
 * for values <= Long.MAX_VALUE
 */

public final class VarInt {

  private VarInt() {}

  /**
     * Encode a non-negative 64-bit value using a Bitcoin-style VarInt.
     *
     * Numeric mapping: - value < 0xFD (253): 1 byte: [value] - value <= 0xFFFF (65535):
     * 0xFD followed by 2 LE bytes - value <= 0xFFFFFFFF (4294967295): 0xFE followed by 4 LE
     * bytes - otherwise: 0xFF followed by 8 LE bytes
     *
     * @param value Non-negative value to encode (0..Long.MAX_VALUE). No negative support.
     * @return Encoded byte sequence of length 1, 3, 5, or 9.
     * @throws IllegalArgumentException If value is negative.
   */
  public static byte[] encode(long value) {
    if (value < 0) {
      throw new IllegalArgumentException("Negative values not supported: " + value);
    }

    // Example: 252 is the single byte 0xFC, while 253 already needs the marker form FD FD 00.
    if (value < 0xFD) {
      // 1 byte: direct value (0-252)
      return new byte[] { (byte) value };
    } else if (value <= 0xFFFF) {
      // 3 bytes: 0xFD + 2-byte little-endian
      var buffer = ByteBuffer.allocate(3);
      buffer.order(ByteOrder.LITTLE_ENDIAN);
      buffer.put((byte) 0xFD);
      // The short cast keeps the low 16 bits, so values above 32767 still encode correctly: 300
      // gives FD 2C 01 and 65535 gives FD FF FF.
      buffer.putShort((short) value);
      return buffer.array();
    } else if (value <= 0xFFFFFFFFL) {
      // 5 bytes: 0xFE + 4-byte little-endian
      var buffer = ByteBuffer.allocate(5);
      buffer.order(ByteOrder.LITTLE_ENDIAN);
      buffer.put((byte) 0xFE);
      // The int cast works the same way: 0xFFFFFFFF becomes -1 but still writes FF FF FF FF after
      // the FE marker.
      buffer.putInt((int) value);
      return buffer.array();
    } else {
      // 9 bytes: 0xFF + 8-byte little-endian
      var buffer = ByteBuffer.allocate(9);
      buffer.order(ByteOrder.LITTLE_ENDIAN);
      buffer.put((byte) 0xFF);
      // Only values above 0xFFFFFFFF reach this branch, and the negative check at the top keeps
      // the sign bit clear.
      buffer.putLong(value);
      return buffer.array();
    }
  }
}
