/*
 * Builds a request byte message from a web parameter DTO using the header and body columns of a
 * request template, sends it through the injected transport, and parses the reply into a new DTO
 * using a response template. The inherited service method drives the calls. createMessage fills
 * header values and runs the optional secure processor. It then lays out either plain
 * header-plus-body bytes or a 172-byte plain prefix followed by the Base64 of the encrypted
 * remainder. Templates and transport must be set before service is called.
 */
package kr.co.solvotia.tpay.adaptor.service;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Iterator;

import kr.co.solvotia.tpay.adaptor.common.Constants;
import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.io.Transport;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.message.HeaderValueSetter;
import kr.co.solvotia.tpay.adaptor.message.MessageValueSetter;
import kr.co.solvotia.tpay.adaptor.secure.BlockEncrypt;
import kr.co.solvotia.tpay.adaptor.secure.SecureMessageProcessor;
import kr.co.solvotia.tpay.adaptor.util.IOUtils;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

import net.infobank.mnbank.pg.document.model.Column;
import net.infobank.mnbank.pg.document.model.Document;
import net.infobank.mnbank.pg.document.model.Header;

import org.apache.commons.codec.binary.Base64;

public class IoAdaptorService extends AbstractService {
	/**
	 * Column layout for outgoing messages: its header columns form the header bytes and its own
	 * values form the body, so column order defines the wire layout.
	 */
	private Document requestTemplateDocument;
	/**
	 * Column layout for replies: header columns are read first, then the columns from its map, all
	 * from one stream in sequence.
	 */
	private Document responseTemplateDocument;
	private Transport transport;
	/**
	 * Optional; when null, createMessage skips the secure step.
	 */
	private	SecureMessageProcessor secureMessageProcessor;

	/**
	 * The processor runs on the DTO after header values are filled and before bytes are written,
	 * so anything it adds is available to the column writers.
	 */
	public void registerSecureMessageProcessor(
			SecureMessageProcessor secureMessageProcessor) {
		this.secureMessageProcessor = secureMessageProcessor;
	}	
	
	public void setRequestTemplateDocument(Document requestTemplateDocument) {
		this.requestTemplateDocument = requestTemplateDocument;
	}

	public void setResponseTemplateDocument(Document responseTemplateDocument) {
		this.responseTemplateDocument = responseTemplateDocument;
	}

	public void setTransport(Transport transport) {
		this.transport = transport;
	}

	/**
	 * Fails with S001 when there is no request template. Only the exact EncFlag value S selects
	 * the encrypted layout; any other value, or none, gives the plain layout.
	 */
	@Override
	public byte[] createMessage(WebMessageDTO mdto) throws ServiceException {
		if (this.requestTemplateDocument == null) {
			throw new ServiceException("S001", "요청전문 템플릿이 존재하지 않습니다.");
		}
		
		/* Header value set */
		MessageValueSetter<ParameterSet<String, String>> headerValueSetter = 
									new HeaderValueSetter();
		headerValueSetter.fillValue(mdto);
		
		if (secureMessageProcessor != null)
			secureMessageProcessor.doProcess(mdto);

		byte[] requestBytes = null;
		
		/* 암호화인 경우의 메시지 생성 및 인코딩 */
		if ("S".equals(mdto.getParameter("EncFlag"))) {  // 암호화 대상

			byte[] bodyBuffer = makeBodyBytesMessage(requestTemplateDocument, mdto);
			
			byte[] headerBuffer = makeHeaderBytesMessage(requestTemplateDocument, mdto);
			
			// The first 172 header bytes stay readable, so the header must be at least that long
			// or the copy throws.
			byte[] nonCryptBuffer = new byte[172];
			System.arraycopy(headerBuffer, 0, nonCryptBuffer, 0, nonCryptBuffer.length);
			
			// Worked example: a 200-byte header and 100-byte body give a 128-byte merge buffer,
			// which encrypts to 136 bytes and Base64-encodes to 184, so dataLength is 356 and the
			// length text is 000356.
			byte[] mergeBuffer = new byte[headerBuffer.length - nonCryptBuffer.length + bodyBuffer.length];
			System.arraycopy(headerBuffer, nonCryptBuffer.length, mergeBuffer, 0, headerBuffer.length - nonCryptBuffer.length);
			System.arraycopy(bodyBuffer, 0, mergeBuffer, headerBuffer.length - nonCryptBuffer.length, bodyBuffer.length);
			byte[] encrypt = BlockEncrypt.getInstance().encrypt(mergeBuffer);
			// Logged before the length patch, so this shows the header's own length field rather
			// than the final one.
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().writeLog(new StringBuilder("None Ecrypted Bytes -> [").append(new String(nonCryptBuffer)).append("]").toString());
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().writeLog(new StringBuilder("Encrypted Bytes -> [").append(new String(encrypt)).append("]").toString());
			byte[] encodeBase64 = Base64.encodeBase64(encrypt);
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().writeLog(new StringBuilder("Base64 Encoded Bytes -> [").append(new String(encodeBase64)).append("]").toString());
			// The count covers the plain prefix plus the Base64 text, not the unencrypted size.
			int dataLength = nonCryptBuffer.length + encodeBase64.length;
			DecimalFormat decimalFormat = new DecimalFormat("000000");
			String lengthString = decimalFormat.format(dataLength);
			
			// Overwrites the length field inside the plain prefix with the six-digit count,
			// replacing whatever the header writer put there.
			System.arraycopy(lengthString.getBytes(), 0, nonCryptBuffer, Constants.LENGTH_START_POS, lengthString.getBytes().length );
			
			byte[] sendBytes = new byte[dataLength];
			System.arraycopy(nonCryptBuffer, 0, sendBytes, 0, nonCryptBuffer.length);
			System.arraycopy(encodeBase64, 0, sendBytes, nonCryptBuffer.length, encodeBase64.length);
			requestBytes = sendBytes;
			
		} else { // 암호화 대상이 아닌 경우 메시지 생성
			/* Body value set */
			byte[] bodyBuffer = makeBodyBytesMessage(requestTemplateDocument, mdto);
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().writeLog(new StringBuilder("BodyMessage Bytes -> [").append(new String(bodyBuffer)).append("]").toString());

			// The body is built first because its size feeds this length parameter, which must
			// exist before the header is written; a 50-byte template header and a 120-byte body
			// give 170.
			mdto.setParameter("length", String.valueOf(bodyBuffer.length + requestTemplateDocument.getHeader().getLength()));
			
			byte[] headerBuffer = makeHeaderBytesMessage(requestTemplateDocument, mdto);
			
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().writeLog(new StringBuilder("HeaderMessage Bytes -> [").append(new String(headerBuffer)).append("]").toString());
			requestBytes = new byte[bodyBuffer.length + headerBuffer.length];
			System.arraycopy(headerBuffer, 0, requestBytes, 0, headerBuffer.length);
			System.arraycopy(bodyBuffer, 0, requestBytes, headerBuffer.length, bodyBuffer.length);
		}
		
		return requestBytes;
	}

	
	/**
	 * Hands the bytes straight to the transport, which must have been set.
	 */
	public byte[] send(byte[] msg) throws ServiceException {
		return transport.doTrx(msg);
	}

	/**
	 * Fails with S002 when there is no response template. Header and body are read from one stream
	 * in order, so the body starts right after the summed header column sizes. An IOException
	 * becomes T003, carrying its message.
	 */
	@Override
	public WebMessageDTO parseMessage(byte[] msg) throws ServiceException {
		if (this.responseTemplateDocument == null) {
			throw new ServiceException("S002", "응답전문 템플릿이 존재하지 않습니다.");
		}
		
		ByteArrayInputStream bis = null;
		try {
			WebMessageDTO responseMessageDTO = new WebMessageDTO();
			bis = new ByteArrayInputStream(msg);
			parseHeaderMessage(bis, responseMessageDTO);
			parseBodyMessage(bis, responseMessageDTO);
			
			return responseMessageDTO;
		} catch (IOException e) {
			throw new ServiceException("T003", new StringBuilder("수신 데이터 파싱 중 예외가 발생하였습니다. : ").append(e.getMessage()).toString());
		} finally {
			try { if ( bis != null ) bis.close(); } catch (Exception e) { bis = null; }
		}
	}

	private void parseBodyMessage(ByteArrayInputStream bis,
			WebMessageDTO responseMessageDTO) throws IOException {
		// Body field order comes from the iteration order of the map, which must match the reply
		// layout.
		Iterator<Column> iterator = this.responseTemplateDocument.getMap().values().iterator();
		while (iterator.hasNext()) {
			Column column = iterator.next();
			IOUtils.readFromStream(bis, column, responseMessageDTO);
		}
	}

	private void parseHeaderMessage(ByteArrayInputStream bis, WebMessageDTO responseMessageDTO) throws IOException {
		Header header = this.responseTemplateDocument.getHeader();
		Iterator<Column> iterator = header.values().iterator();
		while (iterator.hasNext()) {
			Column column = iterator.next();
			// Each header field takes exactly its column size; if the data runs out, unread slots
			// stay zero bytes and trim drops them along with padding spaces.
			byte[] readBuffer = new byte[column.getSize()];
			bis.read(readBuffer);
			responseMessageDTO.setParameter(column.getName(), new String(readBuffer).trim());
		}
	}

	/**
	 * Writes each request header column from the DTO in template order; an IOException becomes
	 * T004.
	 */
	private byte[] makeHeaderBytesMessage(Document requestDocumentTemplate, WebMessageDTO mdto) throws ServiceException {
		ByteArrayOutputStream bos = null;
	
		try {
			bos = new ByteArrayOutputStream();
			Header header = requestDocumentTemplate.getHeader();
			Iterator<Column> iterator = header.values().iterator();
			while (iterator.hasNext()) {
				Column column = iterator.next();
				IOUtils.writeToStream(bos, column, mdto);
			}
			return bos.toByteArray();
		} catch (IOException e) {
			throw new ServiceException("T004", new StringBuilder("요청 전문의 헤더부 생성 중 오류가 발생하였습니다. : ").append(e.getMessage()).toString());
		} finally {
			try { if ( bos != null ) bos.close(); } catch (Exception e) { bos = null; }
		}
	}

	/**
	 * Writes each body column from the DTO in template order; an IOException becomes T005. In the
	 * encrypted layout these bytes are encrypted together with the header tail.
	 */
	private byte[] makeBodyBytesMessage(Document requestDocumentTemplate, WebMessageDTO mdto) throws ServiceException {
		ByteArrayOutputStream bos = null;
	
		try {
			bos = new ByteArrayOutputStream();
			Iterator<Column> iterator = requestDocumentTemplate.values().iterator();
			while (iterator.hasNext()) {
				Column column = iterator.next();
				IOUtils.writeToStream(bos, column, mdto);
			}
			return bos.toByteArray();
		} catch (IOException e) {
			throw new ServiceException("T005", new StringBuilder("요청 전문의 바디부 생성 중 오류가 발생하였습니다. : ").append(e.getMessage()).toString());
		} finally {
			try { if ( bos != null ) bos.close(); } catch (Exception e) { bos = null; }
		}
	}
}
