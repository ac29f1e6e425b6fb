/*
 * Starts the app's React Native host with five packages, whose modules the host builds into one
 * shared context. getReactNativeHost returns the same host on every call.
 */
package info.mideria;

import android.app.Application;

import com.calnovel.QuickMd5Package;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.ixmevel.AesGcmSimplePackage;
import com.reactnativeaesgcmcrypto.AesGcmCryptoPackage;

import dog.craftz.japanese_tokenizer.RNJapaneseTokenizerPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
    @Override
    protected List<ReactPackage> getPackages() {
      // The host registers modules in this list order. A new list with new packages is made on
      // each call.
      return Arrays.<ReactPackage>asList(
        new AesGcmCryptoPackage(),
        new AesGcmSimplePackage(),
        new QuickMd5Package(),
        new RNJapaneseTokenizerPackage(),
        new AttachmentProcessorPackage());
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }
}
