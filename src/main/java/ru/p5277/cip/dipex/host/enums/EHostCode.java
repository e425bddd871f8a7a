/*
 * Maps one-byte protocol codes to enum constants and back. fromInt looks the value up in a map
 * that is filled once from all constants, so an unlisted value such as 7 returns _UNSUPPORTED
 * rather than null.
 */
package ru.p5277.cip.dipex.host.enums;

import java.util.HashMap;
import java.util.Map;

public enum EHostCode {
    
    RESP_OK ( 0 ),
    
    RESP_UNKNOWN_CMD ( 1 ),
    
    RESP_INVALID ( 2 ),
    
    RESP_EMPTY_QUEUE ( 3 ),
    
    RESP_BUSY ( 4 ),
    
    IDENT ( 240 ),
    
    SET_UART ( 241 ),
    
    GET_DATA ( 242 ),
    
    SND_DATA ( 243 ),
    
    _UNSUPPORTED ( 255 ),
    ;
    private int id;
    EHostCode(int _id) {
        id = _id;
    }
    
    public int getId() {
        return id;
    }
    
    /**
     * The static block fills this after every constant exists; if two constants shared an id, the
     * later one would replace the earlier.
     */
    private final static Map<Integer, EHostCode> ids = new HashMap<>();
    
    static {
        for(EHostCode type : EHostCode.values()) {
            ids.put(type.getId(), type);
        }
    }
    
    public static EHostCode fromInt(int _id) {
        EHostCode result = ids.get(_id);
        if(null == result)
            result = EHostCode._UNSUPPORTED;
        
        return result;
    }
}
