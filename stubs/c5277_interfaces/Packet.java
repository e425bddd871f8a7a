// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_interfaces;

import c5277_interfaces.enums.EProcResult;

import java.util.Arrays;

public class Packet {
    protected byte[] rawData = null;
    protected int offset = 0;
    protected int length = 0;
    protected Object seqNum = null;
    protected EProcResult result = null;

    public Packet() {
    }

    public Packet(EProcResult _result) {
        result = _result;
    }

    /**
     * A packet of received bytes is a good result.
     */
    public Packet(byte[] _data) {
        this(_data, _data.length);
    }

    public Packet(byte[] _data, int _length) {
        rawData = _data;
        length = _length;
        result = EProcResult.OK;
    }

    public Packet(Packet _packet) {
        rawData = _packet.rawData;
        offset = _packet.offset;
        length = _packet.length;
        seqNum = _packet.seqNum;
        result = _packet.result;
    }

    public byte[] getData() {
        return null == rawData ? null : Arrays.copyOfRange(rawData, offset, offset + length);
    }

    public EProcResult getResult() {
        return result;
    }

    public Object getSeqNum() {
        return seqNum;
    }
}
