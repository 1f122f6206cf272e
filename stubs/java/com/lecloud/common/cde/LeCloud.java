// Stand-in for the LeCloud video SDK (com.lecloud), which no registry serves: it has nothing to
// start here.
package com.lecloud.common.cde;

import android.content.Context;

public class LeCloud {

    public static void init(Context context) {
    }
}
