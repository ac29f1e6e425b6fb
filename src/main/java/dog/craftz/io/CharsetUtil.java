/*
 * Builds charset encoders and decoders with chosen error actions and uses them to convert between
 * character sequences and byte arrays, optionally appending a zero byte. encode and decode reset
 * the coder they are given first, so one coder can be reused across calls. The coders are not safe
 * to share between threads at once.
 */
package dog.craftz.io;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.UnsupportedCharsetException;

public abstract class CharsetUtil {
  public static CharsetEncoder createEncoder(String charsetName, CodingErrorAction onMalformedInput, CodingErrorAction onUnmappableCharacter) {
    Charset charset = Charset.forName(charsetName);
    // Decode-only charsets report canEncode false; rejecting them here keeps newEncoder from
    // throwing UnsupportedOperationException later.
    if (!charset.canEncode()) {
      throw new UnsupportedCharsetException(charsetName);
    }
    CharsetEncoder encoder = charset.newEncoder();
    encoder.onMalformedInput(onMalformedInput);
    encoder.onUnmappableCharacter(onUnmappableCharacter);
    return encoder;
  }

  public static CharsetDecoder createDecoder(String charsetName, CodingErrorAction onMalformedInput, CodingErrorAction onUnmappableCharacter) {
    Charset charset = Charset.forName(charsetName);
    CharsetDecoder decoder = charset.newDecoder();
    decoder.onMalformedInput(onMalformedInput);
    decoder.onUnmappableCharacter(onUnmappableCharacter);
    return decoder;
  }

  public static byte[] encode(CharsetEncoder encoder, CharSequence charSequence, boolean nullTerminate) throws CharacterCodingException {
    // Clears state from any earlier encoding so a reused encoder starts fresh.
    encoder.reset();
    CharBuffer charBuffer = CharBuffer.wrap(charSequence);
    ByteBuffer byteBuffer = encoder.encode(charBuffer);
    // The returned buffer is ready for reading, so limit is the encoded byte count; its backing
    // array may be larger, hence the copy.
    int length = byteBuffer.limit();
    // With nullTerminate, "ab" in UTF-8 gives limit 2 and a 3-byte array ending in 0.
    byte[] bytes = nullTerminate ? new byte[length + 1] : new byte[length];
    byteBuffer.get(bytes, 0, length);
    if (nullTerminate) {
      bytes[length] = 0;
    }
    return bytes;
  }

  public static String decode(CharsetDecoder decoder, byte[] bytes) throws CharacterCodingException {
    decoder.reset();
    ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
    CharBuffer charBuffer = decoder.decode(byteBuffer);
    return charBuffer.toString();
  }
}
