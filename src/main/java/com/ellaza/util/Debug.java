/*
 * Holds a debug switch fixed to off, and a memory check whose no-argument form passes false and so
 * does nothing.
 */
package com.ellaza.util;

public class Debug {
    public final static boolean ON = false;
    public static void checkMemory(){
        checkMemory(false);
    }
    
    public static void checkMemory(boolean info) {
        if(info){
	        long totalMemory = Runtime.getRuntime().totalMemory();
	        long f = Runtime.getRuntime().maxMemory();
        }
	}

}
