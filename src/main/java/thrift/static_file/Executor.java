/*
 * Sends a signed request and returns a verified, typed response. The request arguments are turned
 * into JSON with Gson, and a hex signature of that JSON is made. Both are posted as multipart form
 * fields. The reply is read as URL-encoded json and sign pairs. Its signature is recomputed and
 * compared, the JSON is converted by MessageFactory into the configured response class, and
 * base.result_code is checked by reflection. Network begin, success and error events are reported
 * around the call. The last request is kept so that abort and isAborted can act on it.
 */
package thrift.static_file;

import com.google.gson.Gson;
import com.elrevan.app.AXApplication;
import com.elrevan.event.EventCollectorPlus;
import com.elrevan.secure.Secure;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

import org.apache.http.client.methods.HttpUriRequest;

public class Executor<Response extends BaseMessageObject> {
	private static final String TAG = "Executor";

	private HttpUriRequest mRequest;
	private boolean mEmuSlowConnection = false;
	/**
	 * Passed to MessageFactory. The class needs a public base field whose result_code and
	 * result_desc are also public, or parsing fails.
	 */
	private Class<? extends BaseMessageObject> mResponseClass;
	private Secure mSecure;
	public Executor(Class<? extends BaseMessageObject> responseClass){
		mResponseClass = responseClass;
		mSecure = new Secure();
	}

	public Response doRequest(String url, Map<String, Object> args) throws IOException, ParseResponseErrorException{
		HashMap<String, String> params = new HashMap<String, String>();
		EventCollectorPlus.onNetworkEventBegin(AXApplication.app(), url, null);
        String json = new Gson().toJson(args);
        params.put("json", json);

		// The signature covers the UTF-8 bytes of the exact JSON string that is sent, so both
		// sides sign the same bytes.
		String sign = Util.byte2HexStr(mSecure.signMessage(json.getBytes("UTF-8")));
		params.put("sign", sign);

        StringBuilder sb = new StringBuilder();
		sb.append("url:  ").append(url).append('\n');
		sb.append("json: ").append(json).append('\n');
		sb.append("sign: ").append(sign).append('\n');
		Log.d(TAG, sb.toString());

		// Stored in a field rather than a local so that abort and isAborted can reach the request
		// in flight.
		mRequest = Util.createMultiPartDataPostRequest(url, params, emuSlowConnection());
		try {
			String strResult = Util.doHttpRequest(mRequest).getResponseString("utf-8");
			Log.d(TAG, "response: " + strResult);
			Response resp =  this.parseResponse(strResult);
			EventCollectorPlus.onNetworkEventEndSuccess(AXApplication.app());
			return resp;
		}catch (IOException e){
			// -1 marks a transport failure. Parse failures below report 200 because an HTTP reply
			// did arrive.
			EventCollectorPlus.onNetworkEventEndError(AXApplication.app(), -1, e.getMessage());
			throw e;
		} catch (ParseResponseErrorException e) {
			EventCollectorPlus.onNetworkEventEndError(AXApplication.app(), 200, e.getMessage());
			throw e;
		}
	}

	public Response parseResponse(String response) throws ParseResponseErrorException{
		String json = null;
		String sign = null;
		// Expects a reply such as "json=%7B%7D&sign=AB", which gives json "{}" and sign "AB".
		// Unknown keys are ignored, and for a repeated key the last one wins.
		String[] params = response.split("&");
		if (params.length < 2 ){
			throw new ParseResponseErrorException("Signature or JSON not found. ");
		}

		for (String kv : params){
			String[] kvp = kv.split("=");
			// String.split drops trailing empty strings, so an empty value like "sign=" yields one
			// part and is rejected, as is any pair with a raw '=' in the value.
			if (kvp.length != 2){
				throw new ParseResponseErrorException("Illegal format response. ");
			}

			String key = kvp[0];
			String value = null;
			try {
				value = URLDecoder.decode(kvp[1], "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new ParseResponseErrorException("Can not decode value with UTF-8");
			}

			if (key.equals("json")){
				json = value;
			}else if (key.equals("sign")){
				sign = value;
			}
		}

		if (json == null){
			throw new ParseResponseErrorException("Signature or JSON not found. ");
		}

		String mySign = null;
		try {
			mySign = Util.byte2HexStr(mSecure.signMessage(json.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, "ret json: "+json);
		Log.d(TAG, "ret sign: " + sign);
		Log.d(TAG, "my  sign: " + mySign);

		// If the local signature could not be computed, mySign stays null and the check fails.
		boolean signatureIsOK = sign != null && mySign != null && sign.equals(mySign);
		if (!signatureIsOK) {
			throw new ParseResponseErrorException("Signature error");
		}

        BaseMessageObject result;
        try {
            MessageFactory mf = new MessageFactory();
            result = mf.fromStringMessage(json, mResponseClass);
        } catch( Exception t ) {
            throw new ParseResponseErrorException("解析数据失败", t);
        }

        // result_code 0..99 counts as success. For example, 101 (SESSION_OUT_OF_DATE) throws with
        // the response attached, and getCode then returns 101. A missing field, a null base, or a
        // result that is not a CommResponse raises another Throwable, which is wrapped below.
        try {
            Field baseField = result.getClass().getField("base");

            Object baseObj = baseField.get(result);

            Field resultCodeField = baseObj.getClass().getField("result_code");
            Integer result_code = (Integer) resultCodeField.get(baseObj);

            Field resultDescField = baseObj.getClass().getField("result_desc");
            String result_desc = (String) resultDescField.get(baseObj);
            if (result_code < 0 || result_code >= 100) {
                throw new ParseResponseErrorException((CommResponse)result);
            }
        } catch (Throwable t) {
            // Rethrown as is, so that the attached response and its code are kept rather than
            // nested as a cause.
            if (t instanceof ParseResponseErrorException) {
                throw (ParseResponseErrorException)t;
            } else {
                throw new ParseResponseErrorException("解析数据失败", t);
            }
        }

        return (Response)result;
    }
	
	public void abort(){
		if (mRequest != null){
			mRequest.abort();
		}
	}
	
	public boolean isAborted(){
		// Reports true before any request has been made.
		return mRequest != null ? mRequest.isAborted() : true;
	}
	
	public void setEmuSlowConnection(boolean emu){
		this.mEmuSlowConnection = emu;
	}
	
	public boolean emuSlowConnection(){
		return false && mEmuSlowConnection;
	}
	
	/**
	 * Carries the server response when the failure came from a result code. getCode gives -1 when
	 * no response or base is attached.
	 */
	public static class ParseResponseErrorException extends Exception {
        public static final int SESSION_OUT_OF_DATE = 101;
        // 无效Session
        public static final int SESSION_INVALID = 102;

		private CommResponse resp;

		public ParseResponseErrorException() {
		}

		public ParseResponseErrorException(String detailMessage) {
			super(detailMessage);
		}

        /**
         * The message comes from base.result_desc, so response and its base must not be null.
         */
        public ParseResponseErrorException(CommResponse response) {
            super(response.base.result_desc);
            resp = response;
        }

		public ParseResponseErrorException(String detailMessage,
				Throwable throwable) {
			super(detailMessage, throwable);
		}

		public ParseResponseErrorException(Throwable throwable) {
			super(throwable);
		}

		@Override
		public String toString() {
			String s = super.toString();
			// Appends the response's MessageFactory text so that logs show the full server reply.
			s += resp != null ? resp.toString() : "";
			return s;
		}

        public int getCode() {
            return resp != null && resp.base != null ? resp.base.result_code : -1;
        }

        public CommResponse getResponse() {
            return resp;
        }
	}
}
