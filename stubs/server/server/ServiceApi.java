// Stand-in back-end (see StandInServer): services and prices, repair scope, authorised brands.
package server;

class ServiceApi {
    static void register(final StandInServer s) {
    }
}
