/* Native part of the app's serial port classes (com.mivibex.control.SerialPort, com.android.serial.cn.SerialPort): open a device at a given speed. */
#include <fcntl.h>
#include <termios.h>
#include <unistd.h>

#include "core.h"

static speed_t to_speed(int baud) {
    switch (baud) {
    case 1200: return B1200;
    case 2400: return B2400;
    case 4800: return B4800;
    case 9600: return B9600;
    case 19200: return B19200;
    case 38400: return B38400;
    case 57600: return B57600;
    case 115200: return B115200;
    case 230400: return B230400;
    case 460800: return B460800;
    case 921600: return B921600;
    default: return 0;
    }
}

/* Opens path for reading and writing in raw mode at baud; null when it can't be opened or set. */
static jobject open_port(JNIEnv *env, jstring path, jint baud, jint flags) {
    speed_t speed = to_speed(baud);
    struct termios cfg;
    if (speed == 0 || path == NULL) {
        return NULL;
    }
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    int fd = open(p, O_RDWR | O_NOCTTY | O_CLOEXEC | flags);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (fd < 0) {
        return NULL;
    }
    if (tcgetattr(fd, &cfg) != 0) {
        close(fd);
        return NULL;
    }
    cfmakeraw(&cfg);
    cfsetispeed(&cfg, speed);
    cfsetospeed(&cfg, speed);
    if (tcsetattr(fd, TCSANOW, &cfg) != 0) {
        close(fd);
        return NULL;
    }
    return stub_new_fd(env, fd);
}

JNIEXPORT jobject JNICALL Java_com_mivibex_control_SerialPort_open(JNIEnv *env, jclass cls, jstring path, jint baud, jint flags) {
    (void) cls;
    return open_port(env, path, baud, flags);
}

JNIEXPORT jobject JNICALL Java_com_android_serial_cn_SerialPort_open(JNIEnv *env, jclass cls, jstring path, jint baud) {
    (void) cls;
    return open_port(env, path, baud, 0);
}
