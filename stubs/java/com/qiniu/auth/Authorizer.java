// Stand-in for the Qiniu upload SDK (com.qiniu), which no registry serves: the upload token an
// upload is authorized with, as the app's server issued it.
package com.qiniu.auth;

public class Authorizer {

    private String uploadToken;

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }
}
