// The 'AesGcmSimple' native library of com.ixmevel.AesGcmSimpleModule.
#include <jni.h>

// The JS runtime's handle, kept from initialize until destruct.
static jlong jsRuntime = 0;

extern "C" JNIEXPORT jint JNICALL
Java_com_ixmevel_AesGcmSimpleModule_nativeMultiply(JNIEnv *, jclass, jint a, jint b) {
  return a * b;
}

extern "C" JNIEXPORT void JNICALL
Java_com_ixmevel_AesGcmSimpleModule_initialize(JNIEnv *, jclass, jlong jsContext) {
  jsRuntime = jsContext;
}

extern "C" JNIEXPORT void JNICALL
Java_com_ixmevel_AesGcmSimpleModule_destruct(JNIEnv *, jclass) {
  jsRuntime = 0;
}
