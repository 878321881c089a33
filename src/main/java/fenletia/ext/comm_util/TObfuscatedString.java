package fenletia.ext.comm_util;

import java.io.UnsupportedEncodingException;
import java.util.Random;

/**
 * Holds a string in obfuscated form: the text is XOR-ed with a random
 * sequence whose seed is stored as the first element of the data,
 * so the text does not appear in plain form in the class file.
 * <p>
 * Not a protection against a determined reader; the encoding is easy to reverse.
 */
public final class TObfuscatedString {

  /**
   * Main method.
   * Prints the encoded form of each command line argument.
   */
  public static void main(final String[] arguments) {
    for ( int i=0; i<arguments.length; ++i ) {
      System.out.println(TObfuscatedString.encode(arguments[i]));
    }
  }

  /**
   * Character set name for encoding and decoding the text.
   */
  private final static String charsetName = new String(new char[]{'U','T','F','8'});

  /**
   * Encodes the given text with a random key.
   */
  private static String encode(final String plainText) {
    // Text containing a NUL character is rejected, because toString cuts the decoded text at the
    // first NUL.
    if ( -1 != plainText.indexOf(0) ) throw new IllegalArgumentException(new TObfuscatedString(new long[]{
      2598583114197433456L,-2532951909540716745L,1850312903926917213L,-7324743161950196342L,3319654553699491298L
    }).toString());
    final byte[] plainTextBytes;
    try {
      plainTextBytes = plainText.getBytes(charsetName);
    } catch ( final UnsupportedEncodingException neverHappens ) {
      throw new AssertionError(neverHappens);
    }
    final Random r = new Random();
    final long key = r.nextLong();
    // Reseeding with the stored key makes the sequence repeatable: toString regenerates it from
    // data[0].
    r.setSeed(key);
    final StringBuffer out = new StringBuffer(new TObfuscatedString(new long[]{
      -4626624416964107223L,-1239869128318109159L,-1448335620593922147L,-6797430556233145174L,3908977377030243200L,1868084538365521190L
    }).toString());
    appendHex(out,key);
    // Each 8-byte chunk is XOR-ed with the next random long. A short last chunk is zero-padded;
    // for example, 10 bytes give two longs with 6 zero bytes.
    for ( int i=0, step=8, end=plainTextBytes.length; i<end; i+=step ) {
      final long keyByte = r.nextLong();
      final long encoded = keyByte ^ readLong(plainTextBytes,i);
      out.append(", ");
      appendHex(out,encoded);
    }
    out.append(new TObfuscatedString(new long[]{
      -3115490058715771893L,-4319480525544730474L,7385782092911407050L,-983122243569763338L
    }).toString());
    // Backslashes and double quotes in the text are replaced before the text is appended.
    out.append(plainText
    .replaceAll("\\\\",new TObfuscatedString(new long[]{7866777055383403009L,-5101749501440392498L}).toString())
    .replaceAll("\"",new TObfuscatedString(new long[]{-8797265930671803829L,-5738757606858957305L}).toString())
    );
    out.append(new TObfuscatedString(new long[]{-4228881123273879289L,1823585417647083411L}).toString());
    return out.toString();
  }

  private static void appendHex(final StringBuffer toSb, final long hex) {
    toSb.append('0');
    toSb.append('x');
    toSb.append(Long.toHexString(hex).toUpperCase());
    toSb.append('L');
  }

  /**
   * Little-endian: the byte at off is the lowest. Example: bytes {0x41,0x42} give 0x4241. Past the
   * buffer end the high bytes stay 0.
   */
  private static long readLong(final byte[] buf, final int off) {
    final int bufLen = buf.length;
    final int end = Math.min(bufLen,off+8);
    long ret = 0;
    for ( int i=end; --i>=off; ) {
      ret <<= 8;
      final int byte8x = buf[i] & 0xff;
      ret |= byte8x;
    }
    return ret;
  }
  /**
   * Inverse of readLong: writes the low byte first and stops at the buffer end.
   */
  private static void writeLong(long value, final byte[] buf, final int off) {
    final int bufLen = buf.length;
    final int end = Math.min(bufLen,off+8);
    for ( int i=off; i<end; ++i ) {
      buf[i] = (byte)value;
      value >>= 8;
    }    
  }

  private final long[] data;

  private TObfuscatedString(final long data[]) {
    // Copies the array, so later changes to the caller's array do not alter the text.
    this.data = data.clone();
    this.data[0] = data[0];
  }

  public final String toString() {
    final int keyLen = 8;
    final int dataLen = data.length;
    // Eight bytes per encoded long. The key in data[0] adds none.
    final byte[] buf = new byte[keyLen*(dataLen-1)];
    final long key = data[0];
    final Random r = new Random(key);
    for ( int i=1; i<dataLen; ++i ) {
      final long keyByte = r.nextLong();
      final long encoded = data[i] ^ keyByte;
      writeLong(encoded,buf,keyLen*(i-1));
    }
    final String plainText;
    try {
      plainText = new String(buf,charsetName);
    } catch ( final UnsupportedEncodingException neverHappens ) {
      throw new AssertionError(neverHappens);
    }
    // Cuts off the zero padding added by encode.
    final int nulPos = plainText.indexOf(0);
    if ( -1 == nulPos ) {
      return plainText;
    } else {
      return plainText.substring(0,nulPos);
    }
  }
}
