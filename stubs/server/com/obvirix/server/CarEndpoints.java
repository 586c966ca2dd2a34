/*
 * Part of the app's server stand-in: the endpoints of the app's car screens.
 */
package com.obvirix.server;

final class CarEndpoints {

    private CarEndpoints() {
    }

    static void register(AppServer server) {
    }
}
