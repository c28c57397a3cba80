// Stand-in back-end (see StandInServer): my orders, their actions, order detail.
package server;

class OrderApi {
    static void register(final StandInServer s) {
    }
}
