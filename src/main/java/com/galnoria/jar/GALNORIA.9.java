package com.galnoria.jar;
import android.util.Log;

public class GALNORIA {
    /**
     * The setters compare mode against these values to decide whether they may act. The values are
     * static but not final, so changing one at runtime changes the gating for every instance.
     */
    static int MODE_INPUT_B = 128;
    static int MODE_CAPTURE_ALT = 184;
    static int MODE_RESET = 19;
    static int MODE_CAPTURE_RESUME = 193;
    static int MODE_FPS_LOW = 189;
    static int MODE_FPS_HIGH = 192;
    boolean captureStarted = false;

    /**
     * videoStandard and flag are kept so that set_inputsource can re-send the last standard after
     * switching inputs. Only set_videostandard updates them here.
     */
    int videoStandard = GALNORIA.DEFAULT_STANDARD;
    boolean flag = false;
    /**
     * set_inputsource replaces this, and set_videostandard applies the standard to whatever
     * address is stored.
     */
    int frontendAddress = GALNORIA.DEFAULT_FRONTEND_ADDRESS;
    /**
     * At 0, every setter in this class except setup_scaler returns false.
     */
    int mode = 0;
    byte[] audioBuffer;

    static boolean debug;

    /**
     * This lock is static and shared by every instance. It guards the input-switch and
     * video-standard sequences.
     */
    static Object controlLock2 = new Object();

    /**
     * This lock is static and shared by every instance. It guards streamOffset, streamPosition and
     * lastTimestamp during the reset in stop_ts_stream.
     */
    static Object streamLock = new Object();
    int streamOffset = 0;
    int streamPosition = 0;
    //============TS================
    boolean streamStarted = false;
    Command[] entries = new Command[GALNORIA.bufferCount];



    /**
     * This applies only in MODE_FPS_LOW or MODE_FPS_HIGH. In any other mode it returns false
     * without a register write, even for 15 or 30.
     */
    public boolean set_fps(int fps) {
        if (mode == MODE_FPS_LOW || mode == MODE_FPS_HIGH) {
            // Only 15 and 30 are accepted. Any other rate, including 0 and negatives, returns
            // false with nothing written.
            if (fps != 15 && fps != 30)
                return false;

            int result = 0;
            // 15 fps writes 2 to register 30764 and 30 fps writes 0. No other value is ever
            // written to that register here.
            if (fps == 15) {
                result = writeRegister(30764, 2);
            } else {
                result = writeRegister(30764, 0);
            }

            // A negative result from writeRegister counts as failure, and zero or positive counts
            // as success.
            if (result >= 0)
                return true;
        }
        return false;
    }


    /**
     * This works only in MODE_CAPTURE_ALT, MODE_INPUT_B or MODE_CAPTURE_RESUME. Once the sequence
     * has run it returns true, whatever the OEMSDK calls return.
     */
    public boolean set_inputsource(int address) {
        if (mode == MODE_CAPTURE_ALT || mode == MODE_INPUT_B || mode == MODE_CAPTURE_RESUME) {
            // controlLock2 is static. Input and standard changes are therefore serialized across
            // every instance of this class, not just this one.
            synchronized (controlLock2) {
                if (mode == MODE_INPUT_B) {
                    // The power sequence runs only in MODE_INPUT_B, and it runs before the new
                    // address is stored.
                    runPowerSequence(address);
                }
                // The address is stored before the OEMSDK calls, so a later set_videostandard
                // applies to the new input.
                frontendAddress = address;
                try {
                    // The 100 ms pause comes after the power sequence and before input selection.
                    // An interrupt is printed and swallowed, the thread's interrupt flag is left
                    // cleared, and the switch carries on after a shorter wait.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The order is: select the input, re-send the stored standard and flag for the new
                // address, then start capture. The standard is re-applied here so that a switch
                // keeps the last choice made through set_videostandard.
                OEMSDK_inputsource(mode, address);
                OEMSDK_videostandard(mode, address, videoStandard, flag);
                OEMSDK_capturestart(mode, address);
                // This is set even if an OEMSDK call failed, since no result above is checked.
                captureStarted = true;
            }
            return true;
        }
        return false;
    }

    private static int maxRetries = 2;

    private int saturation = 0;

    /**
     * Any mode above 0 is accepted, unlike the capture-only setters. In mode 0 or below it returns
     * false.
     */
    public boolean set_saturation(int saturation) {
        if (mode > 0) {
            // The valid range is 0 to 63 inclusive. A rejected value is logged only when debug is
            // set, and the stored saturation is left unchanged.
            if (saturation < 0 || saturation > 63) {
                if (debug) {
                    Log.d("eMPIA Lib", "invalid saturation setting = " + saturation);
                }
                return false;
            }
            // The field keeps the requested 0 to 63 value, not the halved value sent to the
            // device.
            this.saturation = saturation;
            // Register 34 gets half the value, rounded down: 63 writes 31, 10 writes 5, and 1
            // writes 0. Adjacent settings can therefore reach the device as the same value. The
            // write result is ignored, so true is returned even if the write fails.
            writeRegister(34, saturation / 2);
            return true;
        }
        return false;
    }


    /**
     * This uses the same mode gate as set_inputsource. The standard and flag are stored so that
     * set_inputsource can re-apply them after an input switch.
     */
    public boolean set_videostandard(int videoStandard, boolean flag) {
        if (mode == MODE_CAPTURE_ALT || mode == MODE_INPUT_B || mode == MODE_CAPTURE_RESUME) {
            // The same static lock as set_inputsource is used, so a standard change cannot
            // interleave with an input switch.
            synchronized (controlLock2) {
                this.videoStandard = videoStandard;
                this.flag = flag;
                // The standard is applied to the current frontendAddress. The method returns true
                // regardless of the OEMSDK result.
                OEMSDK_videostandard(mode, frontendAddress, videoStandard, flag);
            }
            return true;
        }
        return false;
    }

    /**
     * There is no mode check here. The current mode, including 0, is passed straight through, and
     * OEMSDK_setup_scaler's result is returned as is.
     */
    public boolean setup_scaler(int width, int height) {
        return OEMSDK_setup_scaler(mode, width, height);
    }


    // Each table holds (register, value) pairs that are written one pair at a time;
    // a 255, 255 pair ends the table.
    public boolean set_digitalZoom(int zoom) {
        // Zoom tables are sent only in MODE_RESET. Any other mode returns false without touching
        // the device. The accepted zoom values are 0, 1, 2, 4, 6 and 8, and 0 and 1 load the same
        // table.
        if (mode == MODE_RESET) {
            if (zoom == 4) {
                // 103 * 2 = 206 slots, which hold 102 register/value pairs and the 255, 255 end
                // marker. Java zero-fills a new int array, so any index not assigned below (such
                // as 11, 17 or 39) sends a value of 0. Leaving out an assignment writes 0 for that
                // byte; it does not skip the pair.
                int[] data = new int[103 * 2];
                // Pairs go out strictly in array order. Pairs whose first byte is 3 recur before
                // each group, so when editing a group keep them where they are: moving one changes
                // which writes follow it.
                data[0] = 3;
                data[1] = 1;
                data[2] = 22;
                data[3] = 4;
                data[4] = 25;
                data[5] = 199;
                data[6] = 3;
                data[7] = 2;
                data[8] = 10;
                data[9] = 159;
                data[10] = 3;
                data[12] = 12;
                data[13] = 1;
                data[14] = 13;
                data[15] = 133;
                data[16] = 14;
                data[18] = 15;
                data[19] = 1;
                data[20] = 16;
                data[21] = 7;
                data[22] = 17;
                data[23] = 132;
                data[24] = 18;
                data[25] = 3;
                data[26] = 19;
                data[27] = 96;
                data[28] = 3;
                data[29] = 2;
                data[30] = 179;
                data[31] = 1;
                data[32] = 180;
                data[33] = 133;
                data[34] = 181;
                data[35] = 7;
                data[36] = 182;
                data[37] = 132;
                data[38] = 183;

                data[40] = 184;
                data[41] = 1;
                data[42] = 185;
                data[43] = 3;
                data[44] = 186;
                data[45] = 97;
                data[46] = 187;
                data[47] = 3;
                data[48] = 188;
                data[49] = 132;
                data[50] = 189;
                data[51] = 5;
                data[52] = 190;
                data[53] = 133;
                data[54] = 191;
                data[55] = 1;
                data[56] = 192;
                data[57] = 32;
                data[58] = 193;
                data[59] = 2;
                data[60] = 194;
                data[61] = 65;
                data[62] = 195;
                data[63] = 4;
                data[64] = 196;
                data[65] = 132;
                data[66] = 197;
                data[67] = 1;
                data[68] = 198;
                data[69] = 176;
                data[70] = 3;
                data[71] = 2;
                data[72] = 199;
                data[73] = 1;
                data[74] = 200;
                data[75] = 133;
                data[76] = 201;
                data[77] = 7;
                data[78] = 202;
                data[79] = 132;
                data[80] = 203;

                data[82] = 204;
                data[83] = 1;
                data[84] = 205;
                data[85] = 3;
                data[86] = 206;
                data[87] = 96;
                data[88] = 3;
                data[89] = 4;
                data[90] = 18;
                data[91] = 3;
                data[92] = 19;
                data[93] = 125;
                data[94] = 20;
                data[95] = 3;
                data[96] = 21;
                data[97] = 125;
                data[98] = 22;
                data[99] = 3;
                data[100] = 23;
                data[101] = 125;

                data[102] = 27;

                data[104] = 28;
                data[105] = 111;
                data[106] = 29;
                data[107] = 160;
                data[108] = 30;
                // From here indexes are written as 102 + k, which is the same array. 102 + 8 is
                // index 110, directly after index 108, so the pairs stay contiguous. Each register
                // must stay at an even index with its value at the next odd one, or every later
                // pair shifts out of step.
                data[102 + 8] = 31;
                data[102 + 9] = 111;
                data[102 + 10] = 32;
                data[102 + 11] = 160;
                data[102 + 12] = 3;

                data[102 + 14] = 76;
                data[102 + 15] = 4;
                data[102 + 16] = 77;
                data[102 + 17] = 142;
                data[102 + 18] = 78;
                data[102 + 19] = 3;
                data[102 + 20] = 79;
                data[102 + 21] = 203;
                data[102 + 22] = 84;

                data[102 + 24] = 85;
                data[102 + 25] = 223;
                data[102 + 26] = 86;
                data[102 + 27] = 64;
                data[102 + 28] = 87;
                data[102 + 29] = 1;
                data[102 + 30] = 88;
                data[102 + 31] = 13;
                data[102 + 32] = 89;
                data[102 + 33] = 180;
                data[102 + 34] = 90;
                data[102 + 35] = 5;
                data[102 + 36] = 91;
                data[102 + 37] = 68;
                data[102 + 38] = 3;
                data[102 + 39] = 1;
                data[102 + 40] = 206;
                data[102 + 41] = 2;
                data[102 + 42] = 207;
                data[102 + 43] = 42;
                data[102 + 44] = 208;
                data[102 + 45] = 2;
                data[102 + 46] = 209;
                data[102 + 47] = 41;
                data[102 + 48] = 210;

                data[102 + 50] = 211;
                data[102 + 51] = 52;
                data[102 + 52] = 212;

                data[102 + 54] = 213;
                data[102 + 55] = 220;
                data[102 + 56] = 214;

                data[102 + 58] = 215;
                data[102 + 59] = 2;
                data[102 + 60] = 216;

                data[102 + 62] = 217;
                data[102 + 63] = 4;

                data[102 + 64] = 3;

                data[102 + 66] = 20;

                data[102 + 68] = 21;
                data[102 + 69] = 26;
                data[102 + 70] = 22;
                data[102 + 71] = 4;
                data[102 + 72] = 23;
                data[102 + 73] = 82;

                data[102 + 74] = 3;
                data[102 + 75] = 7;
                data[102 + 76] = 21;
                data[102 + 77] = 7;
                data[102 + 78] = 22;
                data[102 + 79] = 128;
                data[102 + 80] = 23;
                data[102 + 81] = 4;

                data[102 + 82] = 24;
                data[102 + 83] = 56;
                data[102 + 84] = 25;

                data[102 + 86] = 26;
                data[102 + 87] = 4;
                data[102 + 88] = 27;

                data[102 + 90] = 28;

                data[102 + 92] = 29;
                data[102 + 93] = 4;
                data[102 + 94] = 30;
                data[102 + 95] = 101;
                data[102 + 96] = 31;

                data[102 + 98] = 32;

                data[102 + 100] = 33;
                data[102 + 101] = 26;

                data[102 + 102] = 0xff;
                data[102 + 103] = 0xff;
                int[] d = new int[2];


                // The loop tests only even indexes, so the 255, 255 end marker must start at an
                // even index. Here it sits at 204 and 205, the last pair of the 206-element array.
                // Without it the loop would run past index 205 and throw
                // ArrayIndexOutOfBoundsException. A pair with only one byte equal to 255 does not
                // stop the loop.
                for (int i = 0; data[i] != 0xff || data[i + 1] != 0xff; i += 2) {
                    // The mask keeps only the low byte. Every value in these tables is already 0
                    // to 255, so the mask changes nothing now. A value above 255 added later would
                    // be cut to its low 8 bits, for example 0x1C5 becomes 0xC5.
                    d[0] = data[i] & 255;
                    d[1] = data[i + 1] & 255;
                    // d is reused for each pair, so each write sends exactly two bytes, register
                    // then value, to 238. The result is not checked, so a failed pair does not
                    // stop the remaining pairs and does not change the return value.
                    writeRegisterArray(238, 2, d);
                }
            } else if (zoom == 6) {
                // Each branch builds its own full copy of the table. Rows that look alike across
                // branches are repeated literally and not always exactly (zoom 2 leaves some
                // values at 0 where other tables write 4). An edit meant for every zoom level has
                // to be made in each branch.
                int[] data = new int[103 * 2];
                data[0] = 3;
                data[1] = 1;
                data[2] = 22;
                data[3] = 4;
                data[4] = 25;
                data[5] = 199;
                data[6] = 3;
                data[7] = 2;
                data[8] = 10;
                data[9] = 159;
                data[10] = 3;
                data[12] = 12;
                data[13] = 2;
                data[14] = 13;
                data[15] = 69;
                data[16] = 14;
                data[18] = 15;
                data[19] = 1;
                data[20] = 16;
                data[21] = 7;
                data[22] = 17;
                data[23] = 132;
                data[24] = 18;
                data[25] = 2;
                data[26] = 19;
                data[27] = 244;
                data[28] = 3;
                data[29] = 2;
                data[30] = 179;
                data[31] = 2;
                data[32] = 180;
                data[33] = 69;
                data[34] = 181;
                data[35] = 7;
                data[36] = 182;
                data[37] = 132;
                data[38] = 183;

                data[40] = 184;
                data[41] = 1;
                data[42] = 185;
                data[43] = 2;
                data[44] = 186;
                data[45] = 245;
                data[46] = 187;
                data[47] = 4;
                data[48] = 188;
                data[49] = 4;
                data[50] = 189;
                data[51] = 5;
                data[52] = 190;
                data[53] = (0xc5);
                data[54] = 191;
                data[55] = 0;
                data[56] = 192;
                data[57] = (0xfc);
                data[58] = 193;
                data[59] = 1;
                data[60] = 194;
                data[61] = (0xf9);
                data[62] = 195;
                data[63] = 4;
                data[64] = 196;
                data[65] = (0xe4);
                data[66] = 197;
                data[67] = 1;
                data[68] = 198;
                data[69] = 122;
                data[70] = 3;
                data[71] = 2;
                data[72] = 199;
                data[73] = 2;
                data[74] = 200;
                data[75] = 69;
                data[76] = 201;
                data[77] = 7;
                data[78] = 202;
                data[79] = 132;
                data[80] = 203;

                data[82] = 204;
                data[83] = 1;
                data[84] = 205;
                data[85] = 2;
                data[86] = 206;
                data[87] = 244;
                data[88] = 3;
                data[89] = 4;
                data[90] = 18;
                data[91] = 3;
                data[92] = 19;
                data[93] = 13;
                data[94] = 20;
                data[95] = 3;
                data[96] = 21;
                data[97] = 13;
                data[98] = 22;
                data[99] = 3;
                data[100] = 23;
                data[101] = 13;

                data[102] = 27;

                data[104] = 28;
                data[105] = 97;
                data[106] = 29;
                data[107] = 160;
                data[108] = 30;
                data[102 + 8] = 31;
                data[102 + 9] = 97;
                data[102 + 10] = 32;
                data[102 + 11] = 160;
                data[102 + 12] = 3;

                data[102 + 14] = 76;
                data[102 + 15] = 5;
                data[102 + 16] = 77;
                data[102 + 17] = 52;
                data[102 + 18] = 78;
                data[102 + 19] = 4;
                data[102 + 20] = 79;
                data[102 + 21] = 86;
                data[102 + 22] = 84;

                data[102 + 24] = 85;
                data[102 + 25] = 195;
                data[102 + 26] = 86;
                data[102 + 27] = 64;
                data[102 + 28] = 87;
                data[102 + 29] = 0;
                data[102 + 30] = 88;
                data[102 + 31] = 236;
                data[102 + 32] = 89;
                data[102 + 33] = 42;
                data[102 + 34] = 90;
                data[102 + 35] = 4;
                data[102 + 36] = 91;
                data[102 + 37] = 156;
                data[102 + 38] = 3;
                data[102 + 39] = 1;
                data[102 + 40] = 206;
                data[102 + 41] = 3;
                data[102 + 42] = 207;
                data[102 + 43] = 177;
                data[102 + 44] = 208;
                data[102 + 45] = 3;
                data[102 + 46] = 209;
                data[102 + 47] = 176;
                data[102 + 48] = 210;
                data[102 + 49] = 2;
                data[102 + 50] = 211;
                data[102 + 51] = 159;
                data[102 + 52] = 212;
                data[102 + 53] = 1;
                data[102 + 54] = 213;
                data[102 + 55] = 72;
                data[102 + 56] = 214;

                data[102 + 58] = 215;
                data[102 + 59] = 4;
                data[102 + 60] = 216;

                data[102 + 62] = 217;
                data[102 + 63] = 6;

                data[102 + 64] = 3;

                data[102 + 66] = 20;

                data[102 + 68] = 21;
                data[102 + 69] = 26;
                data[102 + 70] = 22;
                data[102 + 71] = 4;
                data[102 + 72] = 23;
                data[102 + 73] = 82;

                data[102 + 74] = 3;
                data[102 + 75] = 7;
                data[102 + 76] = 21;
                data[102 + 77] = 7;
                data[102 + 78] = 22;
                data[102 + 79] = 128;
                data[102 + 80] = 23;
                data[102 + 81] = 4;

                data[102 + 82] = 24;
                data[102 + 83] = 56;
                data[102 + 84] = 25;

                data[102 + 86] = 26;
                data[102 + 87] = 4;
                data[102 + 88] = 27;

                data[102 + 90] = 28;

                data[102 + 92] = 29;
                data[102 + 93] = 4;
                data[102 + 94] = 30;
                data[102 + 95] = 101;
                data[102 + 96] = 31;

                data[102 + 98] = 32;

                data[102 + 100] = 33;
                data[102 + 101] = 26;

                data[102 + 102] = 0xff;
                data[102 + 103] = 0xff;
                int[] d = new int[2];


                // This is the same walk as the zoom 4 table: it stops at the 255, 255 pair at
                // index 204 and writes every earlier pair in order.
                for (int i = 0; data[i] != 0xff || data[i + 1] != 0xff; i += 2) {
                    d[0] = data[i] & 255;
                    d[1] = data[i + 1] & 255;
                    writeRegisterArray(238, 2, d);
                }
            } else if (zoom == 8) {
                int[] data = new int[103 * 2];
                data[0] = 3;
                data[1] = 1;
                data[2] = 22;
                data[3] = 4;
                data[4] = 25;
                data[5] = 199;
                data[6] = 3;
                data[7] = 2;
                data[8] = 10;
                data[9] = 159;
                data[10] = 3;
                data[12] = 12;
                data[13] = 3;
                data[14] = 13;
                data[15] = 5;
                data[16] = 14;
                data[18] = 15;
                data[19] = 1;
                data[20] = 16;
                data[21] = 7;
                data[22] = 17;
                data[23] = 132;
                data[24] = 18;
                data[25] = 2;
                data[26] = 19;
                data[27] = 136;
                data[28] = 3;
                data[29] = 2;
                data[30] = 179;
                data[31] = 3;
                data[32] = 180;
                data[33] = 5;
                data[34] = 181;
                data[35] = 7;
                data[36] = 182;
                data[37] = 132;
                data[38] = 183;

                data[40] = 184;
                data[41] = 1;
                data[42] = 185;
                data[43] = 2;
                data[44] = 186;
                data[45] = 137;
                data[46] = 187;
                data[47] = 4;
                data[48] = 188;
                data[49] = 132;
                data[50] = 189;
                data[51] = 6;
                data[52] = 190;
                data[53] = 5;
                data[54] = 191;
                data[55] = 0;
                data[56] = 192;
                data[57] = (0xd8);
                data[58] = 193;
                data[59] = 1;
                data[60] = 194;
                data[61] = (0xb1);
                data[62] = 195;
                data[63] = 5;
                data[64] = 196;
                data[65] = 0x44;
                data[66] = 197;
                data[67] = 1;
                data[68] = 198;
                data[69] = 68;
                data[70] = 3;
                data[71] = 2;
                data[72] = 199;
                data[73] = 3;
                data[74] = 200;
                data[75] = 5;
                data[76] = 201;
                data[77] = 7;
                data[78] = 202;
                data[79] = 132;
                data[80] = 203;

                data[82] = 204;
                data[83] = 1;
                data[84] = 205;
                data[85] = 2;
                data[86] = 206;
                data[87] = 136;
                data[88] = 3;
                data[89] = 4;
                data[90] = 18;
                data[91] = 2;
                data[92] = 19;
                data[93] = 157;
                data[94] = 20;
                data[95] = 2;
                data[96] = 21;
                data[97] = 157;
                data[98] = 22;
                data[99] = 2;
                data[100] = 23;
                data[101] = 157;

                data[102] = 27;

                data[104] = 28;
                data[105] = 83;
                data[106] = 29;
                data[107] = 160;
                data[108] = 30;
                data[102 + 8] = 31;
                data[102 + 9] = 83;
                data[102 + 10] = 32;
                data[102 + 11] = 160;
                data[102 + 12] = 3;

                data[102 + 14] = 76;
                data[102 + 15] = 6;
                data[102 + 16] = 77;
                data[102 + 17] = 17;
                data[102 + 18] = 78;
                data[102 + 19] = 5;
                data[102 + 20] = 79;
                data[102 + 21] = 14;
                data[102 + 22] = 84;

                data[102 + 24] = 85;
                data[102 + 25] = 167;
                data[102 + 26] = 86;
                data[102 + 27] = 64;
                data[102 + 28] = 87;
                data[102 + 29] = 0;
                data[102 + 30] = 88;
                data[102 + 31] = 202;
                data[102 + 32] = 89;
                data[102 + 33] = 137;
                data[102 + 34] = 90;
                data[102 + 35] = 3;
                data[102 + 36] = 91;
                data[102 + 37] = 244;
                data[102 + 38] = 3;
                data[102 + 39] = 1;
                data[102 + 40] = 206;
                data[102 + 41] = 5;
                data[102 + 42] = 207;
                data[102 + 43] = 187;
                data[102 + 44] = 208;
                data[102 + 45] = 5;
                data[102 + 46] = 209;
                data[102 + 47] = 186;
                data[102 + 48] = 210;
                data[102 + 49] = 1;
                data[102 + 50] = 211;
                data[102 + 51] = 193;
                data[102 + 52] = 212;
                data[102 + 53] = 1;
                data[102 + 54] = 213;
                data[102 + 55] = 180;
                data[102 + 56] = 214;

                data[102 + 58] = 215;
                data[102 + 59] = 4;
                data[102 + 60] = 216;

                data[102 + 62] = 217;
                data[102 + 63] = 10;

                data[102 + 64] = 3;

                data[102 + 66] = 20;

                data[102 + 68] = 21;
                data[102 + 69] = 26;
                data[102 + 70] = 22;
                data[102 + 71] = 4;
                data[102 + 72] = 23;
                data[102 + 73] = 82;

                data[102 + 74] = 3;
                data[102 + 75] = 7;
                data[102 + 76] = 21;
                data[102 + 77] = 7;
                data[102 + 78] = 22;
                data[102 + 79] = 128;
                data[102 + 80] = 23;
                data[102 + 81] = 4;

                data[102 + 82] = 24;
                data[102 + 83] = 56;
                data[102 + 84] = 25;

                data[102 + 86] = 26;
                data[102 + 87] = 4;
                data[102 + 88] = 27;

                data[102 + 90] = 28;

                data[102 + 92] = 29;
                data[102 + 93] = 4;
                data[102 + 94] = 30;
                data[102 + 95] = 101;
                data[102 + 96] = 31;

                data[102 + 98] = 32;

                data[102 + 100] = 33;
                data[102 + 101] = 26;

                data[102 + 102] = 0xff;
                data[102 + 103] = 0xff;
                int[] d = new int[2];


                // This is the same walk as the zoom 4 table: it stops at the 255, 255 pair at
                // index 204 and writes every earlier pair in order.
                for (int i = 0; data[i] != 0xff || data[i + 1] != 0xff; i += 2) {
                    d[0] = data[i] & 255;
                    d[1] = data[i + 1] & 255;
                    writeRegisterArray(238, 2, d);
                }
            } else if (zoom == 0 || zoom == 1) {

                int[] data = new int[103 * 2];
                data[0] = 3;
                data[1] = 1;
                data[2] = 22;
                data[3] = 4;
                data[4] = 25;
                data[5] = 199;
                data[6] = 3;
                data[7] = 2;
                data[8] = 10;
                data[9] = 159;
                data[10] = 3;
                data[12] = 12;
                data[14] = 13;
                data[15] = 5;
                data[16] = 14;
                data[18] = 15;
                data[19] = 5;
                data[20] = 16;
                data[21] = 7;
                data[22] = 17;
                data[23] = 132;
                data[24] = 18;
                data[25] = 4;
                data[26] = 19;
                data[27] = 60;
                data[28] = 3;
                data[29] = 2;
                data[30] = 179;

                data[32] = 180;
                data[33] = 5;
                data[34] = 181;
                data[35] = 7;
                data[36] = 182;
                data[37] = 132;
                data[38] = 183;

                data[40] = 184;
                data[41] = 5;
                data[42] = 185;
                data[43] = 4;
                data[44] = 186;
                data[45] = 61;
                data[46] = 187;
                data[47] = 2;
                data[48] = 188;
                data[49] = 132;
                data[50] = 189;
                data[51] = 5;

                data[52] = 190;
                data[53] = 5;

                data[54] = 191;
                data[55] = 1;
                data[56] = 192;
                data[57] = 0x6c;
                data[58] = 193;
                data[59] = 2;
                data[60] = 194;
                data[61] = 0xd5;
                data[62] = 195;
                data[63] = 3;
                data[64] = 196;
                data[65] = 0xc4;
                data[66] = 197;
                data[67] = 2;
                data[68] = 198;
                data[69] = 32;
                data[70] = 3;
                data[71] = 2;
                data[72] = 199;

                data[74] = 200;
                data[75] = 5;
                data[76] = 201;
                data[77] = 7;
                data[78] = 202;
                data[79] = 132;
                data[80] = 203;

                data[82] = 204;
                data[83] = 5;
                data[84] = 205;
                data[85] = 4;
                data[86] = 206;
                data[87] = 60;
                data[88] = 3;
                data[89] = 4;
                data[90] = 18;
                data[91] = 4;
                data[92] = 19;
                data[93] = 95;
                data[94] = 20;
                data[95] = 4;
                data[96] = 21;
                data[97] = 95;
                data[98] = 22;
                data[99] = 4;
                data[100] = 23;
                data[101] = 95;

                data[102] = 27;
                data[104] = 28;
                data[105] = 139;
                data[106] = 29;
                data[107] = 224;
                data[108] = 30;
                data[102 + 8] = 31;
                data[102 + 9] = 139;
                data[102 + 10] = 32;
                data[102 + 11] = 224;
                data[102 + 12] = 3;

                data[102 + 14] = 76;
                data[102 + 15] = 3;
                data[102 + 16] = 77;
                data[102 + 17] = 163;
                data[102 + 18] = 78;
                data[102 + 19] = 3;
                data[102 + 20] = 79;
                data[102 + 21] = 8;
                data[102 + 22] = 84;
                data[102 + 23] = 1;
                data[102 + 24] = 85;
                data[102 + 25] = 23;
                data[102 + 26] = 86;
                data[102 + 27] = 192;
                data[102 + 28] = 87;
                data[102 + 29] = 1;
                data[102 + 30] = 88;
                data[102 + 31] = 81;
                data[102 + 32] = 89;
                data[102 + 33] = 167;
                data[102 + 34] = 90;
                data[102 + 35] = 6;
                data[102 + 36] = 91;
                data[102 + 37] = 152;
                data[102 + 38] = 3;
                data[102 + 39] = 1;
                data[102 + 40] = 206;
                data[102 + 41] = 0;
                data[102 + 42] = 207;
                data[102 + 43] = 0;
                data[102 + 44] = 208;
                data[102 + 45] = 0;
                data[102 + 46] = 209;
                data[102 + 47] = 0;
                data[102 + 48] = 210;
                data[102 + 49] = 0;
                data[102 + 50] = 211;
                data[102 + 51] = 0;
                data[102 + 52] = 212;
                data[102 + 53] = 0;
                data[102 + 54] = 213;
                data[102 + 55] = 0;
                data[102 + 56] = 214;
                data[102 + 57] = 0;
                data[102 + 58] = 215;
                data[102 + 59] = 0;
                data[102 + 60] = 216;
                data[102 + 61] = 0;
                data[102 + 62] = 217;
                data[102 + 63] = 0;

                data[102 + 64] = 3;

                data[102 + 66] = 20;

                data[102 + 68] = 21;
                data[102 + 69] = 26;
                data[102 + 70] = 22;
                data[102 + 71] = 4;
                data[102 + 72] = 23;
                data[102 + 73] = 82;

                data[102 + 74] = 3;
                data[102 + 75] = 7;
                data[102 + 76] = 21;
                data[102 + 77] = 7;
                data[102 + 78] = 22;
                data[102 + 79] = 128;
                data[102 + 80] = 23;
                data[102 + 81] = 4;

                data[102 + 82] = 24;
                data[102 + 83] = 56;
                data[102 + 84] = 25;

                data[102 + 86] = 26;
                data[102 + 87] = 4;
                data[102 + 88] = 27;

                data[102 + 90] = 28;

                data[102 + 92] = 29;
                data[102 + 93] = 4;
                data[102 + 94] = 30;
                data[102 + 95] = 101;
                data[102 + 96] = 31;

                data[102 + 98] = 32;

                data[102 + 100] = 33;
                data[102 + 101] = 26;

                data[102 + 102] = 0xff;
                data[102 + 103] = 0xff;
                int[] d = new int[2];


                // This is the same walk as the zoom 4 table: it stops at the 255, 255 pair at
                // index 204 and writes every earlier pair in order.
                for (int i = 0; data[i] != 0xff || data[i + 1] != 0xff; i += 2) {
                    d[0] = data[i] & 255;
                    d[1] = data[i + 1] & 255;
                    writeRegisterArray(238, 2, d);
                }
            } else if (zoom == 2) {

                int[] data = new int[103 * 2];
                data[0] = 3;
                data[1] = 1;
                data[2] = 22;
                data[3] = 4;
                data[4] = 25;
                data[5] = 199;
                data[6] = 3;
                data[7] = 2;
                data[8] = 10;
                data[9] = 159;
                data[10] = 3;
                data[12] = 12;
                data[14] = 13;
                data[15] = 197;
                data[16] = 14;
                data[18] = 15;
                data[19] = 3;
                data[20] = 16;
                data[21] = 7;
                data[22] = 17;
                data[23] = 132;
                data[24] = 18;
                data[25] = 3;
                data[26] = 19;
                data[27] = 206;
                data[28] = 3;
                data[29] = 2;
                data[30] = 179;

                data[32] = 180;
                data[33] = 197;
                data[34] = 181;
                data[35] = 7;
                data[36] = 182;
                data[37] = 132;
                data[38] = 183;

                data[40] = 184;
                data[41] = 3;
                data[42] = 185;
                data[43] = 3;
                data[44] = 186;
                data[45] = 207;
                data[46] = 187;
                data[47] = 3;
                data[48] = 188;
                data[49] = 4;
                data[50] = 189;
                data[51] = 5;
                data[52] = 190;
                data[53] = 69;
                data[54] = 191;
                data[55] = 1;
                data[56] = 192;
                data[57] = 70;
                data[58] = 193;
                data[59] = 2;
                data[60] = 194;
                data[61] = 139;
                data[62] = 195;
                data[63] = 4;
                data[64] = 196;
                data[65] = 36;
                data[66] = 197;
                data[67] = 1;
                data[68] = 198;
                data[69] = 232;
                data[70] = 3;
                data[71] = 2;
                data[72] = 199;

                data[74] = 200;
                data[75] = 197;
                data[76] = 201;
                data[77] = 7;
                data[78] = 202;
                data[79] = 132;
                data[80] = 203;

                data[82] = 204;
                data[83] = 3;
                data[84] = 205;
                data[85] = 3;
                data[86] = 206;
                data[87] = 206;
                data[88] = 3;
                data[89] = 4;
                data[90] = 18;
                data[91] = 3;
                data[92] = 19;
                data[93] = 239;
                data[94] = 20;
                data[95] = 3;
                data[96] = 21;
                data[97] = 239;
                data[98] = 22;
                data[99] = 3;
                data[100] = 23;
                data[101] = 239;

                data[102] = 27;
                data[104] = 28;
                data[105] = 125;
                data[106] = 29;
                data[107] = 224;
                data[108] = 30;
                data[102 + 8] = 31;
                data[102 + 9] = 125;
                data[102 + 10] = 32;
                data[102 + 11] = 224;
                data[102 + 12] = 3;

                data[102 + 14] = 76;
                data[102 + 15] = 4;
                data[102 + 16] = 77;
                data[102 + 17] = 11;
                data[102 + 18] = 78;
                data[102 + 19] = 3;
                data[102 + 20] = 79;
                data[102 + 21] = 94;
                data[102 + 22] = 84;

                data[102 + 24] = 85;
                data[102 + 25] = 251;
                data[102 + 26] = 86;
                data[102 + 27] = 192;
                data[102 + 28] = 87;
                data[102 + 29] = 1;
                data[102 + 30] = 88;
                data[102 + 31] = 47;
                data[102 + 32] = 89;
                data[102 + 33] = 237;
                data[102 + 34] = 90;
                data[102 + 35] = 5;
                data[102 + 36] = 91;
                data[102 + 37] = 239;
                data[102 + 38] = 3;
                data[102 + 39] = 1;
                data[102 + 40] = 206;

                data[102 + 42] = 207;
                data[102 + 43] = 244;
                data[102 + 44] = 208;

                data[102 + 46] = 209;
                data[102 + 47] = 243;
                data[102 + 48] = 210;

                data[102 + 50] = 211;
                data[102 + 51] = 240;
                data[102 + 52] = 212;

                data[102 + 54] = 213;
                data[102 + 55] = 110;
                data[102 + 56] = 214;

                data[102 + 58] = 215;

                data[102 + 60] = 216;

                data[102 + 62] = 217;
                data[102 + 63] = 2;

                data[102 + 64] = 3;

                data[102 + 66] = 20;

                data[102 + 68] = 21;
                data[102 + 69] = 26;
                data[102 + 70] = 22;
                data[102 + 71] = 4;
                data[102 + 72] = 23;
                data[102 + 73] = 82;

                data[102 + 74] = 3;
                data[102 + 75] = 7;
                data[102 + 76] = 21;
                data[102 + 77] = 7;
                data[102 + 78] = 22;
                data[102 + 79] = 128;
                data[102 + 80] = 23;
                data[102 + 81] = 4;

                data[102 + 82] = 24;
                data[102 + 83] = 56;
                data[102 + 84] = 25;

                data[102 + 86] = 26;

                data[102 + 88] = 27;

                data[102 + 90] = 28;

                data[102 + 92] = 29;
                data[102 + 93] = 4;
                data[102 + 94] = 30;
                data[102 + 95] = 101;
                data[102 + 96] = 31;

                data[102 + 98] = 32;

                data[102 + 100] = 33;
                data[102 + 101] = 26;

                data[102 + 102] = 0xff;
                data[102 + 103] = 0xff;
                int[] d = new int[2];


                // This is the same walk as the zoom 4 table: it stops at the 255, 255 pair at
                // index 204 and writes every earlier pair in order.
                for (int i = 0; data[i] != 0xff || data[i + 1] != 0xff; i += 2) {
                    d[0] = data[i] & 255;
                    d[1] = data[i + 1] & 255;
                    writeRegisterArray(238, 2, d);
                }
            } else {
                // Any other zoom, including negatives and odd values such as 3, returns false
                // before anything is written.
                return false;
            }
            // True means a whole table was walked. The individual write results are ignored, so
            // true does not confirm that the device accepted them.
            return true;
        }
        return false;
    }

    boolean audioReady = false;
    boolean tsPmtSent = false;
    boolean frontendReady = false;
    boolean syncReady = false;
    boolean dataReady = false;
    boolean tsWaiting = false;
    int tsAvailable = 0;

    /**
     * This lock is static and shared by every instance. It guards the TS state flags, and
     * stop_ts_stream notifies it when a thread is waiting.
     */
    static Object tsLock = new Object();


    /**
     * -1 marks that no timestamp has been seen yet, and stop_ts_stream restores it.
     */
    long lastTimestamp = -1;


    /**
     * The TS state is reset in two steps: the flags under tsLock, then the stream counters under
     * streamLock. The two locks are never held together here. Another thread can therefore see the
     * flags cleared while streamOffset and streamPosition still hold their old values.
     */
    public void stop_ts_stream() {
        synchronized (tsLock) {
            if (debug) {
                Log.d("eMPIA Lib", "stop_ts_stream...");
            }
            audioReady = false;
            tsPmtSent = false;
            frontendReady = false;
            syncReady = false;
            dataReady = false;
            streamStarted = false;
            tsAvailable = 0;
            // notify wakes one thread waiting on tsLock, and only when tsWaiting is set. The woken
            // thread cannot continue until this block releases tsLock, so it sees every flag above
            // already cleared and tsAvailable at 0.
            if (tsWaiting) {
                tsLock.notify();
            }
        }
        // This lock is taken only after tsLock has been released, so this method never holds both
        // locks at once.
        synchronized (streamLock) {
            streamOffset = 0;
            lastTimestamp = -1;
            lastTimestamp = -1;
            streamPosition = 0;
        }
    }
}
