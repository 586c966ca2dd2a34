/*
 * Multipart request that sets the "file." service type when created.
 */
package com.obvirix.app.netwrok.bean.params;

public class UserImageUpdateParams extends MultipartRequest {
    @Override
    public void onCreate() {
        super.onCreate();
        setServiceType("file.");
    }
}
