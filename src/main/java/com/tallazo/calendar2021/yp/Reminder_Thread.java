package com.tallazo.calendar2021.yp;

/**
 * Runs Reminder_Service.setReminderDate every 5 seconds, so each minute is checked several times,
 * until exit(true) or an interrupt.
 */
public class Reminder_Thread extends Thread {
    /**
     * Volatile because Reminder_Service sets it from the main thread.
     */
    volatile boolean bExit = false;

    public void exit(boolean bExit) {
        this.bExit = bExit;
    }

    @Override
    public void run() {
        while (!bExit) {
            Reminder_Service.setReminderDate();
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
