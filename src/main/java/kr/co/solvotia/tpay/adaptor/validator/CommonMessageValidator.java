/*
 * Validates EncFlag and SERVICE_MODE, which must both be non-empty, and PayMethod, which is
 * required only when the service mode is PY0. Each failure is written with errorLog when LogMode
 * allows, then thrown as a ServiceException with a V10x code. The checks run in order and the
 * first failure ends the call.
 */
package kr.co.solvotia.tpay.adaptor.validator;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

public class CommonMessageValidator implements ParameterSetValidator {

    @Override
    public void validate(ParameterSet<String, String> param) throws ServiceException {

        if (StringUtils.isEmpty( param.getParameter("EncFlag") )) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().errorLog("암호화 플래그가 설정되지 않았습니다. N 또는 S로 설정되어야 합니다.");
            }
            throw new ServiceException("V101", "암호화 플래그 미설정 오류입니다.");
        }
        if (StringUtils.isEmpty( param.getParameter("SERVICE_MODE") )) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().errorLog("서비스모드가 설정되지 않았습니다.");
            }
            throw new ServiceException("V102", "서비스모드를 설정하지 않았습니다.");
        }
        // The match on PY0 is exact and case-sensitive, so a SERVICE_MODE of "PY1" or "py0" with
        // no PayMethod passes. SERVICE_MODE is already known to be non-empty at this point.
        if (StringUtils.equals("PY0", param.getParameter("SERVICE_MODE")) && StringUtils.isEmpty( param.getParameter("PayMethod") )) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().errorLog("지불수단이 설정되지 않았습니다. 결제승인 서비스일 경우 BANK, CARD,VBANK,CELLPHONE 이 중 하나를 설정해야 합니다.");
            }
            throw new ServiceException("V103", "지불수단을 설정하지 않았습니다.");
        }
    }

}
