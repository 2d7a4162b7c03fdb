// Stand-in for the Webtrekk analytics SDK's TrackingParameter (com.webtrekk.webtrekksdk): collects parameters that go nowhere.
package com.webtrekk.webtrekksdk;

import java.util.ArrayList;
import java.util.List;

public class TrackingParameter {

    public enum Parameter { PAGE }

    private final List<String[]> values = new ArrayList<>();

    public TrackingParameter add(Parameter parameter, String key, String value) {
        values.add(new String[] { parameter.name(), key, value });
        return this;
    }
}
