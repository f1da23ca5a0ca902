/*
 * Encrypts outgoing request data and decrypts response bodies with AES in CBC mode,
 * Base64-encoding the cipher text. encryptRequest rewrites a GET query string or a POST/PUT body
 * and swaps the new builder into the LannovelRequest builder. decryptBytes reverses that body
 * transform for DecryptResponseBodyConverter. Key and IV both come from the first half of the
 * metadata app name, and isEncryptedHost decides by host and port whether a URL belongs to the
 * configured secure set.
 */
package com.lannovel.android.api.encryption;

import android.text.TextUtils;
import android.util.Base64;

import com.lannovel.android.api.LannovelNetwork;
import com.lannovel.android.api.LannovelRequest;
import com.lannovel.android.network.Request;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.GeneralSecurityException;
import java.util.Scanner;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility class for encryption and decryption
 * 
 *
 */
public class EncryptionHelper {

	/**
	 * Encrypts the passed bytes using AES encryption, optionally gzip-compressing them first
	 * @param source bytes to encrypt
	 * @param compress whether to compress before encrypting
	 * @return Base64 encoded cipher text
	 * @throws GeneralSecurityException
	 * @throws UnsupportedEncodingException
	 */
    private static String encrypt(byte[] source, boolean compress) throws GeneralSecurityException, UnsupportedEncodingException {
    	//compression; on failure the uncompressed source is encrypted
    	if(compress){
    		// The GZIP stream is closed inside the try so the gzip trailer is written before
    		// toByteArray reads the buffer. If compression throws, source keeps its uncompressed
    		// bytes.
    		try(ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    				GZIPOutputStream gzipOutputStram = new GZIPOutputStream(outputStream)){
	    		gzipOutputStram.write(source);
	    		gzipOutputStram.flush();
	    		gzipOutputStram.close();

	    		byte[] compressedContent = outputStream.toByteArray();

	    		source = compressedContent;
    		} catch(Exception e){
    			e.printStackTrace();
   			}
    	}

    	//encryption key
    	String key = LannovelNetwork.getContext().getMetaData().appName;
    	// The same bytes also serve as the AES/CBC IV, which must be 16 bytes. So a 32-character
    	// ASCII app name gives a valid 16-byte key and IV, and other lengths make cipher.init
    	// throw.
    	key = key.substring(0, key.length()/2);
    	
    	//create encryption spec from key
    	SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"),"AES");
    	byte[] iv = key.getBytes("UTF-8");
    	
    	//create encryption object
    	Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
    	
    	//initialize cipher with encryption specs and encryption mode(encrypt or decrypt)
    	cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
    	
    	//encrypt the contents and get bytes
    	byte[] encryptedBytes = cipher.doFinal(source);
    	
    	//encode the ciphercontent to string byte64
    	String encryptedPayload = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
    	
    	return encryptedPayload;
    }
    
    /**
	 * Decrypts the passed Base64 string, optionally gzip-decompressing the result
	 * @param source Base64 encoded cipher text
	 * @param compress whether the decrypted content is gzip-compressed
	 * @return decrypted string, or null if the source is not valid Base64
	 * @throws GeneralSecurityException
	 * @throws UnsupportedEncodingException
	 */
    private static String decrypt(String source, boolean compress) throws GeneralSecurityException, UnsupportedEncodingException {
    	//encryption key
    	String key = LannovelNetwork.getContext().getMetaData().appName;
    	// Must derive key and IV exactly as encrypt does, or doFinal fails while removing the
    	// padding.
    	key = key.substring(0, key.length()/2);
    	
    	//create encryption spec from key
    	SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"),"AES");
    	byte[] iv = key.getBytes("UTF-8");
    	
    	//create encryption object
    	Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
    	
    	//initialize cipher with encryption specs and encryption mode(encrypt or decrypt)
    	cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
    	
    	byte[] encryptedBytes;

		// Only invalid Base64 returns null here. A key or padding failure in doFinal propagates as
		// a GeneralSecurityException.
		try {
			//decode the base64 to bytes
			encryptedBytes = Base64.decode(source, Base64.NO_WRAP);
		} catch(IllegalArgumentException e){
			return null;
		}
    	
    	//decrypt the contents and get bytes
    	byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
    	
    	//decompression; on failure the decrypted bytes are returned as they are
    	if(compress){
    		// Reads the gunzipped text whole as UTF-8. The \A delimiter matches only at the start
    		// of the input, so next() returns everything, and empty output becomes an empty
    		// string. If the data is not gzip, the exception is printed and the raw decrypted
    		// bytes are returned instead.
    		try(ByteArrayInputStream inputStream = new ByteArrayInputStream(decryptedBytes);
    				GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream)){
	      		
	      		String decompressed = "";
	      		try (Scanner s = new Scanner(gzipInputStream, "UTF-8").useDelimiter("\\A")){
	    		    decompressed = s.hasNext() ? s.next() : "";
	      		}  
	      		
	    		return decompressed;
    		} catch(Exception e){
    			e.printStackTrace();
   			}
    	}
    	
    	String decryptedString = new String(decryptedBytes, "UTF-8");


    	
    	return decryptedString;
    }
    
    /**
     * Treats the bytes as UTF-8 Base64 text. Any security or encoding failure is printed and null
     * is returned, which DecryptResponseBodyConverter passes on as a null result.
     */
    public static String decryptBytes(byte[] bytes, boolean compress){
    	String value = null;

    	try {
			value = decrypt(new String(bytes, "UTF-8"), compress);
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return value;
    }
    
    /**
     * Encrypts the query string of GET requests and the body of POST/PUT requests
     * @param qBuilder builder whose request builder is replaced by the encrypted one
     * @param compress whether to gzip the body before encrypting it
     * @return Request
     */
    public static Request encryptRequest(LannovelRequest.Builder qBuilder, boolean compress){
    	
    	//getting builder from LannovelRequest builder
    	Request request = qBuilder.requestBuilder.build();
    	
    	// Builds the current request to read its method, url and body. The GET and POST/PUT
    	// branches replace qBuilder.requestBuilder, so the caller's builder ends up holding the
    	// encrypted form.
    	switch(request.method){
    	//for GET
	    	case GET:
	    		String transformedURL = null;
				
				try{
					//making array of url elements
					String url = request.url;
					String[] urlArray = url.split("\\?");
					
					//encrypting only if parameters are there
					if(urlArray.length >= 2){
						String encryptedQueryString = EncryptionHelper.encrypt(urlArray[1].getBytes("UTF-8"), false);
						transformedURL = urlArray[0] + "?" + encryptedQueryString;
					} else {
						transformedURL = url;
					}
				}  catch(GeneralSecurityException e){
					e.printStackTrace();
					transformedURL = null;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					transformedURL = null;
				}		
	
				//if encryption failed
				if(transformedURL == null){
					// A failed encryption stops the request with an unchecked exception instead of
					// sending the plain query.
					throw new IllegalArgumentException("Error encrypting the GET request");
				}
				
				//replacing with newBuilder that has encrypted url string
				Request.Builder urlBuilder = request.newBuilder();
				urlBuilder.url = transformedURL;
				qBuilder.requestBuilder =  urlBuilder;
				return qBuilder.requestBuilder.build();
				
	    	case POST:
	    	case PUT:
	    		//return if no body
	    		if(request.body == null){
	    			// A body-less POST or PUT is built unchanged.
	    			return qBuilder.requestBuilder.build();
	    		}
	    		
	    		String transformedBody = null;
				try{
					transformedBody = EncryptionHelper.encrypt(request.body, compress);
				}  catch(GeneralSecurityException e){
					e.printStackTrace();
					transformedBody = null;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					transformedBody = null;
				}	
	
				//if encryption failed
				if(transformedBody == null){
					throw new IllegalArgumentException("Error encrypting the request body");
				}
				
				//replacing with newBuilder that has encrypted body
				Request.Builder bodyBuilder = request.newBuilder();
				// The Base64 text is ASCII, so the default-charset getBytes gives the same bytes
				// under any ASCII-compatible platform charset.
				bodyBuilder.body = transformedBody.getBytes();
				// The gzip header tells the receiver to gunzip after decrypting, the same header
				// DecryptResponseBodyConverter checks on responses.
				qBuilder.requestBuilder =  bodyBuilder;
				
				//adding headers for encryption
				if(compress)
					qBuilder.requestBuilder.addHeader("X-Lannovel-Content-Encoding", "gzip");
				
				return qBuilder.requestBuilder.build();
				
	    	// Any other method falls through and is built unchanged.
	    	default:
	    		break;
    	} 	
    	
    	//not required to encrypt request
    	return qBuilder.requestBuilder.build();
    }
    
    /**
     * Returns :
     * True if host of the url is defined as encrypted host.
     * False otherwise
     * @param url url to check
     * @return whether the url's host (with port, if any) is an encrypted host
     */
    public static boolean isEncryptedHost(String url){
    	Set<String> encryptedHosts = LannovelNetwork.getContext().getSecureKeys();
    	
    	try {
			URI uri = new URI(url);
			String host = uri.getHost();
			int port = uri.getPort();
			//if host is null, the url is invalid
			if(!TextUtils.isEmpty(host)){
				host = (port > 0) ? host + ":" + port : host;
				//check if encrypted url contains host of url to be checked
				return encryptedHosts != null && encryptedHosts.contains(host);
			}
		} catch (URISyntaxException e) {
			// Malformed URLs and URLs without a host give false.
			e.printStackTrace();
		}
    	
    	return false;
    }
}
