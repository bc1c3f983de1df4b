/*
 * Stand-in for Fresco 1.3.0's native library "imagepipeline", which its AARs ship for Android only.
 * It holds the natives that showing a picture reaches: NativeMemoryChunk's memory (the encoded bytes
 * of each fetched picture live there): allocate, free, copy to and from a Java byte array, copy
 * between chunks and read a byte; and JpegTranscoder's transcoding, which shrinks and turns a JPEG
 * larger than its view (a picked photo) before it is decoded.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define CHUNK(name) JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_##name
#define PTR(p) ((jbyte *) (intptr_t) (p))

JNIEXPORT jlong CHUNK(nativeAllocate)(JNIEnv *env, jclass cls, jint size) {
    void *p = malloc(size);
    if (p == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "native chunk");
    }
    return (jlong) (intptr_t) p;
}

JNIEXPORT void CHUNK(nativeFree)(JNIEnv *env, jclass cls, jlong p) {
    free(PTR(p));
}

JNIEXPORT void CHUNK(nativeCopyToByteArray)(JNIEnv *env, jclass cls, jlong p, jbyteArray to, jint offset, jint count) {
    (*env)->SetByteArrayRegion(env, to, offset, count, PTR(p));
}

JNIEXPORT void CHUNK(nativeCopyFromByteArray)(JNIEnv *env, jclass cls, jlong p, jbyteArray from, jint offset, jint count) {
    (*env)->GetByteArrayRegion(env, from, offset, count, PTR(p));
}

JNIEXPORT void CHUNK(nativeMemcpy)(JNIEnv *env, jclass cls, jlong to, jlong from, jint count) {
    memmove(PTR(to), PTR(from), count);
}

JNIEXPORT jbyte CHUNK(nativeReadByte)(JNIEnv *env, jclass cls, jlong p) {
    return *PTR(p);
}

/*
 * Reads the JPEG from the stream, scales it by scaleNumerator/8, turns it by rotationAngle degrees
 * clockwise and writes it to the stream as a JPEG of the given quality. The framework's
 * BitmapFactory, Matrix and Bitmap.compress do the picture work.
 */
JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_nativecode_JpegTranscoder_nativeTranscodeJpeg(
        JNIEnv *env, jclass cls, jobject in, jobject out, jint rotationAngle, jint scaleNumerator, jint quality) {
    jclass factory = (*env)->FindClass(env, "android/graphics/BitmapFactory");
    jclass bitmap = (*env)->FindClass(env, "android/graphics/Bitmap");
    jclass matrix = (*env)->FindClass(env, "android/graphics/Matrix");
    jclass format = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
    jobject src = (*env)->CallStaticObjectMethod(env, factory, (*env)->GetStaticMethodID(env, factory, "decodeStream",
            "(Ljava/io/InputStream;)Landroid/graphics/Bitmap;"), in);
    if (src == NULL) {
        if (!(*env)->ExceptionCheck(env)) {
            (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), "not a decodable JPEG");
        }
        return;
    }
    jobject m = (*env)->NewObject(env, matrix, (*env)->GetMethodID(env, matrix, "<init>", "()V"));
    (*env)->CallBooleanMethod(env, m, (*env)->GetMethodID(env, matrix, "postScale", "(FF)Z"),
            scaleNumerator / 8.0f, scaleNumerator / 8.0f);
    (*env)->CallBooleanMethod(env, m, (*env)->GetMethodID(env, matrix, "postRotate", "(F)Z"), (jfloat) rotationAngle);
    jint width = (*env)->CallIntMethod(env, src, (*env)->GetMethodID(env, bitmap, "getWidth", "()I"));
    jint height = (*env)->CallIntMethod(env, src, (*env)->GetMethodID(env, bitmap, "getHeight", "()I"));
    jobject dst = (*env)->CallStaticObjectMethod(env, bitmap, (*env)->GetStaticMethodID(env, bitmap, "createBitmap",
            "(Landroid/graphics/Bitmap;IIIILandroid/graphics/Matrix;Z)Landroid/graphics/Bitmap;"), src, 0, 0, width, height, m, JNI_TRUE);
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    jobject jpeg = (*env)->GetStaticObjectField(env, format,
            (*env)->GetStaticFieldID(env, format, "JPEG", "Landroid/graphics/Bitmap$CompressFormat;"));
    (*env)->CallBooleanMethod(env, dst, (*env)->GetMethodID(env, bitmap, "compress",
            "(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z"), jpeg, quality, out);
}
