/*
 * Lists error code strings, each equal to its constant's name, so S002 holds "S002".
 * NetCancelCallback keeps S002, X003 and T001 to T003 in a set, and sends a cancel only when a pay
 * request fails with one of them. No cancel is sent for any other code here.
 */
package kr.co.solvotia.tpay.adaptor.common;

/**
 * tPay에서 사용하는 오류 코드들
 */
public abstract class ErrorCodes {

	public static final String S999 = "S999";
	
	public static final String S001 = "S001";
	/**
	 * S002 is the only S code that triggers a cancel.
	 */
	public static final String S002 = "S002";
	/**
	 * T001 to T003 trigger a cancel; T004 to T006 do not.
	 */
	public static final String T001 = "T001";
	public static final String T002 = "T002";
	public static final String T003 = "T003";
	public static final String T004 = "T004";
	public static final String T005 = "T005";
	public static final String T006 = "T006";
	
	/**
	 * X003 is the only X code that triggers a cancel.
	 */
	public static final String X001 = "X001";
	public static final String X002 = "X002";
	public static final String X003 = "X003";
	public static final String X004 = "X004";
	
	/**
	 * None of the V codes, from here down to V802, triggers a cancel.
	 */
	public static final String V005 = "V005";
	public static final String V101 = "V101";
	public static final String V102 = "V102";
	public static final String V103 = "V103";
	public static final String V104 = "V104";
		
	public static final String V201 = "V201";
	public static final String V202 = "V202";
	public static final String V203 = "V203";
	public static final String V205 = "V205";
	
	public static final String V301 = "V301";
	public static final String V303 = "V303";
	public static final String V304 = "V304";	
	
	public static final String V401 = "V401";
	public static final String V402 = "V402";
	
	public static final String V501 = "V501";
	public static final String V503 = "V503";
	public static final String V505 = "V505";
	public static final String V506 = "V506";
	public static final String V507 = "V507";
	public static final String V508 = "V508";
	public static final String V510 = "V510";
	public static final String V511 = "V511";
	public static final String V512 = "V512";
	public static final String V513 = "V513";
	
	public static final String V602 = "V602";
	public static final String V701 = "V701";
	
	public static final String VA01 = "VA01";
	public static final String VA02 = "VA02";
	public static final String VA03 = "VA03";
	public static final String VA04 = "VA04";
	public static final String VA05 = "VA05";
	public static final String VA09 = "VA09";
	public static final String VA10 = "VA10";
	
	public static final String VB02 = "VB02";
	public static final String VB05 = "VB05";
	public static final String VB09 = "VB09";
	public static final String VB10 = "VB10";
	 
	public static final String VC01 = "VC01";
	public static final String VC02 = "VC02";
	public static final String VC03 = "VC03";
	public static final String VC04 = "VC04";
	public static final String VC05 = "VC05";
	
	public static final String V801 = "V801";
	public static final String V802 = "V802";
	
	/**
	 * C001 is not in the cancel set either; adding a trigger means adding the code to the set in
	 * NetCancelCallback, not changing anything here.
	 */
	public static final String C001 = "C001";
}
