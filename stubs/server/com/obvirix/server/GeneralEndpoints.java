/*
 * Part of the app's server stand-in: the endpoints of the app's general screens.
 */
package com.obvirix.server;

final class GeneralEndpoints {

    private GeneralEndpoints() {
    }

    static void register(AppServer server) {
    }
}
