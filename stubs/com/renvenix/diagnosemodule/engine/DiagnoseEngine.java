// Stand-in for the vehicle interface and the diagnose engine it runs (a device that can't be had
// here). It calls the app's OnDiagnoseDataListener with what its caller hands it: a call in code,
// or a session line "methodName [json args]" (a session file plays line by line), and it records
// every frame the app sends back, as "cmd:data". While it identifies the vehicle and connects, it
// reports to the VehicleListener it is given, the same two ways.
package com.renvenix.diagnosemodule.engine;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.renvenix.diagnosemodule.listener.OnDiagnoseDataListener;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiagnoseEngine {
    private static final DiagnoseEngine instance = new DiagnoseEngine();
    private final List<String> frames = new CopyOnWriteArrayList<>();
    private OnDiagnoseDataListener listener;
    private VehicleListener vehicleListener;
    public int responseState;
    public int state;

    public static DiagnoseEngine getInstance() {
        return instance;
    }

    public void setListener(OnDiagnoseDataListener listener) {
        this.listener = listener;
    }

    public OnDiagnoseDataListener getListener() {
        return listener;
    }

    /** What the interface reports while it reads the vehicle's VIN and connects a diagnosis. */
    public interface VehicleListener {
        void onSearchStarted();

        void onVinRead(String vin, String cvn, String softId);

        void onAutoSearchResult(String result);

        void onVinChecked(boolean found);

        void onConnectResult(boolean connected);

        void onProgress(String text);
    }

    public void setVehicleListener(VehicleListener vehicleListener) {
        this.vehicleListener = vehicleListener;
    }

    public VehicleListener getVehicleListener() {
        return vehicleListener;
    }

    public void receive(String cmd, String data) {
        frames.add(cmd + ":" + data);
    }

    public List<String> getFrames() {
        return frames;
    }

    public void play(String line) {
        int space = line.indexOf(' ');
        String name = space < 0 ? line.trim() : line.substring(0, space);
        JsonArray args = space < 0 ? new JsonArray() : JsonParser.parseString(line.substring(space + 1)).getAsJsonArray();
        Object target = listener;
        Method[] methods = OnDiagnoseDataListener.class.getMethods();
        for (Method v : VehicleListener.class.getMethods()) {
            if (v.getName().equals(name)) {
                target = vehicleListener;
                methods = VehicleListener.class.getMethods();
            }
        }
        for (Method m : methods) {
            if (m.getName().equals(name) && m.getParameterCount() == args.size()) {
                Type[] types = m.getGenericParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = new Gson().fromJson(args.get(i), types[i]);
                }
                try {
                    m.invoke(target, values);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(line, e);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no such call: " + line);
    }

    public void playFile(String path) throws IOException {
        for (String line : Files.readAllLines(Paths.get(path))) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                play(line);
            }
        }
    }
}
