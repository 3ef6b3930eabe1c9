package stubserver;

import java.util.HashMap;
import java.util.Map;

import thrift.static_file.CommResponse;

/**
 * Part of the stand-in server: the methods of one service, each by the last segment of its URL.
 * A subclass registers them with on(...) in its constructor.
 */
public abstract class ServiceHandler {
    public interface Method {
        CommResponse answer(Call call) throws Fail;
    }

    private final Map<String, Method> mMethods = new HashMap<>();

    /** Adds or replaces a method. */
    public void on(String path, Method method) {
        mMethods.put(path, method);
    }

    public Method method(String path) {
        return mMethods.get(path);
    }
}
