/*
 * Decrypts encrypted image attachments kept under the app's files directory, writes the plaintext
 * next to them, and delivers images either into a WebView as a JavaScript call or back to
 * JavaScript as base64 with a digest. The key and the WebView tag are instance state set by
 * synchronous bridge calls. decryptImageFile needs the key set first. loadDecryptedImage and
 * getImageAsBase64 read the plain file that a successful decrypt wrote. Every method derives its
 * file paths from the document id through pathForDocId, so all of them agree on where the files
 * live.
 */
package info.mideria;

import android.webkit.WebView;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.reactnativeaesgcmcrypto.AesGcmCryptoModule;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.AEADBadTagException;

/**
 * Attachment processor for images: decrypts them, loads them and hands them to the WebView.
 */
public class AttachmentProcessorModule extends ReactContextBaseJavaModule {

  /**
   * Kept so other native modules (UIManagerModule, AesGcmCryptoModule) can be looked up at call
   * time.
   */
  private final ReactApplicationContext reactContext;

  /**
   * Raw key bytes handed to AES-GCM decryption; null until setEncryptionKey runs.
   */
  private byte[] encryptionKey;

  /**
   * React tag used to resolve the target WebView; 0 until setWebViewReactTag runs.
   */
  private int webViewReactTag;

  public AttachmentProcessorModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Override
  public String getName() {
    return "AttachmentProcessor";
  }

  /**
   * Blocking synchronous, so the key is stored by the time the JavaScript call returns.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public void setEncryptionKey(String keyString) {
    // Uses the platform default charset to turn the string into key bytes.
    this.encryptionKey = keyString.getBytes();
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public void setWebViewReactTag(int tag) {
    this.webViewReactTag = tag;
  }

  /**
   * Drops the first five characters of docId; for example "12345photo" with encrypted true gives
   * "<filesDir>/attachments/photo_index-encrypted". An id shorter than five characters throws
   * StringIndexOutOfBoundsException.
   */
  public String pathForDocId(String docId, boolean encrypted) {
    String dir = getReactApplicationContext().getFilesDir().getAbsolutePath();
    return dir + "/attachments/" + docId.substring(5) + "_index" + (encrypted ? "-encrypted" : "");
  }

  public void injectJavaScript(String js) {
    final WebView webView =
      (WebView)reactContext.getNativeModule(UIManagerModule.class)
      .resolveView(webViewReactTag);
    // Posting to the WebView queues evaluateJavascript on the view's thread; the null callback
    // discards the script's result.
    webView.post(new Runnable() {
      @Override
      public void run() {
        webView.evaluateJavascript(js, null);
      }
    });
  }

  // Escapes a value for use inside a single-quoted JavaScript string literal
  private static String escapeJsString(String value) {
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        // Escaping quote and backslash keeps the value from ending the literal early, so "it's"
        // becomes "it\'s".
        case '\'': sb.append("\\'"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        // U+2028 and U+2029 count as line terminators inside JavaScript string literals, so they
        // are written as escapes.
        case '\u2028': sb.append("\\u2028"); break;
        case '\u2029': sb.append("\\u2029"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void sendImageToWebViewWithDocId(String docId, String contentType, String base64) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The base64 data goes in without escaping because the base64 alphabet has no quotes,
        // backslashes or line breaks.
        String js = String.format(
                "window.mideria.handleMessageFromNative({ " +
                "message: 'editor:get-image:response', " +
                "params: { " +
                "docId: '%s', " +
                "content_type: '%s', " +
                "data: '%s' " +
                "} })", escapeJsString(docId), escapeJsString(contentType), base64);
        injectJavaScript(js);
      }
    });
  }

  @ReactMethod
  public void decryptImageFile(String docId, String iv, String authTag, Promise promise) {
    String encPath = pathForDocId(docId, true);
    String decPath = pathForDocId(docId, false);

    File encFile = new File(encPath);
    // A missing file reports length 0, and the FileInputStream below then throws
    // FileNotFoundException, which becomes the ENOENT rejection.
    byte [] encData = new byte[(int)encFile.length()];
    try {
      BufferedInputStream buf = new BufferedInputStream(new FileInputStream(encFile));
      buf.read(encData, 0, encData.length);
      buf.close();
    } catch (FileNotFoundException e) {
      promise.reject("ENOENT", "ENOENT: Failed to decrypt the image. No such file or directory, open '" + encPath + "'");
      return;
    } catch (IOException e) {
      promise.reject("IOException", e.getMessage());
      return;
    }

    // Decrypt and write share one try block. AEADBadTagException, raised when the key, iv or auth
    // tag doesn't match the data, must be caught before the general Exception. A failure to open
    // the output file is an IOException and is reported as a save error.
    try {
      AesGcmCryptoModule aesGcm = reactContext.getNativeModule(AesGcmCryptoModule.class);
      byte[] decData = aesGcm.decryptData(encData, encryptionKey, iv, authTag);

      FileOutputStream fos = new FileOutputStream(decPath);
      fos.write(decData);
      fos.close();

    } catch (AEADBadTagException e) {
      promise.reject("DecryptionError", "Bad auth tag exception:" + e.getMessage(), e);
      return;
    } catch (IOException e) {
      promise.reject("IOException", "IOException: Failed to save the image to '" + decPath + "': " + e.getMessage());
      return;
    } catch (Exception e) {
      promise.reject("DecryptionError", "Unexpected error: " + e.getMessage(), e);
      return;
    }

    // Resolves with the plaintext path that the load methods read.
    promise.resolve(decPath);
  }

  @ReactMethod
  public void loadDecryptedImage(String docId, String contentType, Promise promise) {
    // Reads the plaintext that decryptImageFile wrote; it has to have run first for this docId.
    String decPath = pathForDocId(docId, false);

    File decFile = new File(decPath);
    byte [] decData = new byte[(int)decFile.length()];
    try {
      BufferedInputStream buf = new BufferedInputStream(new FileInputStream(decFile));
      buf.read(decData, 0, decData.length);
      buf.close();
    } catch (FileNotFoundException e) {
      promise.reject("ENOENT", "ENOENT: Failed to load the decrypted image. No such file or directory, open '" + decPath + "'");
      return;
    } catch (IOException e) {
      promise.reject("IOException", e.getMessage());
      return;
    }

    String base64Data = Base64.getEncoder().encodeToString(decData);

    // The WebView message is only queued on the UI thread, so the promise resolves before the page
    // receives the image.
    sendImageToWebViewWithDocId(docId, contentType, base64Data);

    promise.resolve("OK");
  }

  @ReactMethod
  public void getImageAsBase64(String docId, Promise promise) {
    String decPath = pathForDocId(docId, false);

    File decFile = new File(decPath);
    byte [] decData = new byte[(int)decFile.length()];
    try {
      BufferedInputStream buf = new BufferedInputStream(new FileInputStream(decFile));
      buf.read(decData, 0, decData.length);
      buf.close();
    } catch (FileNotFoundException e) {
      promise.reject("ENOENT", "ENOENT: Failed to load image as base64. No such file or directory, open '" + decPath + "'");
      return;
    } catch (IOException e) {
      promise.reject("IOException", e.getMessage());
      return;
    }

    String base64Data = Base64.getEncoder().encodeToString(decData);

    // The MD5 digest of the raw bytes is base64-encoded and given an "md5-" prefix, and is
    // returned with the data and its length.
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(decData);
      byte[] md5 = md.digest();
      String base64Digest = Base64.getEncoder().encodeToString(md5);

      WritableMap map = new WritableNativeMap();
      map.putString("data", base64Data);
      // The byte count of the decrypted data, not the length of the base64 string.
      map.putInt("length", decData.length);
      map.putString("digest", "md5-" + base64Digest);

      promise.resolve(map);

    } catch (NoSuchAlgorithmException e) {
      promise.reject("NoSuchAlgorithmException", e.getMessage());
    }
  }

}
