/*
 * Part of the app's server stand-in: the endpoints of the app's wallet screens.
 */
package com.obvirix.server;

final class WalletEndpoints {

    private WalletEndpoints() {
    }

    static void register(AppServer server) {
    }
}
