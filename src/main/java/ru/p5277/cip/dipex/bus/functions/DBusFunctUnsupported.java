/*
 * Holds just a function code and no payload, reporting it through getCode and toString; it cannot
 * be encoded, as getLength and fillData throw.
 */
package ru.p5277.cip.dipex.bus.functions;

import ru.p5277.cip.dipex.bus.enums.EFunctCode;

public class DBusFunctUnsupported extends DBusFunction {
    private EFunctCode efc;

    public DBusFunctUnsupported(EFunctCode _efc) throws Exception {
        efc = _efc;
    }

    @Override
    public EFunctCode getCode() {
        return (efc);
    }

    @Override
    public int getLength() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void fillData(byte[] _data, int _offset) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String toString() {
        // A null efc makes this throw NullPointerException.
        return (super.toString() + ":" + efc.toString());
    }
}
