/*
 * Part of the stand-in server (see StubServer): the business card editor's saves (namecard/update, project/update, project/delete).
 */
public class Cards {
    static void register() {
    }
}
