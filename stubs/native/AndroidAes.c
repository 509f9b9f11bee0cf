/* Stand-in for libAndroidAes (natives of com.rensabex.AesUtil): a reversible key-stream cipher in place of its AES; the same call with the same key restores the data. */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#include "core.h"

static char g_key[256];

static uint64_t key_seed(const char *key) {
    uint64_t h = 1469598103934665603ULL;
    for (; key && *key; key++) {
        h = (h ^ (unsigned char) *key) * 1099511628211ULL;
    }
    return h ? h : 1;
}

/* XORs len bytes of b with the stream made from key. */
static void crypt(const char *key, jbyte *b, size_t len) {
    uint64_t s = key_seed(key);
    for (size_t i = 0; i < len; i++) {
        if (i % 8 == 0) {
            s ^= s << 13;
            s ^= s >> 7;
            s ^= s << 17;
        }
        b[i] ^= (jbyte) (s >> (8 * (i % 8)));
    }
}

static jbyteArray cipher_copy(JNIEnv *env, jstring key, jbyteArray data) {
    if (data == NULL) {
        return NULL;
    }
    const char *k = key ? (*env)->GetStringUTFChars(env, key, NULL) : NULL;
    jsize n = (*env)->GetArrayLength(env, data);
    jbyteArray out = (*env)->NewByteArray(env, n);
    jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
    crypt(k, b, (size_t) n);
    (*env)->SetByteArrayRegion(env, out, 0, n, b);
    (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
    if (k) {
        (*env)->ReleaseStringUTFChars(env, key, k);
    }
    return out;
}

/* Crypts data in place from byte skip on, leaving the format header before it readable. */
static void crypt_in_place(JNIEnv *env, jbyteArray data, jsize skip) {
    if (data == NULL) {
        return;
    }
    jsize n = (*env)->GetArrayLength(env, data);
    if (skip >= n) {
        return;
    }
    jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
    crypt(g_key, b + skip, (size_t) (n - skip));
    (*env)->ReleaseByteArrayElements(env, data, b, 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_rensabex_AesUtil_cipher(JNIEnv *env, jclass cls, jstring key, jbyteArray data) {
    (void) cls;
    return cipher_copy(env, key, data);
}

JNIEXPORT jbyteArray JNICALL Java_com_rensabex_AesUtil_invCipher(JNIEnv *env, jclass cls, jstring key, jbyteArray data) {
    (void) cls;
    return cipher_copy(env, key, data);
}

JNIEXPORT void JNICALL Java_com_rensabex_AesUtil_setCryptKey(JNIEnv *env, jclass cls, jstring key) {
    (void) cls;
    const char *k = key ? (*env)->GetStringUTFChars(env, key, NULL) : NULL;
    strncpy(g_key, k ? k : "", sizeof(g_key) - 1);
    if (k) {
        (*env)->ReleaseStringUTFChars(env, key, k);
    }
}

/* The JPEG start marker (2 bytes) stays. */
JNIEXPORT void JNICALL Java_com_rensabex_AesUtil_jpg_1cryption(JNIEnv *env, jclass cls, jbyteArray data, jbyte mode) {
    (void) cls; (void) mode;
    crypt_in_place(env, data, 2);
}

/* The start code and NAL header stay, so the frame can still be split and muxed. */
JNIEXPORT void JNICALL Java_com_rensabex_AesUtil_h264_1frame_1cryption(JNIEnv *env, jclass cls, jbyteArray data, jbyte mode) {
    (void) cls; (void) mode;
    jbyte head[4] = {1, 1, 1, 1};
    jsize skip = 0;
    if (data != NULL && (*env)->GetArrayLength(env, data) >= 4) {
        (*env)->GetByteArrayRegion(env, data, 0, 4, head);
    }
    if (head[0] == 0 && head[1] == 0 && head[2] == 1) {
        skip = 4;
    } else if (head[0] == 0 && head[1] == 0 && head[2] == 0 && head[3] == 1) {
        skip = 5;
    }
    crypt_in_place(env, data, skip);
}

/* length bytes of ADTS header stay (7 when length is 0). */
JNIEXPORT void JNICALL Java_com_rensabex_AesUtil_aac_1adts_1frame_1cryption(JNIEnv *env, jclass cls, jbyteArray data, jbyte length,
        jbyte mode) {
    (void) cls; (void) mode;
    jsize skip = (unsigned char) length;
    crypt_in_place(env, data, skip ? skip : 7);
}
