/* Shared declarations of the native stand-ins (core message protocol, result codes, small JNI helpers). */
#ifndef STUB_CORE_H
#define STUB_CORE_H

#include <jni.h>

/*
 * Message protocol of the core stand-in (libbvpu_mediandk), com.mivibex.bean.JNIMessage key names:
 *   S_ID "s.id", S_RESULT "s.result", S_FUNCTION "s.function", I_TOKEN "i.token", I_RESULT "i.result",
 *   I_METHOD "i.method", I_SUBMETHOD "i.submethod", I_MEDIADIR "i.mediadir".
 * Java -> native (BVPU.PostMessageToNative), answered from the reply thread through postMessageFromNative:
 *   login   S_FUNCTION = BVPU_ServerParam JSON (szServerAddr, iServerPort): TCP connect, then
 *           "login" I_TOKEN 1 (session open), I_RESULT 200 | E_CONNECTFAILED | E_TIMEOUT.
 *           When the server closes the connection: "login" I_TOKEN 2, I_RESULT E_DISCONNECTED.
 *           The session is a line protocol: the platform's line "ftp.info <BVPU_FtpInfo JSON>" is posted as
 *           "ftp.info" S_RESULT = that JSON.
 *   ftp.info     sends "ftp.info" to the platform over the session (the answer comes as above).
 *   cmd.response I_TOKEN, I_RESULT, obj BVCU_Command: sends the platform
 *           "cmd.response <iMethod> <iSubMethod> <token> <result> <stMsgContent.pData as JSON>".
 *   logout  closes the session: "login" I_TOKEN 2 (session close), I_RESULT S_OK (only if one was open).
 *   SENDCMD obj BVCU_Command: I_TOKEN written back; "cmd.response" I_METHOD = iMethod, I_SUBMETHOD = iSubMethod,
 *           I_TOKEN = token, I_RESULT E_DISCONNECTED (no session) or E_UNSUPPORTED (the stand-in has no server protocol).
 *           With a session it also sends the platform "SENDCMD <token> <iMethod> <iSubMethod> <szTargetID|-> <pData JSON>".
 *   send.call I_TOKEN = 1 (apply to speak) | 3 (end speaking): sends the platform "send.call <code>".
 *   uvc.control, onvif.server, file.sync (I_METHOD "0" open): a new I_TOKEN written back;
 *           file.sync I_METHOD "1" (close) keeps the I_TOKEN it was given.
 *   storage obj BVPU_StorageParam starts a recording file szFilePath/[szFileName_]yyyyMMdd_HHmmss(.mkv|.mp4 by
 *           iContainerFormat 0|1) holding the video and audio frames received; obj null stops it. Each file is
 *           reported as "storage.file.info" S_RESULT = BVDB_StorageFileInfo JSON: iFileStatus 1 on start, 0 on end
 *           (szBeginTime/szEndTime "yyyyMMdd_HHmmss", iFileDuration s, iFileType 1 video / 8 audio).
 *           iFileLenInSeconds > 0 starts a new file after that many seconds of frames.
 *           An .mp4 is written by the app's muxer: BVPU.controlMediaMuxer gets "open.sps"/"open.pps" (binaryData = the
 *           stream's SPS/PPS NAL; S_RESULT path), "write.video"/"write.audio" per frame (I_TOKEN = pts), then "close".
 *   record.audio S_RESULT = BVPU_AudioRecordParam JSON: with szFileName starts szFilePath/[szFileName_]stamp.aac
 *           from the audio frames (iRecordDuration > 0: new file after that many seconds); without it stops.
 *   every other id (and "" for pre-record) is accepted (returns 0) and not answered.
 * CoreSDK.NewAuth and BVPU.Auth (licence/bill): always refused: "auth" I_RESULT AUTH_Result_FAIL (0), no S_RESULT.
 * InputGPSData: with a session, sends the platform "gps <iLatitude> <iLongitude>" (degrees * 10^7).
 * SDK options (Set/GetSDKOptionInt/String) are kept by type; FetchAudioPlayBuffer gives silence.
 */

#define KEY_S_ID "s.id"
#define KEY_S_RESULT "s.result"
#define KEY_S_FUNCTION "s.function"
#define KEY_I_TOKEN "i.token"
#define KEY_I_RESULT "i.result"
#define KEY_I_METHOD "i.method"
#define KEY_I_SUBMETHOD "i.submethod"

/* com.mivibex.adapter.BVCU_Result */
#define BVCU_RESULT_S_OK 0
#define BVCU_RESULT_E_UNSUPPORTED ((int) 0xFFFF0002)
#define BVCU_RESULT_E_DISCONNECTED ((int) 0xFFFF0013)
#define BVCU_RESULT_E_TIMEOUT ((int) 0xFFFF0014)
#define BVCU_RESULT_E_CONNECTFAILED ((int) 0xFFFF0015)
/* LoginProcess: a 2xx result is success */
#define LOGIN_RESULT_OK 200
#define BVCSP_EVENT_SESSION_OPEN 1
#define BVCSP_EVENT_SESSION_CLOSE 2
/* com.mivibex.bill.AuthEntity.AUTH_Result_FAIL */
#define AUTH_RESULT_FAIL 0

/* Throws a new exception of the named class (e.g. "java/io/IOException"). */
static inline void stub_throw(JNIEnv *env, const char *cls, const char *msg) {
    jclass c = (*env)->FindClass(env, cls);
    if (c != NULL) {
        (*env)->ThrowNew(env, c, msg);
    }
}

/* A java.io.FileDescriptor holding fd. */
static inline jobject stub_new_fd(JNIEnv *env, int fd) {
    jclass c = (*env)->FindClass(env, "java/io/FileDescriptor");
    if (c == NULL) {
        return NULL;
    }
    jobject o = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    if (o != NULL) {
        (*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, "fd", "I"), fd);
    }
    return o;
}

/* The descriptor number of a java.io.FileDescriptor, -1 when null or closed. */
static inline int stub_fd_of(JNIEnv *env, jobject o) {
    if (o == NULL) {
        return -1;
    }
    jclass c = (*env)->GetObjectClass(env, o);
    return (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, "fd", "I"));
}

#endif
