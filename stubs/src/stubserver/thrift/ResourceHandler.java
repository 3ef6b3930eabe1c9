package stubserver.thrift;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Fail;
import stubserver.ServiceHandler;
import stubserver.State;
import thrift.auto_gen.axinpay_resource.Resource;
import thrift.auto_gen.axinpay_resource.StaticResType;
import thrift.auto_gen.axinpay_resource.StaticResVersion;
import thrift.auto_gen.axinpay_resource.StaticResource;

/**
 * Part of the stand-in server: Resource: the static data (cities, schools, bank tips). Each item
 * of the data files carries the version it last changed in (and "action": add, modify or delete);
 * a type's version is its newest item's. static_resource answers the items changed since the
 * version the app holds, and res_sign, the XOR of the 8-byte signs of all current items.
 */
public class ResourceHandler extends ServiceHandler {
    public ResourceHandler() {
        on("static_resource_version", call -> {
            Resource.StaticResourceVersionResponse r = new Resource.StaticResourceVersionResponse();
            r.res_versions = new ArrayList<>();
            for (StaticResType type : call.state.resources.keySet()) {
                StaticResVersion v = new StaticResVersion();
                v.type = type;
                v.version = version(call.state.resources.get(type));
                r.res_versions.add(v);
            }
            return r;
        });
        on("static_resource", call -> {
            StaticResVersion asked = call.get("res_version", StaticResVersion.class);
            List<JsonObject> items = asked != null ? call.state.resources.get(asked.type) : null;
            if (items == null) {
                throw new Fail(Fail.INVALID, "资源类型无效");
            }
            String since = asked.version != null ? asked.version : "";
            JsonArray changed = new JsonArray();
            for (JsonObject item : items) {
                if (State.str(item, "version").compareTo(since) > 0) {
                    JsonObject copy = item.deepCopy();
                    copy.remove("version");
                    copy.remove("action");
                    copy.addProperty("update_type", item.has("action") ? State.str(item, "action") : "add");
                    changed.add(copy);
                }
            }
            byte[] sign = new byte[8];
            for (JsonObject item : call.state.current(asked.type)) {
                String hex = State.str(item, "sign");
                for (int i = 0; i < 8; i++) {
                    sign[i] ^= (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
                }
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : sign) {
                sb.append(String.format("%02x", b & 0xff));
            }
            Resource.StaticResourceResponse r = new Resource.StaticResourceResponse();
            r.resource = new StaticResource();
            r.resource.res_json = changed.toString();
            r.resource.res_sign = sb.toString();
            r.resource.res_version = version(items);
            return r;
        });
    }

    private static String version(List<JsonObject> items) {
        String v = "0";
        for (JsonObject item : items) {
            String iv = State.str(item, "version");
            if (iv.compareTo(v) > 0) {
                v = iv;
            }
        }
        return v;
    }
}
