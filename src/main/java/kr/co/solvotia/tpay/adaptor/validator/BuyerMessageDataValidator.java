/*
 * Requires buyer name, phone and email parameters, in that order, throwing ServiceException with
 * V301, V303 or V304 on the first null or empty one. It implements ParameterSetValidator directly
 * rather than BodyMessageValidator.
 */
package kr.co.solvotia.tpay.adaptor.validator;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

public class BuyerMessageDataValidator implements ParameterSetValidator { 
	
	@Override
	public void validate(ParameterSet<String, String> paramSet) throws ServiceException {

		//구매자이름 유효체크
		if( StringUtils.isEmpty( paramSet.getParameter("BuyerName")) ) {
			if(LogMode.isAppLogable()) {
				AppLogJournal.getInstance().errorLog("구매자이름 미설정 오류입니다.");
			}
			// The first missing field ends validation, so with BuyerName and BuyerTel both empty
			// only V301 is raised.
			throw new ServiceException("V301", "구매자이름 미설정 오류입니다.");
		}
		
		//구매자연락처 유효체크
		if( StringUtils.isEmpty( paramSet.getParameter("BuyerTel") ) ) {
			if(LogMode.isAppLogable()) {
				AppLogJournal.getInstance().errorLog("구매자연락처 미설정 오류입니다.");
			}
			throw new ServiceException("V303", "구매자연락처 미설정 오류입니다.");
		}
		
		//구매자메일주소 유효체크
		if( StringUtils.isEmpty( paramSet.getParameter("BuyerEmail") ) ) {
			if(LogMode.isAppLogable()) {
				AppLogJournal.getInstance().errorLog("구매자메일주소 미설정 오류입니다.");
			}
			throw new ServiceException("V304", "구매자메일주소 미설정 오류입니다.");
		}
	}
}
