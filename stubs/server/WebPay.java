/*
 * Part of the stand-in server (see StubServer): the H5 screens' requests: WeChat pay parameters and the pages' own http_request calls.
 */
public class WebPay {
    static void register() {
    }
}
