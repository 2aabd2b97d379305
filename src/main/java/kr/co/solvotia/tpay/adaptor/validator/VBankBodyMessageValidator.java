/*
 * Requires only vbankExpDate. If it is null or empty, a ServiceException with V701 is thrown,
 * after an errorLog entry when LogMode allows.
 */
package kr.co.solvotia.tpay.adaptor.validator;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

public class VBankBodyMessageValidator implements BodyMessageValidator {

    @Override
    public void validate(ParameterSet<String, String> param) throws ServiceException {
        // Only presence is checked, so the date's format and whether it lies in the future are not
        // validated here.
        if (StringUtils.isEmpty( param.getParameter("vbankExpDate") )) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().errorLog("가상계좌입금만료일 미설정 오류입니다.");
            }
            throw new ServiceException("V701", "가상계좌입금만료일 미설정 오류입니다.");
        }
    }

}
