/* Stand-in for liboemsdk, the frontend library of the eMPIA USB capture chip (GALNORIA's OEMSDK_* natives). */
#include <jni.h>

/*
 * There is no chip here: the stand-in keeps what it is told (device, input, video standard per input,
 * scaler size, capture state) and gives it back where the Java side reads it.
 */
#define INPUTS 8

static struct {
    int vendor, product;
    int input;
    int standard[INPUTS];
    int progressive[INPUTS];
    int width, height;
    int capturing;
} chip;

#define F(name) Java_com_galnoria_jar_GALNORIA_OEMSDK_1##name

JNIEXPORT jint JNICALL F(init)(JNIEnv *env, jobject thiz, jint vendor, jint product)
{
    int i;
    chip.vendor = vendor;
    chip.product = product;
    chip.input = 0;
    for (i = 0; i < INPUTS; i++) {
        chip.standard[i] = 0;
        chip.progressive[i] = 0;
    }
    chip.width = chip.height = 0;
    chip.capturing = 0;
    return 0;
}

JNIEXPORT jint JNICALL F(inputsource)(JNIEnv *env, jobject thiz, jint mode, jint input)
{
    chip.input = input & (INPUTS - 1);
    return 0;
}

JNIEXPORT jint JNICALL F(videostandard)(JNIEnv *env, jobject thiz, jint mode, jint input, jint standard,
        jboolean progressive)
{
    chip.standard[input & (INPUTS - 1)] = standard;
    chip.progressive[input & (INPUTS - 1)] = progressive;
    return 0;
}

JNIEXPORT jint JNICALL F(read_1videostandard)(JNIEnv *env, jobject thiz, jint mode, jint input)
{
    return chip.standard[input & (INPUTS - 1)];
}

JNIEXPORT jint JNICALL F(capturestart)(JNIEnv *env, jobject thiz, jint mode, jint input)
{
    chip.capturing = 1;
    return 0;
}

/* the selected input counts as locked once capture has been started on it */
JNIEXPORT jint JNICALL F(frontend_1islocked)(JNIEnv *env, jobject thiz, jint mode, jint input)
{
    return chip.capturing && (input & (INPUTS - 1)) == chip.input;
}

/* no HDCP source is attached */
JNIEXPORT jboolean JNICALL F(frontend_1ishdcpon)(JNIEnv *env, jobject thiz, jint mode, jint input)
{
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL F(get_1audiosamplerate)(JNIEnv *env, jobject thiz, jint mode, jint input)
{
    return 48000;
}

/* frames per second of the standard set on the input: 1 NTSC 30, 2 PAL and 3 SECAM 25; 0 when none is set */
JNIEXPORT jint JNICALL F(get_1videoframerate)(JNIEnv *env, jobject thiz, jint mode, jint input)
{
    int standard = chip.standard[input & (INPUTS - 1)];
    return standard == 1 ? 30 : (standard == 2 || standard == 3) ? 25 : 0;
}

JNIEXPORT jboolean JNICALL F(setup_1scaler)(JNIEnv *env, jobject thiz, jint mode, jint width, jint height)
{
    if (width <= 0 || height <= 0)
        return JNI_FALSE;
    chip.width = width;
    chip.height = height;
    return JNI_TRUE;
}

/* the frontend's periodic service: true while capture runs */
JNIEXPORT jboolean JNICALL F(timer)(JNIEnv *env, jobject thiz)
{
    return chip.capturing ? JNI_TRUE : JNI_FALSE;
}
