// Stand-in for the Wukong IM SDK's account service (com.alibaba.wukong.auth), which no registry
// serves: no IM server is reached. The values set are kept in memory for the life of the process.
package com.alibaba.wukong.auth;

public class AuthService {

    private static AuthService instance;

    private String nickname;

    private AuthService() {
    }

    public static synchronized AuthService getInstance() {
        if (instance == null) {
            instance = new AuthService();
        }
        return instance;
    }

    /** The name shown for the signed-in user. */
    public synchronized void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
