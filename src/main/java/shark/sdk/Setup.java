/*
 * Holds the SDK version string and the log, ad content and ad template endpoints as mutable static
 * fields.
 */
package shark.sdk;

public class Setup {

    public static String Version = "1.0.21";
    //日志接口
    public static String LUrl = "https://api.example/api/dcs/log";
    //广告请求
    public static String CUrl = "https://api.example/api/ads/content";
    //广告模板
    public static String TUrl = "https://api.example/api/ads/template";

}
