package thrift.static_file;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.elrevan.Session;
import com.google.gson.Gson;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;

/**
 * Creates request objects and converts messages to and from their JSON form (field names as
 * written, enums by name, null fields left out).
 */
public class MessageFactory {
	private static final Gson GSON = new Gson();

	/**
	 * The request header: system and app name and version, and the current session.
	 */
	public BaseRequest createBaseRequest(Context context) {
		BaseRequest req = new BaseRequest();
		req.sys_name = "Android";
		req.sys_version = Build.VERSION.RELEASE;
		req.app_name = context.getPackageName();
		try {
			req.app_version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			req.app_version = null;
		}
		req.session_id = Session.getInstance().getId();
		return req;
	}

	/**
	 * A BaseRequest comes filled as by createBaseRequest, any other message empty.
	 */
	public <T> T create(Context context, Class<T> clazz) {
		if (clazz == BaseRequest.class) {
			return clazz.cast(createBaseRequest(context));
		}
		try {
			return clazz.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalArgumentException("Can not create " + clazz, e);
		}
	}

	public String toStringMessage(Object message) {
		return GSON.toJson(message);
	}

	public <T> T fromStringMessage(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}
}
