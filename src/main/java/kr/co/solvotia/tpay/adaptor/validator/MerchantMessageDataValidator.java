/*
 * Requires MID and then MallIP, throwing a ServiceException with V201 or V205 for the first one
 * that is null or empty. When LogMode allows, errorLog records it first.
 */
package kr.co.solvotia.tpay.adaptor.validator;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

public class MerchantMessageDataValidator implements ParameterSetValidator {

    @Override
    public void validate(ParameterSet<String, String> param) throws ServiceException {
        // The logged text names MID while the exception message uses different wording, so
        // searching logs and searching responses needs different terms.
        if (StringUtils.isEmpty( param.getParameter("MID") )) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().errorLog("MID 미설정 오류입니다.");
            }
            throw new ServiceException("V201", "상점ID 미설정 오류입니다.");
        }
        if (StringUtils.isEmpty( param.getParameter("MallIP") )) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().errorLog("MallIP 미설정 오류입니다.");
            }
            throw new ServiceException("V205", "MallIP 미설정 오류입니다.");
        }
    }

}
