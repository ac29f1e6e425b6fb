/*
 * Tests how AttachmentProcessorModule handles an AES-GCM sealed image stored under a doc id:
 * decryption to a file, error codes, delivery to a WebView as JavaScript, and base64 with a
 * digest. setUp seals a short byte string with the same key and IV the module is given. It stores
 * the ciphertext and keeps the tag apart, because the module takes the tag as a hex argument. The
 * last two tests call decrypt before the call under test.
 */
package info.mideria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIManagerModule;

import info.mideria.MainApplicationTest.Result;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttachmentProcessorModuleTest {
  /**
   * Sixteen characters give a 16-byte key, which selects AES-128.
   */
  private static final String KEY = "0123456789abcdef";
  /**
   * 24 hex digits give a 12-byte GCM nonce.
   */
  private static final String IV = "000102030405060708090a0b";
  private final byte[] image = "an image".getBytes();
  private final String base64 = Base64.getEncoder().encodeToString(image);
  private ReactApplicationContext context;
  private AttachmentProcessorModule module;
  private String tag;

  // Writes "file:abc1", encrypted with KEY and IV.
  @Before
  public void setUp() throws Exception {
    context = MainApplicationTest.start();
    module = context.getNativeModule(AttachmentProcessorModule.class);
    module.setEncryptionKey(KEY);
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"), new GCMParameterSpec(128, HexFormat.of().parseHex(IV)));
    byte[] sealed = cipher.doFinal(image);
    // doFinal returns the ciphertext followed by the 128-bit tag. For the 8-byte image, sealed is
    // 24 bytes and the tag is bytes 8 to 23, which is 32 hex digits.
    tag = HexFormat.of().formatHex(sealed, image.length, sealed.length);
    File file = new File(module.pathForDocId("file:abc1", true));
    file.getParentFile().mkdirs();
    // Only the ciphertext is written; the tag goes to decryptImageFile separately.
    Files.write(file.toPath(), Arrays.copyOf(sealed, image.length));
  }

  private Result decrypt(String docId, String authTag) {
    Result result = new Result();
    module.decryptImageFile(docId, IV, authTag, result);
    return result;
  }

  @Test
  public void decryptsImageFile() throws Exception {
    assertArrayEquals(image, Files.readAllBytes(new File((String) decrypt("file:abc1", tag).value).toPath()));
    // Replacing the tag's first byte with zero must fail authentication.
    assertEquals("DecryptionError", decrypt("file:abc1", "00" + tag.substring(2)).code);
    assertEquals("ENOENT", decrypt("file:none", tag).code);
  }

  @Test
  public void loadsDecryptedImageIntoWebView() {
    decrypt("file:abc1", tag);
    WebView webView = new WebView(context);
    Robolectric.buildActivity(Activity.class).setup().get().setContentView(webView);
    module.setWebViewReactTag(context.getNativeModule(UIManagerModule.class).addRootView(webView));
    Result result = new Result();
    module.loadDecryptedImage("file:abc1", "image/png", result);
    assertEquals("OK", result.value);
    // Runs the work posted to the main looper, so the JavaScript is evaluated before the check;
    // the promise was already resolved.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("window.mideria.handleMessageFromNative({ message: 'editor:get-image:response', params: { "
        + "docId: 'file:abc1', content_type: 'image/png', data: '" + base64 + "' } })",
        shadowOf(webView).getLastEvaluatedJavascript());
  }

  @Test
  public void returnsImageAsBase64WithDigest() throws Exception {
    decrypt("file:abc1", tag);
    Result result = new Result();
    module.getImageAsBase64("file:abc1", result);
    Map<?, ?> map = (Map<?, ?>) result.value;
    assertEquals(base64, map.get("data"));
    // length counts decoded bytes, 8 here, not base64 characters.
    assertEquals(image.length, map.get("length"));
    assertEquals("md5-" + Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(image)), map.get("digest"));
  }
}
