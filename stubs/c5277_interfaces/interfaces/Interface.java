// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_interfaces.interfaces;

import c5277_interfaces.Packet;

import java.util.HashMap;

/**
 * The platform's concrete interfaces (the serial line to the host adapter) belong to the host.
 */
public abstract class Interface {
    protected HashMap<Integer, String> params = new HashMap<>();

    public HashMap<Integer, String> getParams() {
        return params;
    }

    public abstract Packet communicate(Packet _packet, int _respLength, boolean _flag);

    public abstract Packet communicate(Packet _packet, int _respLength, int _timeout, boolean _flag);
}
