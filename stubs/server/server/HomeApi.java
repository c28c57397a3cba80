// Stand-in back-end (see StandInServer): home screen, order hall, order-taking mode, update, online time.
package server;

class HomeApi {
    static void register(final StandInServer s) {
    }
}
