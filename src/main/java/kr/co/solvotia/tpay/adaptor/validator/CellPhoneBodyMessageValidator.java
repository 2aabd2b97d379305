/*
 * Checks a mobile phone payment request for four required parameters, ServerInfo, Carrier, SmsOTP
 * and DstAddr, in that order. The first one that is null or empty is logged when app logging is on
 * and reported as a ServiceException, with codes VA01, VA02, VA03 and VA05 in turn.
 */
package kr.co.solvotia.tpay.adaptor.validator;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

/**
 * Cellphone Body Message Validator
 * <p>휴대폰 Parameter 검증.</p>
 */
public class CellPhoneBodyMessageValidator implements BodyMessageValidator {

	/* (non-Javadoc)
	 * @see kr.co.solvotia.tpay.adaptor.validator.BodyMessageValidator#validate(kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet)
	 */
	@Override
	public void validate(ParameterSet<String, String> parameterSet) throws ServiceException {

		// 거래KEY
		if (StringUtils.isEmpty(parameterSet.getParameter("ServerInfo"))) {

			// These checks log through writeLog rather than errorLog, which the card validators
			// use. The exception is thrown whether or not logging is enabled.
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().writeLog("\uac70\ub798KEY \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			throw new ServiceException("VA01", "\uac70\ub798KEY \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}

		// 이통사구분
		if (StringUtils.isEmpty(parameterSet.getParameter("Carrier"))) {

			if (LogMode.isAppLogable()) AppLogJournal.getInstance().writeLog("\uc774\ud1b5\uc0ac\uad6c\ubd84 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			throw new ServiceException("VA02", "\uc774\ud1b5\uc0ac\uad6c\ubd84 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}
		
		// SMS승인번호
		if (StringUtils.isEmpty(parameterSet.getParameter("SmsOTP"))) {

			if (LogMode.isAppLogable()) AppLogJournal.getInstance().writeLog("SMS\uc2b9\uc778\ubc88\ud638 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			// SmsOTP only has to be non-empty. Its length and characters are not checked here, so
			// any non-empty string such as "x" passes.
			throw new ServiceException("VA03", "SMS\uc2b9\uc778\ubc88\ud638 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}

		// 휴대폰번호
		if (StringUtils.isEmpty(parameterSet.getParameter("DstAddr"))) {

			if (LogMode.isAppLogable()) AppLogJournal.getInstance().writeLog("\ud734\ub300\ud3f0\ubc88\ud638 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			// DstAddr is checked last and reported as VA05; no check in this method uses VA04.
			throw new ServiceException("VA05", "\ud734\ub300\ud3f0\ubc88\ud638 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}

	}

}
