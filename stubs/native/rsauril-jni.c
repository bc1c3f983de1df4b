/*
 * Stand-in for the native library "rsauril-jni" that com.mivatec.jni.RSAUrilJNI loads. It hands back
 * the stand-in server's own RSA key pair (stubs/server/rsa_public.txt and rsa_private.txt, Base64
 * X.509 and PKCS#8), which the build passes in as RSA_PUBLIC and RSA_PRIVATE, so that what the app
 * encrypts the stand-in server can decrypt. It holds no key of the product.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_mivatec_jni_RSAUrilJNI_getPublicKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, RSA_PUBLIC);
}

JNIEXPORT jstring JNICALL Java_com_mivatec_jni_RSAUrilJNI_getPrivteKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, RSA_PRIVATE);
}
