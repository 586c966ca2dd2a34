/*
 * Part of the app's server stand-in: the endpoints of the app's wash screens.
 */
package com.obvirix.server;

final class WashEndpoints {

    private WashEndpoints() {
    }

    static void register(AppServer server) {
    }
}
