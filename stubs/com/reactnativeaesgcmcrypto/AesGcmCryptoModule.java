// Stand-in for the AES-GCM module of a React Native library that can't be had here:
// real AES-GCM through javax.crypto, with only the call that AttachmentProcessorModule makes.
package com.reactnativeaesgcmcrypto;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesGcmCryptoModule extends ReactContextBaseJavaModule {

  public AesGcmCryptoModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "AesGcmCrypto";
  }

  // iv and authTag are hex strings; a wrong key or tag throws AEADBadTagException.
  public byte[] decryptData(byte[] ciphertext, byte[] key, String iv, String authTag) throws GeneralSecurityException {
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, HexFormat.of().parseHex(iv)));
    byte[] tag = HexFormat.of().parseHex(authTag);
    byte[] sealed = Arrays.copyOf(ciphertext, ciphertext.length + tag.length);
    System.arraycopy(tag, 0, sealed, ciphertext.length, tag.length);
    return cipher.doFinal(sealed);
  }
}
