/*
 * Turns a string into the Base64 text of its MD5 hex digest by delegating to SecureUtil, always
 * giving 44 characters.
 */
package kr.co.solvotia.tpay.adaptor.secure;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.message.MessageCreator;

public class SecureMessageCreator implements MessageCreator<String, String>{

	public SecureMessageCreator() {
	}

	@Override
	public String createMessage(String msg) throws ServiceException {
		return SecureUtil.transformToMD5Hex(msg);
	}

}
