// Stand-in back-end (see StandInServer): log in, register, passwords.
package server;

class LoginApi {
    static void register(final StandInServer s) {
    }
}
