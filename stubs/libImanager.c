/*
 * Stand-in for libImanager, the app's native library that HandData loads. It holds no URL and
 * no key: each comes from the environment (IMANAGER_URL_<n>, IMANAGER_KEY), and is null when unset.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jstring from_env(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return value == NULL ? NULL : (*env)->NewStringUTF(env, value);
}

JNIEXPORT jstring JNICALL
Java_com_dravitia_Imanager_Mynew_HandJni_HandData_getURLFromJni(JNIEnv *env, jclass cls, jint times) {
    char name[32];
    snprintf(name, sizeof name, "IMANAGER_URL_%d", (int) times);
    return from_env(env, name);
}

JNIEXPORT jstring JNICALL
Java_com_dravitia_Imanager_Mynew_HandJni_HandData_getKFromJni(JNIEnv *env, jclass cls) {
    return from_env(env, "IMANAGER_KEY");
}
