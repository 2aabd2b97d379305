package kr.co.solvotia.tpay.adaptor.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

import kr.co.solvotia.tpay.adaptor.common.Constants;
import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;

import org.apache.commons.lang.StringUtils;

/**
 * IPG Server와 소켓으로 전문송수신 업무를 담당하는 객체
 * 
 *
 */
public class TPayIoAdaptorTransport implements Transport {

	private SocketFactory socketFactory;
	
	public byte[] doTrx(byte[] msg, String encoding) throws ServiceException {
		
		byte[] recvBytes = doTrx( msg );
		
		try{
			// Received bytes are decoded with the platform charset and re-encoded in the requested
			// encoding.
			return new String(recvBytes).getBytes(encoding);
		} catch( Exception e) {
			throw new ServiceException("T001", "수신메시지 인코딩 중 예외가 발생하였습니다.");
		}
	}

	public byte[] doTrx(String msg) throws ServiceException {
		return doTrx( msg.getBytes() );
	}

	public byte[] doTrx(byte[] msg) throws ServiceException {

		Socket socket = null;
		
		try {
			// An unset or empty SYSTEM_MODE, like any unknown mode, uses the same host as the
			// final else; only LOCAL and DEV use the internal host.
			// TPAY_SERVER_HOST, where set, points the transport at another server (TPAY_SERVER_PORT,
			// default 9001).
			if( StringUtils.isNotEmpty(System.getProperty("TPAY_SERVER_HOST"))){
				socket = socketFactory.createSocket(System.getProperty("TPAY_SERVER_HOST"), Integer.parseInt(System.getProperty("TPAY_SERVER_PORT", String.valueOf(Constants.TPAY_ADAPTOR_LISTEN_PORT))));
			}
			else if( StringUtils.isEmpty(System.getProperty("SYSTEM_MODE"))){
				socket = socketFactory.createSocket("203.0.113.31", Constants.TPAY_ADAPTOR_LISTEN_PORT);
			}
			else {
				if("LOCAL".equals(System.getProperty("SYSTEM_MODE"))){
					socket = socketFactory.createSocket(Constants.TPAY_LOCAL_DOMAIN_NAME, Constants.TPAY_ADAPTOR_LISTEN_PORT);
				}
				else if("DEV".equals(System.getProperty("SYSTEM_MODE"))) {
					socket = socketFactory.createSocket(Constants.TPAY_DEV_DOMAIN_NAME, Constants.TPAY_ADAPTOR_LISTEN_PORT);
				}
				else {
					socket = socketFactory.createSocket("203.0.113.31", Constants.TPAY_ADAPTOR_LISTEN_PORT);
				}
			}
			// Reads block at most two minutes; a timeout surfaces from read as X003.
			socket.setSoTimeout(Constants.SOCKET_SO_TIMEOUT); //2분동안 기다린다.
			socket.setSoLinger( true, 10 * 1000); //10seconds
		} catch( UnknownHostException e) {
			throw new ServiceException("X001", "서버 도메인명이 잘못 설정되었습니다. : "+e.getMessage() );
		}  catch (IOException e) {
			throw new ServiceException("X002", "서버로 소켓 연결 중 오류가 발생하였습니다. : "+e.getMessage() );
		}
		
		try {
			if(LogMode.isAppLogable()){
				AppLogJournal.getInstance().writeLog("send bytes to IPG -> ["+new String(msg)+"]" );
			}
			send(socket, msg);

			byte[] readBytes = read(socket);
			if(LogMode.isAppLogable()){
				AppLogJournal.getInstance().writeLog("recv bytes from IPG -> ["+new String(readBytes)+"]" );
			}
			return readBytes;
		} finally {
			try{
				if(socket != null){ socket.close();}
			}catch(Exception e) {
				socket = null;	
			}
		}
	}
	
	/**
	 * IPG서버에 전문을 송신한다.
	 * @param msg
	 * @param encoding
	 * @return
	 * @throws ServiceException
	 */
	public byte[] doTrx(String msg, String encoding) throws ServiceException {

		byte[] requestBytes = null;
		try{
			requestBytes = msg.getBytes(encoding);
		} catch( Exception e) {
			throw new ServiceException("T006", "송신메시지 문자변환 중 예외가 발생하였습니다.");
		}
		
		return doTrx(requestBytes, encoding);
	}

	private byte[] read(Socket socket) throws ServiceException {

		InputStream in = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {
			in = socket.getInputStream();
			
			byte[] lengthBuffer = new byte[256];
			int readCnt = in.read(lengthBuffer);

			// 수신한 byte 를 그대로 모은다.
			bos.write( lengthBuffer, 0, readCnt );

			if( readCnt < Constants.LENGTH_END_POS ) {
				throw new ServiceException("T002", "비정상적인 수신 전문입니다.");
			} else {
				
				// 수신 전문의 24번째 byte부터 6자리가 전문 길이
				String readLengthStr = new String(lengthBuffer, Constants.LENGTH_START_POS, Constants.LENGTH_MSG_SIZE );
				readLengthStr = readLengthStr ==  null ? "0" : readLengthStr;
				// A non-numeric length field throws NumberFormatException, which the generic catch
				// turns into X003.
				int mustReadLength = Integer.parseInt(readLengthStr);
				
				byte[] readBuffer = new byte[1024];
				int repeatReadCnt = 0;
				// Loop stops once the total bytes read, header included, reach the declared
				// length, or at end of stream; e.g. length 500 with 256 bytes first read needs at
				// least 244 more, and a first read that holds the whole answer reads no more.
				while( mustReadLength > readCnt && (repeatReadCnt = in.read(readBuffer)) > -1 ) {
					bos.write( readBuffer, 0, repeatReadCnt );
					readCnt += repeatReadCnt;
				}
			}

		} catch(ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("X003", "전문 수신 중 오류가 발생하였습니다. : "+e.getMessage() );
		}

		return bos.toByteArray();
	}

	private void send(Socket socket, byte[] msg) throws ServiceException {

		OutputStream os = null;
		try {
			os = socket.getOutputStream();
			os.write(msg);
			os.flush();
		} catch (Exception e) {
			throw new ServiceException("X004", "전문 송신 중 예외가 발생하였습니다. : "+e.getMessage());
		}
	}

	public void setSocketFactory(SocketFactory socketFactory) {
		this.socketFactory = socketFactory;
	}
}
