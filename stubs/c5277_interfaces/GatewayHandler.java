// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_interfaces;

import c5277_interfaces.instances.Instance;

public interface GatewayHandler {
    Instance attach(PnPInfo _pnpInfo);

    void event(Instance _instance, Packet _packet);
}
