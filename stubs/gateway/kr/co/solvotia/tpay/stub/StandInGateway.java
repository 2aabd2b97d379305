/*
 * Stand-in for the payment gateway (IPG), which can't be had here; a payment gateway is not rebuilt.
 * It listens on 127.0.0.1, reads one request a connection, decrypts it where EncFlag is S, parses
 * it with the project's own templates, prints it, and answers with the response layout filled from
 * the request's values under the same names; a missing TID is made from MID, service code and time,
 * empty body fields are generated (dates from the clock, the rest random digits), and ResultCode
 * is the job's success code.
 */
package kr.co.solvotia.tpay.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import kr.co.solvotia.tpay.adaptor.service.IoAdaptorService;
import kr.co.solvotia.tpay.adaptor.message.MessageTemplateCreator;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

import net.infobank.mnbank.pg.document.model.Column;
import net.infobank.mnbank.pg.document.model.Document;
import net.infobank.mnbank.pg.document.model.DynamicColumn;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringUtils;

public class StandInGateway {

	/** message ID -> service code, pay method (or ""), success code */
	private static final Map<String, String[]> JOBS = new HashMap<String, String[]>();

	/** pay method -> the TID's service code */
	private static final Map<String, String> SERVICE_CODES = new HashMap<String, String>();

	static {
		JOBS.put("FCD01", new String[] { "PY0", "CARD", "3001" });
		JOBS.put("FBK01", new String[] { "PY0", "BANK", "4000" });
		JOBS.put("FVK01", new String[] { "PY0", "VBANK", "4100" });
		JOBS.put("FCP01", new String[] { "PY0", "CELLPHONE", "A000" });
		JOBS.put("FCB01", new String[] { "PY0", "CPBILL", "A000" });
		JOBS.put("FCR01", new String[] { "PY0", "CDBILLRG", "3001" });
		JOBS.put("FCE01", new String[] { "PY0", "CDBILLPAY", "3001" });
		JOBS.put("IPGC1", new String[] { "CL0", "", "2001" });
		JOBS.put("FER01", new String[] { "EW0", "DELVREG", "C000" });
		JOBS.put("FED01", new String[] { "EW0", "BUYDECN", "D000" });
		JOBS.put("FEF01", new String[] { "EW0", "BUYREJT", "E000" });
		JOBS.put("CPR01", new String[] { "CP0", "", "A000" });
		JOBS.put("CPD01", new String[] { "CP1", "", "A000" });
		JOBS.put("CPE01", new String[] { "CP2", "", "A000" });
		JOBS.put("CPF01", new String[] { "CP4", "", "A000" });

		SERVICE_CODES.put("CARD", "01");
		SERVICE_CODES.put("CDBILLRG", "01");
		SERVICE_CODES.put("CDBILLPAY", "01");
		SERVICE_CODES.put("BANK", "02");
		SERVICE_CODES.put("VBANK", "03");
		SERVICE_CODES.put("CELLPHONE", "05");
		SERVICE_CODES.put("CPBILL", "05");
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9001;
		ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("stand-in gateway listening on 127.0.0.1:" + port);
		serve(serverSocket);
	}

	/** Answers each connection in turn until the server socket is closed. */
	public static void serve(ServerSocket serverSocket) {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				try {
					socket.getOutputStream().write(answer(readRequest(socket.getInputStream())));
				} finally {
					socket.close();
				}
			} catch (Exception e) {
				if (!serverSocket.isClosed()) e.printStackTrace();
			}
		}
	}

	/** Reads one request: its bytes 24 to 30 give the whole length. */
	public static byte[] readRequest(InputStream in) throws IOException {
		DataInputStream dis = new DataInputStream(in);
		byte[] head = new byte[30];
		dis.readFully(head);
		byte[] request = new byte[Integer.parseInt(new String(head, 24, 6))];
		System.arraycopy(head, 0, request, 0, head.length);
		dis.readFully(request, head.length, request.length - head.length);
		return request;
	}

	static byte[] answer(byte[] request) throws Exception {
		String[] job = JOBS.get(new String(request, 5, 5));
		MessageTemplateCreator templateCreator = new MessageTemplateCreator();
		Document requestTemplate = templateCreator.createRequestDocumentTemplate(job[0], job[1]);

		IoAdaptorService reader = new IoAdaptorService();
		reader.setResponseTemplateDocument(requestTemplate);
		WebMessageDTO requestDTO = reader.parseMessage(decrypt(request, requestTemplate));
		System.out.println(requestDTO);

		WebMessageDTO answerDTO = new WebMessageDTO();
		answerDTO.add(requestDTO);
		answerDTO.removeParameter("EncFlag"); // an answer goes in plain text
		answerDTO.setParameter("ID", requestDTO.getParameter("ID").substring(0, 3) + (job[0].equals("CL0") ? "C2" : "02"));
		answerDTO.setParameter("ResultCode", job[2]);
		answerDTO.setParameter("ResultMsg", new StringBuilder(requestDTO.getParameter("version")).append(requestDTO.getParameter("ID")).append(" 정상 처리되었습니다.").toString());
		if (StringUtils.isEmpty(requestDTO.getParameter("TID"))) {
			String serviceCode = job[0].startsWith("CP") ? "05" : StringUtils.defaultString(SERVICE_CODES.get(job[1]), "00");
			String now = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
			answerDTO.setParameter("TID", StringUtils.rightPad(requestDTO.getParameter("MID"), 10, '0').substring(0, 10) + serviceCode + now + RandomStringUtils.randomNumeric(6));
		}

		Document responseTemplate = templateCreator.createResponseDocumentTemplate(job[0], job[1]);
		for (Column column : responseTemplate.values()) {
			if (StringUtils.isEmpty(answerDTO.getParameter(column.getName())) && !(column instanceof DynamicColumn)) {
				answerDTO.setParameter(column.getName(), column.getName().endsWith("Date")
						? new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()).substring(0, Math.min(column.getSize(), 14))
						: RandomStringUtils.randomNumeric(Math.min(column.getSize(), 20)));
			}
		}

		IoAdaptorService writer = new IoAdaptorService();
		writer.setRequestTemplateDocument(responseTemplate);
		return writer.createMessage(answerDTO);
	}

	/** With EncFlag S, the bytes past 172 are Base64 of the 3DES-encrypted rest of the message. */
	private static byte[] decrypt(byte[] request, Document requestTemplate) throws Exception {
		int encFlagPosition = 0;
		for (Column column : requestTemplate.getHeader().values()) {
			if (column.getName().equals("EncFlag")) break;
			encFlagPosition += column.getSize();
		}
		if (request[encFlagPosition] != 'S') {
			return request;
		}
		byte[] key = new byte[24];
		new DataInputStream(StandInGateway.class.getResourceAsStream("/mnbank.key")).readFully(key);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
		byte[] plain = cipher.doFinal(Base64.decodeBase64(new String(request, 172, request.length - 172)));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bos.write(request, 0, 172);
		bos.write(plain);
		return bos.toByteArray();
	}
}
