// Stand-in for the Mob SDK tools (com.mob.tools.utils.R): looks up the app's resource ids by name.
package com.mob.tools.utils;

import android.content.Context;

public class R {
    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
