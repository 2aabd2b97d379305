package kr.co.solvotia.tpay.adaptor.message;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;

/*
 * R : created message type
 * I : input message type
 */
public interface MessageCreator<R, I> {
	public R createMessage(I inParam) throws ServiceException;
}
