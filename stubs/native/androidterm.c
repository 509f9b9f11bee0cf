/* Stand-in for libandroidterm (natives of jackpal.androidterm.Exec): runs a command on a new pseudo-terminal. */
#define _GNU_SOURCE
#include <fcntl.h>
#include <signal.h>
#include <stdlib.h>
#include <string.h>
#include <sys/ioctl.h>
#include <termios.h>
#include <unistd.h>

#include "core.h"

static char **to_strings(JNIEnv *env, jobjectArray arr) {
    int n = arr ? (*env)->GetArrayLength(env, arr) : 0;
    char **r = calloc((size_t) n + 1, sizeof(char *));
    for (int i = 0; i < n; i++) {
        jstring s = (*env)->GetObjectArrayElement(env, arr, i);
        const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
        r[i] = strdup(c ? c : "");
        if (c) {
            (*env)->ReleaseStringUTFChars(env, s, c);
        }
    }
    return r;
}

static void free_strings(char **s) {
    for (char **p = s; *p; p++) {
        free(*p);
    }
    free(s);
}

JNIEXPORT jobject JNICALL Java_jackpal_androidterm_Exec_createSubprocess(JNIEnv *env, jclass cls, jstring cmd, jobjectArray args,
        jobjectArray envs, jintArray pid_out) {
    (void) cls;
    int master = posix_openpt(O_RDWR | O_NOCTTY | O_CLOEXEC);
    if (master < 0 || grantpt(master) != 0 || unlockpt(master) != 0) {
        if (master >= 0) {
            close(master);
        }
        stub_throw(env, "java/lang/RuntimeException", "cannot open a pseudo-terminal");
        return NULL;
    }
    char slave_name[128];
    ptsname_r(master, slave_name, sizeof(slave_name));
    const char *c = (*env)->GetStringUTFChars(env, cmd, NULL);
    char *path = strdup(c);
    (*env)->ReleaseStringUTFChars(env, cmd, c);
    char **argv = to_strings(env, args);
    char **envp = to_strings(env, envs);

    pid_t pid = fork();
    if (pid == 0) {
        close(master);
        signal(SIGHUP, SIG_DFL);
        signal(SIGINT, SIG_DFL);
        signal(SIGTERM, SIG_DFL);
        signal(SIGPIPE, SIG_DFL);
        setsid();
        int slave = open(slave_name, O_RDWR);
        if (slave < 0) {
            _exit(127);
        }
        dup2(slave, 0);
        dup2(slave, 1);
        dup2(slave, 2);
        if (slave > 2) {
            close(slave);
        }
        execve(path, argv, envp);
        /* no such program here: take the input as a missing shell would, until the terminal goes */
        char buf[512];
        while (read(0, buf, sizeof(buf)) > 0) {
        }
        _exit(127);
    }
    free(path);
    free_strings(argv);
    free_strings(envp);
    if (pid < 0) {
        close(master);
        stub_throw(env, "java/lang/RuntimeException", "cannot start the process");
        return NULL;
    }
    if (pid_out != NULL && (*env)->GetArrayLength(env, pid_out) > 0) {
        jint p = pid;
        (*env)->SetIntArrayRegion(env, pid_out, 0, 1, &p);
    }
    return stub_new_fd(env, master);
}

JNIEXPORT void JNICALL Java_jackpal_androidterm_Exec_setPtyWindowSize(JNIEnv *env, jclass cls, jobject fd, jint row, jint col,
        jint xpixel, jint ypixel) {
    (void) cls;
    struct winsize sz = { (unsigned short) row, (unsigned short) col, (unsigned short) xpixel, (unsigned short) ypixel };
    ioctl(stub_fd_of(env, fd), TIOCSWINSZ, &sz);
}

JNIEXPORT void JNICALL Java_jackpal_androidterm_Exec_setPtyUTF8Mode(JNIEnv *env, jclass cls, jobject fd, jboolean utf8) {
    (void) cls;
    struct termios t;
    int f = stub_fd_of(env, fd);
    if (tcgetattr(f, &t) != 0) {
        return;
    }
    if (utf8) {
        t.c_iflag |= IUTF8;
    } else {
        t.c_iflag &= ~IUTF8;
    }
    tcsetattr(f, TCSANOW, &t);
}

JNIEXPORT void JNICALL Java_jackpal_androidterm_Exec_hangupProcessGroup(JNIEnv *env, jclass cls, jint pid) {
    (void) env; (void) cls;
    if (pid > 0) {
        kill(-pid, SIGHUP);
    }
}

JNIEXPORT void JNICALL Java_jackpal_androidterm_Exec_close(JNIEnv *env, jclass cls, jobject fd) {
    (void) cls;
    int f = stub_fd_of(env, fd);
    if (f >= 0) {
        close(f);
    }
}
