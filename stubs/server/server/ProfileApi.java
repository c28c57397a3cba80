// Stand-in back-end (see StandInServer): completing the profile.
package server;

class ProfileApi {
    static void register(final StandInServer s) {
    }
}
