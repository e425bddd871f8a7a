// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_configuration;

public class ChannelBlockstartCR extends ConfigurationRecord {
    public ChannelBlockstartCR(int _index, String _channelId) {
    }
}
