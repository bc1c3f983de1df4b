/*
 * Part of the stand-in server (see StubServer): the pengsdk generation's merchant API (merchant.example), WeChat's OAuth endpoints, namecard, templates and orders.
 */
public class Merchant {
    static void register() {
    }
}
