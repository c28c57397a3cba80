// Stand-in back-end (see StandInServer): balance, bills, withdrawals, bank cards, deposit, red packets.
package server;

class MoneyApi {
    static void register(final StandInServer s) {
    }
}
