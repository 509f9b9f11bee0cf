package com.mivibex.adapter;

public class SAVCodec_ID {
    public static int SAVCODEC_ID_NONE = 0,
            /* video codecs */
    SAVCODEC_ID_FIRST_VIDEO = 1,         ///< A dummy id pointing at the start of video codecs
    SAVCODEC_ID_MJPEG = 8,
    SAVCODEC_ID_H264 = 28,
    SAVCODEC_ID_HEVC = 174,
    SAVCODEC_ID_H265 = SAVCODEC_ID_HEVC,

    /* audio codecs */
    SAVCODEC_ID_FIRST_AUDIO = 0x10000,     ///< A dummy id pointing at the start of audio codecs
    SAVCODEC_ID_G711A = 0x10007,
    SAVCODEC_ID_G726 = 0x1100B,
    SAVCODEC_ID_AAC = 0x15002,

    /* subtitle codecs */
    SAVCODEC_ID_FIRST_SUBTITLE = 0x17000,          ///< A dummy ID pointing at the start of subtitle codecs.
    SAVCODEC_ID_TEXT = 0x17002,  ///< raw UTF-8 text

    /* other specific kind of codecs (generally used for attachments) */
    SAVCODEC_ID_FIRST_CUSTOMDATA = 0xFFFF0000,             ///< A dummy ID pointing at the start of custom data codecs.
    SAVCODEC_ID_CUSTOMDATA1 = SAVCODEC_ID_FIRST_CUSTOMDATA;
}
