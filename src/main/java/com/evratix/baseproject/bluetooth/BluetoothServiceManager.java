/*
 * A process-wide flag that code reads and writes directly; it starts as 0.
 */
package com.evratix.baseproject.bluetooth;

public class BluetoothServiceManager {
    /** 1 while the Bluetooth flow was entered from the ELM327 tile, else 0. */
    public static int ENTER_TYPE;
}
