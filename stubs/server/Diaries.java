/*
 * Part of the stand-in server (see StubServer): the diary list.
 */
public class Diaries {
    static void register() {
    }
}
