/*
 * Lazily creates one shared encryptor that reads a key from a classpath resource once and encrypts
 * byte arrays with Triple DES in ECB mode with PKCS5 padding.
 */
package kr.co.solvotia.tpay.adaptor.secure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;

public class BlockEncrypt {
	private static BlockEncrypt instance = null;
	
	private byte[] keyData;
	
	private BlockEncrypt() {
		initializePrivateKey();
	}
	
	public static BlockEncrypt getInstance() {
		// The class lock makes concurrent first calls build just one instance, so the key resource
		// is read once.
		synchronized (BlockEncrypt.class) {
			if (instance == null) {
				instance = new BlockEncrypt();
			}
		}
		return instance;
	}
	
	private void initializePrivateKey() {
		InputStream in = BlockEncrypt.class.getResourceAsStream("/mnbank.key");
		int readCnt = 0;
		byte[] buffer = new byte[16];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		try {
			while ( (readCnt = in.read(buffer)) != -1) {
				bos.write(buffer, 0, readCnt);
			}
			byte[] byteArray = bos.toByteArray();
			// Only the first 24 bytes are kept as the key; if the read throws an IOException,
			// keyData stays null and each later encrypt call ends in C001.
			keyData = new byte[24];
			System.arraycopy(byteArray, 0, keyData, 0, 24);
		} catch (IOException io) {
			if (LogMode.isAppLogable()) 
				AppLogJournal.getInstance().errorLog("암호화 키 로딩 중 예외가 발생하였습니다.");
		}
	}
	
	/**
	 * Output is the input rounded up to a multiple of 8, with a full extra block when already
	 * aligned, so 128 bytes become 136.
	 */
	public byte[] encrypt(byte[] plainTextBytes) throws ServiceException {
		try {
			Cipher cipher = Cipher.getInstance("TripleDES/ECB/PKCS5Padding");
			SecretKeySpec keySpec = new SecretKeySpec(keyData, "TripleDES");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			return cipher.doFinal(plainTextBytes);
		} catch (Exception e) {
			throw new ServiceException("C001", "암호화 중 오류가 발생하였습니다.");
		}
	}
}
