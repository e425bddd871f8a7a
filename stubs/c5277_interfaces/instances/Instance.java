// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_interfaces.instances;

import c5277_interfaces.interfaces.Interface;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Instance {
    protected String uid = null;
    protected Interface iface = null;
    protected HashMap<Integer, String> params = null;
    protected AtomicBoolean enabled = new AtomicBoolean(false);

    public String getUId() {
        return uid;
    }

    public HashMap<Integer, String> getParams() {
        return params;
    }
}
