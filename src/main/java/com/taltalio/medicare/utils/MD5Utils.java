package com.taltalio.medicare.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密类
 * 
 */
public class MD5Utils {
    private static MessageDigest messagedigest = null;
    /*
     * 将byte转化为16进制的char数组
     */
    private static final char hexDigits[] = { '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f' };
    //初始化工作
    static {
        try {
            messagedigest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e) {}
    }
    /**
     * 将byte转化为16进制字符
     * @param b
     * @param stringbuffer
     */
    private static void appendHexPair(byte b, StringBuffer stringbuffer) {
    	          char c0 = hexDigits[(b & 0xf0) >> 4];
    	          char c1 = hexDigits[b & 0xf];
    	          stringbuffer.append(c0);
    	          stringbuffer.append(c1);
    	 }
    /**
     * 将byte数组转化为16进制字符串
     * @param bt
     */
    private static String bufferToHex(byte bt[]) {
        return bufferToHex(bt, 0, bt.length);
    }
    /**
     * 将byte数组的一段转化为16进制字符串
     * @param bt
     * @param i
     * @param j
     * @return
     */
    private static String bufferToHex(byte bt[], int i, int j) {
        StringBuffer stringbuffer = new StringBuffer(2 * j);
        int k = i + j;
        for (int l = i; l < k; l++) {
        	appendHexPair(bt[l], stringbuffer);
        }
        return stringbuffer.toString();
    }
    /**
     * 验证输入的密码是否正确
     * @param password
     * @param md5
     * @return
     */
    public static boolean checkPassword(String password, String md5) {
        return getMD5String(password).equals(md5);
    }
    /**
     * 获取文件的MD5值，文件超过Integer.MAX_VALUE字节或出错时返回null
     * @param file
     * @return
     */
    public static String getFileMD5String(File file)  throws IOException
    {
    	String md5 = null;
    	FileInputStream fis = null;
    	try {
    		fis = new FileInputStream(file);
    		FileChannel channel = fis.getChannel();
    		long length = file.length();
    		if (length <= Integer.MAX_VALUE) {
    			MappedByteBuffer byteBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, length);
    			synchronized (messagedigest) {
    				messagedigest.update(byteBuffer);
    				md5 = bufferToHex(messagedigest.digest());
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		if (fis != null) {
    			fis.close();
    		}
    	}
        return md5;
    }
    /**
     * 获取字符串的MD5值
     * @param passwd
     * @return
     */
    public static String getMD5String(String passwd) {
        try {
        	return getMD5String(passwd.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return null;
    }
    /**
     * 获取byte数组的MD5值
     * @param bytes
     * @return
     */
    public static String getMD5String(byte[] bytes) {
        synchronized (messagedigest) {
            messagedigest.update(bytes);
            return bufferToHex(messagedigest.digest());
        }
    }
    /**
     * 测试
     * @param args
     * @throws IOException 
     */
    public static void main(String[] args) throws IOException {
    	long start =System.currentTimeMillis();
		String  file2_md5_file2 = MD5Utils.getMD5String("bankCardNo"+"="+"6200000000000000000"+"&"+
				 "bankCardType"+"="+"01"+"&"+
				 "bankHolderIdNo"+"="+"110101190001010000"+"&"+
				 "bankHolderName"+"="+"张三"+"&"+
				 "bankPhoneNo"+"="+"13800000000"+"&"+
				 "bankType"+"="+"0001"+"&"+
				 "flagTime"+"="+"201505141753"+"&"+
				 "mId"+"="+"0000000000"+"&"+
				 "outTradeNo"+"="+"yjy201505141753897"+"&"+
				 "service"+"="+"quickPayTradeSMS"+"&"+
				 "tn"+"="+"8tx3174aqhf6u8wx016dgydhevwkxz20150514192251"+"&"+
				 "totalAmt"+"="+"1.0"+"&"+
				 "tranAmt"+"="+"1.0");
		long end =System.currentTimeMillis();
		System.out.println("md5:"+file2_md5_file2);
		System.out.println("time:"+(end-start)/1000+"s");
    	    }
    public static boolean verify(String password, String md5PwdStr) {
     String s = getMD5String(password);
     return s.equals(md5PwdStr);
    }
}
