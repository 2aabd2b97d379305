/*
 * Requires GoodsName, Amt and Currency, in that order. It throws a ServiceException at the first
 * one that is null or empty, after logging it with errorLog when LogMode allows.
 */
package kr.co.solvotia.tpay.adaptor.validator;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

public class GoodsMessageDataValidator implements ParameterSetValidator {

    @Override
    public void validate(ParameterSet<String, String> param) throws ServiceException {
        if (StringUtils.isEmpty( param.getParameter("GoodsName") )) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().errorLog("상품명 미설정 오류입니다.");
            }
            throw new ServiceException("V401", "상품명 미설정 오류입니다.");
        }
        // Only presence is tested, so an Amt of "abc" or "-1" passes; this class does no numeric
        // parsing or range check.
        if (StringUtils.isEmpty(param.getParameter("Amt"))) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().errorLog("상품금액 미설정 오류입니다.");
            }
            throw new ServiceException("V402", "상품금액 미설정 오류입니다.");
        }
        // A missing Currency throws V203 rather than a code in the V40x series used by the other
        // two fields.
        if (StringUtils.isEmpty( param.getParameter("Currency") )) {
            if (LogMode.isAppLogable()) {
                AppLogJournal.getInstance().errorLog("통화구분 미설정 오류입니다.");
            }
            throw new ServiceException("V203", "통화구분 미설정 오류입니다.");
        }
    }

}
