// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_interfaces.listeners;

import c5277_interfaces.Packet;

/**
 * Handed in by whoever owns the gateway: gives the received packet with this sequence number.
 */
public interface InterfaceReceiver {
    Packet getPacket(Object _seqNum, int _timeout);
}
