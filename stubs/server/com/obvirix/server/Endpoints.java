/*
 * Part of the app's server stand-in: registers each area's endpoints under the names of ApiUrls' fields.
 */
package com.obvirix.server;

final class Endpoints {

    private Endpoints() {
    }

    static void register(AppServer server) {
        StartEndpoints.register(server);
        AccountEndpoints.register(server);
        GeneralEndpoints.register(server);
        CarEndpoints.register(server);
        WashEndpoints.register(server);
        MapEndpoints.register(server);
        InsuranceEndpoints.register(server);
        LoanEndpoints.register(server);
        WalletEndpoints.register(server);
        PointsEndpoints.register(server);
    }
}
