/*
 * Drives the flashlight and IR light by writing values to sysfs nodes, and the indicator LEDs
 * through LedServiceManager.setCustomFlashing. Flashlight and IR power levels are kept in static
 * fields, so getIRPower and getFLPower report the last level requested, even for a light that is
 * off. Each indicator ID has a static state flag, and openLedControl and closeLedControl call the
 * manager only when that flag changes. The TF lack and TF full indicators switch themselves off
 * after 3 s. The steady blue indicator is driven by two timers started in startBlueLed and
 * cancelled in stopBlueLed.
 */
package com.mivibex.control;

import android.content.Context;

import com.zenlezo.autosdk.led.LedServiceManager;

import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class HyteraLedControl {

	private final static String IR_MOTOR_DEV = "/sys/bus/platform/drivers/chr_switch/infrared_led";
	private static final String IR_POWER_NODE = "/sys/class/leds/infrared/brightness";

	private final static String FL_MOTOR_DEV = "/sys/class/leds/led:switch/brightness";
	private static final String FL_POWER_NODE1 = "/sys/class/leds/led:switch/strobe";
	private static final String FL_POWER_NODE2 = "/sys/class/leds/led:torch_0/brightness";

	/**
	 * The IR switch node takes "2" for on and "1" for off; the power level goes to a separate
	 * brightness node.
	 */
	private static final byte[] IR_LIGHT_ON = "2".getBytes();
	private static final byte[] IR_LIGHT_OFF = "1".getBytes();

	private static final byte[] FL_LIGHT_ON = "1".getBytes();
	private static final byte[] FL_LIGHT_OFF = "0".getBytes();

	public static boolean firstTimeTFLack = true;

	/**
	 * Holds the pending 60 s switch-off of the steady blue LED, set by startBlueLed and cancelled
	 * by stopBlueLed or startBlueFlash.
	 */
	private static TimerTask task;

	private static Timer timer;

	/**
	 * Holds the pending 500 ms switch-on of the steady blue LED, set by startBlueLed and cancelled
	 * by stopBlueLed.
	 */
	private static TimerTask task2;

	private static Timer timer2;

	/**
	 * These are the last requested levels and stay 50 until changed; openFlashlight and openIR
	 * also record them when switching off, without writing them to hardware.
	 */
	private static int IR_Power = 50;
	private static int FL_Power = 50;

	/**
	 * Each flag records whether its LED was last switched on here, so repeated open or close calls
	 * for the same ID reach the manager only once.
	 */
	private static boolean LED_ID_ALARM_STOP_STATE = false;
	private static boolean LED_ID_TF_LACK_STATE = false;
	private static boolean LED_ID_TF_FULL_STATE = false;
	private static boolean LED_ID_VIDEO_RECORD_STATE = false;
	private static boolean LED_ID_AUDIO_RECORD_STATE = false;
	private static boolean LED_ID_CONTROL_BLUE_STATE = false;
	private static boolean LED_ID_CONTROL_BLUE_FLASH_STATE = false;

	public static int getIRPower() {
		return IR_Power;
	}

	public static int getFLPower() {
		return FL_Power;
	}

	public static void openFlashlight(boolean isOpen, int power) {

		try {
			FileOutputStream fout1;
			FileOutputStream fout2;

			fout1 = new FileOutputStream(FL_MOTOR_DEV);
			if (isOpen) {
				// A power of -1 keeps the current brightness node value; any other value is
				// written before the switch turns on and is recorded in FL_Power.
				if (power != -1) {
					fout2 = new FileOutputStream(FL_POWER_NODE2);
					fout2.write(String.valueOf(power).getBytes());
					fout2.close();
					FL_Power = power;
				}
				fout1.write(FL_LIGHT_ON);
			} else {
				fout1.write(FL_LIGHT_OFF);
				if (power != -1) {
					FL_Power = power;
				}
			}

			fout1.close();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Opening writes the switch value first and then applies a power other than -1 through
	 * adjustIRPower; closing records a power other than -1 without writing it.
	 */
	public static void openIR(boolean isOpen, int power) {

		try {
			FileOutputStream fout;
			fout = new FileOutputStream(IR_MOTOR_DEV);

			if (isOpen) {
				fout.write(IR_LIGHT_ON);
				if (power != -1) {
					adjustIRPower(power);
				}
			} else {
				if (power != -1) {
					IR_Power = power;
				}
				fout.write(IR_LIGHT_OFF);
			}

			fout.close();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Applies a new level while the light is on, in this order: the switch gets 0, the level goes
	 * to the brightness node, the strobe node gets 1, then the switch gets 1.
	 */
	public static void adjustFLPower(int power) {

		FileOutputStream fout1 = null;
		FileOutputStream fout2 = null;
		FileOutputStream fout3 = null;
		try {
			fout1 = new FileOutputStream(FL_MOTOR_DEV);
			fout2 = new FileOutputStream(FL_POWER_NODE1);

			fout3 = new FileOutputStream(FL_POWER_NODE2);

			fout1.write(FL_LIGHT_OFF);
			fout3.write(String.valueOf(power).getBytes());
			fout2.write(FL_LIGHT_ON);
			fout1.write(FL_LIGHT_ON);
			fout2.close();
			fout3.close();
			fout1.close();
			// FL_Power changes only when every write and close above has succeeded.
			FL_Power = power;

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			closeQuietly(fout1);
			closeQuietly(fout2);
			closeQuietly(fout3);
		}
	}

	private static void closeQuietly(FileOutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void adjustIRPower(int power) {

		// The level is recorded before the write, so getIRPower reports it even if the node cannot
		// be opened.
		IR_Power = power;
		try (FileOutputStream fout1 = new FileOutputStream(IR_POWER_NODE)) {
			fout1.write(String.valueOf(power).getBytes());
			fout1.close();

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * These IDs are passed straight to setCustomFlashing as the LED number.
	 */
	public static final int LED_ID_ALARM_STOP = 3,
			LED_ID_TF_LACK = 5, LED_ID_TF_FULL = 6,
			LED_ID_VIDEO_RECORD = 8, LED_ID_AUDIO_RECORD = 9,
			LED_ID_CONTROL_BLUE = 19, LED_ID_CONTROL_FLASH_BLUE = 20;

	/**
	 * 开启LED
	 * 
	 * @param ledId
	 *            LED编号，多个LED可以同时开启
	 */
	public static void openLedControl(final Context context, int ledId) {
		final LedServiceManager mLedManager = LedServiceManager.getInstance();

		switch (ledId) {
		case LED_ID_ALARM_STOP:
			if (!LED_ID_ALARM_STOP_STATE) {
				mLedManager.setCustomFlashing(context, LED_ID_ALARM_STOP, true);
				LED_ID_ALARM_STOP_STATE = true;
			}
			break;
		case LED_ID_TF_LACK:
			if (!LED_ID_TF_LACK_STATE) {
				mLedManager.setCustomFlashing(context, LED_ID_TF_LACK, true);

				LED_ID_TF_LACK_STATE = true;
				// A new Timer is created for each trigger and cancelled once its task has run.
				final Timer timer1 = new Timer();
				TimerTask task1 = new TimerTask() {
					@Override
					public void run() {
						timer1.cancel();
						// The flag check skips the manager call when closeAllLed has already
						// switched this LED off during the 3 s wait.
						if (LED_ID_TF_LACK_STATE) {
							mLedManager.setCustomFlashing(context,
									LED_ID_TF_LACK, false);
							LED_ID_TF_LACK_STATE = false;
						}
					}
				};
				// The delay is 1000 * 3 = 3000 ms. A second request inside that window is ignored
				// because the flag is still set, so the 3 s wait is not restarted.
				timer1.schedule(task1, 1000 * 3);
			}

			break;
		case LED_ID_TF_FULL:
			if (!LED_ID_TF_FULL_STATE) {
				mLedManager.setCustomFlashing(context, LED_ID_TF_FULL, true);

				LED_ID_TF_FULL_STATE = true;

				final Timer timer1 = new Timer();
				TimerTask task1 = new TimerTask() {
					@Override
					public void run() {
						timer1.cancel();
						if (LED_ID_TF_FULL_STATE) {
							mLedManager.setCustomFlashing(context,
									LED_ID_TF_FULL, false);
							LED_ID_TF_FULL_STATE = false;
						}
					}
				};
				timer1.schedule(task1, 1000 * 3);
			}
			break;
		case LED_ID_VIDEO_RECORD:
			if (!LED_ID_VIDEO_RECORD_STATE) {
				mLedManager.setCustomFlashing(context, LED_ID_VIDEO_RECORD,
						true);
				LED_ID_VIDEO_RECORD_STATE = true;
			}

			break;
		case LED_ID_AUDIO_RECORD:
			if (!LED_ID_AUDIO_RECORD_STATE) {

				mLedManager.setCustomFlashing(context, LED_ID_AUDIO_RECORD,
						true);
				LED_ID_AUDIO_RECORD_STATE = true;
			}
			break;
		case LED_ID_CONTROL_BLUE:
			if (!LED_ID_CONTROL_BLUE_STATE) {

				mLedManager
						.setCustomFlashing(context, LED_ID_CONTROL_BLUE, true);

				LED_ID_CONTROL_BLUE_STATE = true;
			}

			break;
		case LED_ID_CONTROL_FLASH_BLUE:
			if (!LED_ID_CONTROL_BLUE_FLASH_STATE) {

				mLedManager.setCustomFlashing(context,
						LED_ID_CONTROL_FLASH_BLUE, true);

				LED_ID_CONTROL_BLUE_FLASH_STATE = true;
			}
			break;
		// Any other ID is ignored.
		default:
			break;
		}

	}

	/**
	 * 关闭指定的LED
	 * 
	 * @param ledId
	 *            LED编号
	 */
	public static void closeLedControl(Context context, int ledId) {
		LedServiceManager mLedManager = LedServiceManager.getInstance();

		// TF lack and TF full have no case here; they go off through their 3 s timers or through
		// closeAllLed.
		switch (ledId) {
		case LED_ID_ALARM_STOP:
			if (LED_ID_ALARM_STOP_STATE) {

				mLedManager.setCustomFlashing(context, LED_ID_ALARM_STOP,
						false);
				LED_ID_ALARM_STOP_STATE = false;
			}
			break;
		case LED_ID_VIDEO_RECORD:
			if (LED_ID_VIDEO_RECORD_STATE) {
				mLedManager
						.setCustomFlashing(context, LED_ID_VIDEO_RECORD, false);
				LED_ID_VIDEO_RECORD_STATE = false;
			}

			break;
		case LED_ID_AUDIO_RECORD:
			if (LED_ID_AUDIO_RECORD_STATE) {
				mLedManager
						.setCustomFlashing(context, LED_ID_AUDIO_RECORD, false);
				LED_ID_AUDIO_RECORD_STATE = false;
			}
			break;
		case LED_ID_CONTROL_BLUE:
			if (LED_ID_CONTROL_BLUE_STATE) {
				mLedManager
						.setCustomFlashing(context, LED_ID_CONTROL_BLUE, false);
				LED_ID_CONTROL_BLUE_STATE = false;
			}
			break;
		case LED_ID_CONTROL_FLASH_BLUE:
			if (LED_ID_CONTROL_BLUE_FLASH_STATE) {
				mLedManager.setCustomFlashing(context,
						LED_ID_CONTROL_FLASH_BLUE, false);
				LED_ID_CONTROL_BLUE_FLASH_STATE = false;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭所有LED，并停止蓝灯定时
	 */
	public static void closeAllLed(Context context) {
		LedServiceManager mLedManager = LedServiceManager.getInstance();
		if (LED_ID_ALARM_STOP_STATE) {
			mLedManager.setCustomFlashing(context, LED_ID_ALARM_STOP, false);
			LED_ID_ALARM_STOP_STATE = false;
		}
		if (LED_ID_TF_LACK_STATE) {
			mLedManager.setCustomFlashing(context, LED_ID_TF_LACK, false);
			LED_ID_TF_LACK_STATE = false;
		}
		if (LED_ID_TF_FULL_STATE) {
			mLedManager.setCustomFlashing(context, LED_ID_TF_FULL, false);
			LED_ID_TF_FULL_STATE = false;
		}
		if (LED_ID_VIDEO_RECORD_STATE) {
			mLedManager.setCustomFlashing(context, LED_ID_VIDEO_RECORD, false);
			LED_ID_VIDEO_RECORD_STATE = false;
		}
		if (LED_ID_AUDIO_RECORD_STATE) {
			mLedManager.setCustomFlashing(context, LED_ID_AUDIO_RECORD, false);
			LED_ID_AUDIO_RECORD_STATE = false;
		}
		if (LED_ID_CONTROL_BLUE_STATE) {
			mLedManager.setCustomFlashing(context, LED_ID_CONTROL_BLUE, false);
			LED_ID_CONTROL_BLUE_STATE = false;
		}
		if (LED_ID_CONTROL_BLUE_FLASH_STATE) {
			mLedManager.setCustomFlashing(context, LED_ID_CONTROL_FLASH_BLUE,
					false);
			LED_ID_CONTROL_BLUE_FLASH_STATE = false;
		}

		// This also cancels the blue timers, so a pending task cannot turn the blue LED back on
		// after this call.
		stopBlueLed(context);
	}

	public static void startBlueLed(final Context context) {
		try {
			// A repeat call first cancels both timers and switches blue off, so each call restarts
			// the 500 ms delay and the 60 s window.
			stopBlueLed(context);// 先清注销

			timer2 = new Timer();
			task2 = new TimerTask() {

				@Override
				public void run() {
					openLedControl(context, LED_ID_CONTROL_BLUE);
				}
			};
			// Example: started at time 0, blue lights at 500 ms and goes off at 60 * 1000 = 60000
			// ms, unless the timers are cancelled first.
			timer2.schedule(task2, 500);

			timer = new Timer();
			task = new TimerTask() {

				@Override
				public void run() {
					// 1分钟后自动关闭
					closeLedControl(context, LED_ID_CONTROL_BLUE);
				}
			};
			timer.schedule(task, 60 * 1000);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void stopBlueLed(Context context) {
		try {
			// References are cleared, so startBlueFlash and a later stopBlueLed find no timer left
			// to cancel.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (task != null) {
				task.cancel();
				task = null;
			}
			if (timer2 != null) {
				timer2.cancel();
				timer2 = null;
			}
			if (task2 != null) {
				task2.cancel();
				task2 = null;
			}
			closeLedControl(context, LED_ID_CONTROL_BLUE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startBlueFlash(Context context) {
		// Cancels only the 60 s switch-off; the references are kept, and the 500 ms switch-on
		// timer is not touched.
		if (timer != null) {
			timer.cancel();
		}
		if (task != null) {
			task.cancel();
		}
		openLedControl(context, LED_ID_CONTROL_FLASH_BLUE);
	}

	public static void stopBlueFlash(Context context) {
		closeLedControl(context, LED_ID_CONTROL_FLASH_BLUE);
	}
}
