/*
 * Exposes MD5 hashing to JavaScript as the QuickMd5 module. The JS passes base64 data and gets the
 * hex digest back in the same call, not through a promise.
 */
package com.calnovel;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HexFormat;

@ReactModule(name = QuickMd5Module.NAME)
public class QuickMd5Module extends ReactContextBaseJavaModule {
  public static final String NAME = "QuickMd5";

  public QuickMd5Module(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  // The MD5 of the bytes that the base64 string holds, as 32 lowercase hex digits.
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String md5(String base64) throws NoSuchAlgorithmException {
    // Base64.getDecoder throws IllegalArgumentException on input that is not valid standard
    // base64, and that exception reaches the caller unchanged.
    byte[] digest = MessageDigest.getInstance("MD5").digest(Base64.getDecoder().decode(base64));
    return HexFormat.of().formatHex(digest);
  }
}
