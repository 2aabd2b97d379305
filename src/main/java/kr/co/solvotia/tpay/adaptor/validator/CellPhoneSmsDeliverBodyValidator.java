/*
 * Requires ServerInfo and then SmsOTP in a parameter set. The first one that is null or empty
 * raises a ServiceException with VA01 or VA03, logged beforehand with writeLog when LogMode
 * allows.
 */
package kr.co.solvotia.tpay.adaptor.validator;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

public class CellPhoneSmsDeliverBodyValidator implements ParameterSetValidator {

    @Override
    public void validate(ParameterSet<String, String> param) throws ServiceException {
        if (StringUtils.isEmpty(param.getParameter("ServerInfo"))) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().writeLog("거래KEY 미설정 오류입니다.");
            }
            throw new ServiceException("VA01", "거래KEY 미설정 오류입니다.");
        }
        // Reached only when ServerInfo is present, so a request lacking both fields always reports
        // VA01.
        if (StringUtils.isEmpty(param.getParameter("SmsOTP"))) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().writeLog("SMS승인번호 미설정 오류입니다.");
            }
            throw new ServiceException("VA03", "SMS승인번호 미설정 오류입니다.");
        }
    }

}
