// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_interfaces.enums;

public enum EProcResult {
    OK, PARTIAL, IN_ORDER, BUSY, INVALID_DATA, REJECTED, UNSUPPORTED, FAULT
}
