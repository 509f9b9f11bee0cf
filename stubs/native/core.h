/* Shared declarations of the native stand-ins (core message protocol, result codes, small JNI helpers). */
#ifndef STUB_CORE_H
#define STUB_CORE_H

#include <jni.h>

/*
 * Message protocol of the core stand-in (libbvpu_mediandk), com.mivibex.bean.JNIMessage key names:
 *   S_ID "s.id", S_RESULT "s.result", S_FUNCTION "s.function", I_TOKEN "i.token", I_RESULT "i.result",
 *   I_METHOD "i.method", I_SUBMETHOD "i.submethod", I_MEDIADIR "i.mediadir". Results are BVCU_Result values.
 * Java -> native (BVPU.PostMessageToNative), answered from the reply thread through postMessageFromNative:
 *   login   S_FUNCTION = BVPU_ServerParam JSON (szServerAddr, iServerPort): TCP connect, then
 *           "login" I_TOKEN 1 (session open), I_RESULT 200 | E_CONNECTFAILED | E_TIMEOUT.
 *           When the server closes the connection: "login" I_TOKEN 2, I_RESULT E_DISCONNECTED.
 *           The session is a line protocol (lines end in \n; a \r before it is dropped). The platform's lines:
 *             "ftp.info <BVPU_FtpInfo JSON>": posted as "ftp.info" S_RESULT = that JSON.
 *             "msg <s.id> <i.method> <i.token> <i.result> <i.mediadir> <s.function> <s.result>": posted as message
 *               s.id with those keys (I_METHOD, I_TOKEN, I_RESULT, I_MEDIADIR ints; S_FUNCTION, S_RESULT JSON or
 *               text, "-" leaves the key out; s.result runs to the line's end). So come the platform's commands
 *               (cmd.control / cmd.query / cmd.notify: I_METHOD sub-method, I_TOKEN command id, S_FUNCTION
 *               BVCU_CmdMsgInfo JSON, S_RESULT the command's data JSON), invite.av (I_MEDIADIR, I_TOKEN right,
 *               I_RESULT session id), avdialog.state (I_MEDIADIR), gps.dialog and ga.invite.
 *             "reply <token> <result> [<JSON>]": the answer to the device's SENDCMD <token> (below).
 *             "file.size <token> <size>", "file.data <token> <n>" + n raw bytes, "file.end <token> <result>":
 *               the file of a download (below); result 0 when the whole file was sent, else the error.
 *   ftp.info     sends "ftp.info" to the platform over the session (the answer comes as above).
 *   cmd.response I_TOKEN, I_RESULT, obj BVCU_Command: sends the platform
 *           "cmd.response <iMethod> <iSubMethod> <token> <result> <stMsgContent.pData as JSON>".
 *   logout  closes the session: "login" I_TOKEN 2 (session close), I_RESULT S_OK (only if one was open).
 *   SENDCMD obj BVCU_Command: I_TOKEN written back; with a session it sends the platform
 *           "SENDCMD <token> <iMethod> <iSubMethod> <szTargetID|-> <pData JSON>". Its answer is "cmd.response"
 *           I_METHOD = iMethod, I_SUBMETHOD = iSubMethod, I_TOKEN = token, I_RESULT = the result of the platform's
 *           "reply <token> <result> [<JSON>]" (S_RESULT = that JSON); E_TIMEOUT when no reply came within iTimeOut
 *           seconds (30 when unset), E_DISCONNECTED at once without a session or when the session ends first.
 *   send.call I_TOKEN = 1 (apply to speak) | 3 (end speaking): sends the platform "send.call <code>".
 *   uvc.control: a new I_TOKEN written back.
 *   file.sync I_METHOD "0" (open) obj BVCU_File_TransferParam: a new I_TOKEN written back; the transfer runs over
 *           the session and reports through BVPU.postFileTransfer2Info, S_RESULT = JSON array of one
 *           BVCU_File_TransferInfos {token, event, result, info {stParam {hSession, bUpload, szTargetID,
 *           pLocalFilePathName, pRemoteFilePathName}, iTotalBytes, iTransferBytes}}: event 1 (open, result 0), then
 *           2 per block moved (progress: hSession = token), then 3 (end: result 0 or the error); hSession is -1
 *           for open and end. Without a session or with an unreadable/unwritable local file only the end comes
 *           (E_DISCONNECTED / E_IO).
 *           Upload (bUpload 1): the platform gets "file.upload <token> <size> <pRemoteFilePathName>", then the
 *           local file as "file.data <token> <n>" + n raw bytes frames, then "file.end <token> <result>".
 *           Download (bUpload 0): the platform gets "file.download <token> <pRemoteFilePathName>" and answers
 *           with the file.size / file.data / file.end lines above, written to pLocalFilePathName.
 *           file.sync I_METHOD "1" (close) I_TOKEN: keeps the I_TOKEN it was given; the transfer ends with
 *           E_ABORTED (the platform gets "file.end <token> <E_ABORTED>").
 *   onvif.server S_FUNCTION "onvif_server_start": listens on a free port of 127.0.0.1 (clients are taken and
 *           closed, no stream is served), writes back I_TOKEN 0 (-errno when it cannot) and posts "onvif.info"
 *           S_RESULT "rtsp://127.0.0.1:<port>/"; "onvif_server_stop" closes it (I_TOKEN 0).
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
#define KEY_I_MEDIADIR "i.mediadir"

/* com.mivibex.adapter.BVCU_Result */
#define BVCU_RESULT_S_OK 0
#define BVCU_RESULT_E_FAILED ((int) 0xFFFF0000)
#define BVCU_RESULT_E_IO ((int) 0xFFFF0007)
#define BVCU_RESULT_E_DISCONNECTED ((int) 0xFFFF0013)
#define BVCU_RESULT_E_TIMEOUT ((int) 0xFFFF0014)
#define BVCU_RESULT_E_CONNECTFAILED ((int) 0xFFFF0015)
#define BVCU_RESULT_E_ABORTED ((int) 0xFFFF0016)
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
