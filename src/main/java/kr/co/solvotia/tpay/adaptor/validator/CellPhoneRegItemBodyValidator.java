/*
 * Validates a phone payment item registration by requiring MID, GoodsName and Amt to be non-empty,
 * in that order. It implements ParameterSetValidator. Each failure is logged with writeLog when
 * app logging is on, and then a ServiceException carrying a V2xx or V4xx code ends validation.
 */
package kr.co.solvotia.tpay.adaptor.validator;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

/**
 * Cellphone item Parameter Body Message Validator
 * <p>휴대폰 결제 Parameter 검증.</p>
 */
public class CellPhoneRegItemBodyValidator implements ParameterSetValidator {

	/* (non-Javadoc)
	 * @see kr.co.solvotia.tpay.adaptor.validator.ParameterSetValidator#validate(kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet)
	 */
	@Override
	public void validate(ParameterSet<String, String> parameterSet) throws ServiceException {

		// 상점ID
		if (StringUtils.isEmpty(parameterSet.getParameter("MID"))) {

			if (LogMode.isAppLogable()) AppLogJournal.getInstance().writeLog("\uc0c1\uc810ID \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			// MID is checked first, so a request missing every field reports V201 and never
			// reaches the goods checks.
			throw new ServiceException("V201", "\uc0c1\uc810ID \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}

		// 상품명
		if (StringUtils.isEmpty(parameterSet.getParameter("GoodsName"))) {

			if (LogMode.isAppLogable()) AppLogJournal.getInstance().writeLog("\uc0c1\ud488\uba85 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			throw new ServiceException("V401", "\uc0c1\ud488\uba85 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}

		// 상품금액
		if (StringUtils.isEmpty(parameterSet.getParameter("Amt"))) {

			if (LogMode.isAppLogable()) AppLogJournal.getInstance().writeLog("\uc0c1\ud488\uae08\uc561 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			// Amt only needs to be non-empty: values such as "abc" or "-5" pass, because no
			// numeric or range check is applied here.
			throw new ServiceException("V402", "\uc0c1\ud488\uae08\uc561 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}

	}
}
