// Stand-in for React Native: the host that brings up every package's modules.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIManagerModule;

import java.util.List;

public abstract class ReactNativeHost {
  private final Application application;
  private ReactApplicationContext reactContext;

  protected ReactNativeHost(Application application) {
    this.application = application;
  }

  protected abstract List<ReactPackage> getPackages();

  /**
   * Builds the context and initializes all modules synchronously on the first call; React Native
   * creates its context in the background.
   */
  public ReactApplicationContext getReactContext() {
    if (reactContext == null) {
      reactContext = new ReactApplicationContext(application);
      reactContext.modules.add(new UIManagerModule(reactContext));
      for (ReactPackage reactPackage : getPackages()) {
        reactContext.modules.addAll(reactPackage.createNativeModules(reactContext));
      }
      for (NativeModule module : reactContext.modules) {
        module.initialize();
      }
    }
    return reactContext;
  }

  public void clear() {
    if (reactContext != null) {
      for (NativeModule module : reactContext.modules) {
        module.onCatalystInstanceDestroy();
      }
      reactContext = null;
    }
  }
}
