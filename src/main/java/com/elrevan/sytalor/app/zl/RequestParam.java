/*
 * Builds a signed, encrypted request string from customer fields. Each RequestParam overload turns
 * its fields into JSON and encrypts that payload with a fresh AES key from newAesKey and getKey.
 * It then encrypts that key with the RSA public key through encryptByPublicKeyForSpilt and signs
 * the sorted field string from MaptoString with the private key via signature. The Sign field is
 * added only after signing, so the signature covers every other field. An exception in key
 * loading, encryption or signing makes an overload return null instead of throwing.
 */
package com.elrevan.sytalor.app.zl;

import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RequestParam {
    
        public static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";
        public static final String RSA = "RSA";
        /**
         * Largest plaintext chunk per RSA call: a 1024-bit key gives 128-byte blocks and PKCS#1
         * v1.5 padding takes 11 bytes, leaving 117.
         */
        public static final int DEFAULT_BUFFERSIZE = 117;
        public static final int DEFAULT_KEY_SIZE = 1024;
        /**
         * Marker that encryptByPublicKeyForSpilt puts between consecutive RSA ciphertext blocks,
         * never before the first block.
         */
        public static final byte[] DEFAULT_SPLIT = "#PART#".getBytes();

		 /**
		  * Base64 X.509 public key used to encrypt the AES key; getPublicKey decodes it again on
		  * every request.
		  */
		 public static  String str_pubK= "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCx4PDwoK+gl3GOHUC2idfevICD0XShasQrLnZD1Ad7YJP5rbdg6LWBrgum12YuRLG85AZS3TENwlWuLp+J8/14SmBGAbvxQBoYNIvKoo3Lo9zlo4OKrDq0NmRqXNLtXTGPiM2tXH8ILKNYYVF/UMtk4tn17ByOc3b9jYli1y38swIDAQAB";
         /**
          * Base64 PKCS#8 private key that getPrivateKey decodes to sign each request; if it does
          * not parse, the request builders return null.
          */
         public static String str_priK= "YOUR_PRIVATE_KEY";
		      //提交校验表单参数
	       public String RequestParam(String userId,String cstNm,String cstCertNo,String mobileNo,String schoolName,String schoolArea,String enrollYear, boolean isAuthentication,String token) {
        // Business fields go into one JSON object; Gson writes isAuthentication as a JSON boolean
        // literal and, with default settings, leaves out null values.
        HashMap<String,Object>   biz_map = new HashMap<>();
        biz_map.put("custIdNo",cstCertNo);
        biz_map.put("custName",cstNm);
        biz_map.put("mobileNo",mobileNo);
        biz_map.put("schoolName",schoolName);
        biz_map.put("schoolArea",schoolArea);
        biz_map.put("enrollYear",enrollYear);
        biz_map.put("isAuthentication",isAuthentication);
		   // The encrypted plaintext is a form-style string such as
		   // userId=42&bizContent={"custName":...}; a null userId becomes the text null.
		   String bizcontent ="userId="+userId+"&bizContent="+new Gson().toJson(biz_map);
        Map<String, String> map=new HashMap<>();
        try {
            // Fixed header fields; every key placed in this map ends up in the signed string, so
            // changing any value changes the signature.
            map.put("version", "1.0.0");
            map.put("channelId", "3AXFAPP");
            map.put("merchantId", "YOUR_MERCHANT_ID");
            map.put("appId", "YOUR_APP_ID");
            map.put("flowNo", "1234567890");
            map.put("encoding", "UTF-8");
            // Unlike bizContent, random and Sign, this value is not URL-encoded, so the returned
            // string keeps the space and colons of this format.
            String reqDateTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());;
            map.put("reqDateTime",reqDateTime);
            map.put("reqServiceId",token);
            map.put("type", "1");

            // AES加密后Base64编码
            String aesKey = newAesKey();
            // newAesKey yields 16 Base64 characters, and getKey turns them into a 16-byte AES-128
            // key.
            byte[] encdata = encrypt(bizcontent.getBytes("UTF-8"),aesKey);
            String bizContent=Base64.encodeToString(encdata, Base64.NO_WRAP);
            // Base64 output can contain +, / and =, so the value is URL-encoded before joining;
            // the signature is computed over this encoded form.
            map.put("bizContent",URLEncoder.encode(bizContent,"UTF-8"));
            // RSA公钥加密AES密钥
            encdata = encryptByPublicKeyForSpilt(aesKey.getBytes("UTF-8"),getPublicKey(str_pubK).getEncoded());
            String random=Base64.encodeToString(encdata, Base64.NO_WRAP);
            map.put("random",URLEncoder.encode(random,"UTF-8"));
			Log.d("RequestParam","random="+URLEncoder.encode(random,"UTF-8"));
            Log.d("RequestParam","encdata:"+encdata);

            // A key that fails to parse is logged and rethrown, and the outer catch then returns
            // null.
            PrivateKey merchantPrivateKey = null;
            try {
				merchantPrivateKey = getPrivateKey(str_priK);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("RequestParam","9991"+e.getMessage());
                throw e;
            }
            // Signs the sorted string of every field added so far; Sign is excluded because it is
            // not in the map yet.
            byte[] signature=signature(MaptoString(map).getBytes("UTF-8"), merchantPrivateKey);
            try {
                // If this encoding throws, the request is still returned, only without a Sign
                // field.
                map.put("Sign",URLEncoder.encode(Base64.encodeToString(signature, Base64.NO_WRAP),"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.d("RequestParam","9992"+e.getMessage());
            }
			Log.d("RequestParam","Base64.encodeToString(signature, Base64.NO_WRAP).length():"+Base64.encodeToString(signature, Base64.NO_WRAP).length());

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("RequestParam","9993"+e.getMessage());
            return null;
        }
        // Re-sorting with Sign included puts it first, because uppercase S orders before every
        // other key, all of which start lowercase.
        return MaptoString(map);
	}

        /**
         * Same pipeline as the first overload, with only name, ID number and mobile in the JSON;
         * here a private-key failure goes straight to the catch and returns null.
         */
        public String RequestParam(String userId,String cstNm,String cstCertNo,String mobileNo,String token) {
            HashMap<String,Object>   biz_map = new HashMap<>();
            biz_map.put("custIdNo",cstCertNo);
            biz_map.put("custName",cstNm);
            biz_map.put("mobileNo",mobileNo);
            String bizcontent ="userId="+userId+"&bizContent="+new Gson().toJson(biz_map);
            Map<String, String> map=new HashMap<>();
            try {
                map.put("version", "1.0.0");
                map.put("channelId", "3AXFAPP");
                map.put("merchantId", "YOUR_MERCHANT_ID");
                map.put("appId", "YOUR_APP_ID");
                map.put("flowNo", "1234567890");
                map.put("encoding", "UTF-8");
                String reqDateTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());;
                map.put("reqDateTime",reqDateTime);
                map.put("reqServiceId",token);
                map.put("type", "1");

                // AES加密后Base64编码
                String aesKey = newAesKey();
                byte[] encdata = encrypt(bizcontent.getBytes("UTF-8"),aesKey);
                String bizContent=Base64.encodeToString(encdata, Base64.NO_WRAP);
                map.put("bizContent",URLEncoder.encode(bizContent,"UTF-8"));
                // RSA公钥加密AES密钥
                encdata = encryptByPublicKeyForSpilt(aesKey.getBytes("UTF-8"),getPublicKey(str_pubK).getEncoded());
                String random=Base64.encodeToString(encdata, Base64.NO_WRAP);
                map.put("random",URLEncoder.encode(random,"UTF-8"));
                Log.d("RequestParam","random="+URLEncoder.encode(random,"UTF-8"));

                PrivateKey merchantPrivateKey = getPrivateKey(str_priK);

                byte[] signature=signature(MaptoString(map).getBytes("UTF-8"), merchantPrivateKey);
                map.put("Sign",URLEncoder.encode(Base64.encodeToString(signature, Base64.NO_WRAP),"UTF-8"));
                Log.d("RequestParam","Base64.encodeToString(signature, Base64.NO_WRAP).length():"+Base64.encodeToString(signature, Base64.NO_WRAP).length());

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return MaptoString(map);
        }

        /**
         * 12 random bytes encode to exactly 16 Base64 characters with no padding (12 / 3 × 4),
         * which is the length getKey requires.
         */
        private static String newAesKey() {
                byte[] raw = new byte[12];
                new SecureRandom().nextBytes(raw);
                return Base64.encodeToString(raw, Base64.NO_WRAP);
        }

        /**
         * Cipher.getInstance("AES") uses the provider's default mode and padding; getKey throws
         * before init if aesKey has fewer than 16 characters.
         */
        public static byte[] encrypt(byte[] plainText, String aesKey) throws Exception{
                Cipher cipher = null;
                try {
                        cipher = Cipher.getInstance("AES");
                        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(getKey(aesKey), "AES"));
                        return cipher.doFinal(plainText);
                } catch (Exception e) {
                        throw e;
                }
        }


        /**
         * Parses publicKey as X.509 bytes and encrypts data in one RSA call; input longer than the
         * key allows makes doFinal throw, which is why callers go through
         * encryptByPublicKeyForSpilt.
         */
        public static byte[] encryptByPublicKey(byte[] data, byte[] publicKey)
    			throws Exception {
    		// 得到公钥
    		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKey);
    		KeyFactory keyFactory = KeyFactory.getInstance(RSA);
    		PublicKey keyPublic = keyFactory.generatePublic(x509KeySpec);
    		// 对数据加密
    		Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
    		cipher.init(Cipher.ENCRYPT_MODE, keyPublic);
    		return cipher.doFinal(data);
    	}

    	/**
    	 * Splits data into chunks of at most 117 bytes, encrypts each chunk and joins the
    	 * ciphertexts with #PART#. For 250 bytes, chunks of 117, 117 and 16 give three RSA blocks
    	 * separated by two markers.
    	 */
    	public static byte[] encryptByPublicKeyForSpilt(byte[] data,
    			byte[] publicKey) throws Exception {
    		int dataLen = data.length;
    		if (dataLen <= DEFAULT_BUFFERSIZE) {
    			return encryptByPublicKey(data, publicKey);
    		}
    		List<Byte> allBytes = new ArrayList<Byte>(2048);
    		int bufIndex = 0;
    		int subDataLoop = 0;
    		byte[] buf = new byte[DEFAULT_BUFFERSIZE];
    		for (int i = 0; i < dataLen; i++) {
    			buf[bufIndex] = data[i];
    			// A chunk is flushed when the buffer fills or when the last input byte has been
    			// copied.
    			if (++bufIndex == DEFAULT_BUFFERSIZE || i == dataLen - 1) {
    				subDataLoop++;
    				// The marker goes only between blocks, so the output never starts or ends with
    				// it.
    				if (subDataLoop != 1) {
    					for (byte b : DEFAULT_SPLIT) {
    						allBytes.add(b);
    					}
    				}
    				byte[] encryptBytes = encryptByPublicKey(buf,
    						publicKey);
    				for (byte b : encryptBytes) {
    					allBytes.add(b);
    				}
    				bufIndex = 0;
    				if (i == dataLen - 1) {
    					buf = null;
    				} else {
    					// Sizing the next buffer to the remaining bytes keeps the last chunk free
    					// of trailing zeros: with 250 bytes, after index 233 the buffer is 16
    					// long.
    					buf = new byte[Math.min(DEFAULT_BUFFERSIZE, dataLen - i
    							- 1)];
    				}
    			}
    		}

    		// Unboxes the collected bytes into the result array in their original order.
    		byte[] bytes = new byte[allBytes.size()];
    		{
    			int i = 0;
    			for (Byte b : allBytes) {
    				bytes[i++] = b.byteValue();
    			}
    		}
    		return bytes;
    	}

        /**
         * Joins entries as key=value pairs in ascending ordinal key order, so {type=1, appId=a}
         * gives appId=a&type=1; an empty map gives an empty string, and a null value prints as
         * null.
         */
        private String MaptoString(Map<String,String> params) {
                String[] keyArray = params.keySet().toArray(new String[0]);
                Arrays.sort(keyArray);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < keyArray.length; i++) {
                        sb.append(keyArray[i]);
                        sb.append("=");
                        sb.append(params.get(keyArray[i]));
                        sb.append("&");
                }
                String res = sb.toString();
                // Drops the single trailing & left by the loop.
                if(res.endsWith("&")) res = res.substring(0,res.length() - 1);;
                return res;
        }


	    /**
	     * SHA256withRSA hashes the exact given bytes with SHA-256 and signs the digest using RSA
	     * PKCS#1 v1.5.
	     */
	    public static byte[] signature(byte[] data, PrivateKey privateKey) throws Exception {
		// 通过私钥对数据进行签名
    		Signature signature = Signature.getInstance("SHA256withRSA");
    		signature.initSign(privateKey);
    		signature.update(data);
    		return signature.sign();
    	}


    	public static byte[] getKey(String aesKey)  throws Exception{
            // Keys shorter than 16 characters are rejected with an Exception whose message is
            // empty; longer keys are cut to their first 16 characters.
            if(aesKey.length() < 16) throw new Exception("");
            // 16 characters give 16 bytes only when each is single-byte, as in the Base64
            // alphabet, which yields an AES-128 key.
            return aesKey.substring(0,16).getBytes("UTF-8");
        }

    	public static PublicKey getPublicKey(String publicKeyStr) throws Exception {
    		// Decodes the Base64 text and parses it as an X.509 SubjectPublicKeyInfo RSA key.
    		byte[] publicKeyByte = Base64.decode(publicKeyStr, Base64.NO_WRAP);
    		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyByte);
    		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    		return keyFactory.generatePublic(x509KeySpec);
    	}
    	public static PrivateKey getPrivateKey(String privateKeyStr) throws Exception {
    		byte[] privateKeyByte = Base64.decode(privateKeyStr, Base64.NO_WRAP);
    		PKCS8EncodedKeySpec x509KeySpec = new PKCS8EncodedKeySpec(privateKeyByte);
    		// Asks for the provider registered as BC; if no provider has that name, getInstance
    		// throws and the request builders return null.
    		KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
    		return keyFactory.generatePrivate(x509KeySpec);
    	}

    }
