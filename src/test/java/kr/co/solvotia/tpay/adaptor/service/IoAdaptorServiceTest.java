/*
 * Tests how IoAdaptorService builds and parses messages. The cases are a round trip through fixed,
 * dynamic and loop columns, a dynamic length prefix padded with spaces instead of zeros, an
 * encrypted request whose first 172 bytes stay readable, and the S001 and S002 errors when no
 * template matched. The first two tests take the header of the PY0/CARD template and add hand-made
 * body columns. They use the same layout as request and response template, so parsed values can be
 * compared with the inputs.
 */
package kr.co.solvotia.tpay.adaptor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.message.MessageTemplateCreator;
import kr.co.solvotia.tpay.adaptor.web.dto.DefaultLoopGroup;
import kr.co.solvotia.tpay.adaptor.web.dto.LoopData;
import kr.co.solvotia.tpay.adaptor.web.dto.LoopGroup;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

import net.infobank.mnbank.pg.document.model.Column;
import net.infobank.mnbank.pg.document.model.Document;
import net.infobank.mnbank.pg.document.model.DynamicColumn;
import net.infobank.mnbank.pg.document.model.Loop;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

public class IoAdaptorServiceTest {

	@Test
	public void messageReadBackWithItsLayoutGivesTheSameValues() throws Exception {
		// Only the template's header is kept; the columns added below form the whole body.
		Document layout = new Document(new MessageTemplateCreator().createRequestDocumentTemplate("PY0", "CARD").getHeader());
		// Mode 2 pads with zeros, so 1004 in 12 bytes reads back as 000000001004.
		layout.add(new Column("Amt", 12, 2));
		// With 3-byte characters, two fit into 7 bytes and a third would need 9, so only two
		// characters of the value survive.
		layout.add(new Column("BuyerName", 7, 4));
		// Written as a 4-digit byte count followed by the value's bytes.
		layout.add(new DynamicColumn(4, new Column("GoodsName", 0, 1)));
		Loop items = new Loop("Items", 2);
		items.add(new Column("ItemCode", 5, 1));
		items.add(new DynamicColumn(3, new Column("ItemName", 0, 1)));
		layout.add(items);
		layout.add(new Column("Moid", 8, 1));

		WebMessageDTO message = new WebMessageDTO();
		message.setParameter("EncFlag", "N");
		message.setParameter("MID", "tpaytest1m");
		message.setParameter("Amt", "1004");
		message.setParameter("BuyerName", "홍길동전");
		message.setParameter("GoodsName", "금성 라디오");
		message.setParameter("Moid", "order-1");
		LoopGroup<LoopData> group = new DefaultLoopGroup();
		for (String name : new String[] { "첫째", "second item" }) {
			LoopData row = new LoopData();
			// The code is C followed by the name's character count, so 첫째 gives C2 and "second
			// item" gives C11.
			row.setParameter("ItemCode", "C" + name.length());
			row.setParameter("ItemName", name);
			group.add(row);
		}
		message.putLoopGroup("Items", group);

		IoAdaptorService service = new IoAdaptorService();
		service.setRequestTemplateDocument(layout);
		service.setResponseTemplateDocument(layout);
		byte[] bytes = service.createMessage(message);
		WebMessageDTO read = service.parseMessage(bytes);

		// The parsed length field equals the message's byte count; parseInt removes its zero
		// padding before the comparison.
		assertEquals(String.valueOf(bytes.length), String.valueOf(Integer.parseInt(read.getParameter("length"))));
		assertEquals("tpaytest1m", read.getParameter("MID"));
		assertEquals("000000001004", read.getParameter("Amt"));
		assertEquals("홍길", read.getParameter("BuyerName")); // mode 4 cuts on whole characters
		assertEquals("금성 라디오", read.getParameter("GoodsName"));
		assertEquals("order-1", read.getParameter("Moid"));
		LoopGroup<LoopData> readGroup = read.getLoopGroup("Items");
		assertEquals(2, readGroup.size());
		assertEquals("첫째", readGroup.get(0).getParameter("ItemName"));
		assertEquals("C11", readGroup.get(1).getParameter("ItemCode"));
		assertEquals("second item", readGroup.get(1).getParameter("ItemName"));
	}

	@Test
	public void spacePaddedDynamicLengthIsRead() throws Exception {
		Document layout = new Document(new MessageTemplateCreator().createResponseDocumentTemplate("PY0", "CARD").getHeader());
		layout.add(new DynamicColumn(4, new Column("ResultMsg", 0, 1)));
		layout.add(new Column("ResultCode", 4, 1));
		WebMessageDTO message = new WebMessageDTO();
		message.setParameter("ResultMsg", "approved");
		message.setParameter("ResultCode", "3001");

		IoAdaptorService service = new IoAdaptorService();
		service.setRequestTemplateDocument(layout);
		service.setResponseTemplateDocument(layout);
		String answer = new String(service.createMessage(message));
		// Swaps the zero-padded prefix 0008 for 8 followed by three spaces, to check that the
		// parser also accepts space padding.
		WebMessageDTO read = service.parseMessage(answer.replace("0008approved", "8   approved").getBytes());

		assertEquals("approved", read.getParameter("ResultMsg"));
		assertEquals("3001", read.getParameter("ResultCode"));
	}

	@Test
	public void encryptedRequestKeepsFirst172BytesClearAndItsLengthAt24() throws Exception {
		MessageTemplateCreator templateCreator = new MessageTemplateCreator();
		IoAdaptorService service = new IoAdaptorService();
		service.setRequestTemplateDocument(templateCreator.createRequestDocumentTemplate("PY0", "CARD"));
		WebMessageDTO message = new WebMessageDTO();
		message.setParameter("version", "IPG01");
		message.setParameter("ID", "FCD01");
		// EncFlag S leads to the body after the first 172 bytes being encrypted, as the assertions
		// below check.
		message.setParameter("EncFlag", "S");
		message.setParameter("MID", "tpaytest1m");
		message.setParameter("CardNum", "9410000000000000");

		// createMessage also writes ediDate into the message DTO, which the next assertion reads
		// back.
		byte[] bytes = service.createMessage(message);
		String clear = new String(bytes, 0, 172);

		assertEquals("IPG01FCD01" + message.getParameter("ediDate"), clear.substring(0, 24));
		// The length field holds the size of the final, encrypted message.
		assertEquals(String.format("%06d", bytes.length), clear.substring(24, 30));
		// MID and then EncFlag follow the 30-byte header in clear text.
		assertEquals("tpaytest1mS", clear.substring(30, 41));
		String encrypted = new String(bytes, 172, bytes.length - 172);
		assertTrue(Base64.isBase64(encrypted));
		// The card number must not appear in clear text after byte 172.
		assertTrue(!encrypted.contains("9410000000000000"));
	}

	@Test
	public void missingTemplatesGiveS001AndS002() {
		MessageTemplateCreator templateCreator = new MessageTemplateCreator();
		IoAdaptorService service = new IoAdaptorService();
		// No XML message matches CASHRCPT, so both creators return null here.
		service.setRequestTemplateDocument(templateCreator.createRequestDocumentTemplate("PY0", "CASHRCPT"));
		service.setResponseTemplateDocument(templateCreator.createResponseDocumentTemplate("PY0", "CASHRCPT"));
		try {
			service.createMessage(new WebMessageDTO());
			fail();
		} catch (ServiceException e) {
			assertEquals("S001", e.getErrorCode());
		}
		try {
			// Thirty zero bytes are enough for a header, so the failure comes from the missing
			// response template, reported as S002.
			service.parseMessage(new byte[30]);
			fail();
		} catch (ServiceException e) {
			assertEquals("S002", e.getErrorCode());
		}
	}
}
