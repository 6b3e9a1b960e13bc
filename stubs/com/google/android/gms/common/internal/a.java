// Stand-in for the Play-services base client that the shrinker renamed to `a`: its callback list and report callbacks.
package com.google.android.gms.common.internal;

import java.util.ArrayList;

import unnamed.ConnectionResultInfo;

public class a {
    public final ArrayList<Object> k = new ArrayList<>();
    public final Reports i;

    public a(Reports i) {
        this.i = i;
    }

    public interface Reports {
        void t(ConnectionResultInfo result);
    }
}
