package com.dratevex.pms.pmsinterfacefacade.fideliopms.util;

/**
 * Fidelio Utility methods
 *
 */
public class FidelioUtil {
	
	/**
	 * Calculates the LRC
	 * @param msg String LRC is going to be calculated for
	 * @return LRC for the string
	 */
	public static char calculeLRC(String msg){
		// XOR of every byte of the message plus ETX (0x03); bytes use the platform default
		// charset.
		int lrc = 0;
		byte etx = (byte)0x03;
		byte[] bytes = msg.getBytes();
		for(byte b:bytes){
			lrc ^= b;
		}
		// ETX is folded in because it is part of the checked span though not part of msg.
		lrc ^= etx;
		// Casting a negative XOR from signed bytes to char sets the high bits, e.g. -1 becomes
		// 0xFFFF.
		return (char)lrc;
	}

	/**
	 * Checks if the LRC is valid for a string and for a LRC passed as parameter
	 * @param msg String LRC is going to be checked for
	 * @param lrc LRC that has to be checked
	 * @return true if LRC is the one corresponding to msg, false in another case
	 */
	public static boolean checkLRC(String msg, char lrc){
		if (calculeLRC(msg) == lrc){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Always false here, so callers checking this skip LRC handling.
	 */
	public static boolean useLRC(){
		return false;
	}
	
}
