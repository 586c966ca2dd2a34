/*
 * Part of the app's server stand-in: the endpoints of the app's loan screens.
 */
package com.obvirix.server;

final class LoanEndpoints {

    private LoanEndpoints() {
    }

    static void register(AppServer server) {
    }
}
