package com.mivibex.mpu.process;

import com.mivibex.bean.JNIMessage;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Offers each native message to the registered processes in the order they were added, until one
 * consumes it. A process may add or remove processes (itself too) while a message is handled.
 */
public class ProcessManager {

    private final CopyOnWriteArrayList<Process> processes = new CopyOnWriteArrayList<Process>();

    /**
     * A process already registered stays registered once.
     */
    public void addProcess(Process process) {
        processes.addIfAbsent(process);
    }

    public void removeProcess(Process process) {
        processes.remove(process);
    }

    /**
     * @return true when a process consumed the message
     */
    public boolean process(JNIMessage jniMessage) {
        for (Process process : processes) {
            // one removed by an earlier process during this dispatch is not offered the message
            if (processes.contains(process) && process.process(jniMessage)) {
                return true;
            }
        }
        return false;
    }
}
