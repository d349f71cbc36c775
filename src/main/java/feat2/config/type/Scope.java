/*
 * Turns a scope name into its position in a fixed list and rejects any other name.
 */
package feat2.config.type;

import feat2.config.ConfigurationException;

import java.util.Arrays;
import java.util.List;

public class Scope {
    private static final List NAMES = Arrays.asList(new String[] {"request", "command", "session", "application"});

    private int scope;

    public Scope(String name) {
        // indexOf gives -1 for an unknown name, so 0 signals failure. For example, "session" is at
        // index 2 and is stored as 3.
        scope = NAMES.indexOf(name) + 1;
        if (scope == 0) {
            throw new ConfigurationException("unknown scope: '" + name + "'");
        }
    }

    // request 1, command 2, session 3, application 4
    public int getScope() {
        return scope;
    }

    public boolean isSession() {
        return scope == 3;
    }
}
