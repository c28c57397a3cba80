// Stand-in back-end (see StandInServer): settlement, after-sale, an order's comment.
package server;

class SettleApi {
    static void register(final StandInServer s) {
    }
}
