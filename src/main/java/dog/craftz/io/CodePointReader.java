/*
 * Declares a code-point reader with a position, a settable alternation code point, and reset.
 */
package dog.craftz.io;

import java.io.IOException;

public interface CodePointReader {
  int read() throws IOException;

  long getPosition();

  int getAlternationCodePoint();

  void setAlternationCodePoint(int codePoint);

  void reset();
}
