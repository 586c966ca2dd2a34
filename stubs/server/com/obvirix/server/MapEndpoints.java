/*
 * Part of the app's server stand-in: the endpoints of the app's map screens.
 */
package com.obvirix.server;

final class MapEndpoints {

    private MapEndpoints() {
    }

    static void register(AppServer server) {
    }
}
