/* Stand-in for the native media and platform core libbvpu_mediandk (natives of com.mivibex.coresdk.BVPU and CoreSDK); protocol in core.h. */
#define _GNU_SOURCE
#include <errno.h>
#include <arpa/inet.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/types.h>
#include <time.h>
#include <unistd.h>

#include "core.h"

#define CONNECT_TIMEOUT_MS 10000
/* a SENDCMD without iTimeOut waits this long for the platform's reply */
#define CMD_TIMEOUT_S 30
#define SESSION_LINE_MAX 65536

static JavaVM *g_vm;
static jobject g_bvpu;
static jclass g_msg_class;
static jmethodID m_ctor, m_add_str, m_add_int, m_get_str, m_get_int, m_post, m_mux, m_xfer;
static jfieldID f_obj, f_bin;

/* ---- replies, posted in order from one thread ---- */

struct rparam { const char *key; int is_str; int ival; char *sval; };
/* to: 0 BVPU.postMessageFromNative, 1 BVPU.controlMediaMuxer (binaryData = bin), 2 BVPU.postFileTransfer2Info */
struct reply { struct rparam p[8]; int n; int to; void *bin; int bin_len; struct reply *next; };

static struct reply *q_head, *q_tail;
static pthread_mutex_t q_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t q_cond = PTHREAD_COND_INITIALIZER;
static int q_thread_started;

static void reply_str(struct reply *r, const char *key, const char *val) {
    r->p[r->n].key = key;
    r->p[r->n].is_str = 1;
    r->p[r->n].sval = strdup(val ? val : "");
    r->n++;
}

static void reply_int(struct reply *r, const char *key, int val) {
    r->p[r->n].key = key;
    r->p[r->n].is_str = 0;
    r->p[r->n].ival = val;
    r->n++;
}

static struct reply *reply_new(const char *id) {
    struct reply *r = calloc(1, sizeof(*r));
    reply_str(r, KEY_S_ID, id);
    return r;
}

static void *poster_main(void *arg) {
    JNIEnv *env;
    (void) arg;
    if ((*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, NULL) != JNI_OK) {
        return NULL;
    }
    for (;;) {
        pthread_mutex_lock(&q_lock);
        while (q_head == NULL) {
            pthread_cond_wait(&q_cond, &q_lock);
        }
        struct reply *r = q_head;
        q_head = r->next;
        if (q_head == NULL) {
            q_tail = NULL;
        }
        pthread_mutex_unlock(&q_lock);

        jobject msg = (*env)->NewObject(env, g_msg_class, m_ctor);
        for (int i = 0; msg != NULL && i < r->n; i++) {
            jstring key = (*env)->NewStringUTF(env, r->p[i].key);
            if (r->p[i].is_str) {
                jstring val = (*env)->NewStringUTF(env, r->p[i].sval);
                (*env)->CallVoidMethod(env, msg, m_add_str, key, val);
                (*env)->DeleteLocalRef(env, val);
            } else {
                (*env)->CallVoidMethod(env, msg, m_add_int, key, r->p[i].ival);
            }
            (*env)->DeleteLocalRef(env, key);
        }
        if (msg != NULL && r->bin != NULL) {
            jbyteArray bin = (*env)->NewByteArray(env, r->bin_len);
            (*env)->SetByteArrayRegion(env, bin, 0, r->bin_len, r->bin);
            (*env)->SetObjectField(env, msg, f_bin, bin);
            (*env)->DeleteLocalRef(env, bin);
        }
        if (msg != NULL && g_bvpu != NULL) {
            (*env)->CallVoidMethod(env, g_bvpu, r->to == 1 ? m_mux : r->to == 2 ? m_xfer : m_post, msg);
        }
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        }
        if (msg != NULL) {
            (*env)->DeleteLocalRef(env, msg);
        }
        for (int i = 0; i < r->n; i++) {
            free(r->p[i].sval);
        }
        free(r->bin);
        free(r);
    }
    return NULL;
}

static void reply_post(struct reply *r) {
    pthread_mutex_lock(&q_lock);
    if (q_tail != NULL) {
        q_tail->next = r;
    } else {
        q_head = r;
    }
    q_tail = r;
    if (!q_thread_started) {
        pthread_t t;
        if (pthread_create(&t, NULL, poster_main, NULL) == 0) {
            pthread_detach(t);
            q_thread_started = 1;
        }
    }
    pthread_cond_signal(&q_cond);
    pthread_mutex_unlock(&q_lock);
}

/* ---- JNIMessage access ---- */

static int ensure_ids(JNIEnv *env, jobject msg) {
    if (g_msg_class != NULL) {
        return 1;
    }
    jclass c = msg != NULL ? (*env)->GetObjectClass(env, msg) : (*env)->FindClass(env, "com/mivibex/bean/JNIMessage");
    if (c == NULL) {
        return 0;
    }
    g_msg_class = (*env)->NewGlobalRef(env, c);
    m_ctor = (*env)->GetMethodID(env, c, "<init>", "()V");
    m_add_str = (*env)->GetMethodID(env, c, "addStrParam", "(Ljava/lang/String;Ljava/lang/String;)V");
    m_add_int = (*env)->GetMethodID(env, c, "addIntParam", "(Ljava/lang/String;I)V");
    m_get_str = (*env)->GetMethodID(env, c, "getStrParam", "(Ljava/lang/String;)Ljava/lang/String;");
    m_get_int = (*env)->GetMethodID(env, c, "getIntParam", "(Ljava/lang/String;I)I");
    f_obj = (*env)->GetFieldID(env, c, "obj", "Ljava/lang/Object;");
    f_bin = (*env)->GetFieldID(env, c, "binaryData", "[B");
    return m_ctor && m_add_str && m_add_int && m_get_str && m_get_int && f_obj;
}

static char *jstr_dup(JNIEnv *env, jstring s) {
    if (s == NULL) {
        return NULL;
    }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

static char *msg_str(JNIEnv *env, jobject msg, const char *key) {
    jstring k = (*env)->NewStringUTF(env, key);
    jstring v = (*env)->CallObjectMethod(env, msg, m_get_str, k);
    char *r = jstr_dup(env, v);
    (*env)->DeleteLocalRef(env, k);
    if (v != NULL) {
        (*env)->DeleteLocalRef(env, v);
    }
    return r;
}

static int msg_int(JNIEnv *env, jobject msg, const char *key, int def) {
    jstring k = (*env)->NewStringUTF(env, key);
    int r = (*env)->CallIntMethod(env, msg, m_get_int, k, def);
    (*env)->DeleteLocalRef(env, k);
    return r;
}

static void msg_set_int(JNIEnv *env, jobject msg, const char *key, int val) {
    jstring k = (*env)->NewStringUTF(env, key);
    (*env)->CallVoidMethod(env, msg, m_add_int, k, val);
    (*env)->DeleteLocalRef(env, k);
}

static int obj_int(JNIEnv *env, jobject o, const char *name) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, "I");
    if (f == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    return (*env)->GetIntField(env, o, f);
}

static char *obj_str(JNIEnv *env, jobject o, const char *name) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, "Ljava/lang/String;");
    if (f == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return jstr_dup(env, (*env)->GetObjectField(env, o, f));
}

/* ---- small JSON reading and writing ---- */

static const char *json_value(const char *json, const char *key) {
    char pat[128];
    snprintf(pat, sizeof(pat), "\"%s\"", key);
    const char *p = json ? strstr(json, pat) : NULL;
    if (p == NULL) {
        return NULL;
    }
    p += strlen(pat);
    while (*p == ' ' || *p == '\t' || *p == '\r' || *p == '\n') p++;
    if (*p != ':') {
        return NULL;
    }
    p++;
    while (*p == ' ' || *p == '\t' || *p == '\r' || *p == '\n') p++;
    return p;
}

/* Copies the string value of key into buf; returns 1 when present. */
static int json_str(const char *json, const char *key, char *buf, size_t size) {
    const char *p = json_value(json, key);
    size_t n = 0;
    if (p == NULL || *p != '"') {
        return 0;
    }
    for (p++; *p && *p != '"' && n + 1 < size; p++) {
        if (*p == '\\' && p[1]) {
            p++;
        }
        buf[n++] = *p;
    }
    buf[n] = 0;
    return 1;
}

static int json_int(const char *json, const char *key, int def) {
    const char *p = json_value(json, key);
    return p != NULL ? (int) strtol(p, NULL, 10) : def;
}

static void json_escape(char *out, size_t size, const char *s) {
    size_t n = 0;
    for (; s && *s && n + 2 < size; s++) {
        if (*s == '"' || *s == '\\') {
            out[n++] = '\\';
        }
        out[n++] = *s;
    }
    out[n] = 0;
}

/* ---- SDK options ---- */

struct option { int type; int ival; char *sval; struct option *next; };
static struct option *g_options;
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;

static struct option *option_get(int type, int create) {
    struct option *o;
    for (o = g_options; o != NULL; o = o->next) {
        if (o->type == type) {
            return o;
        }
    }
    if (!create) {
        return NULL;
    }
    o = calloc(1, sizeof(*o));
    o->type = type;
    o->next = g_options;
    g_options = o;
    return o;
}

static int g_audio_rate = 8000, g_audio_channels = 1, g_audio_bits = 16;
static int g_video_width, g_video_height, g_video_yuv, g_video_fps, g_video_bitrate;
static int g_orientation;
static char *g_imei;
static int g_next_token = 1;

/* ---- recordings ---- */

struct rec {
    FILE *f;
    int mp4;    /* MP4: the app's muxer writes the file (mp4_write) */
    int muxing; /* MP4 recording on: 1, 2 once open.sps/open.pps went out */
    char dir[512];
    char prefix[256];
    char name[300];
    const char *ext;
    int file_type;
    int seg_len;
    time_t begin;
};
static struct rec g_video_rec, g_audio_rec;

static void stamp(time_t t, char *buf, size_t size) {
    struct tm tm;
    localtime_r(&t, &tm);
    strftime(buf, size, "%Y%m%d_%H%M%S", &tm);
}

static void rec_report(struct rec *r, int status, time_t end) {
    char begin_s[32], end_s[32], name[640], dir[1100], json[2048];
    stamp(r->begin, begin_s, sizeof(begin_s));
    if (status) {
        end_s[0] = 0;
    } else {
        stamp(end, end_s, sizeof(end_s));
    }
    json_escape(name, sizeof(name), r->name);
    json_escape(dir, sizeof(dir), r->dir);
    snprintf(json, sizeof(json),
            "{\"iFileType\":%d,\"szBeginTime\":\"%s\",\"szEndTime\":\"%s\",\"szFileName\":\"%s\",\"szFilePath\":\"%s\","
            "\"iFileStatus\":%d,\"bFileMark\":false,\"iRecordType\":3,\"iChannelIndex\":0,\"iFileDuration\":%d}",
            r->file_type, begin_s, end_s, name, dir, status, status ? 0 : (int) (end - r->begin));
    struct reply *rp = reply_new("storage.file.info");
    reply_str(rp, KEY_S_RESULT, json);
    reply_post(rp);
}

static void rec_open(struct rec *r) {
    char s[32], path[1024];
    r->begin = time(NULL);
    stamp(r->begin, s, sizeof(s));
    if (r->prefix[0]) {
        snprintf(r->name, sizeof(r->name), "%s_%s%s", r->prefix, s, r->ext);
    } else {
        snprintf(r->name, sizeof(r->name), "%s%s", s, r->ext);
    }
    if (r->mp4) {
        r->muxing = 1;
        rec_report(r, 1, 0);
        return;
    }
    snprintf(path, sizeof(path), "%s/%s", r->dir, r->name);
    r->f = fopen(path, "wb");
    if (r->f == NULL) {
        fprintf(stderr, "bvpu stand-in: cannot create %s: %s\n", path, strerror(errno));
        return;
    }
    rec_report(r, 1, 0);
}

static struct reply *mux_new(const char *id, const void *data, int len);

static void rec_close(struct rec *r) {
    if (r->f == NULL && !r->muxing) {
        return;
    }
    if (r->muxing) {
        if (r->muxing == 2) {
            reply_post(mux_new("close", NULL, 0));
        }
        r->muxing = 0;
    } else {
        fclose(r->f);
        r->f = NULL;
    }
    rec_report(r, 0, time(NULL));
}

static void rec_start(struct rec *r, const char *dir, const char *prefix, const char *ext, int file_type, int seg_len) {
    rec_close(r);
    snprintf(r->dir, sizeof(r->dir), "%s", dir ? dir : ".");
    snprintf(r->prefix, sizeof(r->prefix), "%s", prefix ? prefix : "");
    r->ext = ext;
    r->mp4 = strcmp(ext, ".mp4") == 0;
    r->file_type = file_type;
    r->seg_len = seg_len;
    rec_open(r);
}

static void rec_write(struct rec *r, JNIEnv *env, jbyteArray data, int len) {
    if (r->f == NULL || data == NULL) {
        return;
    }
    if (r->seg_len > 0 && time(NULL) - r->begin >= r->seg_len) {
        rec_close(r);
        rec_open(r);
        if (r->f == NULL) {
            return;
        }
    }
    int n = (*env)->GetArrayLength(env, data);
    if (len < 0 || len > n) {
        len = n;
    }
    jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
    fwrite(b, 1, (size_t) len, r->f);
    (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
}

/* ---- MP4: the frames go to the app's muxer (BVPU.controlMediaMuxer) ---- */

static unsigned char *g_sps, *g_pps;
static int g_sps_len, g_pps_len;

static struct reply *mux_new(const char *id, const void *data, int len) {
    struct reply *r = reply_new(id);
    r->to = 1;
    if (data != NULL) {
        r->bin = malloc(len > 0 ? len : 1);
        memcpy(r->bin, data, len);
        r->bin_len = len;
    }
    return r;
}

static void nal_keep(unsigned char **buf, int *buf_len, const unsigned char *b, int len) {
    free(*buf);
    *buf = malloc(len);
    memcpy(*buf, b, len);
    *buf_len = len;
}

/* Keeps the SPS and PPS NAL units (with start code) of an Annex B frame; returns 0 when the frame holds
 * nothing else, 2 when it holds an IDR slice, else 1. */
static int nal_scan(const unsigned char *b, int len) {
    int kind = 0;
    for (int i = 0; i + 3 < len;) {
        if (b[i] != 0 || b[i + 1] != 0 || b[i + 2] != 1) {
            i++;
            continue;
        }
        int start = i > 0 && b[i - 1] == 0 ? i - 1 : i, end = i + 3;
        while (end + 2 < len && (b[end] != 0 || b[end + 1] != 0 || b[end + 2] != 1)) end++;
        if (end + 2 >= len) {
            end = len;
        } else if (b[end - 1] == 0) {
            end--;
        }
        int type = b[i + 3] & 0x1f;
        if (type == 7) {
            nal_keep(&g_sps, &g_sps_len, b + start, end - start);
        } else if (type == 8) {
            nal_keep(&g_pps, &g_pps_len, b + start, end - start);
        } else if (type == 5 || kind == 0) {
            kind = type == 5 ? 2 : 1;
        }
        i = end;
    }
    return kind;
}

/* Video frames are H.264: the file opens on the first one after the SPS and PPS are known. */
static void mp4_write(struct rec *r, JNIEnv *env, jbyteArray data, int len, jlong ts, int video, int w, int h) {
    if (data == NULL || (!video && r->muxing != 2)) {
        return;
    }
    int n = (*env)->GetArrayLength(env, data);
    if (len < 0 || len > n) {
        len = n;
    }
    jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
    int kind = video ? nal_scan((const unsigned char *) b, len) : 1;
    if (r->muxing && r->seg_len > 0 && time(NULL) - r->begin >= r->seg_len) {
        rec_close(r);
        rec_open(r);
    }
    if (r->muxing == 1 && video && g_sps != NULL && g_pps != NULL) {
        char path[1024];
        snprintf(path, sizeof(path), "%s/%s", r->dir, r->name);
        reply_post(mux_new("open.sps", g_sps, g_sps_len));
        struct reply *p = mux_new("open.pps", g_pps, g_pps_len);
        reply_str(p, KEY_S_RESULT, path);
        reply_int(p, KEY_I_RESULT, w > 0 ? w : g_video_width);
        reply_int(p, KEY_I_TOKEN, h > 0 ? h : g_video_height);
        reply_post(p);
        r->muxing = 2;
    }
    if (r->muxing == 2 && kind) {
        char pts[32];
        struct reply *s = mux_new(video ? "write.video" : "write.audio", b, len);
        /* MediaCodec.BUFFER_FLAG_KEY_FRAME */
        reply_int(s, KEY_I_RESULT, kind == 2 ? 1 : 0);
        snprintf(pts, sizeof(pts), "%lld", (long long) ts);
        reply_str(s, KEY_I_TOKEN, pts);
        reply_post(s);
    }
    (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
}

/* ---- platform session ---- */

static int g_session_fd = -1;
static unsigned g_session_gen;

struct login_req { char host[256]; int port; unsigned gen; };

static void post_login(int event, int result) {
    struct reply *r = reply_new("login");
    reply_int(r, KEY_I_TOKEN, event);
    reply_int(r, KEY_I_RESULT, result);
    reply_post(r);
}

/* Connects with a timeout; returns the socket or -1 with *result set. */
static int tcp_connect(const char *host, int port, int *result) {
    struct addrinfo hints, *res = NULL, *ai;
    char port_s[16];
    int fd = -1;
    *result = BVCU_RESULT_E_CONNECTFAILED;
    if (host[0] == 0 || port <= 0 || port > 65535) {
        return -1;
    }
    memset(&hints, 0, sizeof(hints));
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    snprintf(port_s, sizeof(port_s), "%d", port);
    if (getaddrinfo(host, port_s, &hints, &res) != 0) {
        return -1;
    }
    for (ai = res; ai != NULL; ai = ai->ai_next) {
        fd = socket(ai->ai_family, ai->ai_socktype | SOCK_CLOEXEC, ai->ai_protocol);
        if (fd < 0) {
            continue;
        }
        int flags = fcntl(fd, F_GETFL);
        fcntl(fd, F_SETFL, flags | O_NONBLOCK);
        int rc = connect(fd, ai->ai_addr, ai->ai_addrlen);
        if (rc < 0 && errno == EINPROGRESS) {
            struct pollfd p = { fd, POLLOUT, 0 };
            rc = poll(&p, 1, CONNECT_TIMEOUT_MS);
            if (rc == 0) {
                *result = BVCU_RESULT_E_TIMEOUT;
                rc = -1;
            } else if (rc > 0) {
                int err = 0;
                socklen_t len = sizeof(err);
                getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &len);
                rc = err == 0 ? 0 : -1;
                *result = BVCU_RESULT_E_CONNECTFAILED;
            }
        }
        if (rc == 0) {
            fcntl(fd, F_SETFL, flags);
            break;
        }
        close(fd);
        fd = -1;
    }
    freeaddrinfo(res);
    return fd;
}

/* Writes n bytes to the platform over the open session; call with g_lock held. -1 without a session or on failure. */
static int session_write(const void *b, size_t n) {
    const char *p = b;
    while (n > 0) {
        ssize_t k = g_session_fd >= 0 ? send(g_session_fd, p, n, MSG_NOSIGNAL) : -1;
        if (k <= 0) {
            return -1;
        }
        p += k;
        n -= (size_t) k;
    }
    return 0;
}

/* Sends one line to the platform over the open session; call with g_lock held. */
static int session_send(const char *line) {
    return session_write(line, strlen(line));
}

/* Runs fn(arg) on a detached thread; 0 or pthread_create's error. */
static int spawn(void *(*fn)(void *), void *arg) {
    pthread_t t;
    int rc = pthread_create(&t, NULL, fn, arg);
    if (rc == 0) {
        pthread_detach(t);
    }
    return rc;
}

/* ---- commands the device sent (SENDCMD), waiting for the platform's reply ---- */

struct pending { int token, method, submethod; time_t deadline; struct pending *next; };
static struct pending *g_pending;
static pthread_cond_t g_cmd_cond = PTHREAD_COND_INITIALIZER;

static struct pending **cmd_find(int token) {
    struct pending **c = &g_pending;
    while (*c != NULL && (*c)->token != token) {
        c = &(*c)->next;
    }
    return *c != NULL ? c : NULL;
}

/* Answers a waiting command as "cmd.response" (S_RESULT = json when given); call with g_lock held. */
static void cmd_answer(int token, int result, const char *json) {
    struct pending **c = cmd_find(token), *p;
    if (c == NULL) {
        return;
    }
    p = *c;
    *c = p->next;
    struct reply *r = reply_new("cmd.response");
    reply_int(r, KEY_I_METHOD, p->method);
    reply_int(r, KEY_I_SUBMETHOD, p->submethod);
    reply_int(r, KEY_I_TOKEN, token);
    reply_int(r, KEY_I_RESULT, result);
    if (json != NULL) {
        reply_str(r, KEY_S_RESULT, json);
    }
    reply_post(r);
    free(p);
    pthread_cond_broadcast(&g_cmd_cond);
}

/* A command without a reply by its deadline gets E_TIMEOUT. */
static void *cmd_timer(void *arg) {
    int token = (int) (intptr_t) arg;
    struct pending **c;
    pthread_mutex_lock(&g_lock);
    while ((c = cmd_find(token)) != NULL) {
        struct timespec ts = { (*c)->deadline, 0 };
        if (pthread_cond_timedwait(&g_cmd_cond, &g_lock, &ts) == ETIMEDOUT) {
            cmd_answer(token, BVCU_RESULT_E_TIMEOUT, NULL);
        }
    }
    pthread_mutex_unlock(&g_lock);
    return NULL;
}

/* ---- the native file transfer (file.sync) over the session ---- */

/* com.mivibex.adapter.BVCU_EVENT_DIALOG */
#define XFER_OPEN 1
#define XFER_UPDATE 2
#define XFER_CLOSE 3

struct xfer { int token, upload, closed; unsigned gen; FILE *f; long total, done; char *param; struct xfer *next; };
static struct xfer *g_xfers;

static struct xfer *xfer_find(int token) {
    struct xfer *x = g_xfers;
    while (x != NULL && x->token != token) {
        x = x->next;
    }
    return x;
}

/* Posts the transfer's state to BVPU.postFileTransfer2Info: S_RESULT = a one-element BVCU_File_TransferInfos
 * array; stParam.hSession is the token for progress, -1 for the open and the end of the whole transfer. */
static void xfer_post(struct xfer *x, int event, int result) {
    char *json;
    if (asprintf(&json, "[{\"token\":%d,\"event\":%d,\"result\":%d,\"info\":{\"stParam\":{\"hSession\":%d,%s},"
            "\"iTotalBytes\":%ld,\"iTransferBytes\":%ld}}]", x->token, event, result,
            event == XFER_UPDATE ? x->token : -1, x->param, x->total, x->done) < 0) {
        return;
    }
    struct reply *r = reply_new("file.sync");
    r->to = 2;
    reply_str(r, KEY_S_RESULT, json);
    reply_post(r);
    free(json);
}

/* Ends a transfer: the app gets its close with result and the list forgets it; call with g_lock held. */
static void xfer_end(struct xfer *x, int result) {
    struct xfer **p = &g_xfers;
    while (*p != NULL && *p != x) {
        p = &(*p)->next;
    }
    if (*p != NULL) {
        *p = x->next;
    }
    if (x->f != NULL) {
        fclose(x->f);
    }
    xfer_post(x, XFER_CLOSE, result);
    free(x->param);
    free(x);
}

/* An upload's bytes go to the platform as "file.data" frames, then "file.end". */
static void *upload_main(void *arg) {
    struct xfer *x = arg;
    char b[32768], head[64];
    int result = BVCU_RESULT_S_OK;
    for (;;) {
        size_t n = fread(b, 1, sizeof(b), x->f);
        pthread_mutex_lock(&g_lock);
        if (g_session_fd < 0 || x->gen != g_session_gen) {
            result = BVCU_RESULT_E_DISCONNECTED;
        } else if (x->closed) {
            result = BVCU_RESULT_E_ABORTED;
        } else if (n == 0 && ferror(x->f)) {
            result = BVCU_RESULT_E_IO;
        }
        if (result != BVCU_RESULT_S_OK || n == 0) {
            break;
        }
        snprintf(head, sizeof(head), "file.data %d %zu\n", x->token, n);
        if (session_send(head) < 0 || session_write(b, n) < 0) {
            result = BVCU_RESULT_E_DISCONNECTED;
            break;
        }
        x->done += (long) n;
        xfer_post(x, XFER_UPDATE, BVCU_RESULT_S_OK);
        pthread_mutex_unlock(&g_lock);
    }
    if (result != BVCU_RESULT_E_DISCONNECTED) {
        snprintf(head, sizeof(head), "file.end %d %d\n", x->token, result);
        session_send(head);
    }
    xfer_end(x, result);
    pthread_mutex_unlock(&g_lock);
    return NULL;
}

/* file.sync open, obj BVCU_File_TransferParam: an upload announces itself and sends its bytes from its own
 * thread, a download asks the platform for the file; call with g_lock held. */
static void xfer_open(JNIEnv *env, jobject p, int token) {
    char *local = obj_str(env, p, "pLocalFilePathName"), *remote = obj_str(env, p, "pRemoteFilePathName");
    char *target = obj_str(env, p, "szTargetID");
    char el[2048], er[2048], et[512];
    size_t size = 2 * sizeof(el) + sizeof(et) + 128;
    char *line = malloc(size);
    struct xfer *x = calloc(1, sizeof(*x));
    x->token = token;
    x->upload = obj_int(env, p, "bUpload") == 1;
    x->gen = g_session_gen;
    json_escape(el, sizeof(el), local);
    json_escape(er, sizeof(er), remote);
    json_escape(et, sizeof(et), target);
    x->param = malloc(size);
    snprintf(x->param, size, "\"bUpload\":%d,\"szTargetID\":\"%s\",\"pLocalFilePathName\":\"%s\","
            "\"pRemoteFilePathName\":\"%s\"", x->upload, et, el, er);
    if (g_session_fd < 0) {
        xfer_end(x, BVCU_RESULT_E_DISCONNECTED);
    } else if ((x->f = fopen(local ? local : "", x->upload ? "rb" : "wb")) == NULL) {
        xfer_end(x, BVCU_RESULT_E_IO);
    } else {
        if (x->upload && fseek(x->f, 0, SEEK_END) == 0) {
            x->total = ftell(x->f);
            rewind(x->f);
        }
        x->next = g_xfers;
        g_xfers = x;
        xfer_post(x, XFER_OPEN, BVCU_RESULT_S_OK);
        if (x->upload) {
            snprintf(line, size, "file.upload %d %ld %s\n", token, x->total, remote ? remote : "");
        } else {
            snprintf(line, size, "file.download %d %s\n", token, remote ? remote : "");
        }
        session_send(line);
        if (x->upload && spawn(upload_main, x) != 0) {
            xfer_end(x, BVCU_RESULT_E_FAILED);
        }
    }
    free(line);
    free(local);
    free(remote);
    free(target);
}

/* file.sync close: an upload stops at its next frame; a download ends here and the platform is told. */
static void xfer_close(int token) {
    struct xfer *x = xfer_find(token);
    char line[64];
    if (x == NULL || x->upload) {
        if (x != NULL) {
            x->closed = 1;
        }
        return;
    }
    snprintf(line, sizeof(line), "file.end %d %d\n", token, BVCU_RESULT_E_ABORTED);
    session_send(line);
    xfer_end(x, BVCU_RESULT_E_ABORTED);
}

/* The session ended: waiting commands get E_DISCONNECTED and downloads end with it (an upload sees it at its
 * next frame); call with g_lock held. */
static void session_gone(void) {
    struct xfer *x, *next;
    while (g_pending != NULL) {
        cmd_answer(g_pending->token, BVCU_RESULT_E_DISCONNECTED, NULL);
    }
    for (x = g_xfers; x != NULL; x = next) {
        next = x->next;
        if (!x->upload) {
            xfer_end(x, BVCU_RESULT_E_DISCONNECTED);
        }
    }
}

/* ---- what the platform sends: lines, and the raw bytes of "file.data" frames ---- */

struct rd { int fd; size_t pos, len; char buf[8192]; };

/* The next byte from the platform, -1 at the session's end. */
static int rd_byte(struct rd *r) {
    if (r->pos == r->len) {
        ssize_t n = recv(r->fd, r->buf, sizeof(r->buf), 0);
        if (n <= 0) {
            return -1;
        }
        r->pos = 0;
        r->len = (size_t) n;
    }
    return (unsigned char) r->buf[r->pos++];
}

/* Reads one line without its end; a line longer than size is dropped. 0 at the session's end. */
static int rd_line(struct rd *r, char *line, size_t size) {
    size_t n = 0;
    int c, over = 0;
    while ((c = rd_byte(r)) >= 0 && c != '\n') {
        if (n + 1 < size) {
            line[n++] = (char) c;
        } else {
            over = 1;
        }
    }
    line[over ? 0 : n] = 0;
    return c >= 0;
}

/* The n bytes of a "file.data <token> <n>" frame go to that download's local file. */
static void xfer_data(struct rd *r, int token, long n) {
    char b[8192];
    int c = 0;
    while (n > 0 && c >= 0) {
        size_t k = 0;
        while (k < sizeof(b) && (long) k < n && (c = rd_byte(r)) >= 0) {
            b[k++] = (char) c;
        }
        n -= (long) k;
        pthread_mutex_lock(&g_lock);
        struct xfer *x = xfer_find(token);
        if (x != NULL && !x->upload && k > 0) {
            x->done += (long) fwrite(b, 1, k, x->f);
            xfer_post(x, XFER_UPDATE, BVCU_RESULT_S_OK);
        }
        pthread_mutex_unlock(&g_lock);
    }
}

/* The end of the JSON value (or word) at p: the first space outside strings, objects and arrays. */
static const char *json_end(const char *p) {
    int depth = 0, str = 0;
    for (; *p && (str || depth > 0 || *p != ' '); p++) {
        if (str) {
            if (*p == '\\' && p[1]) {
                p++;
            } else if (*p == '"') {
                str = 0;
            }
        } else if (*p == '"') {
            str = 1;
        } else if (*p == '{' || *p == '[') {
            depth++;
        } else if (*p == '}' || *p == ']') {
            depth--;
        }
    }
    return p;
}

/* "msg <s.id> <i.method> <i.token> <i.result> <i.mediadir> <s.function> <s.result>" is posted as that message;
 * a string given as "-" is left out. */
static void session_msg(const char *p) {
    char id[64];
    int method, token, result, mediadir, n = 0;
    if (sscanf(p, "%63s %d %d %d %d %n", id, &method, &token, &result, &mediadir, &n) < 5) {
        return;
    }
    struct reply *r = reply_new(id);
    reply_int(r, KEY_I_METHOD, method);
    reply_int(r, KEY_I_TOKEN, token);
    reply_int(r, KEY_I_RESULT, result);
    reply_int(r, KEY_I_MEDIADIR, mediadir);
    const char *f = n > 0 ? p + n : "", *e = json_end(f), *s = e;
    while (*s == ' ') s++;
    if (e > f && strncmp(f, "-", (size_t) (e - f)) != 0) {
        char *function = strndup(f, (size_t) (e - f));
        reply_str(r, KEY_S_FUNCTION, function);
        free(function);
    }
    if (*s && strcmp(s, "-") != 0) {
        reply_str(r, KEY_S_RESULT, s);
    }
    reply_post(r);
}

/* A line from the platform (the forms are in core.h). */
static void session_line(struct rd *rd, char *line) {
    size_t len = strlen(line);
    int token, result, n = 0;
    long value;
    char word[16];
    if (len > 0 && line[len - 1] == '\r') {
        line[len - 1] = 0;
    }
    if (strncmp(line, "ftp.info ", 9) == 0) {
        struct reply *r = reply_new("ftp.info");
        reply_str(r, KEY_S_RESULT, line + 9);
        reply_post(r);
    } else if (strncmp(line, "msg ", 4) == 0) {
        session_msg(line + 4);
    } else if (sscanf(line, "file.%15s %d %ld", word, &token, &value) == 3) {
        if (strcmp(word, "data") == 0) {
            xfer_data(rd, token, value);
            return;
        }
        pthread_mutex_lock(&g_lock);
        struct xfer *x = xfer_find(token);
        if (x != NULL && !x->upload && strcmp(word, "size") == 0) {
            x->total = value;
        } else if (x != NULL && !x->upload && strcmp(word, "end") == 0) {
            xfer_end(x, value == BVCU_RESULT_S_OK && ferror(x->f) ? BVCU_RESULT_E_IO : (int) value);
        }
        pthread_mutex_unlock(&g_lock);
    } else if (sscanf(line, "reply %d %d %n", &token, &result, &n) >= 2) {
        pthread_mutex_lock(&g_lock);
        cmd_answer(token, result, n > 0 && line[n] ? line + n : NULL);
        pthread_mutex_unlock(&g_lock);
    }
}

static void *login_main(void *arg) {
    struct login_req *req = arg;
    int result;
    int fd = tcp_connect(req->host, req->port, &result);

    pthread_mutex_lock(&g_lock);
    if (req->gen != g_session_gen) {
        /* a later login or a logout came first */
        pthread_mutex_unlock(&g_lock);
        if (fd >= 0) {
            close(fd);
        }
        free(req);
        return NULL;
    }
    if (fd < 0) {
        post_login(BVCSP_EVENT_SESSION_OPEN, result);
        pthread_mutex_unlock(&g_lock);
        free(req);
        return NULL;
    }
    g_session_fd = fd;
    post_login(BVCSP_EVENT_SESSION_OPEN, LOGIN_RESULT_OK);
    pthread_mutex_unlock(&g_lock);

    struct rd *rd = calloc(1, sizeof(*rd));
    char *line = malloc(SESSION_LINE_MAX);
    rd->fd = fd;
    while (rd_line(rd, line, SESSION_LINE_MAX)) {
        session_line(rd, line);
    }
    free(line);
    free(rd);

    pthread_mutex_lock(&g_lock);
    if (g_session_fd == fd && g_session_gen == req->gen) {
        g_session_fd = -1;
        session_gone();
        post_login(BVCSP_EVENT_SESSION_CLOSE, BVCU_RESULT_E_DISCONNECTED);
    }
    pthread_mutex_unlock(&g_lock);
    close(fd);
    free(req);
    return NULL;
}

/* Ends the session (the reader thread closes the socket); call with g_lock held. */
static int session_close(void) {
    g_session_gen++;
    if (g_session_fd < 0) {
        return 0;
    }
    shutdown(g_session_fd, SHUT_RDWR);
    g_session_fd = -1;
    session_gone();
    return 1;
}

static void login(const char *server_param) {
    struct login_req *req = calloc(1, sizeof(*req));
    json_str(server_param, "szServerAddr", req->host, sizeof(req->host));
    req->port = json_int(server_param, "iServerPort", 0);

    pthread_mutex_lock(&g_lock);
    session_close();
    req->gen = g_session_gen;
    pthread_mutex_unlock(&g_lock);

    pthread_t t;
    if (pthread_create(&t, NULL, login_main, req) == 0) {
        pthread_detach(t);
    } else {
        free(req);
        post_login(BVCSP_EVENT_SESSION_OPEN, BVCU_RESULT_E_CONNECTFAILED);
    }
}

static void refuse_auth(void) {
    struct reply *r = reply_new("auth");
    reply_int(r, KEY_I_RESULT, AUTH_RESULT_FAIL);
    reply_post(r);
}

/* The JSON of a command's stMsgContent.pData (through the app's Gson), NULL when there is none. */
static char *content_json(JNIEnv *env, jobject cmd) {
    jclass c = (*env)->GetObjectClass(env, cmd);
    jfieldID f = (*env)->GetFieldID(env, c, "stMsgContent", "Lcom/mivibex/adapter/BVCU_CmdMsgContent;");
    jobject content = f ? (*env)->GetObjectField(env, cmd, f) : NULL;
    jclass gc = content ? (*env)->FindClass(env, "com/google/gson/Gson") : NULL;
    if (gc == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    jobject data = (*env)->GetObjectField(env, content,
            (*env)->GetFieldID(env, (*env)->GetObjectClass(env, content), "pData", "Ljava/lang/Object;"));
    jobject gson = (*env)->NewObject(env, gc, (*env)->GetMethodID(env, gc, "<init>", "()V"));
    jstring json = (*env)->CallObjectMethod(env, gson,
            (*env)->GetMethodID(env, gc, "toJson", "(Ljava/lang/Object;)Ljava/lang/String;"), data);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return jstr_dup(env, json);
}

/* The device's answer to a platform command goes to the platform as
 * "cmd.response <iMethod> <iSubMethod> <token> <result> <pData JSON>"; call with g_lock held. */
static void cmd_response(JNIEnv *env, jobject msg, jobject cmd) {
    char *json = cmd ? content_json(env, cmd) : NULL;
    size_t size = 128 + (json ? strlen(json) : 4);
    char *line = malloc(size);
    snprintf(line, size, "cmd.response %d %d %d %d %s\n", cmd ? obj_int(env, cmd, "iMethod") : 0,
            cmd ? obj_int(env, cmd, "iSubMethod") : 0, msg_int(env, msg, KEY_I_TOKEN, 0),
            msg_int(env, msg, KEY_I_RESULT, 0), json ? json : "null");
    session_send(line);
    free(line);
    free(json);
}

/* A command the device sends goes to the platform as "SENDCMD <token> <iMethod> <iSubMethod> <szTargetID>
 * <pData JSON>"; call with g_lock held. */
static void send_cmd(JNIEnv *env, int token, jobject cmd) {
    if (g_session_fd < 0 || cmd == NULL) {
        return;
    }
    char *json = content_json(env, cmd);
    char *target = obj_str(env, cmd, "szTargetID");
    size_t size = 128 + (target ? strlen(target) : 0) + (json ? strlen(json) : 4);
    char *line = malloc(size);
    snprintf(line, size, "SENDCMD %d %d %d %s %s\n", token, obj_int(env, cmd, "iMethod"),
            obj_int(env, cmd, "iSubMethod"), target && target[0] ? target : "-", json ? json : "null");
    session_send(line);
    free(line);
    free(target);
    free(json);
}

/* ---- the ONVIF server (platform 2): a plain listener on this machine ---- */

static int g_onvif_fd = -1;

/* Takes the server's clients (it streams nothing, so each is closed at once) until the server is stopped. */
static void *onvif_main(void *arg) {
    int fd = (int) (intptr_t) arg, c;
    while ((c = accept(fd, NULL, NULL)) >= 0 || errno == EINTR || errno == ECONNABORTED) {
        if (c >= 0) {
            close(c);
        }
    }
    close(fd);
    return NULL;
}

/* "onvif_server_start": listens on a free port of 127.0.0.1 and posts its address as "onvif.info";
 * 0 or -errno. Call with g_lock held. */
static int onvif_start(void) {
    struct sockaddr_in a;
    socklen_t len = sizeof(a);
    char url[64];
    int fd, err = 0;
    if (g_onvif_fd >= 0) {
        return 0;
    }
    memset(&a, 0, sizeof(a));
    a.sin_family = AF_INET;
    a.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    fd = socket(AF_INET, SOCK_STREAM | SOCK_CLOEXEC, 0);
    if (fd < 0 || bind(fd, (struct sockaddr *) &a, len) < 0 || listen(fd, 8) < 0
            || getsockname(fd, (struct sockaddr *) &a, &len) < 0) {
        err = errno;
    } else {
        err = spawn(onvif_main, (void *) (intptr_t) fd);
    }
    if (err != 0) {
        if (fd >= 0) {
            close(fd);
        }
        return -err;
    }
    g_onvif_fd = fd;
    snprintf(url, sizeof(url), "rtsp://%s:%d/", inet_ntoa(a.sin_addr), ntohs(a.sin_port));
    struct reply *r = reply_new("onvif.info");
    reply_str(r, KEY_S_RESULT, url);
    reply_post(r);
    return 0;
}

/* "onvif_server_stop": the listener's thread closes it. Call with g_lock held. */
static void onvif_stop(void) {
    if (g_onvif_fd >= 0) {
        shutdown(g_onvif_fd, SHUT_RDWR);
        g_onvif_fd = -1;
    }
}

/* ---- JNI ---- */

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) reserved;
    g_vm = vm;
    return JNI_VERSION_1_6;
}

JNIEXPORT void JNICALL Java_com_mivibex_coresdk_BVPU_registerSelf(JNIEnv *env, jobject thiz) {
    ensure_ids(env, NULL);
    jclass c = (*env)->GetObjectClass(env, thiz);
    m_post = (*env)->GetMethodID(env, c, "postMessageFromNative", "(Lcom/mivibex/bean/JNIMessage;)V");
    m_mux = (*env)->GetMethodID(env, c, "controlMediaMuxer", "(Lcom/mivibex/bean/JNIMessage;)V");
    m_xfer = (*env)->GetMethodID(env, c, "postFileTransfer2Info", "(Lcom/mivibex/bean/JNIMessage;)V");
    if (g_bvpu != NULL) {
        (*env)->DeleteGlobalRef(env, g_bvpu);
    }
    g_bvpu = (*env)->NewGlobalRef(env, thiz);
}

JNIEXPORT jint JNICALL Java_com_mivibex_coresdk_BVPU_PostMessageToNative(JNIEnv *env, jclass cls, jobject msg) {
    (void) cls;
    if (msg == NULL || !ensure_ids(env, msg)) {
        return -1;
    }
    char *id = msg_str(env, msg, KEY_S_ID);
    jobject obj = (*env)->GetObjectField(env, msg, f_obj);
    const char *sid = id ? id : "";

    if (strcmp(sid, "login") == 0) {
        char *function = msg_str(env, msg, KEY_S_FUNCTION);
        login(function);
        free(function);
        free(id);
        return 0;
    }
    pthread_mutex_lock(&g_lock);
    if (strcmp(sid, "logout") == 0) {
        if (session_close()) {
            post_login(BVCSP_EVENT_SESSION_CLOSE, BVCU_RESULT_S_OK);
        }
    } else if (strcmp(sid, "SENDCMD") == 0) {
        int token = g_next_token++, timeout = obj ? obj_int(env, obj, "iTimeOut") : 0;
        struct pending *c = calloc(1, sizeof(*c));
        msg_set_int(env, msg, KEY_I_TOKEN, token);
        c->token = token;
        c->method = obj ? obj_int(env, obj, "iMethod") : 0;
        c->submethod = obj ? obj_int(env, obj, "iSubMethod") : 0;
        c->deadline = time(NULL) + (timeout > 0 ? timeout : CMD_TIMEOUT_S);
        c->next = g_pending;
        g_pending = c;
        if (g_session_fd < 0) {
            cmd_answer(token, BVCU_RESULT_E_DISCONNECTED, NULL);
        } else {
            send_cmd(env, token, obj);
            spawn(cmd_timer, (void *) (intptr_t) token);
        }
    } else if (strcmp(sid, "send.call") == 0) {
        char line[64];
        snprintf(line, sizeof(line), "send.call %d\n", msg_int(env, msg, KEY_I_TOKEN, 0));
        session_send(line);
    } else if (strcmp(sid, "ftp.info") == 0) {
        session_send("ftp.info\n");
    } else if (strcmp(sid, "cmd.response") == 0) {
        cmd_response(env, msg, obj);
    } else if (strcmp(sid, "uvc.control") == 0) {
        msg_set_int(env, msg, KEY_I_TOKEN, g_next_token++);
    } else if (strcmp(sid, "file.sync") == 0 && msg_int(env, msg, KEY_I_METHOD, 0) == 0) {
        int token = g_next_token++;
        msg_set_int(env, msg, KEY_I_TOKEN, token);
        if (obj != NULL) {
            xfer_open(env, obj, token);
        }
    } else if (strcmp(sid, "file.sync") == 0) {
        xfer_close(msg_int(env, msg, KEY_I_TOKEN, 0));
    } else if (strcmp(sid, "onvif.server") == 0) {
        char *function = msg_str(env, msg, KEY_S_FUNCTION);
        int rc = -EINVAL;
        if (function != NULL && strcmp(function, "onvif_server_start") == 0) {
            rc = onvif_start();
        } else if (function != NULL && strcmp(function, "onvif_server_stop") == 0) {
            onvif_stop();
            rc = 0;
        }
        msg_set_int(env, msg, KEY_I_TOKEN, rc);
        free(function);
    } else if (strcmp(sid, "storage") == 0) {
        if (obj == NULL) {
            rec_close(&g_video_rec);
        } else {
            char *dir = obj_str(env, obj, "szFilePath");
            char *prefix = obj_str(env, obj, "szFileName");
            rec_start(&g_video_rec, dir, prefix, obj_int(env, obj, "iContainerFormat") == 1 ? ".mp4" : ".mkv", 1,
                    obj_int(env, obj, "iFileLenInSeconds"));
            free(dir);
            free(prefix);
        }
    } else if (strcmp(sid, "record.audio") == 0) {
        char *param = msg_str(env, msg, KEY_S_RESULT);
        char prefix[256], dir[512];
        if (param != NULL && json_str(param, "szFileName", prefix, sizeof(prefix))) {
            if (!json_str(param, "szFilePath", dir, sizeof(dir))) {
                strcpy(dir, ".");
            }
            rec_start(&g_audio_rec, dir, prefix, ".aac", 8, json_int(param, "iRecordDuration", 0));
        } else {
            rec_close(&g_audio_rec);
        }
        free(param);
    }
    pthread_mutex_unlock(&g_lock);
    free(id);
    return 0;
}

JNIEXPORT void JNICALL Java_com_mivibex_coresdk_BVPU_IMEI(JNIEnv *env, jclass cls, jobject vm, jstring imei) {
    (void) cls; (void) vm;
    pthread_mutex_lock(&g_lock);
    free(g_imei);
    g_imei = jstr_dup(env, imei);
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_com_mivibex_coresdk_BVPU_Auth(JNIEnv *env, jclass cls, jobject context, jstring auth) {
    (void) env; (void) cls; (void) context; (void) auth;
    refuse_auth();
}

JNIEXPORT jint JNICALL Java_com_mivibex_coresdk_BVPU_SetSDKOptionInt(JNIEnv *env, jclass cls, jint type, jint value) {
    (void) env; (void) cls;
    pthread_mutex_lock(&g_lock);
    option_get(type, 1)->ival = value;
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_mivibex_coresdk_BVPU_GetSDKOptionInt(JNIEnv *env, jclass cls, jint type) {
    (void) env; (void) cls;
    pthread_mutex_lock(&g_lock);
    struct option *o = option_get(type, 0);
    int v = o ? o->ival : 0;
    pthread_mutex_unlock(&g_lock);
    return v;
}

JNIEXPORT jint JNICALL Java_com_mivibex_coresdk_BVPU_SetSDKOptionString(JNIEnv *env, jobject thiz, jint type, jstring value) {
    (void) thiz;
    char *v = jstr_dup(env, value);
    pthread_mutex_lock(&g_lock);
    struct option *o = option_get(type, 1);
    free(o->sval);
    o->sval = v;
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_mivibex_coresdk_BVPU_GetSDKOptionString(JNIEnv *env, jobject thiz, jint type) {
    (void) thiz;
    jstring r = NULL;
    pthread_mutex_lock(&g_lock);
    struct option *o = option_get(type, 0);
    if (o != NULL && o->sval != NULL) {
        r = (*env)->NewStringUTF(env, o->sval);
    }
    pthread_mutex_unlock(&g_lock);
    return r;
}

JNIEXPORT void JNICALL Java_com_mivibex_coresdk_BVPU_Initialize(JNIEnv *env, jclass cls) {
    (void) env; (void) cls;
}

JNIEXPORT void JNICALL Java_com_mivibex_coresdk_BVPU_Finish(JNIEnv *env, jclass cls) {
    (void) env; (void) cls;
    pthread_mutex_lock(&g_lock);
    session_close();
    onvif_stop();
    rec_close(&g_video_rec);
    rec_close(&g_audio_rec);
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jint JNICALL Java_com_mivibex_coresdk_BVPU_SetInputVideoFormat(JNIEnv *env, jclass cls, jint w, jint h,
        jint yuv, jint fps, jint bitrate) {
    (void) env; (void) cls;
    pthread_mutex_lock(&g_lock);
    g_video_width = w;
    g_video_height = h;
    g_video_yuv = yuv;
    g_video_fps = fps;
    g_video_bitrate = bitrate;
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_mivibex_coresdk_BVPU_InputVideoData(JNIEnv *env, jclass cls, jbyteArray frame, jint len,
        jlong ts, jint w, jint h) {
    (void) cls;
    pthread_mutex_lock(&g_lock);
    mp4_write(&g_video_rec, env, frame, len, ts, 1, w, h);
    rec_write(&g_video_rec, env, frame, len);
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_mivibex_coresdk_BVPU_InputUSBCamVideoData(JNIEnv *env, jclass cls, jbyteArray frame,
        jint len, jlong ts, jint flags) {
    (void) cls; (void) flags;
    pthread_mutex_lock(&g_lock);
    mp4_write(&g_video_rec, env, frame, len, ts, 1, 0, 0);
    rec_write(&g_video_rec, env, frame, len);
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_mivibex_coresdk_BVPU_InputEncodeVideoData(JNIEnv *env, jclass cls, jbyteArray h264,
        jint h264_len, jlong ts, jint w, jint h, jbyteArray jpeg, jint jpeg_len, jint rsvd) {
    (void) cls; (void) jpeg; (void) jpeg_len; (void) rsvd;
    pthread_mutex_lock(&g_lock);
    mp4_write(&g_video_rec, env, h264, h264_len, ts, 1, w, h);
    rec_write(&g_video_rec, env, h264, h264_len);
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_mivibex_coresdk_BVPU_SetInputAudioFormat(JNIEnv *env, jclass cls, jint channels,
        jint rate, jint bits, jint codec) {
    (void) env; (void) cls; (void) codec;
    pthread_mutex_lock(&g_lock);
    g_audio_channels = channels > 0 ? channels : 1;
    g_audio_rate = rate > 0 ? rate : 8000;
    g_audio_bits = bits > 0 ? bits : 16;
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_mivibex_coresdk_BVPU_InputAudioData(JNIEnv *env, jclass cls, jbyteArray frame, jint len,
        jlong ts) {
    (void) cls;
    pthread_mutex_lock(&g_lock);
    mp4_write(&g_video_rec, env, frame, len, ts, 0, 0, 0);
    rec_write(&g_video_rec, env, frame, len);
    rec_write(&g_audio_rec, env, frame, len);
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_mivibex_coresdk_BVPU_InputTSPData(JNIEnv *env, jclass cls, jbyteArray data, jint len) {
    (void) env; (void) cls; (void) data; (void) len;
    return 0;
}

JNIEXPORT void JNICALL Java_com_mivibex_coresdk_BVPU_InputOrientation(JNIEnv *env, jclass cls, jint orientation) {
    (void) env; (void) cls;
    g_orientation = orientation;
}

JNIEXPORT jint JNICALL Java_com_mivibex_coresdk_BVPU_InputGPSData(JNIEnv *env, jclass cls, jobject gps, jboolean kernel) {
    (void) cls; (void) kernel;
    if (gps != NULL) {
        char line[64];
        snprintf(line, sizeof(line), "gps %d %d\n", obj_int(env, gps, "iLatitude"), obj_int(env, gps, "iLongitude"));
        pthread_mutex_lock(&g_lock);
        session_send(line);
        pthread_mutex_unlock(&g_lock);
    }
    return 0;
}

/* Nothing is received from a peer, so playback gets silence at the pace it would play. */
JNIEXPORT jbyteArray JNICALL Java_com_mivibex_coresdk_BVPU_FetchAudioPlayBuffer(JNIEnv *env, jclass cls, jint max) {
    (void) cls;
    int n = max > 0 ? max : 0;
    int bytes_per_ms = g_audio_rate * g_audio_channels * (g_audio_bits / 8) / 1000;
    if (bytes_per_ms > 0 && n > 0) {
        usleep((useconds_t) n * 1000 / bytes_per_ms);
    }
    return (*env)->NewByteArray(env, n);
}

JNIEXPORT jint JNICALL Java_com_mivibex_coresdk_BVPU_AgcInit(JNIEnv *env, jclass cls, jint mode, jint rate) {
    (void) env; (void) cls; (void) mode; (void) rate;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_mivibex_coresdk_BVPU_AgcConfig(JNIEnv *env, jclass cls, jint target, jint gain, jint limiter) {
    (void) env; (void) cls; (void) target; (void) gain; (void) limiter;
    return 0;
}

/* Unity gain: the input samples come back unchanged. */
JNIEXPORT jbyteArray JNICALL Java_com_mivibex_coresdk_BVPU_AgcProcess(JNIEnv *env, jclass cls, jbyteArray in, jint in_len,
        jbyteArray out, jint fs, jint frame_size, jint echo) {
    (void) cls; (void) in_len; (void) fs; (void) frame_size; (void) echo;
    if (in == NULL) {
        return out;
    }
    int n = (*env)->GetArrayLength(env, in);
    if (out == NULL || (*env)->GetArrayLength(env, out) < n) {
        out = (*env)->NewByteArray(env, n);
    }
    jbyte *b = (*env)->GetByteArrayElements(env, in, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, n, b);
    (*env)->ReleaseByteArrayElements(env, in, b, JNI_ABORT);
    return out;
}

JNIEXPORT jint JNICALL Java_com_mivibex_coresdk_BVPU_AgcFree(JNIEnv *env, jclass cls) {
    (void) env; (void) cls;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_mivibex_coresdk_CoreSDK_setContext(JNIEnv *env, jclass cls, jobject context) {
    (void) env; (void) cls; (void) context;
    return 0;
}

JNIEXPORT void JNICALL Java_com_mivibex_coresdk_CoreSDK_NewAuth(JNIEnv *env, jclass cls, jobject context, jstring auth) {
    (void) env; (void) cls; (void) context; (void) auth;
    refuse_auth();
}
