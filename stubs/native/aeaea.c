/*
 * Stand-in for the engine's native library (libaeaea), which can't be had here. The real one
 * decodes CGG textures and uploads them to the GPU; with no GPU here it keeps the texture data
 * alive until its upload and hands out a new texture id for each upload.
 */
#include <jni.h>
#include <stdint.h>

static jint lastTexture = 0;

JNIEXPORT jlong JNICALL Java_com_taltabex_aeaeaengine_graphics_GLRenderer_getObjectPointer(JNIEnv *env, jobject self, jobject object) {
    return (jlong) (intptr_t) (*env)->NewGlobalRef(env, object);
}

JNIEXPORT jint JNICALL Java_com_taltabex_aeaeaengine_graphics_GLRenderer_uploadCGGTexture(JNIEnv *env, jobject self, jlong handle, jboolean linear) {
    jobject data = (jobject) (intptr_t) handle;
    if (data == NULL || (*env)->GetArrayLength(env, (jbyteArray) data) == 0) {
        return 0;
    }
    (*env)->DeleteGlobalRef(env, data);
    return ++lastTexture;
}
