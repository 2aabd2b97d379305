/*
 * Requires TID, MID and BuyerAuthNum, checked in that order; the first null or empty one stops
 * validation with code VC01, VC04 or VC05, logged through writeLog when app logging is on.
 */
package kr.co.solvotia.tpay.adaptor.validator;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

public class BuyDecisionBodyMessageValidator implements BodyMessageValidator { 
	
	@Override
	public void validate(ParameterSet<String, String> paramSet) throws ServiceException {
		
		// Only the first missing field is reported, e.g. with TID and MID both empty the caller
		// sees VC01 alone.
		if(StringUtils.isEmpty(paramSet.getParameter("TID"))) {
			if(LogMode.isAppLogable()) {
				AppLogJournal.getInstance().writeLog("거래TID 미설정 오류입니다.");
			}
			throw new ServiceException("VC01", "거래TID 미설정 오류입니다.");
		}
		
		if(StringUtils.isEmpty(paramSet.getParameter("MID"))) {
			if(LogMode.isAppLogable()) {
				AppLogJournal.getInstance().writeLog("MID 미설정 오류입니다.");
			}
			throw new ServiceException("VC04", "MID 미설정 오류입니다.");
		}
		
		// StringUtils.isEmpty tests only for null and zero length, so a value of a single space
		// passes.
		if(StringUtils.isEmpty(paramSet.getParameter("BuyerAuthNum"))) {
			if(LogMode.isAppLogable()) {
				AppLogJournal.getInstance().writeLog("고객고유번호 미입력 오류입니다.");
			}
			throw new ServiceException("VC05", "고객고유번호 미입력 오류입니다.");
		}
	}
	
}
