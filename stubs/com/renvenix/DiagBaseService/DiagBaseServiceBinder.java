// Stand-in for the binder of the other app's "DiagBaseService" (com.renvenix.DiagBaseService),
// which can't be had here. Registered for that component name, it answers runRemote from its
// input: "package[;arguments]" runs, answering the package name; an empty package fails.
package com.renvenix.DiagBaseService;

import android.os.Binder;
import android.os.IBinder;

public class DiagBaseServiceBinder extends Binder implements IDiagBaseService {
    public DiagBaseServiceBinder() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public boolean runRemote(String packageInfo, String[] out) {
        out[0] = packageInfo.split(";")[0].trim();
        return !out[0].isEmpty();
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
