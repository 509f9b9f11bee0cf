package com.mivibex.mpu.process;

import android.content.Context;

import com.mivibex.bean.JNIMessage;
import com.mivibex.mpu.R;

/**
 * Shows the media direction of the running talk/video dialog ("avdialog.state", I_MEDIADIR) as a
 * text for the preview screen; an empty text means the dialog has ended.
 */
public class AvDialogState implements Process {
    private Context context;
    private OnAvDialogState onAvDialogState;

    public AvDialogState(Context context) {
        super();
        this.context = context;
    }

    public void setOnAvDialogState(OnAvDialogState onAvDialogState) {
        this.onAvDialogState = onAvDialogState;
    }

    @Override
    public boolean process(JNIMessage jniMessage) {
        if ("avdialog.state".equals(jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName()))) {
            int mediaDir = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_MEDIADIR.getName(), 0);
            if (onAvDialogState != null) {
                onAvDialogState.onAvDialogState(stateText(mediaDir));
            }
            return true;
        }
        return false;
    }

    /**
     * Video is 1 (down) and 4 (up), audio 2 (down) and 8 (up).
     */
    private String stateText(int mediaDir) {
        boolean video = (mediaDir & 0x05) != 0;
        boolean audio = (mediaDir & 0x0A) != 0;
        if (video && audio) {
            return context.getString(R.string.AudioVideoTran);
        } else if (video) {
            return context.getString(R.string.VideoTran);
        } else if (mediaDir == 0x02) {
            return context.getString(R.string.VoiceReceive);
        } else if (audio) {
            return context.getString(R.string.AudioTran);
        }
        return "";
    }

    public interface OnAvDialogState {
        void onAvDialogState(String state);
    }
}
