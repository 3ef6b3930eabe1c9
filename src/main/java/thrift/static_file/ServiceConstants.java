package thrift.static_file;

public class ServiceConstants {
    public static final String URL_ROOT_DEBUG           = "http://203.0.113.10:9081/app/1.1.6";
    public static final String URL_ROOT_RELEASE         = "release".equals("beta") ?
            "http://staging.payments.example/app/1.1.6" : "http://live.payments.example/app/1.1.6";
    // the system property axschool.url.root, when set, points the app at another server
    public static final String URL_ROOT                 = System.getProperty("axschool.url.root", URL_ROOT_RELEASE);
}
