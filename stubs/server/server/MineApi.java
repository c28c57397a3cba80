// Stand-in back-end (see StandInServer): my centre, account, networks, comments, invitations, messages.
package server;

class MineApi {
    static void register(final StandInServer s) {
    }
}
