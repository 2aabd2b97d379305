/*
 * Marker type for body validators; it adds nothing to ParameterSetValidator.
 */
package kr.co.solvotia.tpay.adaptor.validator;

public interface BodyMessageValidator extends ParameterSetValidator{

}
