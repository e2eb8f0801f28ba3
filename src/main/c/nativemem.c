/* JNI library "nativemem" of com.zenbevio.csharp.NativeMem: native buffers for the game.
 * createBuffer allocates size bytes (zeroed) and returns the address as a handle, 0 when the
 * allocation fails; freeBuffer frees a handle that createBuffer returned. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

JNIEXPORT jlong JNICALL Java_com_zenbevio_csharp_NativeMem_createBuffer(JNIEnv *env, jclass cls, jint size)
{
    if (size <= 0) {
        return 0;
    }
    return (jlong) (intptr_t) calloc(1, (size_t) size);
}

JNIEXPORT void JNICALL Java_com_zenbevio_csharp_NativeMem_freeBuffer(JNIEnv *env, jclass cls, jlong handle)
{
    free((void *) (intptr_t) handle);
}
