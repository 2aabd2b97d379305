package kr.co.solvotia.tpay.adaptor.message;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;

/**
 * 전문에 필요하지만 요청에 없는 값을 채운다.
 */
public interface MessageValueSetter<T> {
	public void fillValue(T paramSet) throws ServiceException;
}
