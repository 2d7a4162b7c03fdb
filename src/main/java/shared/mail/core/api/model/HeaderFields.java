package shared.mail.core.api.model;

import java.util.LinkedHashMap;

/**
 * Header fields of a mail or of one of its parts, by name, in the order they were read.
 */
public class HeaderFields extends LinkedHashMap<String, String> {

    public HeaderFields() {
        super();
    }
}
