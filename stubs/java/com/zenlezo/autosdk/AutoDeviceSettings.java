// Stand-in for the vendor SDK's com.zenlezo.autosdk.AutoDeviceSettings: the AutoConst ids the app compares programmable keys and the AES switch against.
package com.zenlezo.autosdk;

public class AutoDeviceSettings {

    public enum AutoConst {
        PROGRAM_CAPTURE(1),
        PROGRAM_VIDEO(2),
        PROGRAM_AUDIO(3),
        PROGRAM_SOS_ON(4),
        PROGRAM_SOS_OFF(5),
        PROGRAM_IMPORTANT_MARK(6),
        PROGRAM_LED(7),
        SWITCH_AES_OFF(0),
        SWITCH_AES_ON(1);

        private final int id;

        AutoConst(int id) {
            this.id = id;
        }

        public int id() {
            return id;
        }
    }
}
