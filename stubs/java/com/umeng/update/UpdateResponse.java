// Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves: the details of an
// available update. No update server is reached, so checks hand over none.
package com.umeng.update;

public class UpdateResponse {
}
