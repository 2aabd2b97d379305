package kr.co.solvotia.tpay.adaptor.io;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;

/**
 * TPG Server와 연결을 한 후, IPG에 전문송수신 업무를 추상화한 인터페이스 class  
 * 
 *
 */
public interface Transport {

	/**
	 * byte[] 로서 메시지를 송수신한다.
	 * @param msg
	 * @param encoding
	 * @return
	 * @throws ServiceException
	 */
	byte[] doTrx(byte[] msg, String encoding) throws ServiceException ;

	/**
	 * String 으로서 메시지를 송수신한다.
	 * @param msg
	 * @return
	 * @throws ServiceException
	 */
	byte[] doTrx(String msg) throws ServiceException ;

	/**
	 * byte[]로서 메시지를 송수신한다.
	 * @param msg
	 * @return
	 * @throws ServiceException
	 */
	byte[] doTrx(byte[] msg) throws ServiceException ;
	
	/**
	 * String로서 메시지를 지정한 encoding으로 송수신한다.
	 * @param msg
	 * @param encoding
	 * @return
	 * @throws ServiceException
	 */
	byte[] doTrx(String msg, String encoding) throws ServiceException ;
}
