/*
 * Common contract for journals: write one entry of type T and set the output directory.
 */
package kr.co.solvotia.tpay.adaptor.log;

public interface LogJournal <T>{

	public void writeLog( T message );
	
	public void setLogDirectoryPath( String logPath); 

}
