/*
 * Contract for running a batch of callbacks handed over as an array.
 */
package kr.co.solvotia.tpay.adaptor.callback;

public interface CallbackHandler {

	public void doHandle( Callback callbacks[] );
	
}
