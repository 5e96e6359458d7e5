package app.error;

/**
 * 支付 SDK 内部错误。
 */
public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }
}
