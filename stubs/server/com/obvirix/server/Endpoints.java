/*
 * Part of the app's server stand-in: the endpoints, registered under the names of ApiUrls' fields.
 */
package com.obvirix.server;

final class Endpoints {

    private Endpoints() {
    }

    static void register(AppServer server) {
    }
}
