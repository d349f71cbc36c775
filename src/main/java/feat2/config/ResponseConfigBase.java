/*
 * Common type for response configs, each of which can produce a Response.
 */
package feat2.config;

import feat2.Response;

public abstract class ResponseConfigBase {
    public abstract Response getResponseInstance();
}
