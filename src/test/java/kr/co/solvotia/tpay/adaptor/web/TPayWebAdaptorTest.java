/*
 * Runs TPayWebAdaptor.doService end to end against StandInGateway, which answers over TCP on a
 * free loopback port. Builder methods make one form map per service mode and pay method. doService
 * wraps a map in a proxy HttpServletRequest. Tests then check ResultCode, ErrorCD and echoed
 * fields. The static ServerSocket and the TPAY_* system properties are shared by all tests: the
 * gateway thread starts once per class, and each test points the adaptor back at it first.
 */
package kr.co.solvotia.tpay.adaptor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import kr.co.solvotia.tpay.adaptor.message.MessageTemplateCreator;
import kr.co.solvotia.tpay.adaptor.service.IoAdaptorService;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;
import kr.co.solvotia.tpay.stub.StandInGateway;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TPayWebAdaptorTest {

	private static final String MID = "tpaytest1m";
	/**
	 * Ten-character MID, service code 01, a twelve-digit yyMMddHHmmss stamp and six digits make 30
	 * characters. This is the shape the gateway builds for a missing TID, so the cancel test can
	 * expect PayMethod CARD from its 01.
	 */
	private static final String CARD_TID = MID + "01" + "261218120000" + "123456";
	private static ServerSocket gateway;

	@BeforeClass
	public static void startGateway() throws Exception {
		// TPAY_LOG_HOME is the directory where paymentAnswerIsWrittenToEventLog later reads
		// tpay_event.log.
		System.setProperty("TPAY_LOG_HOME", "target/test-logs");
		System.setProperty("APP_LOG", "true");
		System.setProperty("EVENT_LOG", "true");
		gateway = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		// serve blocks in accept until the socket closes, so a daemon thread keeps it from holding
		// the JVM open after the tests.
		Thread thread = new Thread(() -> StandInGateway.serve(gateway));
		thread.setDaemon(true);
		thread.start();
	}

	@AfterClass
	public static void stopGateway() throws Exception {
		// Closing makes the pending accept throw; serve then sees isClosed, prints nothing and
		// leaves its loop.
		gateway.close();
	}

	@Before
	public void pointAtGateway() {
		System.setProperty("TPAY_SERVER_HOST", "127.0.0.1");
		// Set before every test because paymentWithoutAnswerIsNetCancelled moves TPAY_SERVER_PORT
		// to its own silent server.
		System.setProperty("TPAY_SERVER_PORT", String.valueOf(gateway.getLocalPort()));
	}

	/**
	 * Reads arguments as key, value pairs; a later duplicate key replaces an earlier one, and an
	 * odd count throws ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, String> form(String... keyValues) {
		Map<String, String> form = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			form.put(keyValues[i], keyValues[i + 1]);
		}
		return form;
	}

	/**
	 * The shared PY0 fields go in first, then putAll lets the method-specific pairs add to or
	 * override them; Amt 1004 is the value tests look for again in answers.
	 */
	private static Map<String, String> pay(String payMethod, String... keyValues) {
		Map<String, String> form = form("SERVICE_MODE", "PY0", "PayMethod", payMethod, "EncFlag", "N", "Currency", "KRW",
				"MID", MID, "MallIP", "127.0.0.1", "GoodsName", "radio", "Amt", "1004", "MallUserID", "user01",
				"BuyerName", "홍길동", "BuyerTel", "01012345678", "BuyerEmail", "buyer@example.com");
		form.putAll(form(keyValues));
		return form;
	}

	private static Map<String, String> card() {
		return pay("CARD", "CardCode", "01", "CardInterest", "0", "CardNum", "9410000000000000");
	}

	private static Map<String, String> bank() {
		return pay("BANK", "hd_pi", "ENCRYPTEDBANKDATA", "BankCode", "004");
	}

	private static Map<String, String> vbank() {
		return pay("VBANK", "VbankExpDate", "20261231", "BankCode", "088");
	}

	private static Map<String, String> cellPhone() {
		return pay("CELLPHONE", "ServerInfo", "55501", "Carrier", "SKT", "OTP", "123456", "DstAddr", "01012345678");
	}

	private static Map<String, String> cpBill() {
		return pay("CPBILL", "Carrier", "KTF", "DstAddr", "01012345678", "Iden", "8001011234567", "UserIP", "10.0.0.1");
	}

	private static Map<String, String> cdBillRg() {
		return pay("CDBILLRG", "CardType", "01", "CardCode", "01", "CardNum", "9410000000000000", "CardExpire", "2912",
				"CardQuota", "00", "CardInterest", "0", "autoPayCl", "1", "billType", "01", "reqType", "01", "authFlg", "01");
	}

	private static Map<String, String> cdBillPay() {
		return pay("CDBILLPAY", "BID", "BIDKEY0001", "CardQuota", "00", "CardInterest", "0", "Below1000", "0");
	}

	private static Map<String, String> cancel() {
		return form("SERVICE_MODE", "CL0", "EncFlag", "N", "TID", CARD_TID, "MID", MID, "CancelAmt", "500", "CancelMsg", "고객요청");
	}

	/**
	 * PayMethod carries the escrow action (DELVREG, BUYDECN or BUYREJT), which selects the
	 * gateway's job and its success code.
	 */
	private static Map<String, String> escrow(String action, String... keyValues) {
		Map<String, String> form = form("SERVICE_MODE", "EW0", "PayMethod", action, "EncFlag", "N", "TID", CARD_TID, "MID", MID);
		form.putAll(form(keyValues));
		return form;
	}

	/**
	 * ServerInfo defaults to 55501 so the step tests can expect it echoed; a pair given in
	 * keyValues replaces it.
	 */
	private static Map<String, String> cellPhoneStep(String serviceMode, String... keyValues) {
		Map<String, String> form = form("SERVICE_MODE", serviceMode, "EncFlag", "N", "MID", MID, "ServerInfo", "55501");
		form.putAll(form(keyValues));
		return form;
	}

	static WebMessageDTO doService(final Map<String, String> form) {
		// Only getParameter is answered, from the map, giving null for an absent key; every other
		// request method returns null.
		InvocationHandler handler = (Object proxy, Method method, Object[] args) ->
				"getParameter".equals(method.getName()) ? form.get(args[0]) : null;
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(
				HttpServletRequest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class }, handler);
		return new TPayWebAdaptor().doService(request, null);
	}

	private static WebMessageDTO assertAnswer(String resultCode, Map<String, String> form) {
		WebMessageDTO answer = doService(form);
		// The whole answer is the failure message, so a wrong code shows every returned field.
		assertEquals(answer.toString(), resultCode, answer.getParameter("ResultCode"));
		return answer;
	}

	@Test
	public void cardPaymentGetsTidFromMidAndCardServiceCode() {
		WebMessageDTO answer = assertAnswer("3001", card());
		// No TID is sent, so the gateway makes one from the MID padded to ten characters plus the
		// card service code 01.
		assertTrue(answer.getParameter("TID").startsWith(MID + "01"));
		assertEquals(1004, Long.parseLong(answer.getParameter("Amt")));
	}

	@Test
	public void bankTransfer() {
		WebMessageDTO answer = assertAnswer("4000", bank());
		assertTrue(answer.getParameter("TID").startsWith(MID + "02"));
		assertEquals("004", answer.getParameter("BankCode"));
	}

	@Test
	public void virtualAccount() {
		WebMessageDTO answer = assertAnswer("4100", vbank());
		assertEquals("20261231", answer.getParameter("vbankExpDate"));
		assertEquals("088", answer.getParameter("VbankBankCode"));
	}

	@Test
	public void cellPhonePayment() {
		WebMessageDTO answer = assertAnswer("A000", cellPhone());
		assertTrue(answer.getParameter("TID").startsWith(MID + "05"));
		assertEquals("SKT", answer.getParameter("Carrier"));
	}

	@Test
	public void cellPhoneBill() {
		assertEquals("01012345678", assertAnswer("A000", cpBill()).getParameter("DstAddr"));
	}

	@Test
	public void cardBillingKeyRegistration() {
		WebMessageDTO answer = assertAnswer("3001", cdBillRg());
		assertTrue(answer.getParameter("TID").startsWith(MID + "01"));
		// BID is not in the request, so the gateway fills it with random digits, min(column size,
		// 20) long.
		assertEquals(20, answer.getParameter("BID").length());
	}

	@Test
	public void cardBillingPayment() {
		WebMessageDTO answer = assertAnswer("3001", cdBillPay());
		assertEquals("BIDKEY0001", answer.getParameter("BID"));
		assertEquals(1004, Long.parseLong(answer.getParameter("Amt")));
	}

	@Test
	public void cancelTakesPayMethodFromTid() {
		WebMessageDTO answer = assertAnswer("2001", cancel());
		// The form has no PayMethod; CARD has to come from the TID, whose service code at
		// positions 10 to 11 is 01.
		assertEquals(CARD_TID, answer.getParameter("TID"));
		assertEquals("CARD", answer.getParameter("PayMethod"));
		assertEquals(500, Long.parseLong(answer.getParameter("CancelAmt")));
	}

	@Test
	public void escrowDeliveryRegistration() {
		WebMessageDTO answer = assertAnswer("C000", escrow("DELVREG", "InvoiceNum", "INV-1", "RegisterName", "kim"));
		assertEquals("INV-1", answer.getParameter("invoiceNum"));
		assertEquals(CARD_TID, answer.getParameter("TID"));
	}

	@Test
	public void escrowBuyDecision() {
		assertEquals(CARD_TID, assertAnswer("D000", escrow("BUYDECN", "BuyerAuthNum", "8001011")).getParameter("TID"));
	}

	@Test
	public void escrowBuyRejection() {
		assertEquals(CARD_TID, assertAnswer("E000", escrow("BUYREJT", "BuyerAuthNum", "8001011")).getParameter("TID"));
	}

	@Test
	public void cellPhoneItemRegistrationGetsServerInfo() {
		// ServerInfo is sent empty to override the default 55501, which makes the gateway generate
		// it as 20 random digits.
		WebMessageDTO answer = assertAnswer("A000", cellPhoneStep("CP0", "ServerInfo", "", "GoodsName", "item", "Amt", "3000"));
		assertEquals(20, answer.getParameter("ServerInfo").length());
		assertEquals(3000, Long.parseLong(answer.getParameter("Amt")));
	}

	@Test
	public void cellPhoneSelfDelivery() {
		WebMessageDTO answer = assertAnswer("A000", cellPhoneStep("CP1", "DstAddr", "01012345678", "Iden", "800101", "Carrier", "LGT"));
		assertEquals("55501", answer.getParameter("ServerInfo"));
		assertEquals("LGT", answer.getParameter("Carrier"));
	}

	@Test
	public void cellPhoneSmsDelivery() {
		assertEquals("55501", assertAnswer("A000", cellPhoneStep("CP2", "OTP", "123456")).getParameter("ServerInfo"));
	}

	@Test
	public void cellPhoneItemConfirm() {
		assertEquals("55501", assertAnswer("A000", cellPhoneStep("CP4", "EncodeTID", "ENCODED")).getParameter("ServerInfo"));
	}

	@Test
	public void encryptedRequestIsAnswered() {
		Map<String, String> form = card();
		// With S the gateway decrypts Base64 3DES past byte 172 before parsing, and it answers in
		// plain text; the same Amt back shows both directions held.
		form.put("EncFlag", "S");
		assertEquals(1004, Long.parseLong(assertAnswer("3001", form).getParameter("Amt")));
	}

	@Test
	public void missingRequiredFieldGivesItsValidatorsCode() {
		// Each row is a fresh form from its builder, the field to drop and the validator's
		// expected ErrorCD. Rows never share a map, so removals don't leak between cases.
		Object[][] cases = {
			{ card(), "EncFlag", "V101" }, { card(), "MallIP", "V205" }, { card(), "Currency", "V203" },
			{ card(), "BuyerTel", "V303" }, { card(), "CardInterest", "V505" }, { bank(), "hd_pi", "V602" },
			{ vbank(), "VbankExpDate", "V701" }, { cellPhone(), "OTP", "VA03" }, { cpBill(), "UserIP", "VB10" },
			{ cdBillRg(), "authFlg", "V505" }, { cdBillPay(), "BID", "V501" }, { cancel(), "CancelMsg", "V802" },
			{ escrow("DELVREG", "InvoiceNum", "INV-1"), "RegisterName", "VC03" },
			{ escrow("BUYDECN"), "BuyerAuthNum", "VC05" }, { escrow("BUYREJT", "BuyerAuthNum", "8001011"), "MID", "VC04" },
			{ cellPhoneStep("CP0", "GoodsName", "item"), "Amt", "V402" },
			{ cellPhoneStep("CP1", "DstAddr", "01012345678"), "Iden", "VA09" },
			{ cellPhoneStep("CP2"), "OTP", "VA03" }, { cellPhoneStep("CP4"), "EncodeTID", "VA10" },
		};
		for (Object[] c : cases) {
			@SuppressWarnings("unchecked")
			Map<String, String> form = (Map<String, String>) c[0];
			// Removing the key makes the proxy return null for it, which is how a missing field
			// reaches the validators.
			form.remove(c[1]);
			assertEquals("without " + c[1], c[2], doService(form).getParameter("ErrorCD"));
		}

		// a month that is not digits is a wrong month
		Map<String, String> form = cdBillRg();
		form.put("CardExpire", "29AB");
		assertEquals("V512", doService(form).getParameter("ErrorCD"));
	}

	@Test
	public void paymentWithoutAnswerIsNetCancelled() throws Exception {
		// This server reads requests but never writes a reply, so the adaptor's payment call gets
		// no answer.
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		final byte[][] cancelRequest = new byte[1][];
		Thread thread = new Thread(() -> {
			try {
				// Two connections are expected, the payment and then the net cancel; each read
				// overwrites cancelRequest[0], so the cancel is what remains.
				for (int i = 0; i < 2; i++) {
					try (Socket socket = server.accept()) {
						cancelRequest[0] = StandInGateway.readRequest(socket.getInputStream());
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		thread.start();
		System.setProperty("TPAY_SERVER_PORT", String.valueOf(server.getLocalPort()));
		Map<String, String> form = card();
		// A known TID in the payment lets the test check that the net cancel carries the same one.
		form.put("TID", CARD_TID);

		assertEquals("X003", doService(form).getParameter("ErrorCD"));
		// A bounded wait, so a cancel that never arrives fails the parse checks below rather than
		// hanging.
		thread.join(5000);
		server.close();

		IoAdaptorService parser = new IoAdaptorService();
		// The CL0 request layout is set as the response template because parseMessage reads with
		// that template, as the gateway's answer method does.
		parser.setResponseTemplateDocument(new MessageTemplateCreator().createRequestDocumentTemplate("CL0", ""));
		WebMessageDTO cancel = parser.parseMessage(cancelRequest[0]);
		assertEquals("IPGC1", cancel.getParameter("ID"));
		assertEquals("1", cancel.getParameter("NetCancelCode"));
		assertEquals(CARD_TID, cancel.getParameter("TID"));
		// The net cancel amount is the full payment Amt of 1004.
		assertEquals(1004, Long.parseLong(cancel.getParameter("CancelAmt")));
	}

	@Test
	public void paymentAnswerIsWrittenToEventLog() throws Exception {
		Map<String, String> form = card();
		// A distinct MallUserID marks the log line as this payment's.
		form.put("MallUserID", "eventuser");
		assertAnswer("3001", form);

		List<String> lines = Files.readAllLines(new File("target/test-logs/tpay_event.log").toPath(), StandardCharsets.UTF_8);
		String line = lines.get(lines.size() - 1);
		// Fields are P, TE, an eight-digit date, a six-digit time, pay method, goods name, amount,
		// user, ResultCode and then ResultMsg. The gateway starts ResultMsg with the request's
		// version and ID, which is FCD01 for card.
		assertTrue(line, line.matches("P\\|TE\\|\\d{8}\\|\\d{6}\\|CARD\\|radio\\|1004\\|eventuser\\|3001\\|IPG01FCD01 .+"));
	}
}
