// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_configuration;

import java.util.HashMap;

public class ChoiceboxCR extends ConfigurationRecord {
    public ChoiceboxCR(int _index, String _title, String _value, HashMap<Integer, String> _items) {
    }
}
