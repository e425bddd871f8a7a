/*
 * Base contract: getCode names the function, getLength sizes its encoding and fillData writes it
 * at a caller's offset; getBody defaults to null.
 */
package ru.p5277.cip.dipex.bus.functions;

import ru.p5277.cip.dipex.bus.enums.EFunctCode;

public abstract class DBusFunction {
    abstract public EFunctCode getCode();

    abstract public int getLength();

    abstract public void fillData(byte[] _data, int _offset);

    public byte[] getBody() {
        return (null);
    }

    @Override
    public String toString() {
        return (this.getClass().getSimpleName());
    }

}
