package mail.telekom.de.spica.push;

/**
 * One additional parameter of a push registration: a key with its value.
 */
public class KeyValuePair {

    public String key;

    public String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
