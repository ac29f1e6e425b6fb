/*
 * Boots MainApplication under Robolectric and checks that each package's module is registered
 * under its JS name. It also makes one call into each of the MD5, tokenizer and AesGcmSimple
 * modules. Result records how a module settled its promise, so tests can read it synchronously.
 * start is shared with AttachmentProcessorModuleTest.
 */
package info.mideria;

import static org.junit.Assert.assertEquals;

import com.calnovel.QuickMd5Module;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.ixmevel.AesGcmSimpleModule;
import com.reactnativeaesgcmcrypto.AesGcmCryptoModule;

import dog.craftz.japanese_tokenizer.RNJapaneseTokenizerModule;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

  // What a call settled its promise with.
  static class Result implements Promise {
    /**
     * Set by resolve; stays null if the call rejected.
     */
    Object value;
    String code;

    public void resolve(Object value) {
      this.value = value;
    }

    /**
     * Only the code is kept; the message and throwable are dropped.
     */
    public void reject(String code, String message) {
      this.code = code;
    }

    public void reject(String code, String message, Throwable throwable) {
      this.code = code;
    }
  }

  /**
   * Returns the host's context, which the host builds on first use and reuses afterwards.
   */
  static ReactApplicationContext start() {
    return ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactContext();
  }

  @Test
  public void startsEveryModule() {
    ReactApplicationContext context = start();
    assertEquals("AesGcmCrypto", context.getNativeModule(AesGcmCryptoModule.class).getName());
    assertEquals("AesGcmSimple", context.getNativeModule(AesGcmSimpleModule.class).getName());
    assertEquals("QuickMd5", context.getNativeModule(QuickMd5Module.class).getName());
    assertEquals("RNJapaneseTokenizer", context.getNativeModule(RNJapaneseTokenizerModule.class).getName());
    assertEquals("AttachmentProcessor", context.getNativeModule(AttachmentProcessorModule.class).getName());
  }

  @Test
  public void md5OfBase64() throws Exception {
    assertEquals("5d41402abc4b2a76b9719d911017c592", start().getNativeModule(QuickMd5Module.class).md5("aGVsbG8="));
  }

  @Test
  public void tokenizesJapanese() {
    Result result = new Result();
    start().getNativeModule(RNJapaneseTokenizerModule.class).tokenize("私は東京に住んでいます。", result);
    // The tokenizer's array is an ArrayList here, so it compares equal to a List.
    assertEquals(Arrays.asList("私", "は", "東京", "に", "住", "んで", "い", "ます"), result.value);
  }

  @Test
  public void multipliesNatively() {
    // Fetching the module first ensures the context and all its modules are built and initialized
    // before the static native call.
    start().getNativeModule(AesGcmSimpleModule.class);
    assertEquals(42, AesGcmSimpleModule.nativeMultiply(6, 7));
  }
}
