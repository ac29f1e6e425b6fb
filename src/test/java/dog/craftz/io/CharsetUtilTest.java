/*
 * Checks CharsetUtil's coder factories and its encode and decode helpers with REPORT on both
 * malformed and unmappable input, so coding failures surface as exceptions.
 */
package dog.craftz.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static java.nio.charset.CodingErrorAction.REPORT;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Arrays;

import org.junit.Test;

public class CharsetUtilTest {
  @Test
  public void encodesWithNullTerminatorAndDecodes() throws Exception {
    CharsetEncoder encoder = CharsetUtil.createEncoder("Shift_JIS", REPORT, REPORT);
    byte[] bytes = CharsetUtil.encode(encoder, "日本語", false);
    byte[] terminated = CharsetUtil.encode(encoder, "日本語", true);
    // With the flag set, encode must give the same bytes plus one trailing zero byte.
    assertArrayEquals(Arrays.copyOf(bytes, bytes.length + 1), terminated);
    assertEquals("日本語", CharsetUtil.decode(CharsetUtil.createDecoder("Shift_JIS", REPORT, REPORT), bytes));
  }

  @Test
  public void reportsUnmappableCharacter() {
    CharsetEncoder encoder = CharsetUtil.createEncoder("US-ASCII", REPORT, REPORT);
    // With REPORT, a character outside US-ASCII must throw instead of being replaced.
    assertThrows(CharacterCodingException.class, () -> CharsetUtil.encode(encoder, "日", true));
  }

  @Test
  public void refusesEncoderOfDecodeOnlyCharset() {
    // Java can decode ISO-2022-CN but offers no encoder for it, so createEncoder is expected to
    // throw.
    assertThrows(UnsupportedCharsetException.class, () -> CharsetUtil.createEncoder("ISO-2022-CN", REPORT, REPORT));
  }
}
