/*
 * A binder interface with one remote call; DESCRIPTOR names it to both processes and must match on
 * each side.
 */
package com.renvenix.DiagBaseService;

import android.os.IInterface;
import android.os.RemoteException;

/** The diagnose base service of another app: runs a package and answers its name in out[0]. */
public interface IDiagBaseService extends IInterface {
    String DESCRIPTOR = "com.renvenix.DiagBaseService.IDiagBaseService";

    boolean runRemote(String packageInfo, String[] out) throws RemoteException;
}
