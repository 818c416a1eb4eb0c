/*
 * Binds an outside diagnose service by explicit component and hands its interface to callers once
 * the connection arrives. Until then, and after a disconnect, getRemote returns null.
 */
package diagnose.ui.callback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renvenix.DiagBaseService.IDiagBaseService;

/** Binds the diagnose base service of another app and hands out its interface once connected. */
public class ServiceConnector implements ServiceConnection {
    private final Context context;
    private boolean bound;
    /**
     * volatile, so threads other than the one running the connection callbacks see the latest
     * value.
     */
    private volatile IDiagBaseService remote;

    public ServiceConnector(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isBound() {
        return bound;
    }

    public void bindDiagService(String action, String pkg, String cls) {
        Intent intent = new Intent(action).setComponent(new ComponentName(pkg, cls));
        // bound records whether bindService accepted the request, so unbind only undoes a binding
        // that was made.
        bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public IDiagBaseService getRemote() {
        return remote;
    }

    void unbind() {
        if (bound) {
            context.unbindService(this);
            bound = false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // remote is set only when the binder offers a local interface under that descriptor.
        remote = (IDiagBaseService) service.queryLocalInterface(IDiagBaseService.DESCRIPTOR);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        remote = null;
    }
}
