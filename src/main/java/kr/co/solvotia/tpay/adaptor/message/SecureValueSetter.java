/*
 * Joins EDIT_DATE, MID, GOODS_AMT and MERCHANT_KEY in that order, treating absent values as empty,
 * and stores SecureMessageCreator's result for that text as ENCRYPT_DATA.
 */
package kr.co.solvotia.tpay.adaptor.message;

import kr.co.solvotia.tpay.adaptor.common.Constants;
import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.secure.SecureMessageCreator;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

/**
 * 전문일시, 상점ID, 금액, 상점키로 위변조 검증값(EncryptData)을 채운다.
 */
public class SecureValueSetter implements MessageValueSetter<ParameterSet<String, String>> {

	@Override
	public void fillValue(ParameterSet<String, String> paramSet) throws ServiceException {
		// EDIT_DATE must be filled before this runs, or it adds nothing. For example, the values
		// A, B, 1000 and K give the text AB1000K.
		String plainText = new StringBuilder(StringUtils.defaultString(paramSet.getParameter(Constants.EDIT_DATE)))
								.append(StringUtils.defaultString(paramSet.getParameter(Constants.MID)))
								.append(StringUtils.defaultString(paramSet.getParameter(Constants.GOODS_AMT)))
								.append(StringUtils.defaultString(paramSet.getParameter(Constants.MERCHANT_KEY))).toString();
		paramSet.setParameter(Constants.ENCRYPT_DATA, new SecureMessageCreator().createMessage(plainText));
	}
}
