/*
 * Checks that a parameter set carries ServerInfo, DstAddr, Iden and Carrier, in that order, and
 * stops at the first one that is null or empty. It throws a ServiceException with a VA code for
 * that field. When LogMode allows application logging, the same message is first written through
 * AppLogJournal.writeLog.
 */
package kr.co.solvotia.tpay.adaptor.validator;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

public class CellPhoneSelfDeliverBodyValidator implements ParameterSetValidator {

    @Override
    public void validate(ParameterSet<String, String> param) throws ServiceException {
        // StringUtils.isEmpty treats null and "" as missing, but a value made only of spaces
        // passes this check.
        if (StringUtils.isEmpty(param.getParameter("ServerInfo"))) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().writeLog("거래KEY 미설정 오류입니다.");
            }
            throw new ServiceException("VA01", "거래KEY 미설정 오류입니다.");
        }
        if (StringUtils.isEmpty(param.getParameter("DstAddr"))) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().writeLog("휴대폰번호 미설정 오류입니다.");
            }
            throw new ServiceException("VA05", "휴대폰번호 미설정 오류입니다.");
        }
        if (StringUtils.isEmpty(param.getParameter("Iden"))) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().writeLog("고객고유번호(주민번호,사업자번호) 미설정 오류입니다.");
            }
            throw new ServiceException("VA09", "고객고유번호(주민번호,사업자번호) 미설정 오류입니다.");
        }
        // Carrier is tested last even though its code is VA02, so a request missing both DstAddr
        // and Carrier is reported as VA05.
        if (StringUtils.isEmpty(param.getParameter("Carrier"))) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().writeLog("이통사구분 미설정 오류입니다.");
            }
            throw new ServiceException("VA02", "이통사구분 미설정 오류입니다.");
        }
    }

}
