/*
 * Rejects a parameter set whose BankEncData is null or empty, throwing ServiceException with code
 * V602 after an optional error log.
 */
package kr.co.solvotia.tpay.adaptor.validator;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

public class BankBodyMessageValidator implements BodyMessageValidator {

	@Override
	public void validate(ParameterSet<String, String> paramSet) throws ServiceException {

		//금융결제원 암호화 데이터 유효체크
		if( StringUtils.isEmpty( paramSet.getParameter("BankEncData") ) ) {
			// Only the logging depends on LogMode; the exception is thrown either way.
			if(LogMode.isAppLogable()) {
				AppLogJournal.getInstance().errorLog("금융결제원 암호화 데이터 미설정오류입니다.");
			}
			throw new ServiceException("V602", "금융결제원 암호화 데이터 미설정 오류입니다.");
		}
	}

}
