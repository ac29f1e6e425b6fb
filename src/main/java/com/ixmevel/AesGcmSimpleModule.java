/*
 * Exposes a React Native module whose work is done in a native library that is loaded once, when
 * the class is first used. On initialization it passes the JavaScript runtime handle to native
 * code. When the instance is torn down it calls native destruct, so initialize runs before
 * destruct.
 */
package com.ixmevel;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = AesGcmSimpleModule.NAME)
public class AesGcmSimpleModule extends ReactContextBaseJavaModule {
  public static final String NAME = "AesGcmSimple";

  static {
    try {
      // Loads the 'AesGcmSimple' native library when the class is first used.
      System.loadLibrary("AesGcmSimple");
    } catch (Exception ignored) {
    }
  }

  public AesGcmSimpleModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  public static native int nativeMultiply(int a, int b);

  @Override
  public void initialize() {
    super.initialize();
    // super.initialize() runs first; the holder's get() yields the JavaScript context as a raw
    // long handle for the native side.
    initialize(getReactApplicationContext().getJavaScriptContextHolder().get());
  }

  private static native void initialize(long jsContext);

  @Override
  public void onCatalystInstanceDestroy() {
    // Releases native state set up in initialize when the bridge instance goes away.
    destruct();
  }

  private static native void destruct();
}
