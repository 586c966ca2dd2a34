/*
 * Part of the app's server stand-in: the endpoints of the app's insurance screens.
 */
package com.obvirix.server;

final class InsuranceEndpoints {

    private InsuranceEndpoints() {
    }

    static void register(AppServer server) {
    }
}
