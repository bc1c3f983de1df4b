/*
 * Part of the stand-in server (see StubServer): the module generation's market: cities, categories, banners, name cards, merchants and orders.
 */
public class Market {
    static void register() {
    }
}
