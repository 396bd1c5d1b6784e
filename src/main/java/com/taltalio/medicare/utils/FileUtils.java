package com.taltalio.medicare.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.util.encoders.Base64;

public class FileUtils {

	/**
	 * 
	 * 将对象序列化写入文件
	 * 
	 * @param path
	 * @param objects
	 */
	public static void doObjToFile(String path, Object[] objects) {
		ObjectOutputStream oos = null;
		try {
			FileOutputStream out = new FileOutputStream(path);
			oos = new ObjectOutputStream(out);
			for (int i = 0; i < objects.length; i++) {
				oos.writeObject(objects[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if (oos != null) {
					oos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	/**
	 * 从文件中读取私钥
	 * 
	 * @param path
	 *            私钥文件路径
	 * @return
	 */
	public static PrivateKey getPrivateKey(String path) throws Exception {
		KeyFactory keyFactory = null;
		PrivateKey priKey = null;
		FileInputStream fis = null;
		InputStreamReader isr=null;
		BufferedReader in=null;
		
		fis = new FileInputStream(path);
		isr=new InputStreamReader(fis,"UTF-8");
		in = new BufferedReader(isr);
		StringBuffer cert=new StringBuffer();
		String readString;
		try {
	    while ((readString = in.readLine()) != null) {
	    	if(readString.length() > 0 && readString.charAt(0)!='-')
	    	{
	    		cert.append(readString);
	    		cert.append('\r');
	    	}
	    }
		} finally {
	     fis.close();
   	     isr.close();
   	     in.close();
		}
		 byte[] keyBytes = Base64.decode(cert.toString());
		 PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
		 keyFactory = KeyFactory.getInstance("RSA");
		 priKey = keyFactory.generatePrivate(pkcs8KeySpec);
		return priKey;
	}

	/**
	 * 从文件中读取公钥
	 * 
	 * @param path
	 *            公钥文件路径
	 * @return
	 */
	public static PublicKey getPublicKey(String path) throws Exception {
		KeyFactory keyFactory = null;
		PublicKey pubKey = null;
		FileInputStream fis = null;
		InputStreamReader isr=null;
		BufferedReader in=null;
		
		fis = new FileInputStream(path);
		isr=new InputStreamReader(fis,"UTF-8");
		in = new BufferedReader(isr);  
		StringBuffer cert=new StringBuffer();
		String readString;
		try {
	    while ((readString = in.readLine()) != null) {
	    	if(readString.length() > 0 && readString.charAt(0)!='-')
	    	{
	    		cert.append(readString);
	    		cert.append('\r');
	    	}
	    }
		} finally {
	     fis.close();
   	     isr.close();
   	     in.close();   	     
		}
		 byte[] keyBytes = Base64.decode(cert.toString());
		 X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		 keyFactory = KeyFactory.getInstance("RSA");
		 pubKey = keyFactory.generatePublic(x509KeySpec);
		return pubKey;
	}
	
	
	/**
	 * 
	 * 将公私钥，生成文件
	 * 
	 * @param private_key_path
	 * @param public_key_path
	 * @param objects
	 * @throws IOException 
	 */
	public static void wiriteKeyToFile(String private_key_path,String public_key_path,String[] objects) throws IOException{
		
		FileOutputStream prvOut = new FileOutputStream(private_key_path);
		FileOutputStream pubOut = new FileOutputStream(public_key_path);
			prvOut.write(objects[0].getBytes("UTF-8"));
			pubOut.write(objects[1].getBytes("UTF-8"));
			prvOut.close();
			pubOut.close();
	}
	
	/**
	 * 
	 * 将公私钥对象分别序列化写入文件
	 * 
	 * @param private_key_path
	 * @param public_key_path
	 * @param objects
	 */
	public static void doObjToFile(String private_key_path,String public_key_path, Object[] objects) {
		ObjectOutputStream prvOos = null;
		ObjectOutputStream pubOos = null;
		try {
			FileOutputStream prvOut = new FileOutputStream(private_key_path);
			FileOutputStream pubOut = new FileOutputStream(public_key_path);
			
			prvOos = new ObjectOutputStream(prvOut);
			pubOos = new ObjectOutputStream(pubOut);
			for (int i = 0; i < objects.length; i++) {
				if(objects[i] instanceof PublicKey){
					pubOos.writeObject(objects[i]);
				}else if(objects[i] instanceof PrivateKey){
					prvOos.writeObject(objects[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if (prvOos != null) {
					prvOos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (pubOos != null) {
					pubOos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}

}
