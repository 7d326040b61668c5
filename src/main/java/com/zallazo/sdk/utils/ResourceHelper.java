/*
 * Turns a dotted "R.type.name" string into a runtime resource id by looking the name up in the
 * app's own package.
 */
package com.zallazo.sdk.utils;

import android.content.Context;

public class ResourceHelper {
    /**
     * @param name "R.&lt;type&gt;.&lt;name&gt;", such as "R.layout.core_private_layout"
     * @return that resource's id in the app's package, 0 when there is none
     */
    public static int getIdentifier(Context context, String name) {
        // Only parts 1 and 2 are used; a string with fewer than three dot-separated parts throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    public static int getResource(Context context, String name) {
        return getIdentifier(context, name);
    }
}
