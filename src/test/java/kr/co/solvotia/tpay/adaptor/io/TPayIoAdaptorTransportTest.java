/*
 * Tests TPayIoAdaptorTransport.doTrx against a one-shot local server on a port the OS picks,
 * reaching it through the TPAY_SERVER_HOST and TPAY_SERVER_PORT system properties. The cases cover
 * a refused connection, a reply shorter than 30 bytes, a connection closed without a reply, and
 * replies that must come back byte for byte while the server keeps the socket open.
 */
package kr.co.solvotia.tpay.adaptor.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.SocketFactory;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

public class TPayIoAdaptorTransportTest {

	/**
	 * Opens a server on 127.0.0.1 that reads the request, writes the answer (if any) and keeps the
	 * connection open until the client closes it; without an answer it closes at once.
	 */
	private static ServerSocket serveOnce(final byte[] answer) throws Exception {
		// Port 0 lets the OS choose a free port, which the tests read back with getLocalPort.
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(() -> {
			try (Socket socket = server.accept()) {
				socket.getInputStream().read(new byte[256]);
				if (answer != null) {
					socket.getOutputStream().write(answer);
					// Blocks until the client closes, so the client cannot use end-of-stream to
					// know that the reply is complete.
					socket.getInputStream().read();
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	private static byte[] doTrx(int port) throws ServiceException {
		System.setProperty("TPAY_SERVER_HOST", "127.0.0.1");
		System.setProperty("TPAY_SERVER_PORT", String.valueOf(port));
		TPayIoAdaptorTransport transport = new TPayIoAdaptorTransport();
		transport.setSocketFactory(SocketFactory.getDefault());
		// The request is 30 bytes long, and its last six bytes, 000030, give that total length.
		return transport.doTrx("IPG01FCD0120261218120000000030".getBytes());
	}

	private static void assertTrxFails(int port, String errorCode) {
		try {
			doTrx(port);
			fail();
		} catch (ServiceException e) {
			assertEquals(e.getMessage(), errorCode, e.getErrorCode());
		}
	}

	@Test
	public void nothingListeningGivesX002() throws Exception {
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		// Closing the socket at once leaves a port with nothing listening, so the connection is
		// refused.
		server.close();
		assertTrxFails(server.getLocalPort(), "X002");
	}

	@Test
	public void answerShorterThan30BytesGivesT002() throws Exception {
		try (ServerSocket server = serveOnce("IPG01FCD02".getBytes())) {
			assertTrxFails(server.getLocalPort(), "T002");
		}
	}

	@Test
	public void connectionClosedWithoutAnswerGivesX003() throws Exception {
		try (ServerSocket server = serveOnce(null)) {
			assertTrxFails(server.getLocalPort(), "X003");
		}
	}

	@Test(timeout = 10000)
	public void answerInFirstReadIsReturnedWhileConnectionStaysOpen() throws Exception {
		// Bytes 24 to 29 hold 000040, the reply's full length, so the transport can stop reading
		// without waiting for the server to close.
		byte[] answer = "IPG01FCD02202612181200000000403001 done!".getBytes();
		try (ServerSocket server = serveOnce(answer)) {
			assertArrayEquals(answer, doTrx(server.getLocalPort()));
		}
	}

	@Test(timeout = 10000)
	public void multiByteTextSplitBetweenReadsComesBackUnchanged() throws Exception {
		byte[] body = StringUtils.repeat("가", 100).getBytes("UTF-8"); // byte 256 falls inside a character
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		// The length field counts bytes: 100 characters of 3 UTF-8 bytes each plus the 30-byte
		// header give 000330.
		answer.write(String.format("IPG01FCD0220261218120000%06d", 30 + body.length).getBytes());
		answer.write(body);
		try (ServerSocket server = serveOnce(answer.toByteArray())) {
			// Comparing raw bytes checks that the character split between reads arrives unchanged.
			assertArrayEquals(answer.toByteArray(), doTrx(server.getLocalPort()));
		}
	}
}
