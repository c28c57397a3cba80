// Stand-in back-end (see StandInServer): more menu, recommending, likes and rewards, promotion QR code.
package server;

class MoreApi {
    static void register(final StandInServer s) {
    }
}
