// Stand-in back-end (see StandInServer): a boss's sub-engineers and dispatch board.
package server;

class BossApi {
    static void register(final StandInServer s) {
    }
}
