package kr.co.solvotia.tpay.adaptor.io;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;

/**
 * TPG서버에서 전문송수신 업무를 추상화한 interface
 * 
 * 
 * @param <R>  IPG에서 조회결과받은 결과객체
 * @param <I>  IPG에 전송할 객체
 */
public interface Sendable <R, I >{

	/**
	 * IPG서버에 전문을 송신한다.
	 * @param in
	 * @return
	 * @throws ServiceException
	 */
	public R send( I in ) throws ServiceException;
}
