/*
 * Checks a recurring card payment request for four parameters, BID, CardQuota, CardInterest and
 * Below1000, which must each be non-empty and are tested in that order. The first empty one is
 * logged as an error when app logging is on and then raised as a ServiceException, so later fields
 * are not examined. Values are checked only for presence, never for format.
 */
package kr.co.solvotia.tpay.adaptor.validator;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

/**
 * Card batch Body Message Validator
 * <p>카드 정기 결제 Parameter 검증.</p>
 */
public class CdBillPayBodyMessageValidator implements BodyMessageValidator {

	/* (non-Javadoc)
	 * @see kr.co.solvotia.tpay.adaptor.validator.BodyMessageValidator#validate(kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet)
	 */
	@Override
	public void validate(ParameterSet<String, String> parameterSet) throws ServiceException {

		// BID
		if (StringUtils.isEmpty(parameterSet.getParameter("BID"))) {
			
			// Logging depends on LogMode, but the exception is thrown either way. A null or empty
			// BID fails, while a whitespace-only value such as " " passes isEmpty.
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\ube4c\ub9c1\ud0a4 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			throw new ServiceException("V501", "\ube4c\ub9c1\ud0a4 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}
		
		//  카드할부개월
		if (StringUtils.isEmpty(parameterSet.getParameter("CardQuota"))) {
			
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\uce74\ub4dc \ud560\ubd80\uac1c\uc6d4 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			// This check and the next two all throw V505, so a missing quota, interest flag or
			// Below1000 value gets the same code and differs only in the message.
			throw new ServiceException("V505", "\uce74\ub4dc \ud560\ubd80\uac1c\uc6d4 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}

		// 카드무이자여부
		if (StringUtils.isEmpty(parameterSet.getParameter("CardInterest"))) {
			
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\uce74\ub4dc \ubb34\uc774\uc790\uc5ec\ubd80 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			throw new ServiceException("V505", "\uce74\ub4dc \ubb34\uc774\uc790\uc5ec\ubd80 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}
		
		// 1000원미만 사용여부
		if (StringUtils.isEmpty(parameterSet.getParameter("Below1000"))) {
			
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("1000\uc6d0\ubbf8\ub9cc \uc0ac\uc6a9\uc5ec\ubd80 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			throw new ServiceException("V505", "1000\uc6d0\ubbf8\ub9cc \uc0ac\uc6a9\uc5ec\ubd80 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}
	}
}
