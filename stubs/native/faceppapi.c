/* Stand-in for the offline face SDK libfaceppapi (natives of com.talvolio.api.Native): keeps the detector settings and finds no face. */
#include <pthread.h>

#include "core.h"

#define MAX_HANDLES 64

struct detector { int used; int tracking; int min_size; int high_accuracy; };
static struct detector g_det[MAX_HANDLES];
static int g_results[MAX_HANDLES];
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;

static struct detector *det(int handle) {
    return handle > 0 && handle < MAX_HANDLES && g_det[handle].used ? &g_det[handle] : NULL;
}

JNIEXPORT jint JNICALL Java_com_talvolio_api_Native_init(JNIEnv *env, jclass cls, jobject context, jstring sign) {
    (void) env; (void) cls; (void) context; (void) sign;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_talvolio_api_Native_createDTHandle(JNIEnv *env, jclass cls) {
    (void) env; (void) cls;
    int h = 0;
    pthread_mutex_lock(&g_lock);
    for (int i = 1; i < MAX_HANDLES && h == 0; i++) {
        if (!g_det[i].used) {
            g_det[i].used = 1;
            g_det[i].tracking = 0;
            g_det[i].min_size = 0;
            g_det[i].high_accuracy = 0;
            h = i;
        }
    }
    pthread_mutex_unlock(&g_lock);
    return h;
}

JNIEXPORT jint JNICALL Java_com_talvolio_api_Native_createDTResult(JNIEnv *env, jclass cls) {
    (void) env; (void) cls;
    int h = 0;
    pthread_mutex_lock(&g_lock);
    for (int i = 1; i < MAX_HANDLES && h == 0; i++) {
        if (!g_results[i]) {
            g_results[i] = 1;
            h = i;
        }
    }
    pthread_mutex_unlock(&g_lock);
    return h;
}

JNIEXPORT void JNICALL Java_com_talvolio_api_Native_release(JNIEnv *env, jclass cls, jobject context, jint handle, jint result) {
    (void) env; (void) cls; (void) context;
    pthread_mutex_lock(&g_lock);
    if (det(handle)) {
        g_det[handle].used = 0;
    }
    if (result > 0 && result < MAX_HANDLES) {
        g_results[result] = 0;
    }
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jint JNICALL Java_com_talvolio_api_Native_setTrackingMode(JNIEnv *env, jclass cls, jint handle, jboolean tracking) {
    (void) env; (void) cls;
    struct detector *d = det(handle);
    if (d == NULL) {
        return -1;
    }
    d->tracking = tracking;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_talvolio_api_Native_setMinFaceSize(JNIEnv *env, jclass cls, jint handle, jint size) {
    (void) env; (void) cls;
    struct detector *d = det(handle);
    if (d == NULL) {
        return -1;
    }
    d->min_size = size;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_talvolio_api_Native_setHighAccuracy(JNIEnv *env, jclass cls, jint handle, jboolean high) {
    (void) env; (void) cls;
    struct detector *d = det(handle);
    if (d == NULL) {
        return -1;
    }
    d->high_accuracy = high;
    return 0;
}

/* No face model here: every image gives no face (null). */
JNIEXPORT jfloatArray JNICALL Java_com_talvolio_api_Native_detectFaceFromGraybyte(JNIEnv *env, jclass cls, jint handle, jint result,
        jbyteArray gray, jint width, jint height) {
    (void) env; (void) cls; (void) handle; (void) result; (void) gray; (void) width; (void) height;
    return NULL;
}

JNIEXPORT jfloatArray JNICALL Java_com_talvolio_api_Native_detectFaceFromBitmap(JNIEnv *env, jclass cls, jint handle, jint result,
        jobject bitmap) {
    (void) env; (void) cls; (void) handle; (void) result; (void) bitmap;
    return NULL;
}
