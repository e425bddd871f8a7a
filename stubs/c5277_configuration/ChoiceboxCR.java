// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_configuration;

import java.util.HashMap;

public class ChoiceboxCR extends ConfigurationRecord {
    protected final String title;
    protected final String value;
    protected final HashMap<Integer, String> items;

    public ChoiceboxCR(int _index, String _title, String _value, HashMap<Integer, String> _items) {
        super(_index);
        title = _title;
        value = _value;
        items = _items;
    }
}
