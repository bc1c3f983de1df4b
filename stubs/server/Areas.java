/*
 * Part of the stand-in server (see StubServer): every area of endpoints registers here.
 */
public class Areas {
    static void registerAll() {
        Accounts.register();
        Uploads.register();
        Market.register();
        WebPay.register();
        Merchant.register();
        Cards.register();
        LeanCloud.register();
        Diaries.register();
    }
}
