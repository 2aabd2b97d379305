package kr.co.solvotia.tpay.adaptor.message;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;

/*
 * R : parsed message type
 * I : input message type
 */
public interface MessageParser<R, I> {
	public R parseMessage(I inParam) throws ServiceException;
}
