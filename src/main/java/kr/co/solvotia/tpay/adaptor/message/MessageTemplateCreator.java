/*
 * Builds a request or response message layout from an XML resource on the classpath. It takes the
 * first message element whose type and service attributes match and whose method attribute is
 * absent or equal to the pay method. It copies the root-level header element for that type into a
 * Header, then turns each child of the message into a body column. The XML is parsed once into a
 * static dom4j tree by a synchronized reader, and every call walks that tree to build new column
 * objects. When no message matches, the result is null, which callers must handle.
 */
package kr.co.solvotia.tpay.adaptor.message;

import java.util.Iterator;

import net.infobank.mnbank.pg.document.model.Column;
import net.infobank.mnbank.pg.document.model.Document;
import net.infobank.mnbank.pg.document.model.DynamicColumn;
import net.infobank.mnbank.pg.document.model.Header;

import org.apache.commons.lang.StringUtils;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * message_template.xml 에서 서비스코드와 지불수단에 맞는 요청/응답 전문 템플릿을 만든다.
 * 해당 템플릿이 없으면 null 을 돌려준다.
 */
public class MessageTemplateCreator {

	private static final String TEMPLATE_RESOURCE = "/kr/co/solvotia/tpay/adaptor/message/message_template.xml";

	/**
	 * Parsed once on first use and only read afterwards.
	 */
	private static org.dom4j.Document templates;

	public Document createRequestDocumentTemplate(String serviceCode, String payMethod) {
		return createDocumentTemplate("request", serviceCode, payMethod);
	}

	public Document createResponseDocumentTemplate(String serviceCode, String payMethod) {
		return createDocumentTemplate("response", serviceCode, payMethod);
	}

	/**
	 * method 속성이 없는 전문(취소, 휴대폰 단계)은 지불수단과 관계없이 서비스코드로만 찾는다.
	 */
	private Document createDocumentTemplate(String type, String serviceCode, String payMethod) {
		Element rootElement = readTemplates().getRootElement();
		for (Iterator<?> iterator = rootElement.elementIterator("message"); iterator.hasNext();) {
			Element message = (Element) iterator.next();
			if (type.equals(message.attributeValue("type"))
					&& StringUtils.equals(serviceCode, message.attributeValue("service"))
					&& (message.attributeValue("method") == null || StringUtils.equals(payMethod, message.attributeValue("method")))) {
				Header header = new Header();
				// The header columns come from the root's header element for the same type, not
				// from the message, so all templates of one type share one header layout.
				for (Iterator<?> headerColumns = rootElement.selectSingleNode("header[@type='" + type + "']").selectNodes("*").iterator(); headerColumns.hasNext();) {
					header.add(createColumn((Element) headerColumns.next()));
				}
				Document document = new Document(header);
				for (Iterator<?> bodyColumns = message.elementIterator(); bodyColumns.hasNext();) {
					document.add(createColumn((Element) bodyColumns.next()));
				}
				return document;
			}
		}
		return null;
	}

	private Column createColumn(Element element) {
		String name = element.attributeValue("name");
		// A missing or non-numeric size attribute throws NumberFormatException here.
		int size = Integer.parseInt(element.attributeValue("size"));
		if ("dynamic".equals(element.getName())) {
			// For a dynamic element, size goes to DynamicColumn as its length-prefix width, and
			// the inner column has size 0 and mode 1; IoAdaptorServiceTest shows a width of 4
			// written as 0008approved.
			return new DynamicColumn(size, new Column(name, 0, 1));
		}
		// The mode defaults to 1 when the attribute is missing or empty.
		return new Column(name, size, Integer.parseInt(StringUtils.defaultIfEmpty(element.attributeValue("mode"), "1")));
	}

	/**
	 * Synchronized so that concurrent first calls parse the resource only once. A parse failure
	 * throws IllegalStateException and leaves templates null, so the next call tries again.
	 */
	private static synchronized org.dom4j.Document readTemplates() {
		if (templates == null) {
			try {
				templates = new SAXReader().read(MessageTemplateCreator.class.getResource(TEMPLATE_RESOURCE));
			} catch (DocumentException e) {
				throw new IllegalStateException("전문 템플릿을 읽을 수 없습니다. : " + e.getMessage());
			}
		}
		return templates;
	}
}
