/*
 * Applies a secure value setter to a message DTO, building a fresh setter on each call;
 * IoAdaptorService runs it after header values are filled and before any bytes are written.
 */
package kr.co.solvotia.tpay.adaptor.secure;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.message.MessageValueSetter;
import kr.co.solvotia.tpay.adaptor.message.SecureValueSetter;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

public class SecureMessageProcessor {
	
	public void doProcess(WebMessageDTO messageDTO) throws ServiceException {
		MessageValueSetter<ParameterSet<String, String>> secureValueSetter = new SecureValueSetter();
		secureValueSetter.fillValue(messageDTO);
	}
}
