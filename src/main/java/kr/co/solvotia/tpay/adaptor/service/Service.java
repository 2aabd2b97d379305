package kr.co.solvotia.tpay.adaptor.service;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;

/*
 * R : return message type
 * I : input message type
 */
public interface Service<R, I> {
	public R service(I inParam) throws ServiceException;
}
