/*
 * Runs each given callback in array order on the calling thread.
 */
package kr.co.solvotia.tpay.adaptor.callback;

public class ServiceExceptionCallbackHandler implements CallbackHandler {

	@Override
	public void doHandle(final Callback[] callbacks) {

		for (Callback cb : callbacks) {
			cb.doCallback();
		}
	}
}
