/*
 * Checks Carrier, DstAddr, Iden and UserIP in that order and rejects the parameter set at the
 * first field that is null or empty. It throws a ServiceException whose VB code identifies the
 * field. When LogMode allows, the same message is first written with writeLog.
 */
package kr.co.solvotia.tpay.adaptor.validator;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

public class CpBillBodyMessageValidator implements BodyMessageValidator {

    @Override
    public void validate(ParameterSet<String, String> param) throws ServiceException {
        if (StringUtils.isEmpty(param.getParameter("Carrier"))) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().writeLog("이통사구분 미설정 오류입니다.");
            }
            throw new ServiceException("VB02", "이통사구분 미설정 오류입니다.");
        }
        if (StringUtils.isEmpty(param.getParameter("DstAddr"))) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().writeLog("휴대폰번호 미설정 오류입니다.");
            }
            throw new ServiceException("VB05", "휴대폰번호 미설정 오류입니다.");
        }
        if (StringUtils.isEmpty(param.getParameter("Iden"))) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().writeLog("고객고유번호(주민번호,사업자번호) 미설정 오류입니다.");
            }
            throw new ServiceException("VB09", "고객고유번호(주민번호,사업자번호) 미설정 오류입니다.");
        }
        // UserIP is the only field here that CellPhoneSelfDeliverBodyValidator does not also
        // check. That class's VA codes mirror the VB numbers used here for Carrier (02), DstAddr
        // (05) and Iden (09).
        if (StringUtils.isEmpty(param.getParameter("UserIP"))) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().writeLog("고객 IP 미설정 오류입니다.");
            }
            throw new ServiceException("VB10", "고객 IP 미설정 오류입니다.");
        }
    }

}
