/*
 * Defines a single no-argument action that a handler can trigger.
 */
package kr.co.solvotia.tpay.adaptor.callback;

public interface Callback {
	
	public void doCallback();

}
