/*
 * Turns an exception into a WebMessageDTO whose ErrorCD and ErrorMsg parameters come from a
 * ServiceException's code and message.
 */
package kr.co.solvotia.tpay.adaptor.error;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

public class ErrorMessageHandler {

	public WebMessageDTO doHandle(Exception e) {
		WebMessageDTO responseMsgDTO = new WebMessageDTO();

		if( e instanceof ServiceException ) {
			ServiceException se = (ServiceException)e;
			String errorCode = se.getErrorCode();
			String errorMsg  = se.getMessage();
			
			responseMsgDTO.setParameter("ErrorCD", errorCode);
			responseMsgDTO.setParameter("ErrorMsg", errorMsg);
		}
		else {
			// Any other exception type, null included, gets the fixed S999 code and a fixed
			// message, so its own text is never returned.
			responseMsgDTO.setParameter("ErrorCD", "S999");
			responseMsgDTO.setParameter("ErrorMsg", "기타오류가 발생하였습니다.");
		}

		return responseMsgDTO;
	}
}
