/*
 * Enum pairing a numeric error code with message text, stored by the constructor and read by the
 * getters. ContentParseError and TemplateParseError share a message, so only getCode distinguishes
 * them.
 */
package shark.lib.global;

public enum Code {

    LoadUrlError(9023,"load template url fail"),
    ContentParseError(9001,"parse data fail"),
    TemplateParseError(9002,"parse data fail"),

    /*****************网络访问类*************************/
    NetworkError(8001,"network request fail"),
    DataFormatError(8002,"data format error")
    ;

    private int code;
    private String message;
    Code(int code,String msg){
        this.code = code;
        message = msg;
    }
    public int getCode() {
        return code;
    }
    public String getMessage() {
        return message;
    }
}
