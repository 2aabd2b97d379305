/*
 * Declares validate, which implementers fulfil by returning normally when the parameter set is
 * acceptable and throwing ServiceException otherwise.
 */
package kr.co.solvotia.tpay.adaptor.validator;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

public interface ParameterSetValidator {

    public void validate(ParameterSet<String, String> param) throws ServiceException;

}
