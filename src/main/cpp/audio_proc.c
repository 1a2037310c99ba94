/* libaudio_proc: the autocorrelation that TunerCore.processAcf hands to native code. */
#include <jni.h>

/* y[t] = sum of x[i] * x[i + t] for i in 0..2*size-1-t, for each lag t in 0..size-1: the ACF of all 2 * size samples in x. */
JNIEXPORT jfloatArray JNICALL
Java_jp_co_solritec_bosstuner_TunerCore_processAcf(JNIEnv *env, jobject self, jlong size, jfloatArray x, jfloatArray y)
{
    jfloat *in = (*env)->GetFloatArrayElements(env, x, NULL);
    jfloat *out = (*env)->GetFloatArrayElements(env, y, NULL);
    jlong t, i;

    for (t = 0; t < size; t++) {
        double sum = 0.0;
        for (i = 0; i < 2 * size - t; i++) {
            sum += (double)in[i] * in[i + t];
        }
        out[t] = (jfloat)sum;
    }
    (*env)->ReleaseFloatArrayElements(env, x, in, JNI_ABORT);
    (*env)->ReleaseFloatArrayElements(env, y, out, 0);
    return y;
}
