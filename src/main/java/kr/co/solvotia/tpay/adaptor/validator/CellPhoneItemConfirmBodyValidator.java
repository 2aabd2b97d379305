/*
 * Validates a phone payment confirmation request by requiring ServerInfo and then encodedTID to be
 * non-empty. It implements ParameterSetValidator rather than BodyMessageValidator, but it follows
 * the same pattern: an optional writeLog, then a ServiceException on the first missing value.
 */
package kr.co.solvotia.tpay.adaptor.validator;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

/**
 * Cellphone item confirm Body Message Validator
 * <p>휴대폰 결제 확인 Parameter 검증.</p>
 */
public class CellPhoneItemConfirmBodyValidator implements ParameterSetValidator {

	/* (non-Javadoc)
	 * @see kr.co.solvotia.tpay.adaptor.validator.ParameterSetValidator#validate(kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet)
	 */
	@Override
	public void validate(ParameterSet<String, String> parameterSet) throws ServiceException {

		// 거래KEY
		if (StringUtils.isEmpty(parameterSet.getParameter("ServerInfo"))) {

			if (LogMode.isAppLogable()) AppLogJournal.getInstance().writeLog("\uac70\ub798KEY \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			// VA01 and its message match the ServerInfo check in CellPhoneBodyMessageValidator, so
			// the same missing key gives the same error in both flows.
			throw new ServiceException("VA01", "\uac70\ub798KEY \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}

		// 업체 TID
		if (StringUtils.isEmpty(parameterSet.getParameter("encodedTID"))) {

			if (LogMode.isAppLogable()) AppLogJournal.getInstance().writeLog("ENCODE \uc5c5\uccb4TID \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			// encodedTID is only tested for presence; its content is not decoded or checked here.
			throw new ServiceException("VA10", "ENCODE \uc5c5\uccb4TID \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}
	}
}
