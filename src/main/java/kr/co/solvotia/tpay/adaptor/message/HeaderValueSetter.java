/*
 * Puts the current time, as a 14-digit yyyyMMddHHmmss string in the JVM default time zone, into
 * the parameter set under EDIT_DATE.
 */
package kr.co.solvotia.tpay.adaptor.message;

import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.solvotia.tpay.adaptor.common.Constants;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

/**
 * 헤더부 중 요청에 없는 값(전문일시)을 채운다.
 */
public class HeaderValueSetter implements MessageValueSetter<ParameterSet<String, String>> {

	@Override
	public void fillValue(ParameterSet<String, String> paramSet) {
		// A new SimpleDateFormat on each call keeps that non-thread-safe formatter out of shared
		// state.
		paramSet.setParameter(Constants.EDIT_DATE, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
	}
}
