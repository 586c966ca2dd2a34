/*
 * Part of the app's server stand-in: the endpoints of the app's points screens.
 */
package com.obvirix.server;

final class PointsEndpoints {

    private PointsEndpoints() {
    }

    static void register(AppServer server) {
    }
}
