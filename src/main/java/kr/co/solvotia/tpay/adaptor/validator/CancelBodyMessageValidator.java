/*
 * Requires CancelAmt, CancelMsg, MID and PayMethod, in that order, throwing on the first null or
 * empty one with V801, V802, V201 or V103 after an optional error log.
 */
package kr.co.solvotia.tpay.adaptor.validator;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

public class CancelBodyMessageValidator implements BodyMessageValidator {
	
	@Override
	public void validate(ParameterSet<String, String> paramSet) throws ServiceException {
		
		//취소금액 유효체크
		if( StringUtils.isEmpty( paramSet.getParameter("CancelAmt")) ) {
			if(LogMode.isAppLogable()) {
				AppLogJournal.getInstance().errorLog("취소금액 미설정 오류입니다.");
			}
			throw new ServiceException("V801", "취소금액 미설정 오류입니다.");
		}
		
		//취소사유 유효체크 
		if( StringUtils.isEmpty( paramSet.getParameter("CancelMsg")) ) {
			if(LogMode.isAppLogable()) {
				AppLogJournal.getInstance().errorLog("취소사유 미설정 오류입니다.");
			}
			throw new ServiceException("V802", "취소사유 미설정 오류입니다.");
		}
		
		//상점ID 유효체크
		if( StringUtils.isEmpty( paramSet.getParameter("MID")) ) {
			if(LogMode.isAppLogable()) {
				AppLogJournal.getInstance().errorLog("상점ID 미설정 오류입니다.");
			}
			throw new ServiceException("V201", "상점ID 미설정 오류입니다.");
		}
		
		//지불수단 유효체크
		if( StringUtils.isEmpty( paramSet.getParameter("PayMethod"))) {
			if(LogMode.isAppLogable()) {
				AppLogJournal.getInstance().errorLog("지불수단이 설정되지 않았습니다. 취소 서비스일 경우 BANK, CARD, CELLPHONE 이 중 하나를 설정해야 합니다.");
			}
			throw new ServiceException("V103", "지불수단을 설정하지 않았습니다.");
		}
	} 
}
