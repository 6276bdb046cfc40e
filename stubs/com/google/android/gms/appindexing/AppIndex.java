// Stand-in for Google's app-indexing API, which no registry here serves: only the API that MainActivity names.
package com.google.android.gms.appindexing;

public final class AppIndex {
    /**
     * A plain Object here; the library's API is an Api instance.
     */
    public static final Object API = new Object();
}
