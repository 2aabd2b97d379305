/*
 * Requires TID, invoiceNum, registerName and MID, in that order. The first one that is null or
 * empty raises a ServiceException with a code from VC01 to VC04, written first with writeLog when
 * LogMode allows.
 */
package kr.co.solvotia.tpay.adaptor.validator;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

public class DelveryRegisterBodyMessageValidator implements BodyMessageValidator {

    @Override
    public void validate(ParameterSet<String, String> param) throws ServiceException {
        // Because each check throws, a call reports at most one error. For example, once TID is
        // supplied, a resubmission missing invoiceNum then surfaces VC02.
        if (StringUtils.isEmpty( param.getParameter("TID") )) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().writeLog("거래TID 미설정 오류입니다.");
            }
            throw new ServiceException("VC01", "거래TID 미설정 오류입니다.");
        }
        if (StringUtils.isEmpty(param.getParameter("invoiceNum"))) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().writeLog("운송장번호 미설정 오류입니다.");
            }
            throw new ServiceException("VC02", "운송장번호 미설정 오류입니다.");
        }
        if (StringUtils.isEmpty(param.getParameter("registerName"))) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().writeLog("등록자명 미설정 오류입니다.");
            }
            throw new ServiceException("VC03", "등록자명 미설정 오류입니다.");
        }
        // MID is checked last here, and a missing MID yields VC04 from this class, whereas
        // MerchantMessageDataValidator reports the same gap as V201.
        if (StringUtils.isEmpty(param.getParameter("MID"))) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().writeLog("MID 미설정 오류입니다.");
            }
            throw new ServiceException("VC04", "MID 미설정 오류입니다.");
        }
    }

}
